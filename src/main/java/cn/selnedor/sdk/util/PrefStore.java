package cn.selnedor.sdk.util;

import android.content.Context;

/** The notice SDK's own preferences file. */
public class PrefStore {
    private static final String NAME = "notice_sdk";

    public static void put(String key, String value, Context context) {
        // apply writes to disk in the background, and a get straight after still sees the new
        // value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(String key, String defValue, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
