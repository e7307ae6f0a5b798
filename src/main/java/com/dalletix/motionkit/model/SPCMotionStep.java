/*
 * Maps one row of the SQLite table UserRunStep, which holds a user's step count, calories, timing
 * and upload flag. It supplies the CREATE TABLE statement, reads back every unuploaded row for a
 * user, and writes itself into the table.
 */
package com.dalletix.motionkit.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户运动的步数类
 */
public class SPCMotionStep {

	private static final String TABLE_NAME = "UserRunStep";
	private long start_time;// 开始时间以时间戳为准
	private int user_id;// 用户id
	private int step_num;// s步数
	private int finish_time;// 结束时间
	private int use_calorie;// 完成后的卡路里
	private int use_time;// 使用时间
	private int is_upload;// 是否上传(0,未上传,1,上传)

	public SPCMotionStep() {
		super();
	}

	/**
	 * Reads each column by name from the cursor's current row. start_time is read with getInt and
	 * widened to long.
	 */
	private SPCMotionStep(Cursor cursor) {
		super();
		this.user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
		this.start_time = cursor.getInt(cursor.getColumnIndex("start_time"));
		this.step_num = cursor.getInt(cursor.getColumnIndex("step_num"));
		this.finish_time = cursor.getInt(cursor.getColumnIndex("finish_time"));
		this.use_calorie = cursor.getInt(cursor.getColumnIndex("use_calorie"));
		this.use_time = cursor.getInt(cursor.getColumnIndex("use_time"));
		this.is_upload = cursor.getInt(cursor.getColumnIndex("is_upload"));
	}

	/**
	 * 创建表的时候掉的.
	 */
	public static String createTable() {
		// start_time is the primary key, so no two rows can share a start time.
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(TABLE_NAME);
		sb.append("(");
		sb.append(" start_time int NOT NULL PRIMARY KEY");
		sb.append(",user_id int");
		sb.append(", step_num int");
		sb.append(", finish_time int");
		sb.append(", use_calorie int");
		sb.append(", use_time int");
		sb.append(", is_upload int");
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 得到没有上传的步数, 其实是获取今天的步数，没有上传的就表示当前大运动的步数。
	 */
	public static List getNoUpdateList(SQLiteDatabase db, int user_id) {
		// Builds one object per row with is_upload 0 for the given user, in the query's default
		// order. Returns an empty raw List when nothing matches, and closes the cursor afterwards.
		List list = new ArrayList();
		Cursor cursor = db.query(TABLE_NAME, null, "is_upload=? AND user_id=?",
				new String[] { 0 + "", user_id + "" }, null, null, null, null);
		while (cursor.moveToNext()) {
			list.add(new SPCMotionStep(cursor));
		}
		cursor.close();
		return list;
	}

	public int getFinish_time() {
		return finish_time;
	}

	public int getIs_upload() {
		return is_upload;
	}

	public long getStart_time() {
		return start_time;
	}

	public int getStep_num() {
		return step_num;
	}

	public int getUse_calorie() {
		return use_calorie;
	}

	public int getUse_time() {
		return use_time;
	}

	public int getUser_id() {
		return user_id;
	}

	/**
	 * 将此条数据存入到数据库中
	 */
	public void saveDB(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("start_time", start_time);
		cv.put("user_id", user_id);
		cv.put("step_num", step_num);
		cv.put("finish_time", finish_time);
		cv.put("use_calorie", use_calorie);
		cv.put("use_time", use_time);
		cv.put("is_upload", is_upload);

		// 已有未上传的记录时替换，否则插入新记录
		Cursor cursor = db.query(TABLE_NAME, null, "is_upload=?",
				new String[] { 0 + "" }, null, null, null, null);
		if (cursor.moveToFirst()) {
			db.replace(TABLE_NAME, null, cv);
		} else {
			db.insert(TABLE_NAME, null, cv);
		}
		cursor.close();
	}


	public void setFinish_time(int finish_time) {
		this.finish_time = finish_time;
	}

	public void setIs_upload(int is_upload) {
		this.is_upload = is_upload;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setStep_num(int step_num) {
		this.step_num = step_num;
	}

	public void setUse_calorie(int use_calorie) {
		this.use_calorie = use_calorie;
	}

	public void setUse_time(int use_time) {
		this.use_time = use_time;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}



}
