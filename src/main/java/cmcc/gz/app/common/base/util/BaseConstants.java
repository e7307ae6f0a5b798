/*
 * Holds the shared string keys and a few numbers: the map keys AndroidUtils.getAppInfo fills,
 * property file and property names read through PropertyUtil, SharedPreferences keys, request and
 * response field names, and HTTP timeouts. All of them are compile-time constants, so classes that
 * use them get the values copied in when they are compiled.
 */
package cmcc.gz.app.common.base.util;

import java.io.Serializable;

/**
 * The class has only static fields, so a serialized instance carries no data.
 */
public class BaseConstants implements Serializable {

	public static final String KEY_PHONE_SYS = "phoneSys";
	public static final String KEY_PHONE_SYS_TYPE = "phoneSysType";
	public static final String KEY_PHONE_SYS_VERSION = "phoneSysVersion";
	public static final String KEY_PHONE_BRAND = "phoneBrand";
	public static final String KEY_PHONE_MODEL = "phoneModel";

	public static final String KEY_APP_CHANNEL_FLAG = "channelFlag";
	public static final String KEY_APP_BETA_FLAG = "appBetaFlag";
	public static final String KEY_APP_CUR_CODE = "appCode";
	/**
	 * Used as the property key by getAppCurName and getAppCode, and as a map key in getAppInfo.
	 */
	public static final String KEY_APP_CUR_NAME = "appCurName";
	public static final String KEY_APP_CUR_VERSION = "appCurVersion";
	public static final String KEY_APP_CUR_VERSION_NUM = "appCurVersionNum";

	public static final String KEY_PHONE_IMSI = "phoneImsi";

	/**
	 * getAppInfo stores the persisted UUID from getAppUniUUid under this key.
	 */
	public static final String KEY_PHONE_CUR_NET_IP = "curNetIp";
	public static final String KEY_PHONE_CUR_NET_WAY = "curNetWay";
	public static final String KEY_PHONE_DEVICEID = "phoneDeviceId";
	public static final String KEY_PHONE_CUR_REQ_ID = "curReqId";
	public static final String KEY_PHONE_MAC_ADDRESS = "phoneMacAddress";
	public static final String KEY_PHONE_PUSH_ID = "phonePushId";

	/********************************** properties配置文件 **********************************/
	public static final String PROPERTIES_FILE_APP_NAME = "app.properties";
	/**
	 * AndroidUtils loads only PROPERTIES_FILE_APP_NAME; this second file name is not read there.
	 */
	public static final String PROPERTIES_FILE_UI_NAME = "ui.properties";

	/**
	 * getAppfiledownloadthread reads this property with an empty default.
	 */
	public static final String PROPERTIES_FILE_DOWN_LOAD_THREAD = "filedownloadthread";
	public static final String PROPERTIES_FILE_APP_LOGIN_TYPE = "appLoinType";
	public static final String PROPERTIES_FILE_APP_LOGIN_ACTIVITY = "loginActivity";
	public static final String PROPERTIES_FILE_APP_REMEMBER_PWD = "rememberPasswordFlag";
	public static final String PROPERTIES_FILE_APP_DB_NAME = "appDbName";
	public static final String PROPERTIES_FILE_APP_DB_VERSION = "appDbVersion";

	/**
	 * Each of these four property keys has a path default in AndroidUtils, used when the property
	 * is absent.
	 */
	public static final String PROPERTIES_FILE_APP_FILE_UPLOAD_URL = "http_url_file_upload";
	public static final String PROPERTIES_FILE_APP_FILE_UPDATE_URL = "http_url_file_update";
	public static final String PROPERTIES_FILE_APP_EX_FILE_UPLOAD_URL = "http_url_ex_file_upload";
	public static final String PROPERTIES_FILE_APP_FILE_NEW_URL = "http_url_file_NewUrl";

	// 上传文件Key值
	public static final String HTTP_FILE_UPLOAD_KEY = "file";
	// 服务器文件保存路径Key值
	public static final String HTTP_FILE_SERVER_KEY = "saveFilePath";
	// sharePreference 保存用户对象
	public static final String SP_APP_USER_BEAN = "sp_appuserbean";
	public static final String SP_APP_USER_BEAN_CLASS = "sp_appuserbean_class";

	public static final String SP_APP_USER_REMENBER_PASSWORD = "sp_remenber_password";

	// http 连接超时
	public static final int HTTP_CONNECT_TIME_OUT = 1000;
	// http 响应超时
	public static final int HTTP_READ_TIME_OUT = 3000;

	// 异常是否 默认发送
	public static final String KEY_APP_EXCEPTION_SEND_FLAG = "exceptionSendFlag";

	/**
	 * getExceptionFlag reads this property with "2" as its default; KEY_APP_EXCEPTION_SEND_FLAG is
	 * read by getExceptionSendType, also with "2" as its default.
	 */
	public static final String PROPERTIES_FILE_APP_EXCEPTION = "exceptionFlag";

	public static final String BASE_UPDATE_AUTO_DOWN = "baseUpdateAutoDown";

	public static final String SI_REQ_APP_PARAM = "appparam";
	public static final String SI_REQ_USER_PARAM = "userparam";
	public static final String SI_REQ_REQ_PARAM = "reqparam";
	/**
	 * Property holding the server base URL; getRemoteUrl falls back to a localhost address when it
	 * is absent.
	 */
	public static final String SI_REQ_REMOTE_URL = "appRemoteUrl";

	public static final String SI_REQ_USER_PARAM_LOGIN_NAME = "loginname";
	public static final String SI_REQ_USER_PARAM_USER_ID = "userid";
	public static final String SI_REQ_USER_PARAM_ACCESS_TIME = "accesstime";
	public static final String SI_REQ_USER_PARAM_SPLIT = "#";

	public static final String SI_REQ_USER_SECRET_KEY = "public.key";

	public static final String SI_RESP_SUCCESS = "success";
	public static final String SI_RESP_MSG = "msg";
	public static final String SI_RESP_STATUS = "status";
	public static final String SI_RESP_RESPONSE_DATA = "responseData";
}
