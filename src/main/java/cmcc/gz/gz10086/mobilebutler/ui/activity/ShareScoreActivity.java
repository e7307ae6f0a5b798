/*
 * Lets the user pick one of six themed cards for a check score and share it. initScore reads
 * totalScore from the intent, using 100 if it is absent, and starts on the first category. Each
 * category tap calls highlightCategory to swap label and mask, sets the background drawable, and
 * lets updateTextImage pick a caption image by score band. The share button works out the chosen
 * position from which label is hidden, shareScore remaps it to a theme number, and the
 * ShareManager dialog opens with a link carrying theme and score. textViews and maskViews are
 * parallel lists that bindViews fills in the same order.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.ShareManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;

import com.lx100.personal.activity.R;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareScoreActivity extends BaseActivity {

	/**
	 * The six category containers; bindViews routes each of them to onClick.
	 */
	private RelativeLayout loveLayout, idolLayout, youthLayout, strengthLayout, freshLayout, lizhiLayout;
	private TextView shareButton, scoreText;
	private ImageView typeImage, textImage;

	// TextView控件
	private TextView loveText;
	/**
	 * Each category has a label and a mask overlay; after highlightCategory, only the selected
	 * pair shows its mask while its label is hidden.
	 */
	private ImageView loveMask;

	private TextView idolText;
	private ImageView idolMask;

	private TextView youthText;
	private ImageView youthMask;

	private TextView strengthText;
	private ImageView strengthMask;

	private TextView freshText;
	private ImageView freshMask;

	private TextView lizhiText;
	private ImageView lizhiMask;

	private int score = 0;
	/**
	 * Runs 1 to 6 in the order love, idol, youth, strength, fresh, lizhi; only updateTextImage
	 * reads it, and sharing uses label visibility instead.
	 */
	private int selectedType = 1;// 默认是爱情组合

	/**
	 * Index i of textViews and index i of maskViews belong to the same category, love at 0 through
	 * lizhi at 5; highlightCategory and the share loop depend on this pairing.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	private List<ImageView> maskViews = new ArrayList<ImageView>();

	/**
	 * Initialised again in shareScore right before each dialog is shown.
	 */
	private ShareManager shareHelper = new ShareManager();
	private String shareTitle = "";
	private String shareContent = "";
	private String shareUrl;
	private UMImage shareImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebutler_result_sharescore, false);
		bindViews();
		initScore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refreshActivity() {
	}

	private void initScore() {
		typeImage.setImageResource(R.drawable.result_sharescore_bg_love);
		// The 100 default puts the caption in the top band of updateTextImage.
		score = getIntent().getIntExtra("totalScore", 100);
		scoreText.setText("" + score);
		// Highlighting here hides the love label, so a share before any tap still finds position
		// 1.
		highlightCategory(loveMask, loveText);
		selectedType = 1;
		updateTextImage(selectedType);
	}

	/**
	 * 绑定View
	 */
	private void bindViews() {
		do_Calnenix_log("一键体检");
		hideBaseTitle();

		loveLayout = (RelativeLayout) findViewById(R.id.sharescore_rl_love);
		idolLayout = (RelativeLayout) findViewById(R.id.sharescore_rl_idol);
		youthLayout = (RelativeLayout) findViewById(R.id.sharescore_rl_youth);
		strengthLayout = (RelativeLayout) findViewById(R.id.sharescore_rl_strength);
		freshLayout = (RelativeLayout) findViewById(R.id.sharescore_rl_fresh);
		lizhiLayout = (RelativeLayout) findViewById(R.id.sharescore_rl_lizhi);

		shareButton = (TextView) findViewById(R.id.sharescore_bt_gotoshare);
		scoreText = (TextView) findViewById(R.id.sharescore_tv_score);
		typeImage = (ImageView) findViewById(R.id.sharescore_image_type_show);
		textImage = (ImageView) findViewById(R.id.sharescore_image_texttype);

		loveText = (TextView) findViewById(R.id.sharescore_tv_love);
		// Each label and then its mask are added right after lookup, which keeps both lists
		// aligned; a new category must be added to both lists at the same step.
		textViews.add(loveText);
		loveMask = (ImageView) findViewById(R.id.sharescore_image_love_mask);
		maskViews.add(loveMask);

		idolText = (TextView) findViewById(R.id.sharescore_tv_idol);
		textViews.add(idolText);
		idolMask = (ImageView) findViewById(R.id.sharescore_image_idol_mask);
		maskViews.add(idolMask);

		youthText = (TextView) findViewById(R.id.sharescore_tv_youth);
		textViews.add(youthText);
		youthMask = (ImageView) findViewById(R.id.sharescore_image_youth_mask);
		maskViews.add(youthMask);

		strengthText = (TextView) findViewById(R.id.sharescore_tv_strength);
		textViews.add(strengthText);
		strengthMask = (ImageView) findViewById(R.id.sharescore_image_strength_mask);
		maskViews.add(strengthMask);

		freshText = (TextView) findViewById(R.id.sharescore_tv_fresh);
		textViews.add(freshText);
		freshMask = (ImageView) findViewById(R.id.sharescore_image_fresh_mask);
		maskViews.add(freshMask);

		lizhiText = (TextView) findViewById(R.id.sharescore_tv_lizhi);
		textViews.add(lizhiText);
		lizhiMask = (ImageView) findViewById(R.id.sharescore_image_lizhi_mask);
		maskViews.add(lizhiMask);

		// The layouts and the share button go to this class's onClick, while the back button has
		// its own listener that only finishes.
		loveLayout.setOnClickListener(this);
		idolLayout.setOnClickListener(this);
		youthLayout.setOnClickListener(this);
		strengthLayout.setOnClickListener(this);
		freshLayout.setOnClickListener(this);
		lizhiLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Each category case repeats the same four steps; its selectedType equals its list index
		// plus one, e.g. youth at index 2 is type 3.
		switch (view.getId()) {
		case R.id.sharescore_rl_love:
			highlightCategory(loveMask, loveText);
			typeImage.setImageResource(R.drawable.result_sharescore_bg_love);
			selectedType = 1;
			updateTextImage(selectedType);
			break;
		case R.id.sharescore_rl_idol:
			highlightCategory(idolMask, idolText);
			typeImage.setImageResource(R.drawable.result_sharescore_bg_idol);
			selectedType = 2;
			updateTextImage(selectedType);
			break;
		case R.id.sharescore_rl_youth:
			highlightCategory(youthMask, youthText);
			typeImage.setImageResource(R.drawable.result_sharescore_bg_youth);
			selectedType = 3;
			updateTextImage(selectedType);
			break;
		case R.id.sharescore_rl_strength:
			highlightCategory(strengthMask, strengthText);
			typeImage.setImageResource(R.drawable.result_sharescore_bg_strength);
			selectedType = 4;
			updateTextImage(selectedType);
			break;
		case R.id.sharescore_rl_fresh:
			highlightCategory(freshMask, freshText);
			typeImage.setImageResource(R.drawable.result_sharescore_bg_fresh);
			selectedType = 5;
			updateTextImage(selectedType);
			break;
		case R.id.sharescore_rl_lizhi:
			highlightCategory(lizhiMask, lizhiText);
			typeImage.setImageResource(R.drawable.result_sharescore_bg_lizhi);
			selectedType = 6;
			updateTextImage(selectedType);
			break;
		case R.id.sharescore_bt_gotoshare:
			// Connectivity is checked before the link is built; offline, only a toast is shown and
			// no dialog opens.
			if (AndroidUtils.networkStatusOK()) {
				int num = 0;
				for (int i = 0; i < textViews.size(); i++) {
					// highlightCategory hides only the selected label, so num ends
					// as its 1-based position, or 0 if none is hidden.
					if (View.GONE == textViews.get(i).getVisibility()) {
						num = i + 1;
					}
				}
				// e.g. with youth selected, textViews index 2 is hidden, so num is 3.
				shareScore(num);
			} else {
				ToastUtil.showShortToast(ShareScoreActivity.this, "网络已断开，请重新连接");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Builds the title from score, maps the 1-based position to the share page's theme number,
	 * then initialises ShareManager and shows its dialog with the link and the app icon image.
	 */
	private void shareScore(int num) {
		shareTitle = "我的体检得了" + score + "分，来比比!";
		shareContent = "一键体检";

		// 将选中分类的位置换算成分享页面的主题编号
		if (num == 2) {
			num = 5;
		} else if (num == 3) {
			num = 2;
		} else if (num == 4) {
			num = 6;
		} else if (num == 5) {
			num = 3;
		} else if (num == 6) {
			num = 4;
		}

		// Theme and score go in as query parameters; score is the raw intent value, e.g.
		// theme=2&score=85 for youth at 85.
		shareUrl = "http://www.share-portal.example/client/wap/share/share.jsp?theme=" + num + "&score=" + score;
		shareImage = new UMImage(ShareScoreActivity.this, R.drawable.mobilebutler_set_deskquick_icon);
		// init takes this activity each time, just before the dialog call that uses it.
		shareHelper.init(ShareScoreActivity.this);
		shareHelper.showShareDialogWithImage(shareTitle, 3, shareContent, shareUrl, shareImage);
	}

	/**
	 * 更新产品介绍图片
	 * 
	 * int type:类型
	 */
	private void updateTextImage(int type) {
		// Every case uses the same bands: below 80 the _70 image, 80 to 89 the _80, 90 to 99 the
		// _90, and anything else, including 100 and above or negative scores, the _100 image. E.g.
		// score 85 with type 3 shows sharescore_youth_text_80. A type outside 1 to 6 leaves
		// textImage as it was.
		switch (type) {
		case 1:
			if (score >= 0 && score < 80) {
				textImage.setImageResource(R.drawable.sharescore_love_text_70);
			} else if (score >= 80 && score < 90) {
				textImage.setImageResource(R.drawable.sharescore_love_text_80);
			} else if (score >= 90 && score < 100) {
				textImage.setImageResource(R.drawable.sharescore_love_text_90);
			} else {
				textImage.setImageResource(R.drawable.sharescore_love_text_100);
			}
			break;
		case 2:

			if (score >= 0 && score < 80) {
				textImage.setImageResource(R.drawable.sharescore_idol_text_70);
			} else if (score >= 80 && score < 90) {
				textImage.setImageResource(R.drawable.sharescore_idol_text_80);
			} else if (score >= 90 && score < 100) {
				textImage.setImageResource(R.drawable.sharescore_idol_text_90);
			} else {
				textImage.setImageResource(R.drawable.sharescore_idol_text_100);
			}
			break;
		case 3:
			if (score >= 0 && score < 80) {
				textImage.setImageResource(R.drawable.sharescore_youth_text_70);
			} else if (score >= 80 && score < 90) {
				textImage.setImageResource(R.drawable.sharescore_youth_text_80);
			} else if (score >= 90 && score < 100) {
				textImage.setImageResource(R.drawable.sharescore_youth_text_90);
			} else {
				textImage.setImageResource(R.drawable.sharescore_youth_text_100);
			}
			break;
		case 4:
			if (score >= 0 && score < 80) {
				textImage.setImageResource(R.drawable.sharescore_strength_text_70);
			} else if (score >= 80 && score < 90) {
				textImage.setImageResource(R.drawable.sharescore_strength_text_80);
			} else if (score >= 90 && score < 100) {
				textImage.setImageResource(R.drawable.sharescore_strength_text_90);
			} else {
				textImage.setImageResource(R.drawable.sharescore_strength_text_100);
			}
			break;
		case 5:
			if (score >= 0 && score < 80) {
				textImage.setImageResource(R.drawable.sharescore_fresh_text_70);
			} else if (score >= 80 && score < 90) {
				textImage.setImageResource(R.drawable.sharescore_fresh_text_80);
			} else if (score >= 90 && score < 100) {
				textImage.setImageResource(R.drawable.sharescore_fresh_text_90);
			} else {
				textImage.setImageResource(R.drawable.sharescore_fresh_text_100);
			}
			break;
		case 6:
			if (score >= 0 && score < 80) {
				textImage.setImageResource(R.drawable.sharescore_lizhi_text_70);
			} else if (score >= 80 && score < 90) {
				textImage.setImageResource(R.drawable.sharescore_lizhi_text_80);
			} else if (score >= 90 && score < 100) {
				textImage.setImageResource(R.drawable.sharescore_lizhi_text_90);
			} else {
				textImage.setImageResource(R.drawable.sharescore_lizhi_text_100);
			}
			break;

		}
	}

	/**
	 * 高亮选择分类
	 */
	private void highlightCategory(ImageView maskView, TextView textView) {
		// Matches the label by reference, so textView must be one of the instances held in
		// textViews; the matching index hides that label and shows the mask at the same index in
		// maskViews, and every other index gets the reverse.
		for (int i = 0; i < textViews.size(); i++) {
			if (textViews.get(i) != textView) {
				textViews.get(i).setVisibility(View.VISIBLE);
				maskViews.get(i).setVisibility(View.GONE);
			} else {
				textViews.get(i).setVisibility(View.GONE);
				maskViews.get(i).setVisibility(View.VISIBLE);
			}
		}
	}
}
