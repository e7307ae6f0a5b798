package com.dalletix.motionkit.model;

/**
 * Activity codes run from 1 to 5. None of them uses 0.
 */
public enum SPCMotionActiviyEnum {
	NotMoving(1, "not moving"), //!< 停止
	WALKING(2, "activity walking"),//!< 步行
	RUNNING(3, "activity running"),//!< 运动中
	AUTOMOTIVE(4, "activity automotive"),//!< 车载
	CYCLING(5, "activity cycling");//!< 骑行
    /**
     * 编码
     */
    private int code = -1;
    /**
     * 描述
     */
    private String msg;
    


    SPCMotionActiviyEnum(int code, String msg) {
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
     * @param code the code to set
     */
    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * @param msg the msg to set
     */
    public final void setMsg(String msg) {
        this.msg = msg;
    }

}
