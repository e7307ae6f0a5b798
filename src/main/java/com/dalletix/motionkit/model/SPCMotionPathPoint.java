/*
 * Represents one serializable GPS track point of a workout. It is built either empty for a workout
 * ID, or from an Android Location plus a step count. Helpers compare two points by straight-line
 * distance, time gap and exact coordinates.
 */
package com.dalletix.motionkit.model;

import android.location.Location;

import java.io.Serializable;

public class SPCMotionPathPoint implements Serializable {


	public long point_id; //!< 点Id
	public long motion_id; //!<运动ID
	public long point_time; //!< 点的时间
	public double point_lat; //!< 点的纬度
	public double point_lon; //!< 点的经度
	public double point_altitude; //!< 海拔
	public double point_speed; //!< 点的时速
	public double point_loc_accuracy; //!< 点的地理位置精度
	public String point_loc_provider; //!< 点的地理GPS信息，经度纬度等等
	public long point_steps; // 点的峰值计步
	public int point_motion_status;
	public int point_first;



	/**
	 * Time is in whole seconds since the epoch, and the status starts as not moving.
	 */
	public SPCMotionPathPoint(long motion_id) {
		this.motion_id = motion_id;
		this.point_time = System.currentTimeMillis() / 1000;
		this.point_motion_status = SPCMotionActiviyEnum.NotMoving.getCode();
	}

	/**
	 * A null location leaves position fields zero and the provider null. Time here is in
	 * milliseconds, and motion_id stays zero.
	 */
	public SPCMotionPathPoint(Location location, int steps) {
		if(null != location){
			this.point_loc_provider = location.getProvider();
			this.point_lat = location.getLatitude();
			this.point_lon = location.getLongitude();
			this.point_altitude = location.getAltitude();
			this.point_speed = location.getSpeed();
			this.point_loc_accuracy = location.getAccuracy();
		}
		this.point_time = System.currentTimeMillis();
		this.point_steps = steps;

	}

	/**
	 * Returns metres between the two points from Location.distanceBetween, or 0 when endPoint is
	 * null.
	 */
	public double distanceTo(SPCMotionPathPoint endPoint) {
		double distance = 0.0;
		if (endPoint != null) {
			float[] result = new float[2];
			Location.distanceBetween(point_lat, point_lon, endPoint.point_lat,
					endPoint.point_lon, result);
			distance = result[0];
		}
		return distance;
	}
	/**
	 * Returns this point's time minus endPoint's, so it is positive when endPoint is older;
	 * returns 0 for null.
	 */
	public long timeIntervalTo(SPCMotionPathPoint endPoint) {
		long timeInterval = 0;
		if (endPoint != null) {
			timeInterval = point_time - endPoint.point_time ;
		}
		return timeInterval;
	}

	public boolean isCurrIsRun(){
	    return point_first != 1 ;
    }
	/**
	 * Coordinates must match as exact doubles, with no tolerance.
	 */
	public  boolean isSameLocation(SPCMotionPathPoint pointNew){
		if(pointNew != null && point_lat == pointNew.point_lat && point_lon == pointNew.point_lon){
			return true;
		}
		return false;
	}
}
