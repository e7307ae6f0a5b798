/*
 * Reads one string from the app's manifest meta-data. It returns null when the key is absent, the
 * value is not a string, there is no meta-data bundle, or the lookup throws, because every
 * exception is swallowed.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

class MetaDataReader {
	/**
	 * 获取指定meta-data属性下的字符串值
	 */
	protected static String getMetaDataString(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			value = ai.metaData.getString(key);
		} catch (Exception e) {
		}
		return value;
	}
}
