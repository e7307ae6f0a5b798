package cmcc.gz.gz10086.common;

import android.app.Activity;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

/** Notes the screen the user is on and when it came to the front. */
public class SessionTracker {
	/**
	 * Both values are overwritten on each call, so only the latest screen and time are kept.
	 */
	public static void track(Activity activity) {
		SharedPreferencesUtils.setValue("sessionLastScreen", activity.getClass().getName());
		SharedPreferencesUtils.setValue("sessionLastTime", System.currentTimeMillis());
	}
}
