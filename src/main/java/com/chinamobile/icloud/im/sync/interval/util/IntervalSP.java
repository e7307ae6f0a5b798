package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.icloud.im.sync.model.Auth;

/** The interval and automatic sync settings, kept in the preferences. */
public class IntervalSP {

    private static final String NAME = "contact_interval_sync";

    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveAuth(Context context, Auth auth) {
        // Every setter commits at once and synchronously. A null auth removes the key, so
        // fetchAuth then gives null.
        getSP(context).edit().putString("auth", auth == null ? null : auth.toJson()).commit();
    }

    public static Auth fetchAuth(Context context) {
        String json = getSP(context).getString("auth", null);
        return json == null ? null : Auth.fromJson(json);
    }

    public static void saveEnableAutoSync(Context context, boolean enable) {
        getSP(context).edit().putBoolean("enable_auto_sync", enable).commit();
    }

    public static boolean getEnableAutoSync(Context context) {
        // Automatic sync stays off until it is switched on.
        return getSP(context).getBoolean("enable_auto_sync", false);
    }

    public static void saveSyncMode(Context context, int mode) {
        getSP(context).edit().putInt("sync_mode", mode).commit();
    }

    public static int getSyncMode(Context context) {
        // -1 when never set, here and in the other int and long getters below.
        return getSP(context).getInt("sync_mode", -1);
    }

    public static void saveIntervalSyncMode(Context context, int mode) {
        getSP(context).edit().putInt("interval_sync_mode", mode).commit();
    }

    public static int getIntervalSyncMode(Context context) {
        return getSP(context).getInt("interval_sync_mode", -1);
    }

    public static void saveSyncWifiEnable(Context context, boolean onlyWifi) {
        getSP(context).edit().putBoolean("only_wifi", onlyWifi).commit();
    }

    public static boolean getSyncWifiEnable(Context context) {
        return getSP(context).getBoolean("only_wifi", false);
    }

    /** The interval in ms, the next sync time and the interval type (1 day, 2 week, 3 month, 4 own); -1 when cancelled. */
    public static void saveAutoSyncIntervalData(Context context, long interval, long nextTime, int type) {
        // One commit, so the length, the next time and the type are always written together.
        getSP(context).edit().putLong("interval", interval).putLong("next_time", nextTime).putInt("interval_type", type)
                .commit();
    }

    /**
     * Returns the interval type, not its length. The length in ms comes from
     * getAutoSyncIntervalMillis.
     */
    public static int getAutoSyncInterval(Context context) {
        return getSP(context).getInt("interval_type", -1);
    }

    public static long getAutoSyncIntervalTime(Context context) {
        return getSP(context).getLong("next_time", -1);
    }

    public static long getAutoSyncIntervalMillis(Context context) {
        return getSP(context).getLong("interval", -1);
    }

    public static void saveMonthTime(Context context, int times) {
        getSP(context).edit().putInt("month_time", times).commit();
    }

    public static void saveSyncMonthDate(Context context, String date) {
        getSP(context).edit().putString("month_date", date).commit();
    }
}
