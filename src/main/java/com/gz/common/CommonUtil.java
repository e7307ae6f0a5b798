package com.gz.common;

import android.content.Context;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import java.util.Map;

/** Helpers the flow-trade page hands to its web script. */
public class CommonUtil {
    /** The client's description as JSON: the app info plus the push id. */
    public static String getClientInfo(Context context) {
        // pushid is read under baiduBindUserId and is empty when unset. The JSON is the app info
        // plus this one key.
        Map<String, Object> info = AndroidUtils.getAppInfo();
        info.put("pushid", SharedPreferencesUtils.getStringValue("baiduBindUserId", ""));
        return JsonUtil.toJson(info);
    }

    public static boolean isEmpty(String value) {
        return AndroidUtils.isEmpty(value);
    }
}
