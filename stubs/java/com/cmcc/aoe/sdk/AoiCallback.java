/* Stand-in for the carrier's push (AOE) SDK, which can't be had here: the callback type it calls. */
package com.cmcc.aoe.sdk;

import android.content.Context;

public abstract class AoiCallback {

    public void setContext(Context context) {
    }

    public abstract void onInit(int resultCode, String aoiToken);

    public abstract void onFindToken(int resultCode, String deviceToken);

    public abstract void onNotifyData(int resultCode, byte[] resultMsg);

    public abstract void onPostData(int resultCode, byte[] resultMsg);

    public abstract void onUnregister(int resultCode);

    public abstract void onState(int state);
}
