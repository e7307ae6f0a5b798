package com.zentezo.strangecallssdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public enum NetType {
		WIFI, MOBILE, NONE
	}

	public static NetType getNetworkInfo(Context context) {
		String type = getNetworkType(context);
		return "WIFI".equals(type) ? NetType.WIFI : isNetworkConnected(context) ? NetType.MOBILE : NetType.NONE;
	}

	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null && info.isConnected()
						&& info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.verbose("error",e.toString());
		}
		
		return false;
	}

	public static String getNetworkType(Context context) {
		String networkType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				int subtype = info.getSubtype();
				networkType = getSubtypeName(subtype);
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = "WIFI";
			}
		}
		return networkType;
	}

	private static String getSubtypeName(int subtype) {

		String subName = "unknown";
		switch (subtype) {
		case 0:
			subName = "unknown";
			break;

		case 1:
			subName = "";
			break;

		case 2:
			subName = "";
			break;

		case 3:
			subName = "";
			break;

		case 4:
			subName = "";
			break;

		case 5:
			subName = "";
			break;

		case 6:
			subName = "";
			break;

		case 7:
			subName = "";
			break;

		case 8:
			subName = "";
			break;

		case 9:
			subName = "";
			break;

		case 10:
			subName = "";
			break;

		case 13:
			subName = "";
			break;
		}
		return subName;
	}
}
