package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the share SDK's entry point, which can't be had here. No platform answers. */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Context context, com.umeng.socialize.bean.SHARE_MEDIA media) {
        // Always false in this stub; the share SDK checks whether the platform's app is installed.
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
