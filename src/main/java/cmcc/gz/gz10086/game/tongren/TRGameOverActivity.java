/*
 * Shows the lottery result after a game. start() opens it with an activity type and a title.
 * onCreate fills in the header, the rule text and three prize lines, then posts a lottery request
 * through startAsyncThread. onExcute reads the reply and switches between the prize layout and the
 * no-prize layout. The screen also registers itself with FloatWindowManager and adds or removes
 * the floating window as it gains focus or pauses.
 */
package cmcc.gz.gz10086.game.tongren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.game.tongren.helper.TRGameHelper;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import java.util.HashMap;
import java.util.Map;

public class TRGameOverActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout resultLayout;// 中奖信息显示布局
	private LinearLayout noPrizeLayout;// 未中奖信息显示布局
	private TextView ruleText;// 游戏规则显示textview
	private TextView prizeText1;// 奖品显示textview
	private TextView prizeText2;
	private TextView prizeText3;
	private Button shareButton;// 分享按钮

	private TextView resultText;

	/* 活动编号 */
	private String activityType;

	private String titleName = "中奖信息页";
	
	
	private void requestLottery() {
		// The loading dialog is dismissed in onExcute, so every call here must be matched by a
		// reply reaching that callback.
		progressDialog.showProgessDialog("", "", false);// 显示loading
		Map reqMap = new HashMap();
		// The sign from TRGameHelper goes to the server under "str", together with the activity
		// type passed in through start().
		reqMap.put("str", TRGameHelper.getSign());
		reqMap.put("activityType", activityType);
		JsonUtil.toJson(UserUtil.getUserInfo());
		startAsyncThread("/app/tryhLottery.app", reqMap);
	}

	/* 显示游戏结果的界面， 参数为活动编号、标题名 */
	public static void start(Context context, String actType, String titleName) {
		// The extra keys written here are the ones onCreate reads back, so both places must change
		// together.
		Intent intent = new Intent(context, TRGameOverActivity.class);
		intent.putExtra("extra_acttype", actType);
		intent.putExtra("extra_title_name", titleName);

		context.startActivity(intent);
	}

	// 设置颜色
	private static void setColoredText(TextView tv, String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);// 红色字体
		// Only characters 0 and 1 are coloured red. The text must be at least two characters long,
		// or setSpan rejects the range.
		builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}

	private void showResult(boolean isPrized) {
		// The two layouts are always set to opposite visibility, so exactly one of them is shown.
		if (isPrized) {
			noPrizeLayout.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
		} else {
			noPrizeLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.share_btn:
			// The share button is logged before the share dialog is opened with a fixed title and
			// body; the third argument is passed as an empty string.
			do_Calnenix_log(titleName, "分享");
			String title = "抢手机领流量喽！！";//分享列表显示标题
			//分享内容
			String content = " 登陆10086客户端参加”游戏”活动，群星演唱会门票、手机、靓号、200M流量等你来抢，100%中奖哦。";
			shareInfo(title, content, "", activityType);//调用分享的方法
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_lottery);

		if (getIntent() != null) {
			//获取传递过来的活动编号
			activityType = getIntent().getStringExtra("extra_acttype");			
			//获取传递过来的标题名称
			titleName = getIntent().getStringExtra("extra_title_name");
		}

		setHeadView(R.drawable.title_bar_logo_bg, "", titleName,
				0, "", false, null, null, null);// 设置标题头

		// 初始化控件
		this.resultLayout = (LinearLayout) findViewById(R.id.result_linearlayout);
		this.noPrizeLayout = (LinearLayout) findViewById(R.id.no_prize_layout);
		this.shareButton = (Button) findViewById(R.id.share_btn);
		this.resultText = (TextView) findViewById(R.id.result_text);
		this.ruleText = (TextView) findViewById(R.id.game_rule_text);
		this.prizeText1 = (TextView) findViewById(R.id.prize_list_text1);
		this.prizeText2 = (TextView) findViewById(R.id.prize_list_text2);
		this.prizeText3 = (TextView) findViewById(R.id.prize_list_text3);
		findViewById(R.id.back_btn).setOnClickListener(this);
		this.shareButton.setOnClickListener(this);

		// 将规则文本中的全角字符转换成半角字符
		char[] rules = getString(R.string.game_rule_string).toCharArray();
		// Full-width characters are mapped to their ASCII forms. For example, 'Ａ' is 65313, and
		// 65313 - 65248 = 65, which is 'A'. Because both bounds are strict, only 65281 to 65374
		// are shifted.
		for (int i = 0; i < rules.length; i++) {
			if (rules[i] == 12288) {// 12288代表全角空格，因此将全角空格转换成半角空格
				rules[i] = ' ';
			} else if (rules[i] > 65280 && rules[i] < 65375) {// 65280-65375代表全角字符编号
																// ，将全角字符转换成半角字符
				rules[i] = (char) (rules[i] - 65248);// 65248代表全角字符与其对应的半角字符间的编号差
			}
		}
		// 将字符数组转换为字符串赋给需要显示游戏规则的字符串变量ruleContent
		String ruleContent = new String(rules);

		// 需要显示的奖品列表的字符串
		String prizeContent1 = getString(R.string.prize_list_string1);
		String prizeContent2 = getString(R.string.prize_list_string2);
		String prizeContent3 = getString(R.string.prize_list_string3);

		// 设置游戏规则文本显示，前两个字为红色
		setColoredText(ruleText, ruleContent);

		// 设置奖品列表文本显示，红色字体
		setColoredText(prizeText1, prizeContent1);
		setColoredText(prizeText2, prizeContent2);
		setColoredText(prizeText3, prizeContent3);
		
		
		// The float-window manager receives this activity both here and again in onResume, so it
		// points here after returning from another screen.
		FloatWindowManager.activity = this;
		
		//向服务器端发送请求获取中奖信息
		requestLottery();
		
		//记录该界面访问的日志
		super.do_Calnenix_log(titleName, null);
	}

	// 异步请求返回后的回调
	@Override
	public void onExcute(Map responseMap, RequestBean reqBean) {
		super.onExcute(responseMap, reqBean);
		progressDialog.dismissProgessBarDialog();
		// Only the lottery URL is handled, so replies to other requests made through the base
		// class only dismiss the dialog.
		if ("/app/tryhLottery.app".equals(reqBean.getReqUrl())) {
			if ((Boolean) responseMap.get("success")) {
				Map resDataMap = (Map) responseMap.get("responseData");
				if ((Boolean) resDataMap.get("success")) {
					String result = (String) resDataMap.get("msg");// 获得中奖结果
					// A non-empty msg other than "0" counts as a prize, and it is rendered as
					// HTML. For example, " 0 " trims to "0" and shows the no-prize layout.
					if (result != null && !TextUtils.isEmpty(result)
							&& !"0".equals(result.trim())) {// 表示中奖
						showResult(true);
						resultText.setText(Html.fromHtml(result));
					} else {// 表示未中奖
						showResult(false);
					}
				} else {
					// Failure at either level, the outer success flag or the one inside
					// responseData, gives the same no-prize view.
					showResult(false);
				}
			} else {
				showResult(false);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 保存此时浮窗图标位置
		ViewUtil.saveFloatviewPosition();
		// The float icon's position is saved before the icon is removed, so it can be restored
		// when the window is recreated.
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.activity = this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Focus loss is ignored completely, and super is called only when focus is gained.
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void refreshActivity() {
		// A refresh repeats the lottery request, which shows the loading dialog again.
		requestLottery();
	}

}
