package com.chinamobile.icloud.im.sync.model;

import org.json.JSONObject;

/**
 * Who syncs and how: the session and device the server knows, and what the last call answered
 * (result and error). Saved as JSON for the interval sync.
 */
public class Auth {

    private String apkVersion;
    private String channelId;
    private String deviceId;
    private String session;
    private String userId;
    private boolean thirdPart;
    private int error_code;
    private String error_message;
    private boolean enableSync;
    private String imei;
    private int result_code;
    private String syncFrequency;
    private String syncSn;
    private String token;
    private String mContact_session;
    private boolean autoSync;
    private boolean localIntent;
    private String ccid;
    private String contactUserId;
    private int passwordState;
    private String session_key;
    private String upgrade_content;
    private int upgrade_status;
    private String upgrade_title;
    private String upgrade_url;
    private String username;
    private String user_id_139;

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getThirdPart() {
        return thirdPart;
    }

    public void setThirdPart(boolean thirdPart) {
        this.thirdPart = thirdPart;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public boolean getEnableSync() {
        return enableSync;
    }

    public void setEnableSync(boolean enableSync) {
        this.enableSync = enableSync;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public String getSyncFrequency() {
        return syncFrequency;
    }

    public void setSyncFrequency(String syncFrequency) {
        this.syncFrequency = syncFrequency;
    }

    public String getSyncSn() {
        return syncSn;
    }

    public void setSyncSn(String syncSn) {
        this.syncSn = syncSn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getmContact_session() {
        return mContact_session;
    }

    public void setmContact_session(String mContact_session) {
        this.mContact_session = mContact_session;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public boolean isLocalIntent() {
        return localIntent;
    }

    public void setLocalIntent(boolean localIntent) {
        this.localIntent = localIntent;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getContactUserId() {
        return contactUserId;
    }

    public void setContactUserId(String contactUserId) {
        this.contactUserId = contactUserId;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getUpgrade_content() {
        return upgrade_content;
    }

    public void setUpgrade_content(String upgrade_content) {
        this.upgrade_content = upgrade_content;
    }

    public int getUpgrade_status() {
        return upgrade_status;
    }

    public void setUpgrade_status(int upgrade_status) {
        this.upgrade_status = upgrade_status;
    }

    public String getUpgrade_title() {
        return upgrade_title;
    }

    public void setUpgrade_title(String upgrade_title) {
        this.upgrade_title = upgrade_title;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_id_139() {
        return user_id_139;
    }

    public void setUser_id_139(String user_id_139) {
        this.user_id_139 = user_id_139;
    }

    /**
     * An Auth that no XML login answer has touched counts as signed in. toJson does not save this
     * flag, so fromJson also gives true.
     */
    private boolean auth = true;

    /** Whether the XML login answer signed the user in. */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    /** The XML login answer's name for session_key. */
    public void setSessionkey(String sessionKey) {
        // This writes the same field as setSession_key, so whichever setter runs last wins.
        this.session_key = sessionKey;
    }

    /** The XML login answer's name for the error message. */
    public void setMessage(String message) {
        // This writes the same field as setError_message, so whichever setter runs last wins.
        this.error_message = message;
    }

    /**
     * These are the keys fromJson reads, and it reads them by position: index 0 is apkVersion and
     * index 6 is token. They must match the keys toJson puts. thirdPart is read under its own
     * literal key instead.
     */
    private static final String[] SAVED = {"apkVersion", "channelId", "deviceId", "session", "userId", "syncFrequency", "token"};

    /** The fields an interval sync needs to start again later. */
    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            // A null field is left out of the object, because JSONObject.put with a null value
            // removes the key. fromJson's optString(key, null) then turns the missing key back
            // into null, not "".
            o.put("apkVersion", apkVersion).put("channelId", channelId).put("deviceId", deviceId)
                    .put("session", session).put("userId", userId).put("syncFrequency", syncFrequency)
                    .put("token", token).put("thirdPart", thirdPart);
        } catch (Exception ignored) {
        }
        // If a put fails, the text holds the keys put before it. Error, result and upgrade fields
        // are never saved.
        return o.toString();
    }

    /** The Auth saved by toJson, or null when the text isn't one. */
    public static Auth fromJson(String json) {
        // Null text, or text that is not a JSON object, makes this return null instead of
        // throwing.
        try {
            JSONObject o = new JSONObject(json);
            Auth a = new Auth();
            // Fields not listed in SAVED keep their defaults: ints are 0, booleans false, and auth
            // is true.
            a.apkVersion = o.optString(SAVED[0], null);
            a.channelId = o.optString(SAVED[1], null);
            a.deviceId = o.optString(SAVED[2], null);
            a.session = o.optString(SAVED[3], null);
            a.userId = o.optString(SAVED[4], null);
            a.syncFrequency = o.optString(SAVED[5], null);
            a.token = o.optString(SAVED[6], null);
            // If thirdPart is missing, it reads as false.
            a.thirdPart = o.optBoolean("thirdPart");
            return a;
        } catch (Exception e) {
            return null;
        }
    }
}
