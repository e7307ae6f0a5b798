/*
 * Holds the summary of one recorded workout in public fields: type code, distance, speeds,
 * climbing, calories, start and stop times, and upload flag. The public constructor starts a
 * record with zeroed counters, a random UUID and the current time.
 */
package com.dalletix.motionkit.model;

import java.util.UUID;

public class SPCMotion {

    public long motion_id; //!<运动ID
    public String motion_uuid;//!<运动唯一码
    public long motion_serverid; //!<运动服务器ID
    public int moiton_type; //!<运动类型
    public double motion_distance; //!<运动距离
    public double motion_ava_speed; //!<运动平均速度
    public double motion_max_speed; //!<运动最大速度
    public double motion_min_speed; //!<运动最小速度
    public double motion_climbing; //!<运动爬坡
    public int motion_calorie; // 运动卡路里
    public long motion_starttime; //!<运动开始时间
    public long motion_stoptime; //!<运动结束时间
    public long motion_duration; //!<运动时长
    public int motion_manual_stoped; //!<是否人为停止
    public int motion_upload_status; //!< 上传服务器状态 0: 没有上传  1:已经上传

    /**
     * Hidden, so code outside the class must supply a motion type.
     */
    private SPCMotion(){}

    public SPCMotion(SPCMotionTypeEnum motionType) {
        super();
        this.motion_id = 0;
        this.motion_uuid = UUID.randomUUID().toString();
        this.motion_serverid = 0;
        this.moiton_type = motionType.getCode();
        this.motion_distance = 0d;
        this.motion_ava_speed = 0d;
        this.motion_max_speed = 0d;
        this.motion_min_speed = 0d;
        this.motion_climbing = 0d;
        this.motion_calorie = 0;
        // Start time is in whole seconds since the epoch. Stop time starts equal to it, so a new
        // record spans zero time.
        this.motion_starttime = System.currentTimeMillis() / 1000;
        this.motion_stoptime = this.motion_starttime;
        this.motion_duration = 0;
        this.motion_manual_stoped = 0;
        this.motion_upload_status = 0;
    }

    public void setMoiton_type(SPCMotionTypeEnum MoitonType){
        moiton_type =  MoitonType.getCode();
    }
}
