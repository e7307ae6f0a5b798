/*
 * Records one kilometre split of a workout, keyed by the workout's ID as a string. The constructor
 * stamps the split's end time in whole seconds since the epoch and leaves the other fields zero.
 */
package com.dalletix.motionkit.model;

public class SPCMotionKM {
    public long km_id; //!<公里ID
    public String motion_id; //!<运动ID
    public int km_num; //!<公里数
    public long km_time; //!<结束时间
    public double km_lat; //!<公里点维度
    public double km_lon; //!<公里点经度
    public long km_duration; //!<每一公里耗时
    public long km_sum_duration; //!<总共耗时

    public SPCMotionKM(String motion_id) {
        this.motion_id = motion_id;
        this.km_time = System.currentTimeMillis() / 1000;
    }

    @Override
    public String toString() {
        return "km_id = " + km_id + " km_num = " + km_num + " km_duration =  " + km_duration;
    }
}
