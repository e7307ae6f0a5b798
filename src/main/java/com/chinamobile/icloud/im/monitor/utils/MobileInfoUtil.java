package com.chinamobile.icloud.im.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class MobileInfoUtil {

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not yet connected all
        // give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or unknown (from the SIM's operator code). */
    public static int getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // A missing telephony service gives 0.
        if (op == null) {
            return 0;
        }
        // matches must fit the whole operator code, so a longer code that only starts with one of
        // these gives 0.
        if (op.matches("4600[0278]")) return 1;
        if (op.matches("4600[169]")) return 2;
        if (op.matches("4600[35]|46011")) return 3;
        return 0;
    }
}
