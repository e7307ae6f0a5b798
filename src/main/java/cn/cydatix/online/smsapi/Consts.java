package cn.cydatix.online.smsapi;

import cmcc.gz.app.common.base.util.AndroidUtils;

/** Default server addresses on the app's server (app.properties), used until the address list from the server replaces them. */
class Consts {
    private static final String BASE = AndroidUtils.getRemoteUrl() + "/app/smsapi/";

    static final byte[] DEFAULT_SEARCH_URL = (BASE + "search").getBytes();
    static final byte[] DEFAULT_URL_REGULAR_VERSION = (BASE + "regularVersion").getBytes();
    static final byte[] DEFAULT_URL_REPORT_RUBBISH_SMS = (BASE + "reportRubbishSms").getBytes();
    static final byte[] DEFAULT_URL_REPORT_RESULT_QUERY = (BASE + "reportResult").getBytes();
    static final byte[] DEFAULT_URL_SMS_MODEL = (BASE + "model").getBytes();
    static final byte[] DEFAULT_URL_CARD_STYLE = (BASE + "cardStyle").getBytes();
}
