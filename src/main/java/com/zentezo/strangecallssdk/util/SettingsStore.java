/*
 * Typed access to a single private SharedPreferences file named SETTINGS_FILE, keyed by the KEY_
 * constants. Each setter opens an editor and calls commit, which writes to disk before returning,
 * so setters block the calling thread. Getters without a default fall back to false, an empty
 * string or 0.
 */
package com.zentezo.strangecallssdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

	public  static final String SETTINGS_FILE = "strangcallsSdk_setting";
	public static final String KEY_OFFLINE_VERSION= "offLine_version";
	public static final String KEY_DAY_UPDATE = "day_update";
	// 本地存储纬度值
	public static final String KEY_LATITUDE = "latitude";
	// 本地存储经度值
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_CITY = "city";
	public static final String KEY_USER_AMOUNT = "user_amount";
	public static final String KEY_REGISTER = "register";
	/**
	 * Set to true by TANetworkStateReceiver after a successful registration.
	 */
	public static final String KEY_REGISTER_GEN = "register_gen";
	
	private SharedPreferences prefs;

	@SuppressLint("WorldWriteableFiles")
	public SettingsStore(Context context) {
		// Every SettingsStore for the same file name reads and writes the same preferences, so
		// separate instances see each other's values.
		prefs = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
	}

	public void setBoolean(String key, boolean booleanValue) {
		// The boolean result of commit is ignored, so a failed write is not reported.
		prefs.edit().putBoolean(key, booleanValue).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}
	

	
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setString(String key, String stringValue) {
		prefs.edit().putString(key, stringValue).commit();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void setInt(String key, int intValue) {
		prefs.edit().putInt(key, intValue).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}
	
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
	
	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}
	public void setLong(String key, long intValue) {
		prefs.edit().putLong(key, intValue).commit();
	}
}
