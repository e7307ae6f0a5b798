package com.chinamobile.icloud.im.sync.model;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON-RPC requests of the sync server. */
public class JSONObjectFactory {

    /** create(auth, type): the session check before a sync. */
    public static final int TYPE_AUTH = 2;
    /** create(auth, type): the acknowledgement of the ids a sync mapped. */
    public static final int TYPE_ACK = 3;

    private static final JSONObjectFactory instance = new JSONObjectFactory();

    public static JSONObjectFactory getInstance() {
        return instance;
    }

    /**
     * Every request uses this JSON-RPC 2.0 envelope. A JSONException is rethrown unchecked, so no
     * half-built request is sent.
     */
    private static JSONObject request(String method, JSONObject params) {
        try {
            return new JSONObject().put("jsonrpc", "2.0").put("id", HttpUtils.generateString(2)).put("method", method)
                    .put("params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any type other than TYPE_ACK, including an unknown value, becomes a contact/auth call.
     */
    public JSONObject create(Auth auth, int type) {
        JSONObject params = new JSONObject();
        try {
            // Keys whose value is null are dropped by put, so an Auth missing session or device id
            // sends a request without them. A failed put leaves only the keys put before it.
            params.put("session", auth.getSession()).put("device_id", auth.getDeviceId())
                    .put("from", auth.getChannelId()).put("version", auth.getApkVersion()).put("client_id", "4");
            // Without a token, sync_token is left out altogether.
            if (auth.getToken() != null) {
                params.put("sync_token", auth.getToken());
            }
        } catch (JSONException ignored) {
        }
        return request(type == TYPE_ACK ? "contact/ack" : "contact/auth", params);
    }

    public JSONObject createAuthTokenLogin(Auth auth, String token, String tokenType, String deviceId, String mobile,
            List<String> numbers) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token).put("token_type", tokenType).put("device_id", deviceId).put("mobile", mobile)
                    .put("from", auth.getChannelId()).put("version", auth.getApkVersion())
                    .put("numbers", numbers == null ? new JSONArray() : new JSONArray(numbers));
        } catch (JSONException ignored) {
        }
        return request("user/login_by_token", params);
    }

    public JSONObject createLoginJSONObject(int clientId, String session, String password, String deviceId, String from,
            String version) {
        JSONObject params = new JSONObject();
        try {
            // The client id is sent as a string, the same form create uses for its fixed "4".
            params.put("client_id", String.valueOf(clientId)).put("session", session).put("password", password)
                    .put("device_id", deviceId).put("from", from).put("version", version);
        } catch (JSONException ignored) {
        }
        return request("user/info", params);
    }
}
