/*
 * Fixed int identifiers, one per operation named in their comments; all five values differ, so
 * each code maps back to one operation.
 */
package com.brinofen.b2c.api.util;

public class IPOSID {

	/**
	 * 单点登录
	 */
	public static final int SSOLOGIN_REQUEST = 619069;
	/**
	 * 支付请求
	 */
	public static final int PAY_REQUEST = 622890;
	
	/**
	 * 获取支付状态
	 */
	public static final int PAY_STATE = 11223;
	/**
	 * 订单取消
	 */
	public static final int PAY_CANCEL = 619068;
	
	/**
	 * 支付相关
	 */
	public static final int PAYMENT_REQ = 22392;
	
}
