package com.tencent.bugly.crashreport;

import android.content.Context;

/** Stand-in for the crash report SDK, which can't be had here; reports nothing. */
public class CrashReport {
    /**
     * Does nothing in this stub; Bugly's init starts crash reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
