/*
 * Receives push-service callbacks from the AOE SDK and passes them on. onInit creates the shared
 * AOEServiceHelper and hands it the registration result. After that, notify and post results also
 * go to that helper. Notify data is also written to the contact log and broadcast, limited to this
 * app's package, under action "com.aoe.AOESERVICE.NotifyData" with resultCode and resultMsg
 * extras. The context given to setContext is the one used by the helper, the logger and the
 * broadcast.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.cmcc.aoe.sdk.AoiCallback;

public class AOECallback extends AoiCallback {
    /**
     * Stays null until onInit runs, so onNotifyData and onPostData do nothing before registration
     * has been reported.
     */
    private AOEServiceHelper aoeServiceHelper = null;
    private Context mContext;

    @Override
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onInit(int resultCode, String aoiToken) {
        // Passes this callback along with the context, so the helper is tied to this instance.
        aoeServiceHelper = AOEServiceHelper.getInstance(mContext, this);
        aoeServiceHelper.onRegister(resultCode, aoiToken);
    }

    @Override
    public void onFindToken(int resultCode, String deviceToken) {
    }

    @Override
    public void onNotifyData(int resultCode, byte[] resultMsg) {
        if (aoeServiceHelper != null) {
            aoeServiceHelper.onNotifyData(resultCode, resultMsg);
            // Only a non-null payload is decoded with the platform default charset and logged; the
            // broadcast below goes out even with a null payload.
            if(resultMsg!=null){
                ContactManager.init(mContext);
                ContactManager.getInstance().writeToLogJson("AOECallback接收到推送信息" + new String(resultMsg), 0);
            }
            Intent intent = new Intent("com.aoe.AOESERVICE.NotifyData");
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("resultMsg", resultMsg);
            // With no context nothing is broadcast, though the helper has already been given the
            // data; setPackage keeps delivery inside this app.
            if(mContext!=null) {
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onPostData(int resultCode, byte[] resultMsg) {
        if (aoeServiceHelper != null) {
            aoeServiceHelper.onPostData(resultCode, resultMsg);
        }
    }

    @Override
    public void onUnregister(int resultCode) {
    }

    @Override
    public void onState(int state) {
        // ContactManager.init runs before getInstance on every call, so logging works even if
        // nothing else has set it up.
        ContactManager.init(mContext);
        ContactManager.getInstance().writeToLogJson("当前的推送服务运行状态" + state, 0);
    }
}
