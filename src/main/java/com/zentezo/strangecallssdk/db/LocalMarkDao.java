/*
 * Reads and rewrites the localMark table in its own database file in the app's files directory,
 * separate from DatabaseHelper. Every operation takes the instance lock, opens a fresh connection
 * through openDatabase and closes it before returning, so no connection outlives a call. Lookups
 * map one row to a CallerInfo. The writers either swap the whole table in one transaction or
 * replace a single row.
 */
package com.zentezo.strangecallssdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.model.CallerInfo;

import java.io.File;
import java.util.List;

public class LocalMarkDao {
	public static final String DB_NAME = "StrangeCalls.db";
	public static final String TABLE_NAME = "localMark";
	public static final String COLUMN_NUMBER = "number";
	public static final String COLUMN_TAG = "tag";
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_SOURCE = "source";
	public static final String COLUMN_LOGO = "logo";

	/**
	 * Set by the first constructor call and shared by every later open.
	 */
	private static String dbPath;
	private static LocalMarkDao instance;
	private Context context;
	private Object lock = new Object();

	private LocalMarkDao(Context context) {
		this.context = context;
		if (TextUtils.isEmpty(dbPath)) {
			File dbFile = new File(this.context.getFilesDir(), DB_NAME);
			dbPath = dbFile.getAbsolutePath();
		}
	}

	/**
	 * Only the context passed on the first call is kept; contexts passed later are ignored.
	 */
	public static synchronized LocalMarkDao getInstance(Context context) {
		if (instance == null) {
			instance = new LocalMarkDao(context);
		}
		return instance;
	}

	/**
	 * 打开数据库，失败时返回null
	 */
	public SQLiteDatabase openDatabase(boolean isUpdate) {
		SQLiteDatabase db = null;
		try {
			synchronized (lock) {
				if (isUpdate) {
					db = SQLiteDatabase.openDatabase(dbPath, null,
							SQLiteDatabase.OPEN_READWRITE);
				} else {
					db = SQLiteDatabase.openDatabase(dbPath, null,
							SQLiteDatabase.OPEN_READONLY);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	/**
	 * 
	 * 查询电话号码的标记的信息
	 * 
	 * @param phone
	 * @return
	 */
	public CallerInfo queryByNumber(String phone) {
		CallerInfo info = null;

		Cursor c = null;

		synchronized (lock) {
			String[] args = { phone };
			SQLiteDatabase db = openDatabase(false);
			if (db == null) {
				return null;
			}
			try {
				c = db.query(TABLE_NAME, null, "number= ?", args, null,
						null, null);
				if (c != null) {
					// If several rows match, each one overwrites info, so the last row wins; no
					// match leaves info null.
					while (c.moveToNext()) {
						info = new CallerInfo();
						// Columns map onto fields under different names: number into name, tag
						// into phone, count into markType, logo into website and source into tag.
						// replaceAll and toContentValues use the same mapping in reverse.
						info.name = c
								.getString(c.getColumnIndex(COLUMN_NUMBER));
						info.phone = c.getString(c
								.getColumnIndex(COLUMN_TAG));
						info.markType = c.getInt(c
								.getColumnIndex(COLUMN_COUNT));
						info.website = c.getString(c
								.getColumnIndex(COLUMN_LOGO));
						String source = c.getString(c
								.getColumnIndex(COLUMN_SOURCE));
						info.tag = source;
						// count records where the mark came from: a source equal to the client tag
						// gives TYPE_THREE, and any other or empty source gives TYPE_ONE.
						if (!TextUtils.isEmpty(source)
								&& source
										.equals(CallerInfo.SOURCE_CLIENT_TAG)) {
							info.count = CallerInfo.TYPE_THREE;
						} else {
							info.count = CallerInfo.TYPE_ONE;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return info;
		}
	}

	/**
	 * 
	 * 更新本地库存内容
	 * 
	 * @param list
	 */
	public boolean replaceAll(List<CallerInfo> list) {

		synchronized (lock) {
			SQLiteDatabase db = openDatabase(true);
			if (db == null) {
				return false;
			}
			try {
				db.beginTransaction();
				// Clearing and inserting share one transaction, so a failure anywhere rolls back
				// to the old rows. An empty list leaves the table empty and returns true.
				db.execSQL("delete from localMark where 1=1", new Object[0]);
				String replaceSQL = "replace into " + TABLE_NAME + "("
						+ COLUMN_NUMBER + "," + COLUMN_TAG + "," + COLUMN_COUNT
						+ "," + COLUMN_SOURCE + "," + COLUMN_LOGO
						+ ")values(?,?,?,?,?)";
				// One compiled statement is rebound for every item instead of parsing the SQL once
				// per row.
				SQLiteStatement stat = db.compileStatement(replaceSQL);
				for (CallerInfo info : list) {
					// bindString throws on a null name or phone, which fails the call and rolls
					// back the whole batch; a null tag or website is stored as NULL.
					stat.bindString(1, info.name);
					stat.bindString(2, info.phone);
					// markType is bound as text, for example 5 becomes "5", and SQLite converts it
					// according to the column's declared type.
					stat.bindString(3, info.markType + "");
					if (info.tag == null) {
						stat.bindNull(4);
					} else {
						stat.bindString(4, info.tag);
					}
					if (info.website == null) {
						stat.bindNull(5);
					} else {
						stat.bindString(5, info.website);
					}
					stat.executeInsert();
				}
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}
		}

	}

	/**
	 * 
	 * 接口 添加标记
	 * 
	 * @param info
	 * @return
	 */
	public boolean saveMark(CallerInfo info) {
		boolean flag = false;
		synchronized (lock) {

			SQLiteDatabase db = openDatabase(true);
			if (db == null) {
				return false;
			}
			db.beginTransaction();
			try {

				// replace inserts the row, or overwrites a row that conflicts with it on a unique
				// key of the table.
				db.replace(TABLE_NAME, null, toContentValues(info));
				db.setTransactionSuccessful();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}
		}
		return flag;
	}

	private ContentValues toContentValues(CallerInfo info) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NUMBER, info.name);
		cv.put(COLUMN_TAG, info.phone);
		cv.put(COLUMN_COUNT, info.markType);
		cv.put(COLUMN_SOURCE, info.tag);
		cv.put(COLUMN_LOGO, info.website);
		return cv;
	}

	/**
	 * 
	 * 全部删除
	 * 
	 */
	public boolean clearAll() {
		boolean flag = false;

		synchronized (lock) {
			SQLiteDatabase db = openDatabase(true);
			if (db == null) {
				return false;
			}
			db.beginTransaction();
			try {
				// Deletes every row but keeps the table, so later queries find nothing and return
				// null.
				db.execSQL("delete from localMark where 1=1", new Object[0]);
				db.setTransactionSuccessful();
				flag = true;
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}

		}
		return flag;
	}

}
