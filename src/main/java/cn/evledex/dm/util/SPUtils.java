/*
 * Typed accessors for two values kept in the private "config_dm" preferences file through
 * SharedPreferencesUtils: the time of the last successful report and a cached registration MD5.
 * Reads fall back to 0 and null when a value is unset, and each save commits right away.
 */
package cn.evledex.dm.util;

import android.content.Context;

public class SPUtils {
    public static final String CONFIG_DM = "config_dm";
    public static final String KEY_REPORT_SUCCESS_TIME = "KEY_REPORT_SUCCESS_TIME";
    public static final String KEY_REGISITER_MD5 = "KEY_REGISITER_MD5";

    public static long getReportSuccessTime(Context context) {
        // The 0L literal selects the long overload; an int default would call getInt, which throws
        // ClassCastException on a stored long.
        return SharedPreferencesUtils.getValueInPrivateMode(
                context, CONFIG_DM, KEY_REPORT_SUCCESS_TIME, 0L);
    }

    public static void saveReportSuccessTime(Context context, long flag) {
        // The setters take the key before the file name, the reverse of the getters' argument
        // order.
        SharedPreferencesUtils.setValueInPrivateMode(
                context, KEY_REPORT_SUCCESS_TIME, flag, CONFIG_DM);
    }

    // ======================= 注册MD5的缓存 start ======================= //


    public static void saveRegMD5(Context context, String md5) {
        SharedPreferencesUtils.setValueInPrivateMode(context,
                KEY_REGISITER_MD5, md5, CONFIG_DM);
    }

    // 获取缓存的 MD5，如果没有则返回 null
    public static String getRegMD5(Context context) {
        return SharedPreferencesUtils.getValueInPrivateMode(context,
                CONFIG_DM, KEY_REGISITER_MD5, null);
    }
}
