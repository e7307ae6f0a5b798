/*
 * Stand-in for the carrier's push (AOE) SDK, which can't be had here. It starts nothing and never
 * calls back, so the app sees a push service that has not registered.
 */
package com.cmcc.aoe.sdk;

import android.content.Context;

public class AoiSDK {

    public static void setDebug(Context context, boolean debug) {
    }

    public static void start(Context context) {
    }

    /** Nothing is sent; returns false. */
    public boolean postData(byte[] data) {
        return false;
    }
}
