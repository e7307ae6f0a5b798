package cn.cydatix.online.smsapi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Worker thread that looks up model JSON for a port off the caller's thread. The result is
 * delivered on the Handler the caller supplies.
 */
class SmsModelFetcher extends HandlerThread {

    private Context context;
    private Handler handler;

    public SmsModelFetcher(Context context) {
        super("SmsModelFetcher");
        this.context = context;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Created on this thread's looper. fetch() spins until this is non-null, so it must be
        // assigned here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message payload is [sourcePort, tmpType (nullable), reply Handler, listener].
                // This matches the array built in fetch().
                if (msg.what == 2) {
                    Object[] objects = (Object[]) msg.obj;
                    final String sourcePort = (String) objects[0];
                    String tmpType = null;
                    if (objects[1] != null) {
                        tmpType = (String) objects[1];
                    }
                    Handler handler = (Handler) objects[2];
                    final OnResultListener listener = (OnResultListener) objects[3];
                    final String json = fetchModelJson(context, sourcePort, tmpType);
                    // The listener runs on the caller's handler thread, not on this worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(json);
                        }
                    });
                }
            }
        };
    }

    /**
     * Starts the thread on first use. It then sleeps in 200 ms steps until onLooperPrepared has
     * created the handler.
     */
    public void fetch(String sourcePort, String tmpType, Handler handler, OnResultListener listener) {
        if (!isAlive()) {
            start();
            // getLooper() blocks until the looper exists.
            getLooper();
        }
        while (this.handler == null) {
            try {
                sleep(200);
            } catch (InterruptedException ignored) {
            }
        }
        Object[] objects = new Object[4];
        objects[0] = sourcePort;
        objects[1] = tmpType;
        objects[2] = handler;
        objects[3] = listener;
        this.handler.obtainMessage(2, objects).sendToTarget();
    }

    /**
     * Drops pending fetches and stops the looper. Once quit, a HandlerThread cannot be started
     * again, so a later fetch() on this instance fails.
     */
    public void clear() {
        if (this.handler != null) {
            this.handler.removeMessages(2);
        }
        quit();
        Log.d("SmsModelFetcher", "clear thread");
    }

    /**
     * Never throws. Any failure becomes a JSON string with Returncode 500, and a mobile number
     * becomes Returncode 404 without any network call.
     */
    public static String fetchModelJson(Context context, String sourcePort, String tmpType) {
        String json;
        try {
            // Dashes and spaces are stripped so formatted numbers are checked and queried in one
            // form.
            sourcePort = sourcePort.replace("-", "").replace(" ", "");
            if (AddressUtil.isMobileNumber(sourcePort)) {
                json = "{'Returncode':'404', 'Returnmessage':'无相关信息'}";
            } else {
                sourcePort = PortQuery.getValidPort(context, sourcePort);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Sourport", sourcePort);
                params.put("TmpType", tmpType);
                params.put("StyleSheet", "none");
                params.put("Opttype", "all");
                String baseUrl = getModelUrl(context);
                // This URL is used only as the cache key. The request itself posts params to the
                // base URL.
                String finalUrl = baseUrl + "?Sourport=" + sourcePort + "&StyleSheet=none&Opttype=all&TmpType=" + tmpType;
                String iccId = DeviceInfoHelper.getIccId2(context);
                if (iccId != null && iccId.length() > 0) {
                    finalUrl += "&Iccid=" + iccId;
                }
                CacheDatabase cacheDatabase = CacheDatabase.getInstance(context);
                json = cacheDatabase.getResult(finalUrl);
                // A cache miss fetches from the server. Only responses with Returncode "200" are
                // cached, so errors are retried on the next call.
                if (json == null) {
                    if (json == null) {
                        byte[] data = HttpClient2.fetchWithCommonParams(getModelUrl(context), params, context);
                        json = new String(data);
                    }
                    // A body that is not JSON, or has no Returncode, throws and becomes the 500
                    // response.
                    JSONObject jsonObject = new JSONObject(json);
                    String returnCode = jsonObject.getString("Returncode");
                    if ("200".equals(returnCode)) {
                        cacheDatabase.saveResult(finalUrl, jsonObject.toString());
                    }
                }
            }
        } catch (Exception e) {
            json = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
        }
        return json;
    }

    /**
     * A URL stored in preferences overrides the built-in default.
     */
    private static String getModelUrl(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("cn.cydatix.online.smsapi.url_sms_model", null);
        if (value == null) {
            value = new String(DefaultByteValues.emptyByteSlotI);
        }
        return value;
    }

}
