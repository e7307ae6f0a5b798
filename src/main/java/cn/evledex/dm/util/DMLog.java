package cn.evledex.dm.util;

import android.util.Log;

/** The device-report SDK's log: written only in debug mode. */
public class DMLog {
    public static boolean isHavePermission = false;
    private static boolean debug = false;

    /**
     * Until this is called with true, only e() writes.
     */
    public static void init(boolean debugMode) {
        debug = debugMode;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    /**
     * Errors are written even when debug mode is off.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
