/*
 * Holds SSO credentials and settings as static fields. getAppId/getAppKey, which SsoAuthManager
 * calls on every request, return mutable fields that start with the same literals as
 * DEFAULT_APP_ID and DEFAULT_APP_KEY, and setAppId/setAppKey change them for the whole process.
 */
package cmcc.gz.gz10086.common;

/**
 * SSO单点认证配置类
 */
public class SsoConfig {

    /** 应用ID */
    public static final String APP_ID = "<APP_ID>";

    /** 应用密钥 */
    public static final String APP_KEY = "<APP_KEY>";

    /** 默认应用ID */
    public static final String DEFAULT_APP_ID = "<DEFAULT_APP_ID>";

    /** 默认应用密钥 */
    public static final String DEFAULT_APP_KEY = "<DEFAULT_APP_KEY>";

    /** SSO token验证地址 */
    public static final String SSO_VALIDATE_URL = "http://auth.example:8080/api/tokenValidate";

    /** 默认字符编码 */
    public static final String CHARSET = "UTF-8";

    private static String CACHED_TOKEN = "";

    private static String CACHED_SECRET = "";

    /** 当前应用ID，默认为默认应用ID */
    private static String appId = "<DEFAULT_APP_ID>";

    /** 当前应用密钥，默认为默认应用密钥 */
    private static String appKey = "<DEFAULT_APP_KEY>";

    /** AppId设置方法 */
    public static void setAppId(String id) {
        // No check is made; any value, null included, is what getAppId returns afterwards and what
        // later requests send.
        appId = id;
    }

    /** AppKey设置方法 */
    public static void setAppKey(String key) {
        appKey = key;
    }

    /** 应用类型编码 */
    public static String APP_TYPE_CODE = "030002";

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

}
