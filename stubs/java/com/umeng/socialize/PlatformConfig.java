package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the share SDK's platform keys, which can't be had here. Keeps what was set. */
public class PlatformConfig {
    public static final Map<String, String[]> configs = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String secret) {
        configs.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String key) {
        configs.put("QQ", new String[]{appId, key});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        configs.put("SINA", new String[]{key, secret, redirectUrl});
    }
}
