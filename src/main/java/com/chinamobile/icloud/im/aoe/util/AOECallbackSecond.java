/*
 * Second push callback that keeps no helper field. onInit logs the token, looks up
 * AOEServiceHelper by context alone and passes on the registration result. onNotifyData logs and
 * broadcasts the payload itself, without going through a helper. The broadcast uses the same
 * action and extras as AOECallback, so receivers of that action get data from either callback in
 * the same form.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.cmcc.aoe.sdk.AoiSecondCallback;

public class AOECallbackSecond extends AoiSecondCallback {
    private Context mContext;

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onInit(int resultCode, String aoiToken) {
        Log.i("Caiyun", "AOECallbackSecond onInit");
        ContactManager.init(mContext);
        ContactManager.getInstance().writeToLogJson("AOECallbackSecond有推推送注册成功,token：" + aoiToken, 0);
        // Fetched without a callback argument, unlike AOECallback, which passes itself.
        AOEServiceHelper aoeServiceHelper = AOEServiceHelper.getInstance(mContext);
        aoeServiceHelper.onRegister(resultCode, aoiToken);
    }

    @Override
    public void onNotifyData(int resultCode, byte[] resultMsg) {
        Log.i("Caiyun", "AOECallbackSecond onAoeNotifyData");
        // As in AOECallback, a null payload skips only the log line; the broadcast still goes out,
        // but only once a context has been set.
        if(resultMsg!=null){
            ContactManager.init(mContext);
            ContactManager.getInstance().writeToLogJson("AOECallbackSecond接收到推送信息" + new String(resultMsg), 0);
        }
        Intent intent = new Intent("com.aoe.AOESERVICE.NotifyData");
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("resultMsg", resultMsg);
        if(mContext!=null) {
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }



}
