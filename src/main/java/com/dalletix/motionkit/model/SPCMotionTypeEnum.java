package com.dalletix.motionkit.model;

/**
 * Kind of a motion record; the codes are MotionKit's RUN_NORMAL_TYPE, RUN_INDOOR_TYPE and RUN_CYCLING_TYPE.
 */
public enum SPCMotionTypeEnum {
	/**
	 * Each code equals the entry's ordinal, so reordering the entries breaks that match.
	 */
	RUN(0, "outdoor run"), INDOOR_RUN(1, "indoor run"), CYCLING(2, "cycling");

	private final int code;
	private final String msg;

	SPCMotionTypeEnum(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public final int getCode() {
		return code;
	}

	public final String getMsg() {
		return msg;
	}
}
