/*
 * Classifies the current connection using ConnectivityManager. getNetworkInfo returns WIFI when
 * getNetworkType reports Wi-Fi, MOBILE when any other active network is connected, and NONE
 * otherwise. getNetworkType inspects the active network's type and, for mobile networks, maps the
 * subtype through getSubtypeName. isNetworkConnected catches exceptions and reports false.
 */
package com.zentezo.strangecallssdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	public enum NetType {
		WIFI, MOBILE, NONE
	}

	public static NetType getNetworkInfo(Context context) {
		String type = getNetworkType(context);
		// A connected active network of another type, such as Ethernet, has a type name that is
		// not WIFI while isNetworkConnected returns true, so it is reported as MOBILE.
		return "WIFI".equals(type) ? NetType.WIFI : isNetworkConnected(context) ? NetType.MOBILE : NetType.NONE;
	}

	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				// Both isConnected and state CONNECTED must hold; having no active network counts
				// as disconnected.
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
		// Unlike isNetworkConnected, no exception is caught here; with no active network the
		// result stays an empty string.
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

		// Subtypes not listed in the switch keep unknown.
		String subName = "unknown";
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			subName = "unknown";
			break;

		case TelephonyManager.NETWORK_TYPE_GPRS:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_EDGE:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_UMTS:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_CDMA:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_1xRTT:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_HSDPA:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_HSUPA:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_HSPA:
			subName = "";
			break;

		case TelephonyManager.NETWORK_TYPE_LTE:
			subName = "";
			break;
		}
		return subName;
	}
}
