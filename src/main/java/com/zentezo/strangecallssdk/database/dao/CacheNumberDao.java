/*
 * Caches caller lookups in the cacheMarkNumber table. Each public call takes DatabaseHelper.LOCK,
 * opens a database through getDatabase, and closes it before the lock is released, so no
 * connection is kept between calls. insertNumber writes a CallerInfo through toContentValues, and
 * queryNumber reads the same columns back into the same fields.
 */
package com.zentezo.strangecallssdk.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.db.DatabaseHelper;
import com.zentezo.strangecallssdk.model.CallerInfo;

/**
 * 缓存号码操作类 cacheMarkNumber
 * 
 */
public class CacheNumberDao {
	private DatabaseHelper dbHelper;
	public CacheNumberDao(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 获取一个SQLiteDatabase
	 * 
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getDatabase(boolean writable) {
		// Callers already hold this monitor when they reach here; Java monitors are reentrant, so
		// taking it again does not block.
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = null;
			if (writable) {
				db = dbHelper.getWritableDatabase();
			} else {
				db = dbHelper.getReadableDatabase();
			}
			return db;
		}
	}
	
	/**
	 * 插入号码
	 * 
	 * @param info
	 *            号码信息
	 */
	public boolean insertNumber(CallerInfo info) {
		synchronized (DatabaseHelper.LOCK) {
			boolean b = false;
			SQLiteDatabase db = getDatabase(true);
			if (db == null) {
				return false;
			}
			try {
				db.beginTransaction();
				// replace inserts the row; where a unique constraint on the table clashes, SQLite
				// deletes the conflicting row first instead of raising an error.
				db.replace("cacheMarkNumber", null, toContentValues(info));
				db.setTransactionSuccessful();
				b = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}
			return b;
		}
	}
	
	/**
	 * 转换成ContentValues
	 * 
	 * @param info
	 *            号码信息
	 * @return ContentValues
	 */
	private ContentValues toContentValues(CallerInfo info) {
		// Column names differ from field names: name goes to number, phone to tag, markType to
		// count, tag to source and website to logo; queryNumber reads them back with the same
		// pairing.
		ContentValues values = new ContentValues();
		values.put("number", info.name);
		values.put("tag", info.phone);
		values.put("count", info.markType);
		values.put("source", info.tag);
		values.put("logo", info.website);
		return values;
	}
	
	/**
	 * 查询号码
	 * 
	 * @param number 号码
	 * @return
	 */
	public CallerInfo queryNumber(String number) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = getDatabase(false);
			if (db == null) {
				return null;
			}
			CallerInfo info = null;
			Cursor cursor = null;
			String[] selectionArgs = new String[1];
			selectionArgs[0] = number;
			try {
				cursor = db.query("cacheMarkNumber", null, "number= ?", selectionArgs, null, null, null);
				if (cursor != null ) {
					// Each matching row builds a fresh CallerInfo, so with several rows the last
					// one read is returned; with none, info stays null.
					while (cursor.moveToNext()) {
						info = new CallerInfo();
						info.name = cursor.getString(cursor.getColumnIndex("number"));
						info.phone = cursor.getString(cursor.getColumnIndex("tag"));
						info.markType = cursor.getInt(cursor.getColumnIndex("count"));
						info.website = cursor.getString(cursor.getColumnIndex("logo"));
						String source = cursor.getString(cursor.getColumnIndex("source"));
						info.tag=source;
						// Example: a stored source equal to CallerInfo.SOURCE_CLIENT_TAG gives
						// count TYPE_THREE; a null, empty or any other source gives TYPE_ONE.
						if (!TextUtils.isEmpty(source) && source.equals(CallerInfo.SOURCE_CLIENT_TAG)) {
							info.count = CallerInfo.TYPE_THREE;
						}else{
							info.count = CallerInfo.TYPE_ONE;
						}
					}
				} else {
					info = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return info;
		}
	}
}
