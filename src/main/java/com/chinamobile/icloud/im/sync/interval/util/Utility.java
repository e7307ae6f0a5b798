package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

    /** True when there is no network, or when only Wi-Fi is allowed and the phone isn't on Wi-Fi. */
    public static boolean isForbiddenExecuteSyncViaNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service or no connected network always forbids the sync.
        if (info == null || !info.isConnected()) {
            return true;
        }
        // With Wi-Fi only switched off, any connected network is allowed.
        return IntervalSP.getSyncWifiEnable(context) && info.getType() != ConnectivityManager.TYPE_WIFI;
    }
}
