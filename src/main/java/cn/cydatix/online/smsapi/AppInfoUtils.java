package cn.cydatix.online.smsapi;

import android.content.Context;

/**
 * This class contains app info acquiring method bundle.
 */
class AppInfoUtils {

    /**
     * Get name of app.
     */
    protected static String getAppName(Context context) {
        // Stays "unknown" if the label lookup throws, for example on a null context.
        String appName = "unknown";
        try {
            appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * Get version code of app.
     */
    protected static int getVersionCode(Context context) {
        // -1 means the package info could not be read.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Get version name of app.
     */
    protected static String getVersionName(Context context) {
        // Can still be null when the package declares no version name, because only exceptions
        // fall back.
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

}
