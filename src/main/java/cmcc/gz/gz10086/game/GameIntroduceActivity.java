/*
 * Shows the game introduction text, with full-width characters folded to half-width and two fixed
 * character ranges in red, plus a join button that opens GameActivity. onCreate sets the layout
 * before initIntro looks up its views. refreshActivity reruns initIntro between showing and
 * dismissing the progress dialog. Leaving the screen saves and removes the float window, and
 * destroying it clears the float window manager's current activity.
 */
package cmcc.gz.gz10086.game;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

/**
 * 游戏介绍界面
 * 
 */
public class GameIntroduceActivity extends BaseActivity implements View.OnClickListener {

	private TextView introText;// 游戏介绍内容控件

	private void initIntro() {
		introText = (TextView) findViewById(R.id.intro_text);

		// 全角字符转换为半角字符
		char[] charpint = getString(R.string.game_introduce).toCharArray();
		for (int i = 0; i < charpint.length; i++) {
			// U+3000 becomes an ASCII space, and U+FF01 to U+FF5E shift down by 0xFEE0 onto ASCII
			// 0x21 to 0x7E, e.g. U+FF21 (full-width A) becomes 0x41 'A'; the length never changes,
			// so the span offsets below still index the original text.
			if (charpint[i] == '\u3000') {
				charpint[i] = ' ';
			} else if (charpint[i] > 0xFF00 && charpint[i] < 0xFF5F) {
				charpint[i] -= 0xFEE0;
			}
		}
		final String intro = new String(charpint);
		// 让第一段文字字体为红色
		TextView textView = introText;
		SpannableStringBuilder style = new SpannableStringBuilder(intro);
		// Offsets are fixed character indices with the end exclusive: characters 2 to 4 here and
		// 46 to 49 below; the string resource must be at least 50 characters long or setSpan
		// throws.
		style.setSpan(new ForegroundColorSpan(Color.RED), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 让第二段文字字体为红色
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		style.setSpan(span, 46, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style, TextView.BufferType.SPANNABLE);
		// 参与按钮设置监听器
		findViewById(R.id.join_btn).setOnClickListener(this);
		// 记录Webtrends日志
		do_Calnenix_log("", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_btn:
			GameActivity.launch(GameIntroduceActivity.this);
			// Finishing here means Back from the game does not return to this introduction.
			GameIntroduceActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_running_man_introduce);
		initIntro();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return FloatWindowManager.handleTouchEvent(arg0);
	}

	@Override
	public void refreshActivity() {
		progressDialog.showProgessDialog(null, null, true);
		initIntro();
		progressDialog.dismissProgessBarDialog();
	}

}
