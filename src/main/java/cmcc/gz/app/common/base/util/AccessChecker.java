package cmcc.gz.app.common.base.util;

import android.content.Context;

/** Guards actions that need a signed-in user: false (and the sign-in screen) when there is none. */
public final class AccessChecker {
	private AccessChecker() {
	}

	/**
	 * On false, the sign-in screen has already been started.
	 */
	public static boolean check(Context context) {
		return CommonUtils.checkLogin(context);
	}
}
