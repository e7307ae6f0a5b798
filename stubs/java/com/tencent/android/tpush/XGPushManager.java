package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the push SDK, which can't be had here: there is no push service, so registering fails. */
public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            // Registering always fails in this stub; the XG push SDK registers with its push
            // service instead.
            callback.onFail(null, -1, "push service unavailable");
        }
    }

    public static void setTag(Context context, String tag) {
    }
}
