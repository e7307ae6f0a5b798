package com.cmcc.sso.sdk.util;

import android.content.Context;

/** The SDK's own preferences file. */
public class SpUtils {
	private static final String NAME = "cmcc_sso";

	public static String get4Sp(Context context, String key, String defValue) {
		// All values are strings, so numbers like logIndex are stored as text.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void save2Sp(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the value is stored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
