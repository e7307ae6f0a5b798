/*
 * Resolves and checks SMS service ports against a destination-number list taken from a cache, a
 * bundled assets file or a server, in that order of preference. getValidPort, isPortValid and
 * isProvinceSupported each load the list through fetchValidPortJson and read its Returncode and
 * destnum_list. On any error they fall back to the stripped input or false. The static methods run
 * on the caller's thread; the HandlerThread base adds no behavior here.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PortQuery extends HandlerThread {

    protected PortQuery() {
        super("PortQuery");
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
    }

    /**
     * 获取当前用户所在省（或全国）适用的有效端口，取号码中包含的最长端口
     */
    protected static String getValidPort(Context context, String port) {
        // Null or empty input is returned unchanged. Otherwise the number is stripped of dashes
        // and spaces and matched against the ext list. An entry counts when its province maps to
        // the SIM's province code or to the nationwide code and its port occurs in the number. The
        // longest such port wins, the first one on a tie. Example: 1065-8888 123 becomes
        // 10658888123; with qualifying ports 10658 and 1065888 the result is 1065888. With no
        // match, a non-200 code or an exception, the stripped number is returned.
        String ret = port;
        if(null != port && port.length() != 0) {
            String tmpPort = port.replace("-", "").replace(" ", "");
            try {
                String retFromServer = fetchValidPortJson(context, "ext");
                JSONObject responseObj = new JSONObject(retFromServer);
                if ("200".equals(responseObj.getString("Returncode"))) {
                    List<String> ports = new ArrayList<String>();
                    JSONArray array = responseObj.optJSONArray("destnum_list");
                    String subscriptionStr = DeviceInfoHelper.getIccId2(context);
                    String codeFromSubscription = DeviceInfoHelper.extractSegment(subscriptionStr);

                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject tp = array.getJSONObject(i);
                        String _port = tp.optString("port");
                        String codeFromRet = EnumProvince.findIccidCodeByBriefName(tp
                                .optString("province"));
                        if (null != codeFromRet
                                && (codeFromRet.equals(codeFromSubscription) || EnumProvince.QUANGUO
                                        .getIccidCode().equals(codeFromRet))) {
                            if (null != _port && tmpPort.contains(_port)) {
                                ports.add(_port);
                            }
                        }
                    }

                    String port2 = "";
                    for (String p : ports) {
                        if (p.length() > port2.length()) {
                            port2 = p;
                        }
                    }
                    if (port2.length() > 0) {
                        ret = port2;
                    } else {
                        ret = tmpPort;
                    }
                } else {
                    ret = tmpPort;
                }
            } catch (Exception ex) {
                ret = tmpPort;
            }
        }
        return ret;
    }

    /**
     * A port is valid when some entry has both sendFlag and receiveFlag equal to 0. If that
     * entry's minLength equals its maxLength, the stripped port must equal the entry's port
     * exactly; otherwise the entry's port only has to appear inside it. The first match stops the
     * scan. A null port, a missing list or any error gives false.
     */
    protected static boolean isPortValid(Context context, String port) {
        boolean ret = false;
        try {
            String tmpPort = port.replace("-", "").replace(" ", "");
            String retFromServer = fetchValidPortJson(context, null);
            JSONObject responseObj = new JSONObject(retFromServer);
            if ("200".equals(responseObj.getString("Returncode"))) {
                JSONArray dportArray = responseObj.optJSONArray("destnum_list");

                for (int i = 0; i < dportArray.length(); i++) {
                    JSONObject dportObj = dportArray.getJSONObject(i);
                    String sendFlag = dportObj.optString("sendFlag");
                    String receiveFlag = dportObj.optString("receiveFlag");

                    if ("0".equals(sendFlag) && "0".equals(receiveFlag)) { // 0 = 支持
                        if (dportObj.optInt("minLength") == dportObj.optInt("maxLength")) {
                            ret = tmpPort.equals(dportObj.optString("port"));
                        } else {
                            ret = tmpPort.contains(dportObj.optString("port"));
                        }
                        if (ret) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ret = false;
        }
        return ret;
    }

    /**
     * True when any entry's province equals the brief name for provinceCode or the nationwide
     * brief name, so a list with a nationwide entry supports every province. Errors are swallowed
     * and give false.
     */
    protected static boolean isProvinceSupported(Context context, String provinceCode) {
        boolean ret = false;
        try {
            String retFromServer = fetchValidPortJson(context, null);
            JSONObject responseObj = new JSONObject(retFromServer);
            if ("200".equals(responseObj.getString("Returncode"))) {
                JSONArray dportArray = responseObj.optJSONArray("destnum_list");

                for (int i = 0; i < dportArray.length(); i++) {
                    JSONObject dportObj = dportArray.getJSONObject(i);
                    String provinceName = dportObj.optString("province");
                    if (null != provinceName) {
                        String portProvinceName = EnumProvince.findBriefNameByIccidCode(provinceCode);
                        if (provinceName.equals(portProvinceName)) {
                            ret = true;
                            break;
                        }
                        if (provinceName.equals(EnumProvince.QUANGUO.getBriefName())) {
                            ret = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * Returns the raw list JSON. The cache key is the configured URL plus ?Type=typ when typ is
     * non-empty, while the network request sends Type as a parameter to the bare URL. On a cache
     * miss the assets file is tried before the network. A result is cached only when its
     * Returncode is 200, so failures are fetched again next time.
     */
    private static String fetchValidPortJson(Context context, String typ) {
        String actResponse = null;
        try {
            String requestMethodUrl = null;
            String rawResponse = null;
            Map<String, String> requestMethodparams = new HashMap<String, String>();
            String type = typ;
            requestMethodparams.put("Type", type);
            requestMethodUrl = getValidPortUrl(context);
            if (null != type && type.length() > 0) {
                requestMethodUrl += "?Type=" + type;
            }
            CacheDatabase cacheDb = CacheDatabase.getInstance(context);
            rawResponse = cacheDb.getResult(requestMethodUrl);
            if (null == rawResponse) {
                // 获取有效端口，优先读assets文件
                rawResponse = AssetConfigReader.readPortFromAssets(context);
                if (null == rawResponse) {
                    byte[] raw = HttpClient2.fetchWithCommonParams(getValidPortUrl(context),
                            requestMethodparams, context);
                    rawResponse = new String(raw);
                }
                JSONObject tmp = new JSONObject(rawResponse);
                if ("200".equals(tmp.getString("Returncode"))) {
                    cacheDb.saveResult(requestMethodUrl, tmp.toString());
                }
            }
            actResponse = rawResponse;
        } catch (Exception ex) {
            // org.json's parser accepts this single-quoted form, so callers parse the fallback
            // like any reply and see Returncode 500.
            actResponse = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
        }
        return actResponse;
    }

    /**
     * A URL stored under the url_valid_port preference takes precedence over the built-in default
     * from DefaultByteValues.
     */
    private static String getValidPortUrl(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String url = prefs.getString("cn.cydatix.online.smsapi.url_valid_port", null);
        if (null == url) {
            url = new String(DefaultByteValues.emptyByteSlotM);
        }
        return url;
    }
}
