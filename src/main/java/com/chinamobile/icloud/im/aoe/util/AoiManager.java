/*
 * Builds a JSON-RPC "device/reg" registration request from device identifiers and posts it on a
 * shared background pool, retrying while the network call returns nothing. doRegister checks the
 * phone-state permission, getRegisterAoiJsonObj assembles the body, and aoiPost sends it. The
 * outcome goes to the registered OnAoiListener; with no listener, a successful registration is
 * recorded in shared preferences instead. The identifier fields are filled once and reused by
 * later requests on the same instance.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.permission.PermissionManage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AoiManager {
    public static final String ENDPOINTREQUEST_REG = "aoiEndpointRequest_reg";
    public static final String ENDPOINTREQUEST_BIND = "aoiEndpointRequest_bind";
    private Context mContext;
    private String mac = "";
    private String deviceId = "";
    private String imei = "";
    private String imsi = "";
    private OnAoiListener listener;
    private String action;

    private static final String TAG = "Caiyun AoiManager";

    private static AoiManager instance;

    /**
     * An unbounded cached pool runs each aoiPost on a pooled thread, so the listener callback
     * arrives off the calling thread.
     */
    public static ExecutorService mExecutor = Executors.newCachedThreadPool();

    private AoiManager(Context context) {
        this.mContext = context;
    }

    public interface OnAoiListener {
        void onAoiResult(String action, boolean result);
    }

    /**
     * The first caller's Context is stored, and later calls ignore their argument and reuse it.
     */
    public static AoiManager getInstance(Context context) {
        if (instance == null) {
            instance = new AoiManager(context);
        }
        return instance;
    }

    /**
     * Success means the parsed result code equals 1; any other code gives false.
     */
    private boolean parseResult(String result) {
        return AoiJSONParser.parserResult(result).getResultCode() == 1;
    }

    String postData;
    /**
     * Returns at once and sends on the executor. Each null response waits 5 s and retries, up to 5
     * attempts, so an unreachable server costs about 25 s of sleep before status stays false. The
     * first non-null response is parsed and ends the loop.
     */
    public void aoiPost(final String action, String jsonParam){
        final String postData = jsonParam;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean status = false;
                String result = null;
                int count = 5;
                // count-- > 0 tests the old value, so 5, 4, 3, 2 and 1 pass, giving exactly five
                // tries.
                while (count-- > 0) {
                    result = AOENetworkUtils.doPost(mContext, AOEConfig.getPostUrl(), postData);
                    if (result == null) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        status = parseResult(result);
                        break;
                    }
                }
                // A registered listener takes priority, so the preference write below happens only
                // when none is registered and the action is registration.
                if (listener != null) {
                    listener.onAoiResult(action, status);
                } else {
                    if (status) {
                        if (action.equals(ENDPOINTREQUEST_REG)) {
                            SharedPreferences spref = AOEHelperUtils.getSharedPreferences(mContext, AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS);
                            // commit blocks until the write finishes, and this runs on the pool
                            // thread rather than the caller's.
                            spref.edit().putString("query_reg_status", "status_success").commit();
                        }
                    }
                }
            }
        });
    }

    /**
     * Convenience form without a token, so the aoi_token field is left out of the request.
     */
    public void doRegsister(String version, String comeFrom, PermissionManage.ICheckPermission listener){
        doRegister(null, version, comeFrom, listener);
    }
    /**
     * The listener hears null as soon as the post is queued, not when it succeeds, because the
     * network outcome goes to OnAoiListener. When READ_PHONE_STATE is missing, it instead gets the
     * one-element permission array so the caller can request it.
     */
    public void doRegister(String token, String version, String comeFrom, PermissionManage.ICheckPermission listener){
        try {
            // 首先做权限检查
            String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE};
            if(PermissionManage.hasPermission(mContext, permission[0], 0)){
                aoiPost(ENDPOINTREQUEST_REG, getRegisterAoiJsonObj(token, version, comeFrom).toString());
                if (listener != null) {
                    listener.result(null);
                }
            } else{
                // 权限不足需要检查
                if (listener != null) {
                    listener.result(permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifiers are read only when READ_PHONE_STATE is granted; otherwise the cached values,
     * empty strings at first, go into the request. Each field is fetched only while it is empty,
     * so the first non-empty value sticks.
     */
    public JSONObject getRegisterAoiJsonObj(String token, String version, String comeFrom) {
        // 首先做权限检查
        String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE};
        if(PermissionManage.hasPermission(mContext, permission[0], 0)) {
            if (TextUtils.isEmpty(mac)) {
                WifiManager wifiMgr = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiMgr.getConnectionInfo();
                mac = info.getMacAddress(); // MAC
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = AOEHelperUtils.getUUID(mContext);
            }
            // imsi is read only together with imei, so it is refreshed only while imei is still
            // empty.
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager telephonyMgr = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    imei = telephonyMgr.getDeviceId(); // IMEI
                    imsi = telephonyMgr.getSubscriberId(); // IMSI
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject jsObjReq = new JSONObject();
        JSONObject jsObjParamsReq = new JSONObject();
        try {
            // A four-character id from generateString fills the JSON-RPC envelope's id.
            jsObjReq.put("id", AOEHelperUtils.generateString(4));
            jsObjReq.put("jsonrpc", "2.0");
            jsObjReq.put("method", "device/reg");

            jsObjParamsReq.put("mac", mac);
            jsObjParamsReq.put("device_id", deviceId);
            jsObjParamsReq.put("imei", imei);
            jsObjParamsReq.put("imsi", imsi);
            jsObjParamsReq.put("brand", Build.BRAND);
            jsObjParamsReq.put("model", Build.MODEL);
            jsObjParamsReq.put("os_version", Build.VERSION.RELEASE);
            jsObjParamsReq.put("client_id",
                    "4");
            // Optional params are added only when non-empty, so null and "" both omit the key.
            if(!TextUtils.isEmpty(token)){
                jsObjParamsReq.put("aoi_token", token);
            }
            if(!TextUtils.isEmpty(comeFrom)) {
                jsObjParamsReq.put("from", comeFrom);
            }
            if(!TextUtils.isEmpty(version)){
                jsObjParamsReq.put("version", version);
            }

            jsObjReq.put("params", jsObjParamsReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObjReq;
    }

    /**
     * Only one listener is held; registering replaces the previous one.
     */
    public void registListener(OnAoiListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }
}
