/*
 * Records one minute's sample of a workout: altitude, speed and step figures. The constructor
 * stamps its end time in whole seconds since the epoch and leaves the rest zero.
 */
package com.dalletix.motionkit.model;

public class SPCMotionMin {
    public long min_id; //!<分钟ID
    public String motion_id; //!<运动ID
    public long min_time; //!<结束时间
    public int min_num;
    public double min_ava_altitude; //!<平均高度
    public double min_speed; //!<速度
    public long min_step_num; //!<步数
    public long min_sum_step_num;
    public double min_step_long; //!<步幅

    public SPCMotionMin(String motion_id) {
        this.motion_id = motion_id;
        this.min_time = System.currentTimeMillis() / 1000;
    }
}
