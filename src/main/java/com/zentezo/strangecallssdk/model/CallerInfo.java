package com.zentezo.strangecallssdk.model;

import android.graphics.Bitmap;

/**
 * Plain data holder filled from a server response. The TYPE and TAG constants are public static
 * but not final, so any code can reassign them at runtime.
 */
public class CallerInfo {
	/**
	 * 审核标注类型常量，无标注
	 */
	public static int TYPE_ONE = 1;
	/**
	 * 审核标注类型常量，垃圾类
	 */
	public static int TYPE_TWO = 2;
	/**
	 * 审核标注类型常量，营销类
	 */
	public static int TYPE_THREE = 3;

	/**
	 * 服务端对号码群标注过
	 */
	public static String MARKED_TAG = "marked";
	/**
	 * 服务端对号码群没标注过
	 */
	public static String UNMARK_TAG = "unmark";

	/**
	 * 开发者加的标签
	 */
	public static String SOURCE_CLIENT_TAG = "source_client";

	/**
	 * 标注的需要标注的类型，值为 CallerInfo的静态变量TYPE_ONE,TYPE_TWO,TYPE_THREE
	 */
	public int markType;
	/**
	 * 带携带标签的来电响应，由server返回
	 */
	public String tag;
	/**
	 * 小头像
	 */
	public Bitmap avatar;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 电话
	 */
	public String phone;
	/**
	 * 公司
	 */
	public String company;
	/**
	 * 城市
	 */
	public String city;
	/**
	 * 省份
	 */
	public String province;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 类别
	 */
	public String category;
	/**
	 * 网址
	 */
	public String website;
	/**
	 * 标注数
	 */
	public int count;
}
