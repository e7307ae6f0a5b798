package cmcc.gz.gz10086.push;

import cmcc.gz.app.common.base.application.BaseApplication;

import com.tencent.android.tpush.XGPushManager;

/** Tags this device in the push service, as the application does at start-up. */
public class PushTagManager {
	/**
	 * The caller passes no context; the application instance is used.
	 */
	public static void setTag(String tag) {
		XGPushManager.setTag(BaseApplication.getInstance(), tag);
	}
}
