package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cmcc.gz.gz10086.common.SsoAuthManager;

/** Small screen helpers: the chosen region, sign-in, click wiring. */
public final class AppUtil {
	private AppUtil() {
	}

	public static String getAreaCode() {
		// Falls back to "000" when no region has been stored.
		return SharedPreferencesUtils.getStringValue("regionId", "000");
	}

	public static void toLogin(Context context) {
		SsoAuthManager.startLoginActivity(context);
	}

	public static void bindClick(Activity activity, View.OnClickListener listener, int viewId) {
		View view = activity.findViewById(viewId);
		// A view missing from the layout is skipped instead of throwing.
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}
}
