package com.umeng.socialize.common;

/** Stand-in for the share SDK's work queue switch, which can't be had here. */
public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
