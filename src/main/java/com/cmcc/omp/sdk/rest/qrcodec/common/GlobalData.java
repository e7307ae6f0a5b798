package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import java.net.URLEncoder;

/**
 * Built directly from a Context rather than used as the Application. Fields such as key belong to
 * each instance, so every new GlobalData starts with key unset.
 */
public class GlobalData extends Application {
	/**
	 *变量名称 deviceid
	 *变量类型 String
	 *变量描述 DeviceID
	 */
	public String deviceid;
	/**
	 *变量名称 screen
	 *变量类型 String
	 *变量描述 屏幕对应的分辨率
	 */
	public String screen;
	/**
	 *变量名称 screenHeight
	 *变量类型 int
	 *变量描述 屏幕的高度
	 */
	public int screenHeight;

	/**
	 *变量名称 screenWidth
	 *变量类型 int
	 *变量描述 屏幕的宽度
	 */
	public int screenWidth;

	/**
	 *变量名称 context
	 *变量类型 Context
	 *变量描述 Context上下文
	 */
	public Context context;

	/**
	 *变量名称 key
	 *变量类型 String
	 *变量描述 秘钥
	 */
	public String key;

	/**
	 *变量名称 sum
	 *变量类型 int
	 *变量描述 次数
	 */
	private int sum = 0;

	/**
	 *变量名称 count
	 *变量类型 int
	 *变量描述 计数器
	 */
	private int count = 0;

	/**
	 *变量名称 imsi
	 *变量类型 String
	 *变量描述 imsi
	 */
	public String imsi;

	/**
	 *变量名称 ua
	 *变量类型 String
	 *变量描述 URL编码后的制造商和型号
	 */
	public String ua;

	/**
	 *变量名称 softver
	 *变量类型 String
	 *变量描述 software版本号
	 */
	public String softver;

	/**
	 *变量名称 softname
	 *变量类型 String
	 *变量描述 software名称
	 */
	public String softname = "cmccbarcode_sdk";

	/**
	 *变量名称 clientid
	 *变量类型 String
	 *变量描述 客户ID
	 */
	public String clientid = "01";

	/**
	 *变量名称 channelid
	 *变量类型 String
	 *变量描述 渠道商
	 */
	public String channelid = "B0000107001";

	/**
	 *变量名称 os
	 *变量类型 String
	 *变量描述 对应系统的版本号
	 */
	public String os;

	/**
	 *变量名称 uid
	 *变量类型 String
	 *变量描述 用户ID
	 */
	private String uid;

	/**
	 *变量名称 sessionid
	 *变量类型 String
	 *变量描述 会话ID
	 */
	private String sessionid;

	/**
	 * The constructor queries build, display and telephony data immediately through ParamsInit.
	 */
	public GlobalData(Context ctx) {
		this.context = ctx;

		this.ParamsInit(ctx);

	}

	/**
	 * 方法名称: ClearData
	 * 功能: 清除数据数据
	 * 输入参数说明: 无
	 * 输出参数说明: 无
	 */
	public void ClearData() {
		this.uid = null;
		this.sessionid = null;
	}

	/**
	 * 方法名称: IsLogin
	 * 功能: 判断当前是否处于登录中
	 * 输入参数说明: 无
	 * 输出参数说明: boolean型
	 */
	public boolean IsLogin() {
		// Logged in only when both uid and sessionid are set. ClearData clears both.
		return this.getUID() != null && this.getSessionID() != null ? true
				: false;
	}


	public void ParamsInit(Context ctx) {
		// 取版本号
		this.os = "android_" + android.os.Build.VERSION.SDK;

		try {
			// Example: maker "Acme" and model "X 1" give "Acme_X+1". If encoding fails, ua falls
			// back to "android".
			this.ua = URLEncoder.encode(android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL, "utf-8");
		}catch (Exception e) {
			this.ua = "android";
			e.printStackTrace();
		}

		// 取屏幕尺寸
		DisplayMetrics metrics = new DisplayMetrics();

		// The metrics object from the line above is replaced by the application's metrics.
		// Example: 1080x1920 gives screen "1080_1920".
		metrics = ctx.getApplicationContext().getResources().getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		this.screen = String.valueOf(this.screenWidth) + "_" + String.valueOf(this.screenHeight);

		// Either value can be the string "null" when no telephony service is present.
		this.deviceid = Function.getIMEI(ctx);
		this.imsi = Function.getIMSI(ctx);
	}


	public int getCount() {
		return count;
	}

	public String getSessionID() {
		return this.sessionid;
	}

	public int getSum() {
		return sum;
	}

	public String getUID() {
		return this.uid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSessionID(String session) {
		this.sessionid = session;

	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}


}
