/*
 * Builds a registration message and skips it when its hash matches the one saved after the last
 * success; otherwise it posts the message through an encrypted request with the app key. A
 * resultCode of 1 saves the new hash, shows a toast and sends a success broadcast. Any response or
 * error then stops the report service. The reporter is a process-wide singleton that keeps the
 * first context given. lastMsg is shared between sendRegisterMsg and the asynchronous response
 * listener.
 */
package cn.evledex.dm.report;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import cn.evledex.dm.DMSDK;
import cn.evledex.dm.bean.RegisiterMsg;
import cn.evledex.dm.config.ApiConfig;
import cn.evledex.dm.config.request.EncryptedRequest;
import cn.evledex.dm.util.DMLog;
import cn.evledex.dm.util.DMToastUtil;
import cmcc.gz.app.common.base.util.Md5Util;
import cn.evledex.dm.util.MobileUtil;
import cn.evledex.dm.util.SPUtils;

import org.json.JSONObject;

public class RegisterMsgReporter {

    private Context context;

    private static RegisterMsgReporter instance;

    /**
     * The instance keeps the first caller's context for its lifetime; later arguments are ignored.
     */
    public static final synchronized RegisterMsgReporter getInstance(Context act) {
        if (instance == null) {
            instance = new RegisterMsgReporter(act);
        }
        return instance;
    }

    private RegisterMsgReporter(Context act) {
        this.context = act;
    }

    public static String REGISTER_TAG = "RegisterMsgReport";

    /**
     * Set in sendRegisterMsg and read later by the response listener, so the saved hash belongs to
     * the most recently built message.
     */
    private RegisiterMsg lastMsg = null;

    private void postRegisterMsg(String params) {
        DMLog.i(REGISTER_TAG, "registerMsgReport: params" + params);
        String url = ApiConfig.INSERT_CODE_URL + "&appkey=" + MobileUtil.getAppkey(context);
        DMLog.i(REGISTER_TAG, "registerMsgReport appkey: " + MobileUtil.getAppkey(context));
        // Method 1 is Volley's Request.Method.POST.
        EncryptedRequest request = EncryptedRequest.create(1, url, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DMLog.i(REGISTER_TAG, response.toString());
                        try {
                            if (response.has("resultCode")) {
                                int resultCode = response.getInt("resultCode");
                                // Any other resultCode, or none at all, saves no hash, so the next
                                // sendRegisterMsg sends the report again.
                                if (resultCode == 1) {
                                    DMLog.i(REGISTER_TAG, "自注册成功");
                                    DMToastUtil.showToast(context, "自注册成功");
                                    // Hashes getReportMsg rather than the JSON body, so that it
                                    // matches the comparison in sendRegisterMsg.
                                    SPUtils.saveRegMD5(context, Md5Util.encode(lastMsg.getReportMsg()));
                                    sendSuccessBroadcast(context);
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            // In finally so that the service stops even when reading the response
                            // throws.
                            DMSDK.stopReportService(context);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DMSDK.stopReportService(context);
            }
        }
        );
        // Depends on DMSDK.init having created the queue.
        DMSDK.getQueues().add(request);
    }

    private void sendSuccessBroadcast(Context context) {
        Intent intent = new Intent();
        // A broadcast that carries only this action string and no extras.
        intent.setAction("com.dmyk.android.action.REPORT_SUCCESS");
        context.sendBroadcast(intent);
    }

    /**
     * 上报自注册信息，与上次成功上报内容相同则跳过
     */
    protected synchronized void sendRegisterMsg() {
        DMLog.i(REGISTER_TAG, "sendRegisterMsg");
        try {
            lastMsg = RegisiterMsg.getRegisiterMsg(context);
            String md5 = Md5Util.encode(lastMsg.getReportMsg());
            DMLog.d(REGISTER_TAG, "md5 : " + md5);
            // A null stored hash means no success has been recorded; the equality check below then
            // fails and the message is posted.
            if (SPUtils.getRegMD5(context) != null) {
                DMLog.i(REGISTER_TAG, "Last md5 :" + SPUtils.getRegMD5(context));
            } else {
                DMLog.d(REGISTER_TAG, "Last md5 : null");
            }
            if (md5 != null && md5.equals(SPUtils.getRegMD5(context))) {
                DMLog.i(REGISTER_TAG, "cancle md5 equals");
                return;
            }

            // Any exception while building or posting ends the method quietly, with nothing sent.
            postRegisterMsg(lastMsg.asJsonObject().toString());
        } catch (Exception e) {

        }
    }

}
