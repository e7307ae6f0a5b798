/*
 * Client for the monitor-log server: it fetches upload settings, looks up a user by session,
 * fetches per-user log settings and uploads log records. Each request method stamps the current
 * time, signs the time and its parameters with Encrypt.getSignatureBySha1, and wraps the
 * parameters with a random requestId. It then posts "jsonStr=<json>" and "timestamp=<time>" as the
 * arguments after the URL. A reply counts as success only when its "result" field is the string
 * "1". Requests and replies are written to the ContactManager JSON log.
 */
package com.chinamobile.icloud.im.monitor;

import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOENetworkUtils;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.monitor.utils.Encrypt;
import com.chinamobile.icloud.im.monitor.utils.StringUtil;
import com.chinamobile.icloud.im.sync.platform.ContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMLog {

    /**
     * The first vararg is the URL; it and the rest are passed through to AOENetworkUtils with a
     * null Context.
     */
    public static String doGet(String... url) {
        return AOENetworkUtils.doGet(null,url);
    }

    public static String doPost(String... url) {
        return AOENetworkUtils.doPost(null,url);
    }

    public static String doPostWithGzip(String... url) {
        return AOENetworkUtils.doPostWithGzip(null,url);
    }

    /**
     * Returns the "settings" object from a successful reply; an empty reply, a non-"1" result or
     * any exception yields null.
     */
    public static JSONObject getLogUploadSetting(String url) {
        JSONObject jsonRet = null;
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonObjParams = new JSONObject();
            String timestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            // The same five keys go into the signed map as a List and into the body as a JSONArray
            // in the same order, so keep the two in step.
            List<String> keySet = new ArrayList<String>();
            String key1 = "uploadSwitchNormal";
            keySet.add(key1);
            String key2 = "uploadFrequencyNormal";
            keySet.add(key2);
            String key3 = "uploadSwitchWhiteList";
            keySet.add(key3);
            String key4 = "uploadFrequencyWhiteList";
            keySet.add(key4);
            String key5 = "acquireSettingFrequency";
            keySet.add(key5);
            Map<String, Object> param = new HashMap<String, Object>();

            param.put("keyset", keySet);
            param.put("timestamp", timestamp);
            String signature = Encrypt.getSignatureBySha1(param);
            JSONArray Jaray = new JSONArray();
            Jaray.put(key1);
            Jaray.put(key2);
            Jaray.put(key3);
            Jaray.put(key4);
            Jaray.put(key5);

            jsonObjParams.put("signature", signature);
            jsonObjParams.put("keyset", Jaray);
            jsonObj.put("requestId", StringUtil.generateString(2));
            jsonObj.put("params", jsonObjParams);

            // The timestamp travels as its own pair as well as feeding the signature, while the
            // JSON body holds only the signature and keyset.
            String paramsDataTime = "timestamp=" + timestamp;
            String jsonStr = "jsonStr=" + jsonObj.toString();

            ContactManager.getInstance().writeToLogJson("tag:监控日志--->"+"请求日志配置接口入参内容--> ：   "+jsonStr,0);
            String readResult = doPost(url, jsonStr, paramsDataTime);
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->"+"请求日志配置接口返回内容-->："+"   "+readResult,0);
            if (!TextUtils.isEmpty(readResult)) {
                JSONObject jsonObject = new JSONObject(readResult);
                // A missing "result" defaults to "0", which counts as failure.
                String result = jsonObject.optString("result", "0");
                if (TextUtils.equals("1", result)) {
                    jsonRet = jsonObject.optJSONObject("settings");
                }
            }
        } catch (Exception e) {

        }
        return jsonRet;
    }

    /**
     * values[0] must be the session; with no values the index throws inside the try and null is
     * returned. Only the requestId is logged here, not the body carrying the session.
     */
    public static JSONObject getUserInfoBySession(String url, String...values) {
        JSONObject jsonRet = null;
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonObjParams = new JSONObject();

            String timestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");

            String session = values[0];
            Map<String, Object> param = new HashMap<String, Object>();

            param.put("session",session);
            param.put("timestamp", timestamp);
            String signature = Encrypt.getSignatureBySha1(param);

            jsonObjParams.put("signature", signature);
            jsonObjParams.put("session", session);

            jsonObj.put("requestId", StringUtil.generateString(2));
            jsonObj.put("params", jsonObjParams);

            String paramsDataTime = "timestamp=" + timestamp;
            String jsonStr = "jsonStr=" + jsonObj.toString();
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->"+"请求白名单接口入参内容--> ：   requestId="+jsonObj.optString("requestId"),0);
            String readResult = doPost(url, jsonStr, paramsDataTime);
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->"+"请求白名单接口返回内容-->："+"   "+readResult,0);
            if (!TextUtils.isEmpty(readResult)) {
                JSONObject jsonObject = new JSONObject(readResult);
                String result = jsonObject.optString("result", "0");
                if (TextUtils.equals("1", result)) {
                    jsonRet = jsonObject.optJSONObject("data");
                }
            }
        } catch (Exception e) {

        }
        return jsonRet;
    }

    /**
     * Needs values[0] as session and values[1] as channel; fewer values end in null via the catch.
     * Session, timestamp and channel are all signed, and the body carries session and channel.
     */
    public static JSONObject getUserLogInfo(String url, String... values) {
        JSONObject jsonRet = null;
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonObjParams = new JSONObject();

            String timestamp = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");

            String session = values[0];
            String channel = values[1];
            Map<String, Object> param = new HashMap<String, Object>();

            param.put("session",session);
            param.put("timestamp", timestamp);
            param.put("channel", channel);

            String signature = Encrypt.getSignatureBySha1(param);

            jsonObjParams.put("signature", signature);
            jsonObjParams.put("session", session);
            jsonObjParams.put("channel", channel);

            jsonObj.put("requestId", StringUtil.generateString(2));
            jsonObj.put("params", jsonObjParams);

            String paramsDataTime = "timestamp=" + timestamp;
            String jsonStr = "jsonStr=" + jsonObj.toString();
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->"+"新接口getLogSetting请求内容--> ：   requestId="+jsonObj.optString("requestId"),0);
            String readResult = doPost(url, jsonStr, paramsDataTime);
            ContactManager.getInstance().writeToLogJson("tag:监控日志--->"+"新接口getLogSetting返回内容-->："+"   "+readResult,0);
            if (!TextUtils.isEmpty(readResult)) {
                JSONObject jsonObject = new JSONObject(readResult);
                String result = jsonObject.optString("result", "0");
                if (TextUtils.equals("1", result)) {
                    jsonRet = jsonObject.optJSONObject("data");
                }
            }
        } catch (Exception e) {

        }
        return jsonRet;
    }
    /**
     * Unlike the other methods, this posts gzip-compressed and catches only JSONException, so
     * other runtime exceptions reach the caller. It returns true only for result "1"; an empty
     * reply leaves false.
     */
    public static boolean upLoadMLog(String url,JSONArray array){
        boolean jsonRet = false;
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonObjParams = new JSONObject();

            jsonObj.put("requestId", StringUtil.generateString(2));

            Map<String, Object> param = new HashMap<String, Object>();
            String uploadTime = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            // uploadTime is signed under both the "uploadTime" and "timestamp" keys, and the log
            // array itself is not part of the signature input.
            param.put("uploadTime", uploadTime);
            param.put("timestamp", uploadTime);
            String signature = Encrypt.getSignatureBySha1(param);

            jsonObjParams.put("signature", signature);
            jsonObjParams.put("uploadTime", uploadTime);
            jsonObjParams.put("logContext", array);
            jsonObj.put("params", jsonObjParams);

            String paramsDataTime = "timestamp=" + uploadTime;
            String jsonStr = "jsonStr=" + jsonObj.toString();
            // The whole body, log array included, is written to the local log before sending.
            ContactManager.getInstance().writeToLogJson("上传日志内容: "+jsonStr,0);

            String readResult = doPostWithGzip(url, jsonStr,paramsDataTime);
            ContactManager.getInstance().writeToLogJson("上传日志接口返回内容--->: "+readResult,0);
            if (!TextUtils.isEmpty(readResult)) {
                JSONObject jsonObject = new JSONObject(readResult);
                String result = jsonObject.optString("result", "0");
                if (TextUtils.equals("1", result)) {
                    jsonRet = true;
                }else{
                    jsonRet = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonRet;

    }



}
