package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *类功能描述 读写cmbarcode共享配置文件
 */
public class PushSharePreference  implements Const {
	// 上下文
	private Context ctx;
	// 共享文件文件名变量
	private String FileName = "cmbarcode";

	/**
	 * All reads and writes go to the private preferences file "cmbarcode".
	 */
	public PushSharePreference(Context ct) {
		ctx = ct;
	}

	/**
	 * 方法名称: getBooleanValueByKey
	 * 功能: 读布尔值
	 * 输入参数说明:  输入的键
	 * 输出参数说明: 布尔类型的值
	 */
	public Boolean getBooleanValueByKey(String key) {
		SharedPreferences pref = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		// A missing key reads as false.
		return pref.getBoolean(key, false);
	}

	/**
	 * 方法名称: isFirstRun
	 * 功能: 判断是否第一次运行
	 * 输入参数说明:  无
	 * 输出参数说明: 布尔类型的值
	 */
	public boolean isFirstRun(){
		// The app counts as on its first run until "firstrun" is stored as true. So
		// setFirstRun(true) makes this return false.
		return !getBooleanValueByKey("firstrun");
	}

	/**
	 * 方法名称: removeSharePreferences
	 * 功能: 从cmbarcode中移除指定的键
	 * 输入参数说明:  key
	 * 输出参数说明: 无
	 */
	private void removeSharePreferences(String key) {
		SharedPreferences.Editor ed = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE).edit();
		ed.remove(key);
		ed.commit();
	}

	/**
	 * 方法名称: saveBooleanValueToSharePreference
	 * 功能: 将键值保存进SharedPreference
	 * 输入参数说明:  key和value
	 * 输出参数说明: 无
	 */
	public void saveBooleanValueToSharePreference(String key, boolean value) {
		SharedPreferences.Editor ed = ctx.getSharedPreferences(FileName,
				Context.MODE_PRIVATE).edit();
		ed.putBoolean(key, value);
		// commit writes synchronously. Its success flag is ignored.
		ed.commit();
	}

	/**
	 * 方法名称: setFirstRun
	 * 功能: 设置是否第一次运行
	 * 输入参数说明:  输入是否第一次运行的布尔值
	 * 输出参数说明: 无
	 */
	public void setFirstRun(Boolean value){
		// A null Boolean throws NullPointerException when it is unboxed.
		saveBooleanValueToSharePreference("firstrun", value);
	}
	}
