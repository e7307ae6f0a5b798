/*
 * Gathers device, SIM, network and app details from Android system services reached through
 * BaseApplication.getInstance(), and reads app settings from app.properties through PropertyUtil,
 * passing a hard-coded default with each key. getAppInfo combines most of these getters into one
 * map keyed by BaseConstants names. The telephony getters catch exceptions and turn null into "",
 * so callers get an empty string rather than an error. The class also holds small helpers for dp
 * conversion, the soft keyboard, full screen, an MD5 hex digest, IP formatting and a per-install
 * UUID kept in a file.
 */
package cmcc.gz.app.common.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cmcc.gz.app.common.base.application.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Android虚拟机工具类.
 * 
 */
public class AndroidUtils {

	/**
	 * Log tag used by the version lookups and by showIMEonDialog.
	 */
	private static final String TAG = "AndroidUtil";

	/**
	 * Treats null, text that is blank after trimming, and the exact words "null" or "NULL" as
	 * empty. "Null" counts as non-empty because only those two spellings are compared; for
	 * example, "  null " trims to "null" and returns true.
	 */
	public static boolean isEmpty(String objectValue) {
		if (objectValue == null || objectValue.trim().equals("")
				|| objectValue.trim().equals("null")
				|| objectValue.trim().equals("NULL")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotEmpty(final String objectValue) {
		return !isEmpty(objectValue);
	}

	public static String getAppLoginActivity() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_LOGIN_ACTIVITY, "");
	}

	public static String getAppFileUploadUrl() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_FILE_UPLOAD_URL,
				"appcommon/file/upload.app");
	}

	public static String getAppFileUpdateUrl() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_FILE_UPDATE_URL,
				"/app/getUpdateAppInfo.app");
	}
	
	public static String getNewAPPDownUrl(){
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_FILE_NEW_URL,
				"/app/getNewAPPDownUrl.app");
		
	}
	/**
	 * The default here is empty, so callers must handle an unset thread setting themselves.
	 */
	public static String getAppfiledownloadthread(){
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_DOWN_LOAD_THREAD,
				"");
	}

	public static String getAppDbName() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_DB_NAME, "cmcc.gz.demo.db");
	}

	public static String getAppDbVersion() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_DB_VERSION, "1");
	}

	public static String getExceptionFlag() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_EXCEPTION, "2");
	}

	/**
	 * formatStr is a SimpleDateFormat pattern, so a malformed pattern throws
	 * IllegalArgumentException from the constructor; for example, "yyyy-MM-dd" gives today's date
	 * in the device time zone.
	 */
	public static String getCurDate(String formatStr) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr, Locale.CHINA);
		return formatter.format(new Date());
	}

	public static String getRemoteUrl() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.SI_REQ_REMOTE_URL, "http://127.0.0.1:8080/bdp");
	}

	/**
	 * Every value comes from a getter in this class except the push id, which is read from
	 * SharedPreferencesUtils with "" as its default. Each call reloads the properties for every
	 * configured key, and it creates or reads the UUID file through getAppUniUUid.
	 */
	public static Map<String, Object> getAppInfo() {
		Map<String, Object> tReturnMap = new HashMap<String, Object>();
		String userId = getDeviceId();

		tReturnMap.put(BaseConstants.KEY_PHONE_SYS, getPhoneSys());
		tReturnMap.put(BaseConstants.KEY_PHONE_SYS_VERSION, getPhoneSysVersion());
		tReturnMap.put(BaseConstants.KEY_PHONE_MODEL, getPhoneModel());
		tReturnMap.put(BaseConstants.KEY_APP_CUR_NAME, getAppCurName());
		tReturnMap.put(BaseConstants.KEY_APP_CUR_VERSION, getAppCurVersion());
		tReturnMap.put(BaseConstants.KEY_APP_CUR_VERSION_NUM, getAppCurVersionNum());
		tReturnMap.put(BaseConstants.KEY_APP_BETA_FLAG, getAppBetaFlag());

		tReturnMap.put(BaseConstants.KEY_PHONE_BRAND, getPhoneBrand());
		tReturnMap.put(BaseConstants.KEY_PHONE_IMSI, getIMSI());
		tReturnMap.put(BaseConstants.KEY_APP_CHANNEL_FLAG, getAppChannelFlag());

		tReturnMap.put(BaseConstants.KEY_PHONE_DEVICEID, userId);
		// The curNetIp key receives the persisted UUID from getAppUniUUid, not an IP address.
		tReturnMap.put(BaseConstants.KEY_PHONE_CUR_NET_IP, getAppUniUUid());
		tReturnMap.put(BaseConstants.KEY_PHONE_CUR_NET_WAY, getCurNetWay());

		tReturnMap.put(BaseConstants.KEY_PHONE_MAC_ADDRESS, getLocalMacAddress());
		tReturnMap.put(BaseConstants.KEY_PHONE_PUSH_ID,
				SharedPreferencesUtils.getStringValue(BaseConstants.KEY_PHONE_PUSH_ID, ""));
		tReturnMap.put(BaseConstants.KEY_PHONE_SYS_TYPE, getAppPhoneSysType());

		return tReturnMap;
	}

	/**
	 * Each property getter calls this again, so every lookup goes through
	 * PropertyUtil.getPropertiesFile.
	 */
	public static Properties getAppProperties() {
		return PropertyUtil
				.getPropertiesFile(BaseConstants.PROPERTIES_FILE_APP_NAME);
	}

	public static String getExceptionSendType() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.KEY_APP_EXCEPTION_SEND_FLAG, "2");
	}

	/**
	 * Falls back to the package name when appCurName is not configured. getAppCode reads the same
	 * key with the same default, and getRootDirPath uses the result as a folder name.
	 */
	public static String getAppCurName() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.KEY_APP_CUR_NAME, BaseApplication.getInstance()
						.getPackageName());
	}
	
	public static String getAppChannelFlag() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.KEY_APP_CHANNEL_FLAG, "01");
	}

	public static String getAppPhoneSysType() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.KEY_PHONE_SYS_TYPE, "1");
	}

	public static String getAppCode() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.KEY_APP_CUR_NAME, BaseApplication.getInstance()
						.getPackageName());
	}

	public static String getAppBetaFlag() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.KEY_APP_BETA_FLAG, "1");
	}

	public static String getAppExFileUpdateUrl() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.PROPERTIES_FILE_APP_EX_FILE_UPLOAD_URL,
				"/exceptionFile/upload.app");
	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
	 * results to the nearest pixel; for example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
	 */
	public static int dp2px(float dipValue) {
		final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Returns -1 when the package lookup throws, so -1 means the version is unknown.
	 */
	public static int getAppCurVersionNum() {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = BaseApplication
					.getInstance()
					.getPackageManager()
					.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			Log.e(TAG, "Cannot find package and its version info.");
		}
		return versionCode;
	}

	/**
	 * Returns the text "no version name" when the lookup fails; a null versionName from the
	 * package is passed through as null.
	 */
	public static String getAppCurVersion() {
		String versionName = "no version name";
		try {
			PackageInfo packageInfo = BaseApplication
					.getInstance()
					.getPackageManager()
					.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			Log.e(TAG, "Cannot find package and its version info.");
		}
		return versionName;
	}

	/**
	 * Reads phoneSys from the properties and falls back to the package name, not to an OS name.
	 */
	public static String getPhoneSys() {
		return PropertyUtil.getPropertyValue(getAppProperties(),
				BaseConstants.KEY_PHONE_SYS, BaseApplication.getInstance()
						.getPackageName());
	}

	/**
	 * 获取手机串号
	 * 
	 * @return
	 */
	public static String getDeviceId() {
		// The catch also covers a SecurityException when the phone-state permission is missing, so
		// that case returns "" just like a null manager or a null id.
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication
					.getInstance().getSystemService(Activity.TELEPHONY_SERVICE);

			if (mTelephonyMgr != null) {
				String tReturnValue = mTelephonyMgr.getDeviceId();

				if (tReturnValue == null) {
					tReturnValue = "";
				}
				return tReturnValue;

			} else {
				return "";
			}
		} catch (Exception e1) {
			return "";
		}
	}

	/**
	 * 获取sim卡国际识别号码
	 * 
	 * @return
	 */
	public static String getIMSI() {
		// Follows the same pattern as getDeviceId: a null manager, a null value or any exception
		// all give "". getICCID and getPhoneNumber work the same way.
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication
					.getInstance().getSystemService(Activity.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null) {

				String tReturnValue = mTelephonyMgr.getSubscriberId();

				if (tReturnValue == null) {
					tReturnValue = "";
				}
				return tReturnValue;

			} else {
				return "";
			}
		} catch (Exception e1) {
			return "";
		}
	}

	/**
	 * 获取sim卡串号.
	 * 
	 * @return String
	 */
	public static String getICCID() {
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication
					.getInstance().getSystemService(Activity.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null) {

				String tReturnValue = mTelephonyMgr.getSimSerialNumber();

				if (tReturnValue == null) {
					tReturnValue = "";
				}
				return tReturnValue;

			} else {
				return "";
			}
		} catch (Exception e1) {
			return "";
		}
	}

	/**
	 * 获取手机号码
	 * 
	 * @return
	 */
	public static String getPhoneNumber() {
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication
					.getInstance().getSystemService(Activity.TELEPHONY_SERVICE);

			if (mTelephonyMgr != null) {

				String tReturnValue = mTelephonyMgr.getLine1Number();

				if (tReturnValue == null) {
					tReturnValue = "";
				}
				return tReturnValue;

			} else {
				return "";
			}
		} catch (Exception e1) {
			return "";
		}
	}

	/**
	 * 获取运营商
	 * 
	 * @return
	 */
	public static String getProvidersName() {
		// Maps the IMSI prefix to a carrier label: 46000 or 46002 give "移动", 46001 gives "联通" and
		// 46003 gives "电信". Any other prefix, a null IMSI or an exception gives ""; for example,
		// an IMSI starting with 46002 returns "移动".
		String ProvidersName = "";
		String IMSI = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication
					.getInstance().getSystemService(Activity.TELEPHONY_SERVICE);

			if (mTelephonyMgr == null) {
				return ProvidersName;
			}

			IMSI = mTelephonyMgr.getSubscriberId();
			if (IMSI == null) {
				return ProvidersName;
			}

			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				return "移动";
			}
			if (IMSI.startsWith("46001")) {
				return "联通";
			}
			if (IMSI.startsWith("46003")) {
				return "电信";
			}
		} catch (Exception e) {

		}
		return ProvidersName;
	}

	/**
	 * 获取设备的唯一标识方法为：手机号码>IMSI>DeviceID
	 * 
	 * @return String
	 */
	public static String getDeviceUniqueId() {
		// Takes the first non-empty value from phone number, then IMSI, then device id, and
		// returns "" if all three are empty. None of these getters returns null, so the
		// equalsIgnoreCase calls cannot throw.
		String phoneNumber = AndroidUtils.getPhoneNumber();
		if (phoneNumber.equalsIgnoreCase("")) {
			phoneNumber = AndroidUtils.getIMSI();
			if (phoneNumber.equalsIgnoreCase("")) {
				phoneNumber = AndroidUtils.getDeviceId();
				if (phoneNumber.equalsIgnoreCase("")) {
				}
			}
		}
		return phoneNumber;
	}

	/**
	 * 获取手机品牌
	 * 
	 * @return
	 */
	public static String getPhoneBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取手机系统SDK版本
	 * 
	 * @return
	 */
	public static String getMobileOsVersion() {
		// Build.VERSION.SDK is the API level held as a string.
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * 获取手机系统版本
	 * 
	 * @return
	 */
	public static String getPhoneSysVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenWidthHeight(Context context) {
		// context must be an Activity because it is cast to reach the window manager; any other
		// Context throws ClassCastException. The result is "width*height" in pixels, for example
		// "1080*1920".
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		StringBuilder screenVal = new StringBuilder().append(metric.widthPixels)
				.append("*").append(metric.heightPixels);
		return screenVal.toString();

	}

	/**
	 * 隐藏输入弹窗
	 * 
	 * @param activity
	 * @param ishide
	 */
	public static void hideIME(Activity activity, boolean ishide) {
		// Both branches act on the focused view. When nothing has focus, getCurrentFocus returns
		// null, and the NullPointerException that follows is caught and printed, so the call does
		// nothing.
		if (ishide) {
			try {
				((InputMethodManager) activity
						.getSystemService(activity.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(activity.getCurrentFocus()
								.getWindowToken(), 2);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else {
			try {
				((InputMethodManager) activity
						.getSystemService(activity.INPUT_METHOD_SERVICE))
						.showSoftInput(activity.getCurrentFocus(), 1);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * show keyboard on alertdialog
	 * 
	 * @param dlg
	 */
	public static void showIMEonDialog(AlertDialog dlg) {
		try {
			// Forces the soft keyboard to stay visible for this dialog's window; any failure, such
			// as a null dialog, is logged instead of thrown.
			Window window = dlg.getWindow();
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 检查某个包是否已经安装.
	 * 
	 * @param
	 * @return
	 */
	public static boolean isPkgInstalled(String pkgname) {
		// Only NameNotFoundException is treated as "not installed"; any other exception propagates
		// to the caller.
		PackageManager pm = BaseApplication.getInstance().getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(pkgname, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * 启动全屏
	 */
	public static void FullScreen(Activity context) {

		// requestWindowFeature must run before the activity's content view is set, otherwise
		// Android throws, so call this early in onCreate.
		context.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	/**
	 * Needs both isAvailable and isConnected to be true. A null info (no active network), or any
	 * exception such as a missing permission, returns false.
	 */
	public static boolean networkStatusOK() {
		try {
			ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// wap 2G 3G wifi
	public static final int NETWORKTYPE_INVALID = 0;
	/**
	 * These are the return codes of getNetWorkType. The value 0 also covers no connection and
	 * connection types other than wifi or mobile.
	 */
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	public static final int NETWORKTYPE_WIFI = 4;

	/**
	 * 获取手机当前联网模式
	 */
	public static int getNetWorkType() {
		// Wifi gives 4. Mobile gives WAP when a default proxy host is set, and otherwise 3G or 2G
		// depending on isFastMobileNetwork. Unlike networkStatusOK, this method does not catch
		// exceptions.
		ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);        
		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
		int mNetWorkType = NETWORKTYPE_INVALID;
		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			String type = mNetworkInfo.getTypeName();

			if ("WIFI".equalsIgnoreCase(type)) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if ("MOBILE".equalsIgnoreCase(type)) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				// Example: a mobile link with no proxy on LTE makes isFastMobileNetwork return
				// true, so the result is NETWORKTYPE_3G.
				mNetWorkType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork() ? NETWORKTYPE_3G
						: NETWORKTYPE_2G)
						: NETWORKTYPE_WAP;
			}
		}
		return mNetWorkType;
	}

	/**
	 * 判断是否快速移动网络
	 * 
	 * @return
	 */
	public static boolean isFastMobileNetwork() {
		// Radio type codes not listed fall to the default branch and count as slow. LTE counts as
		// fast, so getNetWorkType reports it as 3G.
		TelephonyManager mTelephonyManager = (TelephonyManager) BaseApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

		switch (mTelephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; // ~ 100 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true; // ~ 400-7000 kbps
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false; // ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; // ~ 2-14 Mbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true; // ~ 1-23 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false; // ~ 25 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true; // ~ 5 Mbps
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true; // ~ 10+ Mbps
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 文件系统相关函数
	 */

	/**
	 * 判断SD卡Mounted
	 * 
	 * @return
	 */
	public static boolean isSDCardAvailable() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取根目录
	 * 
	 * @return
	 */
	public static String getRootDirPath() {
		// Both paths end with "/", so callers can append file names directly. The external path
		// adds a folder named after getAppCurName, while the fallback is the app's internal files
		// directory.
		if (isSDCardAvailable()) {
			return Environment.getExternalStorageDirectory().getPath() + "/"
					+ AndroidUtils.getAppCurName() + "/";
		} else {
			return BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
		}
	}

	/******************************* 加密部分 *******************************/

	public static String getAppKeystoreMd5() {
		// Hashes only the first signing certificate, and returns "" when the package lookup throws
		// NameNotFoundException.
		String aKeyStoreMd5Value = "";
		try {
			PackageInfo pkgInfo = BaseApplication
					.getInstance()
					.getPackageManager()
					.getPackageInfo(BaseApplication.getInstance().getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] signs = pkgInfo.signatures;
			aKeyStoreMd5Value = AndroidUtils.digest(signs[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return aKeyStoreMd5Value;

	}

	/**
	 * Lowercase hex alphabet, indexed by a 4-bit value in digest.
	 */
	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Turns the 16-byte MD5 into 32 lowercase hex characters, high nibble first. byte0 >>> 4 first
	 * widens the signed byte to an int, so & 0xf is needed to keep only the nibble; for example,
	 * byte 0xA7 (-89) gives 'a' and then '7'. Returns null if MD5 cannot be obtained.
	 */
	public static final String digest(byte[] data) {
		String mReturnStrValue = null;
		try {
			MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
			mMessageDigest.update(data);
			byte tmp[] = mMessageDigest.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			mReturnStrValue = new String(str);
		} catch (Exception e) {
		}
		return mReturnStrValue;
	}

	/**
	 * Returns the first non-loopback address found across all interfaces, in enumeration order,
	 * which may be an IPv6 address. It returns "" when there is none or when a SocketException
	 * occurs.
	 */
	public static final String getDataFlowIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return "";
	}

	/**
	 * 获取本机IP地址.
	 * 
	 * @return String
	 */
	public static final String getLocalIpAddress() {
		WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getSystemService(Context.WIFI_SERVICE);

		if (!wifiManager.isWifiEnabled()) {
			return getDataFlowIpAddress();
		} else {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			int ipAddress = wifiInfo.getIpAddress();
			return intToIp(ipAddress);
		}
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取当前设备的物理地址。即MAC地址.
	 * 
	 * @return String
	 */
	public static final String getLocalMacAddress() {
		// Returns whatever MAC text WifiInfo reports for the current connection.
		WifiManager wifi = (WifiManager) BaseApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Returns the TelephonyManager network type code as a decimal string, so code 13 becomes "13";
	 * it returns "" if the lookup throws.
	 */
	public static final String getCurNetWay() {
		String curNetWay = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) BaseApplication
					.getInstance().getSystemService(Activity.TELEPHONY_SERVICE);
			int k = mTelephonyMgr.getNetworkType();
			curNetWay = k + "";
		} catch (Exception e) {
		}
		return curNetWay;
	}

	/**
	 * 获取或者生成一个唯一的UUID.先从本地文件读取， 如果没有，那么新生成一个UUID.
	 */
	public static final String getAppUniUUid() {
		// The UUID lives in a file named only.gz at the root of external storage when it is
		// mounted, or under /data/data otherwise.
		String storPath = "";
		if (AndroidUtils.isSDCardAvailable()) {
			storPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			storPath = "/data/data";
		}

		String uuidPath = storPath + "/only.gz";
		File sdCardFile = new File(uuidPath);
		// If createNewFile throws, the device id set here is returned instead. A write failure
		// after the UUID is generated returns the new UUID even though it was not saved.
		String curUUid = AndroidUtils.getDeviceId();
		try {
			if (!sdCardFile.exists()) {
				sdCardFile.createNewFile();

				UUID uuid = UUID.randomUUID();
				curUUid = uuid + "";
				// Removing the dashes leaves 32 hex characters.
				curUUid = curUUid.replaceAll("-", "");

				AndroidUtils.writeStringToFile(uuidPath, curUUid);
			} else {
				// If the file exists but is empty, "" is returned as the id.
				curUUid = AndroidUtils.readFileByLines(uuidPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return curUUid;
	}

	/**
	 * The stream is opened in append mode, so repeated calls add to the end of the file;
	 * getAppUniUUid writes only to a file it has just created. The bytes use the platform default
	 * charset.
	 */
	public static void writeStringToFile(String fileSrc, String input)
			throws IOException {
		File fout = new File(fileSrc);
		if (!fout.exists())
			fout.createNewFile();
		FileOutputStream fos = new FileOutputStream(fout, true);

		fos.write(new StringBuffer().append(input).toString().getBytes());
		fos.close();
	}

	/**
	 * Joins every line with no separator, so line breaks are dropped. A missing file or a read
	 * error gives whatever was read so far, "" if nothing was.
	 */
	public static String readFileByLines(String fileSrc) {
		File file = new File(fileSrc);
		BufferedReader reader = null;
		String tempString = "";
		String desStrRtn = "";
		int line = 1;
		try {
			reader = new BufferedReader(new FileReader(file));
			while ((tempString = reader.readLine()) != null) {
				line++;
				desStrRtn = desStrRtn + tempString;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return desStrRtn;
	}

	/**
	 * Compares the class's canonical name, ignoring case, with each task's base activity, so only
	 * an activity at the root of a task matches. On newer Android versions getRunningTasks returns
	 * only the caller's own tasks.
	 */
	public static Boolean isActivityRunning(Class activityClass) {
		ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance()
				.getBaseContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (activityClass.getCanonicalName().equalsIgnoreCase(
					task.baseActivity.getClassName()))
				return true;
		}

		return false;
	}
}
