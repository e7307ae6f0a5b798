/*
 * Holds user sex, height, weight and ID as plain public fields.
 */
package com.dalletix.motionkit.model;

public class SPCUserInfo {
	public boolean isMan;
	public double height; //!<用户身高
	public double weight; //!<用户体重
	public int userID; // 用户ID
}
