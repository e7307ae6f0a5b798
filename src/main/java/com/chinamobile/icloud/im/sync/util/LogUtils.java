package com.chinamobile.icloud.im.sync.util;

import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

/** Logs under one tag while the SDK's debug mode is on. */
public class LogUtils {

    private final String tag;

    public LogUtils() {
        this("ContactSync");
    }

    public LogUtils(String tag) {
        this.tag = tag;
    }

    public void i(String msg) {
        // debug is read on every call, so switching it takes effect at once. String.valueOf logs a
        // null message as "null".
        if (ContactSyncManager.debug) Log.i(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        if (ContactSyncManager.debug) Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        if (ContactSyncManager.debug) Log.e(tag, String.valueOf(msg));
    }
}
