/*
 * Thin static wrappers over Context.getSharedPreferences. Getters take (file name, key, default)
 * and setters take (key, value, file name), and every typed overload opens the file in
 * MODE_PRIVATE. The type of the default or value picks the typed get or put, so a key must be read
 * with the same type it was written with. Each write and clear uses commit(), which blocks until
 * the change is written and returns a success flag that these methods discard.
 */
package cn.evledex.dm.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	/**
	 * Static-only class; the private constructor keeps it from being instantiated.
	 */
	private SharedPreferencesUtils() {
		super();
	}

	public static void clearSharedPreferences(Context context,
			String name, int mode) {
		// Removes every key in the named file, opened with the caller's mode rather than
		// MODE_PRIVATE.
		getSharedPreferences(context, name, mode).edit().clear()
				.commit();
	}

	public static void clearSharedPreferences(Context context,
			String name, int mode, String key) {
		// Removes just the one key; a key that isn't present leaves the file unchanged.
		getSharedPreferences(context, name, mode).edit()
				.remove(key).commit();
	}

	public static SharedPreferences getSharedPreferences(
			Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	public static float getValueInPrivateMode(Context context,
			String name, String key, float defValue) {
		return getSharedPreferences(context, name,
				Context.MODE_PRIVATE).getFloat(key, defValue);
	}

	public static int getValueInPrivateMode(Context context,
			String name, String key, int defValue) {
		return getSharedPreferences(context, name,
				Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static long getValueInPrivateMode(Context context,
			String name, String key, long defValue) {
		return getSharedPreferences(context, name,
				Context.MODE_PRIVATE).getLong(key, defValue);
	}

	/**
	 * A null default, as SPUtils passes, can only match this String overload because the other
	 * defaults are primitives, and it is returned when the key is absent.
	 */
	public static String getValueInPrivateMode(Context context,
			String name, String key, String defValue) {
		return getSharedPreferences(context, name,
				Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static boolean getValueInPrivateMode(Context context,
			String name, String key, boolean defValue) {
		return getSharedPreferences(context, name,
				Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void setValueInPrivateMode(Context context,
			String key, float value, String name) {
		getSharedPreferences(context, name, Context.MODE_PRIVATE)
				.edit().putFloat(key, value).commit();
	}

	public static void setValueInPrivateMode(Context context,
			String key, int value, String name) {
		getSharedPreferences(context, name, Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	public static void setValueInPrivateMode(Context context,
			String key, long value, String name) {
		getSharedPreferences(context, name, Context.MODE_PRIVATE)
				.edit().putLong(key, value).commit();
	}

	public static void setValueInPrivateMode(Context context,
			String key, String value, String name) {
		getSharedPreferences(context, name, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	public static void setValueInPrivateMode(Context context,
			String key, boolean value, String name) {
		getSharedPreferences(context, name, Context.MODE_PRIVATE)
				.edit().putBoolean(key, value).commit();
	}
}
