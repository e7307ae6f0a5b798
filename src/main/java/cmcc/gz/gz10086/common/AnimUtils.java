/*
 * Static helpers that set an Activity's next transition animations through
 * overridePendingTransition, using fixed enter and exit pairs; call each one right after
 * startActivity or finish.
 */
package cmcc.gz.gz10086.common;

import android.app.Activity;

import cmcc.app.library.R;

public class AnimUtils {

	public static void animAction(Activity conetext) {
		conetext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	/**
	 * 右边退出
	 * 
	 * @param conetext
	 */
	public static void animActionFinish(Activity conetext) {
		conetext.overridePendingTransition(R.anim.slide_right, R.anim.slide_right_out);
	}

	/**
	 * 点击个人中心其他项目时生效
	 * 
	 * @param conetext
	 */
	public static void animActionMyData(Activity conetext) {
		// Both animations come from the com.lx100.personal.activity R class, not the library's R.
		conetext.overridePendingTransition(com.lx100.personal.activity.R.anim.my_data_right, com.lx100.personal.activity.R.anim.my_data_right_out);
	}
}
