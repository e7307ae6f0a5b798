/*
 * Holds process-wide settings as mutable static fields. DataUploader copies clientId, versionName
 * and jsonRpcVersion into every upload envelope. The setters only assign fields, with no
 * synchronization.
 */
package com.zentezo.strangecallssdk.config;

public class SdkInfo {
  public static String channelId = "470004";
	public static boolean uploadEnabled = true;
	public static boolean offlineMode = false;
	public static String versionName = "1.1.2";
	public static String clientId = "YOUR_CLIENT_ID";
	public static String jsonRpcVersion = "2.0";
	
	// 是否允许获取地址位置
	public static boolean locationEnabled = true;
	// 是否允许获取电话IMEI
	public static boolean imeiEnabled = true;
	public static boolean testMode = false;
	
	public static void setTestMode(boolean testMode) {
		SdkInfo.testMode = testMode;
	}

	/** 设置允许上传位置信息、IMEI等信息 */
	public static void setSwitches(boolean uploadLogSwitch, boolean imeiEnabled, boolean locationEnabled) {
		// Note the parameter order: the IMEI flag comes before the location flag, while the fields
		// are declared the other way round.
		uploadEnabled = uploadLogSwitch;
		SdkInfo.locationEnabled = locationEnabled;
		SdkInfo.imeiEnabled = imeiEnabled;
	}
	
	/** 设置为离线模式 */
	public static void setOfflineMode(boolean offlineMode) {
		SdkInfo.offlineMode = offlineMode;
	}
}
