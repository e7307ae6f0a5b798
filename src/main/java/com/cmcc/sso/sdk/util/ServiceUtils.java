package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.content.Intent;

/** Starts the SDK's sign-in service of this app, where the app declares one. */
public class ServiceUtils {
	public static final String ACTION = "com.cmcc.sso.sdk.AUTH_SERVICE";
	private final Context context;

	public ServiceUtils(Context context) {
		this.context = context;
	}

	public void startCurrentService() {
		// setPackage limits the match to this app, so a service with this action in another app is
		// never started.
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		// With no declared service this only logs and never calls startService.
		if (context.getPackageManager().resolveService(intent, 0) == null) {
			LogUtil.debug("no sign-in service declared");
			return;
		}
		context.startService(intent);
	}
}
