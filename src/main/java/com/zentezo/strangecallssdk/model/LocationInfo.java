package com.zentezo.strangecallssdk.model;

/**
 * 位置信息模型类
 */
public class LocationInfo{
	/**
	 * 纬度
	 */
	public double latitude;
	/**
	 * 经度
	 */
	public double longitude;
	/**
	 * 地址
	 */
	public String address;
}
