/*
 * Holds constants for push registration. These are the request fields for the device/reg JSON-RPC
 * call, the preference file names and the keys stored in them. getPostUrl reads the endpoint from
 * HttpUtils on each call instead of keeping a copy.
 */
package com.chinamobile.icloud.im.aoe.util;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

public class AOEConfig {
    public static final boolean DEBUG = false;

    /**
     * Value stored under QUERY_BIND_STATUS and QUERY_REG_STATUS to mean success; AOEHelperUtils
     * checks for an exact match.
     */
    public static final String STATUS_SUS = "status_success";

    public static final String POST_CLIENT_ID = "4";
    public static final String POST_JSONRPC = "2.0";
    public static final String POST_METHOD = "device/reg";
    public static String AOI_APPID = "108100000121";

    public static String getPostUrl(){
        return HttpUtils.getAoiUrl();
    }

    /**
     * Longest backup-file device id that is accepted; a random UUID string has 36 characters, so
     * it fits.
     */
    public static final int UUID_MAX_LENGTH = 40;

    /**
     * Preferences file holding the token, the device id and the status keys below.
     */
    public static String AOIDATA = "AoiData";

    public final static String SYNC_TOKEN = "token_setting";
    public final static String CONTACT_USERID = "contact_user_id";
    public final static String MCONTACT_SESSION = "mcontact_session";

    public static String SETTING_NAME = "iContactInfo";

    public final static String CC_ID = "cc_id";
    public final static String SYNC_SN = "sync_sn";

    public final static String QUERY_BIND_STATUS = "query_bind_status";
    public final static String BIND_TIME = "bind_time";
    public final static String BIND_CCID = "bind_ccId";
    public final static String BIND_Number = "bind_number";
    public final static String QUERY_REG_STATUS= "query_reg_status";
    public final static String DEVICE_ID= "device_id";
    public final static String AOI_TOKEN= "aoi_token";
    public final static String AUTOSYNC= "auto_sync";



}
