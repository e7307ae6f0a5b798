package com.umeng.socialize;

/** Stand-in for the share SDK's settings, which can't be had here. */
public class Config {
    public static boolean DEBUG = false;
}
