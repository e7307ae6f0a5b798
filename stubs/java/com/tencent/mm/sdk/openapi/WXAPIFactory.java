package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the WeChat SDK's factory, which can't be had here. WeChat is never there: every request is refused. */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        // Both calls always return false in this stub; the WeChat SDK registers the app and hands
        // requests to WeChat.
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }

            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
