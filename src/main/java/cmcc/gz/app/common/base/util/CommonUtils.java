package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cmcc.gz.gz10086.common.SsoAuthManager;

/** Sign-in check, parameter encoding, image loading and click wiring for screens. */
public final class CommonUtils {
	private CommonUtils() {
	}

	/** True when signed in; otherwise opens the sign-in screen. */
	public static boolean checkLogin(Context context) {
		return SsoAuthManager.checkLoginOrRedirect(context);
	}

	public static String encode(String value) {
		try {
			// This is Base64 through RequestUtil, not URL encoding; any failure yields an empty
			// string.
			return RequestUtil.encode(value);
		} catch (Exception e) {
			return "";
		}
	}

	public static void loadImage(String url, ImageView view, Context context) {
		ImageLoadUtil.load(url, view, context);
	}

	/**
	 * Delegates to AppUtil, where missing views are ignored.
	 */
	public static void bindClick(Activity activity, View.OnClickListener listener, int viewId) {
		AppUtil.bindClick(activity, listener, viewId);
	}
}
