/*
 * Holds the app credentials and the token check URL. APP_ID and APP_KEY can be replaced through
 * their setters, and LoginUtil reads them through the getters on every SSO call.
 */
package cmcc.gz.gz10086.common;

public class HostConfig {

	// app id app key
	public static final String NORMAL_ID = "YOUR_APP_ID";
	public static final String NORMAL_KEY = "YOUR_APP_KEY";

	public static final String SIP_ID = "YOUR_SIP_ID";
	public static final String SIP_KEY = "YOUR_SIP_KEY";

	// check url
	public static final String TOKEN_CHECK_URL = "http://wap.cmpassport.com:8080/api/tokenValidate";

	public static final String STRING_ENCODING = "UTF-8";

	private static String DEBUG_ID = "";
	private static String DEBUG_KEY = "";

	private static String APP_ID = "YOUR_APP_ID";
	private static String APP_KEY = "YOUR_APP_KEY";
	public static String SOURCEID = "YOUR_SOURCE_ID";
	/**
	 * Changes the id used by every later call, since the getters read the static field each time.
	 */
	public static void setAppid(String appid) {
		APP_ID = appid;
	}

	public static void setAppkey(String appkey) {
		APP_KEY = appkey;
	}

	public static String getAppid() {
		return APP_ID;
	}

	public static String getAppkey() {
		return APP_KEY;
	}
	
	

}
