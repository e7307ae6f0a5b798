package com.zentezo.strangecallssdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The id this app installation is known by on the server: the SHA-1 of the package name and the
 * device UUID, made once and kept in the preferences.
 */
public class AppNameProvider {

	/**
	 * synchronized, so concurrent first calls read and write the preference one at a time.
	 */
	public static synchronized String getAppIdentifier(Context context) {
		SharedPreferences pref = DeviceUtils.getPreferences(context, DeviceUtils.deviceIdCache, Context.MODE_PRIVATE);
		String id = pref.getString(DeviceUtils.DEVICE_ID_KEY, null);
		if (TextUtils.isEmpty(id)) {
			try {
				id = DeviceUtils.sha1Hex(context.getPackageName() + DeviceUtils.getDeviceUuid(context));
			} catch (Exception e) {
				// If hashing fails, the raw device UUID is used instead and stays the id from then
				// on.
				id = DeviceUtils.getDeviceUuid(context);
			}
			// commit writes synchronously, so the id is stored before it is returned.
			pref.edit().putString(DeviceUtils.DEVICE_ID_KEY, id).commit();
		}
		return id;
	}
}
