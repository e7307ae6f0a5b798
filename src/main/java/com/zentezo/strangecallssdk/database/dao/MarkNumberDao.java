/*
 * Keeps the numbers a user has marked in the markNumber table, with a tag, a mark time, a status
 * and a delete_status flag that hides a row without removing it. Each public method takes
 * DatabaseHelper.LOCK, opens the database through getDatabase, runs one statement and closes the
 * database before the lock is released. Writes run inside a transaction that commits only when
 * setTransactionSuccessful is reached. Reads give null or an empty list when nothing matches or a
 * failure is caught.
 */
package com.zentezo.strangecallssdk.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.strangecallssdk.db.DatabaseHelper;
import com.zentezo.strangecallssdk.model.CallerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记号码操作类 markNumber
 * 
 */
public class MarkNumberDao {
	private DatabaseHelper dbHelper;
	public MarkNumberDao(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 获取一个SQLiteDatabase（总是可写）
	 * 
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getDatabase(boolean writable) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = null;
			// The writable argument is not consulted: the writable database is returned for reads
			// as well as writes.
			db = dbHelper.getWritableDatabase();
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
			SQLiteDatabase db = getDatabase(true);
			db.beginTransaction();
			try {
				// New rows start with delete_status 0 from toContentValues; false is returned only
				// when an exception reaches the catch block, otherwise true.
				db.insert("markNumber", null, toContentValues(info));
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
				db.close();
			}
			return true;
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
		ContentValues values = new ContentValues();
		// Fields map to columns as name to number, phone to tag, company to mark_time and address
		// to status; the query methods read tag back into phone and mark_time into company.
		values.put("number", info.name);
		values.put("tag", info.phone);
		values.put("mark_time", info.company);// 标记时间
		values.put("status", info.address); // 标记状态
		values.put("delete_status", 0); // 删除标记：0:未删除
		return values;
	}
	
	/**
	 * 根据号码删除一条标记
	 * @param number（待删除的号码）
	 * @return true(已删除)；false(未删除)
	 */
	public boolean deleteNumber(String number) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = getDatabase(true);
			boolean b = false;
			try {
				// true means the statement ran, and it is returned even when no row has that
				// number; here rows are removed outright, while updateDeleteStatus only changes
				// the flag.
				db.execSQL("delete from markNumber where number=?", new String[] { number });
				db.close();
				b = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				if (db != null) {
					db.close();
				}
				b = false;
			}
			return b;
		}
	}
	
	/**
	 * 设置删除标记状态
	 * 
	 * @param number
	 * @param deleteStatus
	 *            删除状态
	 */
	public boolean updateDeleteStatus(String number, String deleteStatus) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = getDatabase(true);
			try {
				db.beginTransaction();
				ContentValues values = new ContentValues();
				// The flag is stored as the given string; listByStatus and updateTagAndStatus use
				// "0" for a row that is not deleted.
				values.put("delete_status", deleteStatus);
				final String where = "number = ?";
				db.update("markNumber", values, where, new String[] { number });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
				db.close();
			}
			return true;
		}
	}
	
	/**
	 * 根据号码查询
	 * 
	 * @param number (标记号码)
	 * @param deleteStatus (删除状态)
	 * @return
	 */
	public CallerInfo queryByNumberAndDeleteStatus(String number , String deleteStatus) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			CallerInfo info = new CallerInfo();
			try {
				db = getDatabase(false);
				cursor = db.rawQuery("select tag,mark_time from markNumber where number = ? and delete_status = ?",
						new String[] { number ,deleteStatus });
				// Only the first matching row is read, and any hit sets count to TYPE_THREE; no
				// match or a caught exception gives null.
				if (cursor.moveToNext()) {
					info.phone =  cursor.getString(0);
					info.company = cursor.getString(1);
					info.count = CallerInfo.TYPE_THREE;
				} else {
					info = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				info = null;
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
	
	/**
	 * 判断是否为标记号码
	 */
	public CallerInfo queryByNumber(String number) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			CallerInfo info = new CallerInfo();
			try {
				db = getDatabase(false);
				// There is no delete_status filter here, so a row flagged as deleted still gives a
				// result.
				cursor = db.rawQuery("select tag,mark_time from markNumber where number = ?",
						new String[] { number });
				if (cursor.moveToNext()) {
					info.phone =  cursor.getString(0);
					info.company = cursor.getString(1);
					info.count = CallerInfo.TYPE_THREE;
				} else {
					info = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				info = null;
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

	/**
	 * 查询所有未删除号码（分状态查询）
	 * 
	 * @param status 查询状态
	 * @return List<CallerInfo>
	 */
	public List<CallerInfo> listByStatus(String status) {
		synchronized (DatabaseHelper.LOCK) {
			List<CallerInfo> list = new ArrayList<CallerInfo>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = getDatabase(false);
				CallerInfo item = null;
				// Only rows with delete_status "0" are listed; the list is never null, and it is
				// empty when nothing matches (rows read before a caught failure stay in it).
				cursor = db.rawQuery("select tag,number from markNumber where status = ? and delete_status = ?",
						new String[] { status, "0" });
				while (cursor.moveToNext()) {
					item = new CallerInfo();
					item.phone = cursor.getString(0);
					item.name = cursor.getString(1);
					list.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * 修改标签和标记状态，并重置删除状态
	 * 
	 * @param number
	 * @return boolean
	 */
	public boolean updateTagAndStatus(String number, String tag, String status) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = getDatabase(true);
			try {
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("tag", tag);
				values.put("status", status);
				// Resetting delete_status to "0" makes a previously flagged row show up again in
				// listByStatus and in queryByNumberAndDeleteStatus with "0".
				values.put("delete_status", "0");
				final String where = "number = ?";
				db.update("markNumber", values, where, new String[] { number });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
				db.close();
			}
			return true;
		}
	}
	
	/**
	 * 修改标记状态
	 * 
	 * @param number
	 * @param status
	 */
	public void updateStatus(String number,String status) {
		synchronized (DatabaseHelper.LOCK) {
			SQLiteDatabase db = getDatabase(true);
			try {
				// Unlike the other updates this returns nothing, so a failure is only printed and
				// the caller is not told of it.
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("status", status);
				final String where = "number = ?";
				db.update("markNumber", values, where, new String[] { number });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return ;
			} finally {
				db.endTransaction();
				db.close();
			}
			return ;
		}
	};
}
