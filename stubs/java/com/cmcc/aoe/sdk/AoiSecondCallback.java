/* Stand-in for the carrier's push (AOE) SDK, which can't be had here: its second callback type. */
package com.cmcc.aoe.sdk;

public abstract class AoiSecondCallback {

    public abstract void onInit(int resultCode, String aoiToken);

    public abstract void onNotifyData(int resultCode, byte[] resultMsg);
}
