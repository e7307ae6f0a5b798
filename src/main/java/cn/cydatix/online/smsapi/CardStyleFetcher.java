/*
 * Fetches card templates as JSON strings from configurable server URLs, reading through
 * CacheDatabase. Each static fetch builds a cache key shaped like a GET URL, returns a cached hit
 * as stored, and otherwise calls HttpClient2, parses the reply and caches it only when Returncode
 * is "200". Any exception becomes a fixed error string with Returncode 500. The thread side runs
 * fetchCardStyle on this worker thread and posts the result back through a handler supplied in the
 * message.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于获取卡片模板的工作线程
 */
class CardStyleFetcher extends HandlerThread {
    private Handler handler;
    private Context context;

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Built here, not in the constructor, because the no-argument Handler binds to the current
        // thread's looper, which exists only once this thread has prepared it. A message with what
        // 8 must carry an Object[] of style id, reply Handler and OnResultListener in that order;
        // other codes are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 8) {
                    Object[] params = (Object[]) msg.obj;
                    final String styleId = (String) params[0];
                    Handler userHandler = (Handler) params[1];
                    final OnResultListener listener = (OnResultListener) params[2];
                    final String result = fetchCardStyle(context, styleId);
                    userHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener runs on the thread of the supplied handler, not on this
                            // worker thread.
                            listener.onResult(result);
                        }
                    });
                }
            }
        };
    }

    /**
     * 根据模板号获取卡片模板
     */
    protected static String fetchCardStyle(Context context, String styleId) {
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("StyleId", styleId);
            // Each style id gets its own cache entry, e.g. style id 12 uses the key "<card style
            // url>?StyleId=12".
            String signString = getCardStyleUrl(context) + "?StyleId=" + styleId;
            CacheDatabase htmlCache = CacheDatabase.getInstance(context);
            result = htmlCache.getResult(signString);
            if (result == null) {
                if (result == null) {
                    byte[] bytes = HttpClient2.fetchWithCommonParams(getCardStyleUrl(context), params, context);
                    result = new String(bytes);
                }
                // Only fresh replies are parsed. A body that is not JSON or lacks Returncode
                // throws and becomes the error string, and a non-200 reply is returned but not
                // cached, so it is fetched again next time. Here the re-serialized JSON is stored,
                // while the two special-template methods store the raw body.
                JSONObject jsonObject = new JSONObject(result);
                String returncode = jsonObject.getString("Returncode");
                if ("200".equals(returncode)) {
                    htmlCache.saveResult(signString, jsonObject.toString());
                }
            }
        } catch (Exception e) {
            // Single-quoted keys are accepted by the lenient org.json parser, so this string can
            // be read for Returncode the same way as a server reply.
            result = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
        }
        return result;
    }

    /**
     * 根据号码获取def类型的特殊卡片模板
     */
    protected static String fetchSpecialCardStyle(Context context, String destnum) {
        String result = null;
        try {
            // Dashes and spaces are stripped so "138-0013 8000" and "13800138000" share one
            // request and one cache entry.
            destnum = destnum.replace("-", "");
            destnum = destnum.replace(" ", "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("Destnum", destnum);
            params.put("Type", "def");

            String requestUrl = getSpecialCardStyleUrl(context) + "?Destnum=" + destnum + "&Type=def";
            // The ICCID is appended only to the cache key, not to the params map, so cached
            // templates for the same number are kept apart per SIM card.
            String iccid = DeviceInfoHelper.getIccId2(context);
            if (iccid != null && iccid.length() > 0) {
                requestUrl = requestUrl + "&Iccid=" + iccid;
            }

            CacheDatabase htmlCache = CacheDatabase.getInstance(context);
            result = htmlCache.getResult(requestUrl);
            if (result == null) {
                if (result == null) {
                    byte[] bytes = HttpClient2.fetchWithCommonParams(getSpecialCardStyleUrl(context), params, context);
                    result = new String(bytes);
                }

                JSONObject jsonObject = new JSONObject(result);
                String returncode = jsonObject.getString("Returncode");
                if ("200".equals(returncode)) {
                    htmlCache.saveResult(requestUrl, result);
                }
            }

        } catch (Exception e) {
            result = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
        }
        return result;
    }
    /**
     * 根据号码获取rub类型的特殊卡片模板
     */
    protected static String fetchRubCardStyle(Context context, String destnum) {
        String result = null;
        try {
            // Same flow as fetchSpecialCardStyle with Type rub; the different Type in the key
            // keeps these entries apart from the def ones for the same number.
            destnum = destnum.replace("-", "");
            destnum = destnum.replace(" ", "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("Destnum", destnum);
            params.put("Type", "rub");

            String requestUrl = getSpecialCardStyleUrl(context) + "?Destnum=" + destnum + "&Type=rub";
            String iccid = DeviceInfoHelper.getIccId2(context);
            if (iccid != null && iccid.length() > 0) {
                requestUrl = requestUrl + "&Iccid=" + iccid;
            }

            CacheDatabase htmlCache = CacheDatabase.getInstance(context);
            result = htmlCache.getResult(requestUrl);
            if (result == null) {
                if (result == null) {
                    byte[] bytes = HttpClient2.fetchWithCommonParams(getSpecialCardStyleUrl(context), params, context);
                    result = new String(bytes);
                }

                JSONObject jsonObject = new JSONObject(result);
                String returncode = jsonObject.getString("Returncode");
                if ("200".equals(returncode)) {
                    htmlCache.saveResult(requestUrl, result);
                }
            }

        } catch (Exception e) {
            result = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
        }
        return result;
    }

    private static String getCardStyleUrl(Context context) {
        // The URL is read from default shared preferences under this key; when it was never
        // stored, the bytes in DefaultByteValues.emptyByteSlotJ are decoded with the platform
        // default charset instead.
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("cn.cydatix.online.smsapi.url_card_style", null);
        if (url == null) {
            url = new String(DefaultByteValues.emptyByteSlotJ);
        }
        return url;
    }

    private static String getSpecialCardStyleUrl(Context context) {
        // Both special-template methods use this URL; its fallback comes from
        // DefaultByteValues.emptyByteSlotS.
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("cn.cydatix.online.smsapi.url_special_card_style", null);
        if (url == null) {
            url = new String(DefaultByteValues.emptyByteSlotS);
        }
        return url;
    }

    protected CardStyleFetcher() {
        super((String) null);
    }
}
