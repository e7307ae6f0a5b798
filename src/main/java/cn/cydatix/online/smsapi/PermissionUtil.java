/*
 * Wraps runtime permission checks and requests. Below API 23 every check returns true, because
 * permissions were granted at install. Requests go out only on API 23 and above from an Activity
 * context, and the answer arrives later through that Activity.
 */
package cn.cydatix.online.smsapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

class PermissionUtil {

	private static int maxSdkLimit = 8;

	private static int defaultRequestCode = 0;

	public static void requestPermissions2(Context context, String[] permissions, int requestCode) {
		// In every other case this is a no-op, so callers cannot count on a prompt appearing.
		if (Build.VERSION.SDK_INT >= 23 && context instanceof Activity) {
			((Activity) context).requestPermissions(permissions, requestCode);
		}
	}

	public static boolean hasReadSmsPermission(Context context) {
		return checkPermission(context, Manifest.permission.READ_SMS);
	}

	public static boolean hasSendSmsPermission(Context context) {
		return checkPermission(context, Manifest.permission.SEND_SMS);
	}

	public static boolean hasCallPhonePermission(Context context) {
		return checkPermission(context, Manifest.permission.CALL_PHONE);
	}

	public static boolean hasReadPhoneStatePermission(Context context) {
		return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
	}

	private static boolean checkPermission(Context ctx, String permissionName) {
		return (Build.VERSION.SDK_INT < 23) || (ctx.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED);
	}

}
