package cn.sdk.core;

import android.content.Context;

/** Stand-in for an outside SDK's start-up call, which can't be had here. */
public class SdkInitializer {
    public static void init(Context context) {
    }
}
