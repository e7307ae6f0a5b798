/*
 * Queries the SMS server about a port and caches successful replies in CacheDatabase, keyed by the
 * request URL with port, query type and, when present, the SIM identifier. enqueueQuery hands a
 * query to this background thread, which runs fetchResponse and posts the result to the caller's
 * Handler. fetchWithoutCache reads only the cache, and prefetchPorts fills it in batches. Both
 * fetch paths first map the number through PortQuery.getValidPort, so their keys use the resolved
 * port.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SmsServerFetcher extends HandlerThread {
    /**
     * Assigned on the worker thread once its Looper is ready; enqueueQuery waits for it to become
     * non-null.
     */
    private Handler handler;
    private Context context;

    public SmsServerFetcher(Context ctx) {
        super("SmsServerFetcher");
        context = ctx;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Because it is created inside onLooperPrepared without an explicit Looper, this Handler
        // binds to this thread's Looper, so handleMessage runs on the worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        // Message 1 carries an Object[4] in the order enqueueQuery builds it:
                        // port, type, the Handler to reply on, and the listener.
                        Object[] args = (Object[]) msg.obj;
                        final String port = (String) args[0];
                        final String type = (String) args[1];
                        final Handler callbackHandler = (Handler) args[2];
                        final OnResultListener listener = (OnResultListener) args[3];
                        final String result = fetchResponse(context, port, type);
                        // The cache and network work above runs on the worker thread; only the
                        // listener call moves to callbackHandler's thread.
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(result);
                            }
                        });
                        break;
                    }
                }
            }
        };
    }

    /**
     * Starts the thread on first use. getLooper blocks only until the Looper exists, which happens
     * before onLooperPrepared assigns handler, so the loop polls every 200 ms until handler is
     * set.
     */
    public void enqueueQuery(String port, String type, Handler callback, OnResultListener cb) {
        if (!isAlive()) {
            start();
            getLooper();
        }
        while (handler == null)
            try {
                sleep(200);
            } catch (InterruptedException ignore) {
            }
        Object args[] = new Object[4];
        args[0] = port;
        args[1] = type;
        args[2] = callback;
        args[3] = cb;
        Message msg = handler.obtainMessage(1, args);
        msg.sendToTarget();
    }

    /**
     * Removes pending queries, which then never reach their listeners, and quits the Looper. A
     * query that is already running still completes and posts its result.
     */
    public void release() {
        if (null != handler) {
            handler.removeMessages(1);
        }
        quit();
        Log.d("SmsServerFetcher", "clear thread");
    }

    /**
     * 请求短信管理公共接口，成功结果写入缓存
     *
     * @param context
     * @param port:必填，无需链接符
     * @param type:必填
     * @return string
     */
    public static String fetchResponse(Context context, String port, String type) {
        // Strips dashes and spaces and answers 404 for numbers AddressUtil excludes. Otherwise it
        // resolves the port and returns the cached reply for the URL key when one exists. On a
        // cache miss it sends Sourport and Qrytype to the server URL; Iccid goes into the cache
        // key but is not added to these parameters. Only replies with Returncode 200 are cached. A
        // null port or any failure gives the 500 JSON.
        String actResponse = null;
        try {
            String defaultResponse = "{'Returncode':'404', 'Returnmessage':'无相关信息'}";
            String actPort = port.replace("-", "").replace(" ", "");
            if (AddressUtil.isExcluded(actPort)) {
                actResponse = defaultResponse;
            } else {
                actPort = PortQuery.getValidPort(context, actPort);// 获取适用的有效端口
                Map<String, String> requestMethodparams = new HashMap<String, String>();
                requestMethodparams.put("Sourport", actPort);
                requestMethodparams.put("Qrytype", type);
                String requestMethodUrl = getServerUrl(context) + "?Sourport=" + actPort + "&Qrytype=" + type;
                String iccid = DeviceInfoHelper.getIccId2(context);
                if (null != iccid && iccid.length() > 0) {
                    requestMethodUrl += "&Iccid=" + iccid;
                }
                CacheDatabase cacheDb = CacheDatabase.getInstance(context);
                String rawResponse = cacheDb.getResult(requestMethodUrl);
                if (null == rawResponse) {
                    if (null == rawResponse) {
                        byte[] responseRaw = HttpClient2.fetchWithCommonParams(
                                getServerUrl(context), requestMethodparams, context);
                        rawResponse = new String(responseRaw);
                    }
                    JSONObject tmp = new JSONObject(rawResponse);
                    if ("200".equals(tmp.getString("Returncode"))) {
                        cacheDb.saveResult(requestMethodUrl, tmp.toString());
                    }
                }
                actResponse = rawResponse;
            }
        } catch (Exception ex) {
            actResponse = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
        }
        return actResponse;
    }

    /**
     * 只读取缓存中的结果，不发起网络请求
     *
     * @param context
     * @param port:必填，无需链接符
     * @param type:必填
     * @return string
     */
    protected static String fetchWithoutCache(Context context, String port, String type) {
        // Reads only the cache and never calls the server. It answers 500 if an exception occurs
        // before the lookup, 404 for an excluded number or a cache miss, and otherwise the cached
        // reply. The key is built as in fetchResponse, so it hits only entries stored under the
        // same resolved port, type and SIM identifier.
        String actResponse = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
        try {
            String actPort = port.replace("-", "").replace(" ", "");
            if (AddressUtil.isExcluded(actPort)) {
                actResponse = "{'Returncode':'404', 'Returnmessage':'无相关信息'}";
            } else {
                actPort = PortQuery.getValidPort(context, actPort);// 获取适用的有效端口
                String requestMethodUrl = getServerUrl(context) + "?" + "Sourport=" + actPort + "&Qrytype=" + type;
                String iccid = DeviceInfoHelper.getIccId2(context);
                if (null != iccid && iccid.length() > 0) {
                    requestMethodUrl += "&Iccid=" + iccid;
                }
                CacheDatabase cacheDb = CacheDatabase.getInstance(context);
                actResponse = cacheDb.getResult(requestMethodUrl);
            }
        } catch (Exception ex) {
        }

        return actResponse != null ? actResponse
                : "{'Returncode':'404', 'Returnmessage':'无相关信息'}";
    }

    /**
     * Splits ports into batches of 100, joins each batch with underscores and requests Qrytype all
     * for it; 250 ports give the ranges 0-100, 100-200 and 200-250. An empty list sends nothing
     * and returns true. A failed batch is logged and makes the result false, but later batches
     * still run. A non-200 reply is skipped without affecting the result.
     */
    protected static boolean prefetchPorts(Context context, List<String> ports) {
        boolean ret = true;
        CacheDatabase cacheDb = CacheDatabase.getInstance(context);
        int len = ports.size();
        int start = 0;
        int granularity = 100;
        int end = 0;
        while (end < len) {
            end = start + granularity > len ? len : start + granularity;
            List<String> batchPorts = ports.subList(start, end);
            start = start + granularity;

            String actPort = joinPorts(batchPorts);
            // 存在多个port时，需解析到各自的port数据进行缓存，否则未来将获取不到缓存。
            // 为每个port数据添加"Returncode"和"Returnmessage"，使结构与单个port返回的JSON结构一样
            String reqType = "all";
            // In a multi-port batch, each entry of the ports array gets its own Returncode and
            // Returnmessage and is cached under that entry's single-port key. fetchResponse with
            // type all finds such an entry when getValidPort resolves to the same port.
            String tmpResponse = null;
            Map<String, String> requestMethodparams = new HashMap<String, String>();
            requestMethodparams.put("Sourport", actPort);
            requestMethodparams.put("Qrytype", reqType);
            try {
                byte[] responseRaw = HttpClient2.fetchWithCommonParams(getServerUrl(context),
                        requestMethodparams, context);
                tmpResponse = new String(responseRaw);
                JSONObject responseObj = new JSONObject(tmpResponse);
                if ("200".equals(responseObj.optString("Returncode"))) {
                    if (batchPorts.size() > 1) {
                        JSONArray portArray = responseObj.getJSONArray("ports");
                        for (int i = 0; i < portArray.length(); i++) {
                            JSONObject portObj = portArray.getJSONObject(i);
                            portObj.put("Returncode", "200");
                            portObj.put("Returnmessage", "接口调用成功");
                            String p = portObj.getString("port");
                            String portDataStr = portObj.toString();

                            String requestMethodUrl = getServerUrl(context) + "?" + "Sourport="
                                    + p + "&Qrytype=" + reqType;
                            String iccid = DeviceInfoHelper.getIccId2(context);
                            if (null != iccid && iccid.length() > 0) {
                                requestMethodUrl += "&Iccid=" + iccid;
                            }
                            cacheDb.saveResult(requestMethodUrl, portDataStr);
                        }
                    } else {
                        String responseStr = responseObj.toString();
                        String requestMethodUrl = getServerUrl(context) + "?" + "Sourport="
                                + actPort + "&Qrytype=" + reqType;
                        String iccid = DeviceInfoHelper.getIccId2(context);
                        if (null != iccid && iccid.length() > 0) {
                            requestMethodUrl += "&Iccid=" + iccid;
                        }
                        cacheDb.saveResult(requestMethodUrl, responseStr);
                    }
                }
            } catch (Exception ex) {
                Log.e("SmsServerFetcher", ExceptionFormatter.getStackTraceString(ex));
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Joins with underscores: a, b, c gives a_b_c, an empty list gives an empty string, and null
     * gives null.
     */
    private static String joinPorts(List<String> ports) {
        String ret = null;
        if (ports != null) {
            StringBuilder buffer = new StringBuilder();
            boolean append = false;
            for (String p : ports) {
                if (append) {
                    buffer.append("_");
                } else {
                    append = true;
                }
                buffer.append(p);
            }
            ret = buffer.toString();
        }
        return ret;
    }

    /**
     * A URL stored under the url_sms_server preference takes precedence over the built-in default
     * from DefaultByteValues.
     */
    protected static String getServerUrl(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String url = prefs.getString("cn.cydatix.online.smsapi.url_sms_server", null);
        if (null == url) {
            url = new String(DefaultByteValues.emptyByteSlotL);
        }
        return url;
    }
}
