package com.cmcc.sso.sdk.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "CMCC_SSO";
	/**
	 * On by default. The switch is static and holds for the whole process, and messages are
	 * dropped while it is off.
	 */
	private static boolean enabled = true;

	public static void enableLog() {
		enabled = true;
	}

	public static void disableLog() {
		enabled = false;
	}

	public static void info(String msg) {
		if (enabled) Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		if (enabled) Log.d(TAG, msg);
	}

	public static void error(String msg) {
		if (enabled) Log.e(TAG, msg);
	}
}
