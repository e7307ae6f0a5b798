/*
 * Snapshot of one client event. The constructor stamps the current time and gathers package, app
 * version, device and SIM details through AppInfoUtils and DeviceInfoHelper. The four ext fields
 * are filled afterwards through setters. EventDatabase copies the getters into table columns, and
 * toString renders every field as a JSON object for the log file.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 客户端事件记录实体
 */
class EventRecord {

	private int eventType;
	private long occurTime;

	private String packageName;
	private String appName;
	private int appVersionCode;
	private String appVersionName;

	private String deviceId;
	private String modelId;
	private String menuName;

	private int sdkVersionCode;
	private String sdkVersionName;

	private String iccid;
	private String imsi;
	private String androidVersion;
	private String phoneModel;
	private String imei;
	private String manufacturer;
	private String phoneNumber;

	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;

	/**
	 * Leaves every field at its default: null strings and zero numbers.
	 */
	public EventRecord() {
	}

	public EventRecord(Context context, int eventType, String modelId, String menuName) {
		this.eventType = eventType;
		// Wall-clock milliseconds; EventDatabase orders pages by this value and prunes rows by it.
		this.occurTime = System.currentTimeMillis();
		this.packageName = context.getPackageName();
		this.appName = AppInfoUtils.getAppName(context);
		this.appVersionCode = AppInfoUtils.getVersionCode(context);
		this.appVersionName = AppInfoUtils.getVersionName(context);
		this.deviceId = DeviceInfoHelper.getAndroidId(context);
		this.modelId = modelId;
		this.menuName = menuName;
		// The SDK version code and name are fixed constants here, not read from the app build.
		this.sdkVersionCode = 15;
		this.sdkVersionName = "5.8";
		this.iccid = DeviceInfoHelper.getIccId2(context);
		this.imsi = DeviceInfoHelper.getImsi(context);
		this.androidVersion = DeviceInfoHelper.getOsVersion();
		this.phoneModel = DeviceInfoHelper.getDeviceModel();
		this.imei = DeviceInfoHelper.getImei(context);
		this.manufacturer = DeviceInfoHelper.getDeviceManufacturer();
		this.phoneNumber = DeviceInfoHelper.getSimPhoneNumber(context);
	}

	public int getEventType() {
		return eventType;
	}

	public long getOccurTime() {
		return occurTime;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public int getSdkVersionCode() {
		return sdkVersionCode;
	}

	public String getSdkVersionName() {
		return sdkVersionName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getModelId() {
		return modelId;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getIccid() {
		return iccid;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public String getImsi() {
		return imsi;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public String getImei() {
		return imei;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}
	
	public String getExt3() {
		return ext3;
	}
	
	public String getExt4() {
		return ext4;
	}

	@Override
	public String toString() {
		// A LinkedHashMap keeps the keys in the order they are put; numbers are turned into
		// strings so that every value is text.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		try {
			map.put("EventType", "" + eventType);
			map.put("OccurTime", "" + occurTime);

			map.put("PackageName", packageName);
			map.put("AppName", appName);
			map.put("AppVersionCode", "" + appVersionCode);
			map.put("AppVersionName", appVersionName);

			map.put("DeviceId", deviceId);
			map.put("ModelId", modelId);
			map.put("MenuName", menuName);

			map.put("SdkVersionCode", "" + sdkVersionCode);
			map.put("SdkVersionName", sdkVersionName);

			map.put("Iccid", iccid);
			map.put("Imsi", imsi);
			map.put("AndroidVersion", androidVersion);
			map.put("PhoneModel", phoneModel);
			map.put("Imei", imei);
			map.put("Manufacturer", manufacturer);
			map.put("PhoneNumber", phoneNumber);

			map.put("Ext1", ext1);
			map.put("Ext2", ext2);
			map.put("Ext3", ext3);
			map.put("Ext4", ext4);
		} catch (Exception e) {
		}
		return new JSONObject(map).toString();
	}
}
