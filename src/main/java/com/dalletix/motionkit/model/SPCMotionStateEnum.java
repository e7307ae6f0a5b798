package com.dalletix.motionkit.model;

public enum SPCMotionStateEnum {
	/**
	 * Codes 0 to 4 match the declaration order, with READY last at 4.
	 */
	STOP(0, "Sport stop"), RUNNING(1, "Sport running"), AUTO_PAUSE(2,
			"Sport auto pause"), MANUAL_PAUSE(3, "Sport manual pause"), READY(4, "READY stop");

	/**
	 * 编码
	 */
	private int code = -1;
	/**
	 * 描述
	 */
	private String msg;

	SPCMotionStateEnum(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	/**
	 * @return the code
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * @return the msg
	 */
	public final String getMsg() {
		return msg;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public final void setCode(int code) {
		this.code = code;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public final void setMsg(String msg) {
		this.msg = msg;
	}
}
