package com.zentezo.strangecallssdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper {

	/** Whether the app holds the permission; requestCode is the code a request for it would use. */
	public static boolean checkPermission(Context context, String permission, int requestCode) {
		// Only checks; no permission request is shown from here.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
