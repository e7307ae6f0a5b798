/*
 * Stores client events in the SQLite table da and turns them back into JSON. A single instance is
 * shared through getInstance. insertEvent writes an EventRecord through toContentValues.
 * exportEvents returns all rows, and queryEventsPage returns one page ordered by occur_time
 * together with that page's last time. countEvents counts rows and deleteEventsBefore removes rows
 * older than a given time. Every operation is synchronized on the instance and swallows
 * exceptions, so a failure shows only as null, 0 or an unchanged table.
 */
package cn.cydatix.online.smsapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户端事件数据库
 */
class EventDatabase extends SQLiteOpenHelper {

	private static final String NAME = "cn_cydatix_online_smsapi_da.db";
	private static final int VERSION = 2;
	private static final String TABLE_NAME = "da";

	/**
	 * Volatile, so the double-checked read in getInstance sees a fully built instance.
	 */
	private static volatile EventDatabase instance;

	/**
	 * 获取客户端事件数据库单例实体
	 */
	public static synchronized EventDatabase getInstance(Context context) {
		// The method already holds the class lock, and the inner block takes the same lock again;
		// the context of the first call is the one kept by SQLiteOpenHelper.
		EventDatabase instance = EventDatabase.instance;
		if (instance == null) {
			synchronized (EventDatabase.class) {
				instance = EventDatabase.instance;
				if (instance == null) {
					EventDatabase.instance = instance = new EventDatabase(context);
				}
			}
		}
		return instance;
	}

	private EventDatabase(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All 22 columns have text type, including event_type and occur_time. With text affinity,
		// the ints and longs inserted are stored as text.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append("event_type text").append(",")
				.append("occur_time text").append(",").append("package_name text").append(",").append("app_name text")
				.append(",").append("app_version_code text").append(",").append("app_version_name text").append(",")
				.append("device_id text").append(",").append("model_id text").append(",").append("menu_name text")
				.append(",").append("sdk_version_code text").append(",").append("sdk_version_name text").append(",")
				.append("iccid text").append(",").append("imsi text").append(",").append("android_version text")
				.append(",").append("phone_model text").append(",").append("imei text").append(",")
				.append("manufacturer text").append(",").append("phone_number text").append(",").append("ext_1 text")
				.append(",").append("ext_2 text").append(",").append("ext_3 text").append(",").append("ext_4 text")
				.append(")");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version 1 table is migrated: it gains the seven device columns that onCreate
		// already defines. Any other old version takes the default branch and is left unchanged.
		switch (oldVersion) {
		case 1:
			db.execSQL("alter table da add column iccid text");
			db.execSQL("alter table da add column imsi text");
			db.execSQL("alter table da add column android_version text");
			db.execSQL("alter table da add column phone_model text");
			db.execSQL("alter table da add column imei text");
			db.execSQL("alter table da add column manufacturer text");
			db.execSQL("alter table da add column phone_number text");
			break;
		default:
			break;
		}
	}

	/**
	 * 保存事件
	 */
	protected synchronized void insertEvent(EventRecord record) {
		try {
			// Any failure leaves the table unchanged and is not reported to the caller.
			SQLiteDatabase db = getWritableDatabase();
			db.insert(TABLE_NAME, null, toContentValues(record));
		} catch (Exception e) {
		}
	}

	/**
	 * 查询所有事件
	 * 
	 * @return a json array of events
	 */
	protected synchronized String exportEvents() {
		// Returns null when the table is empty or any step throws. Otherwise it returns a JSON
		// array of every row in the order the query yields, since no ordering clause is given.
		String json = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor c = db.query(TABLE_NAME, new String[] { "*" }, null, null, null, null, null);
			if (c != null) {
				JSONArray array = new JSONArray();
				int eventType;
				long occurTime;
				String packageName;
				String appName;
				String appVersionCode;
				String appVersionName;
				String deviceId;
				String modelId;
				String menuName;
				String sdkVersionCode;
				String sdkVersionName;
				String iccid;
				String imsi;
				String androidVersion;
				String phoneModel;
				String imei;
				String manufacturer;
				String phoneNumber;
				String ext1;
				String ext2;
				String ext3;
				String ext4;
				while (c.moveToNext()) {
					// getInt and getLong convert the text stored in these columns back to numbers.
					eventType = c.getInt(c.getColumnIndex("event_type"));
					occurTime = c.getLong(c.getColumnIndex("occur_time"));
					packageName = c.getString(c.getColumnIndex("package_name"));
					appName = c.getString(c.getColumnIndex("app_name"));
					appVersionCode = c.getString(c.getColumnIndex("app_version_code"));
					appVersionName = c.getString(c.getColumnIndex("app_version_name"));
					deviceId = c.getString(c.getColumnIndex("device_id"));
					modelId = c.getString(c.getColumnIndex("model_id"));
					menuName = c.getString(c.getColumnIndex("menu_name"));
					sdkVersionCode = c.getString(c.getColumnIndex("sdk_version_code"));
					sdkVersionName = c.getString(c.getColumnIndex("sdk_version_name"));
					iccid = c.getString(c.getColumnIndex("iccid"));
					imsi = c.getString(c.getColumnIndex("imsi"));
					androidVersion = c.getString(c.getColumnIndex("android_version"));
					phoneModel = c.getString(c.getColumnIndex("phone_model"));
					imei = c.getString(c.getColumnIndex("imei"));
					manufacturer = c.getString(c.getColumnIndex("manufacturer"));
					phoneNumber = c.getString(c.getColumnIndex("phone_number"));
					ext1 = c.getString(c.getColumnIndex("ext_1"));
					ext2 = c.getString(c.getColumnIndex("ext_2"));
					ext3 = c.getString(c.getColumnIndex("ext_3"));
					ext4 = c.getString(c.getColumnIndex("ext_4"));
					JSONObject item = new JSONObject();
					item.put("event_type", eventType);
					item.put("occur_time", occurTime);
					item.put("package_name", packageName);
					// app_name, phone_model and manufacturer are URL-encoded as UTF-8, so a space
					// becomes "+". The other strings go in as stored, with null device_id,
					// model_id, menu_name, phone_number and ext values replaced by empty strings.
					item.put("app_name", URLEncoder.encode(appName, "UTF-8"));
					item.put("app_version_code", appVersionCode);
					item.put("app_version_name", appVersionName);
					item.put("device_id", deviceId != null ? deviceId : "");
					item.put("model_id", modelId != null ? modelId : "");
					item.put("menu_name", menuName != null ? menuName : "");
					item.put("sdk_version_code", sdkVersionCode);
					item.put("sdk_version_name", sdkVersionName);
					item.put("iccid", iccid);
					item.put("imsi", imsi);
					item.put("android_version", androidVersion);
					item.put("phone_model", URLEncoder.encode(phoneModel, "UTF-8"));
					item.put("imei", imei);
					item.put("manufacturer", URLEncoder.encode(manufacturer, "UTF-8"));
					item.put("phone_number", phoneNumber != null ? phoneNumber : "");
					item.put("ext_1", ext1 != null ? ext1 : "");
					item.put("ext_2", ext2 != null ? ext2 : "");
					item.put("ext_3", ext3 != null ? ext3 : "");
					item.put("ext_4", ext4 != null ? ext4 : "");
					array.put(item);
				}
				// An empty table yields null rather than "[]".
				if (array.length() > 0) {
					json = array.toString();
				}
				c.close();
			}
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * 删除指定时刻之前的所有事件
	 * 
	 * @param occurTime
	 *            noted by long type (as string)
	 */
	protected synchronized void deleteEventsBefore(long occurTime) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			// The comparison is strict, so rows at exactly occurTime are kept. Both sides are
			// text, so the order is by characters: it matches numeric order only while the values
			// have the same number of digits. For example, with rows at 100, 200 and 300 and
			// occurTime 300, only the rows at 100 and 200 are removed.
			db.delete(TABLE_NAME, "occur_time<?", new String[] { "" + occurTime });
		} catch (Exception e) {
		}
	}

	/**
	 * 记录总数
	 */
	protected synchronized int countEvents() {
		// Stays 0 when the query fails; the full cursor is opened only to read its row count.
		int count = 0;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor c = db.query(TABLE_NAME, new String[] { "*" }, null, null, null, null, null);
			if (c != null) {
				count = c.getCount();
				c.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 分页查询事件
	 * 
	 * @return a json object holding the events ("result") and the occur time of the last one ("lastTime")
	 */
	protected synchronized String queryEventsPage(int offset, int limit) {
		String json = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// "offset,limit" is SQLite's LIMIT offset,count form, so offset 20 with limit 10
			// returns the 21st to 30th rows in occur_time order.
			Cursor c = db.query(TABLE_NAME, new String[] { "*" }, null, null, null, null, "occur_time", offset + ","
					+ limit);
			// The page object is built even for no rows, but it is only returned when the page is
			// non-empty.
			JSONObject pageObject = new JSONObject();
			if (c != null) {
				JSONArray array = new JSONArray();
				int eventType;
				long occurTime;
				String packageName;
				String appName;
				String appVersionCode;
				String appVersionName;
				String deviceId;
				String modelId;
				String menuName;
				String sdkVersionCode;
				String sdkVersionName;
				String iccid;
				String imsi;
				String androidVersion;
				String phoneModel;
				String imei;
				String manufacturer;
				String phoneNumber;
				String ext1;
				String ext2;
				String ext3;
				String ext4;
				// Stays 0 until the cursor's final row. Since rows are sorted by occur_time, that
				// row's time is the page's latest.
				long lastTime = 0;
				while (c.moveToNext()) {
					eventType = c.getInt(c.getColumnIndex("event_type"));
					occurTime = c.getLong(c.getColumnIndex("occur_time"));
					packageName = c.getString(c.getColumnIndex("package_name"));
					appName = c.getString(c.getColumnIndex("app_name"));
					appVersionCode = c.getString(c.getColumnIndex("app_version_code"));
					appVersionName = c.getString(c.getColumnIndex("app_version_name"));
					deviceId = c.getString(c.getColumnIndex("device_id"));
					modelId = c.getString(c.getColumnIndex("model_id"));
					menuName = c.getString(c.getColumnIndex("menu_name"));
					sdkVersionCode = c.getString(c.getColumnIndex("sdk_version_code"));
					sdkVersionName = c.getString(c.getColumnIndex("sdk_version_name"));
					iccid = c.getString(c.getColumnIndex("iccid"));
					imsi = c.getString(c.getColumnIndex("imsi"));
					androidVersion = c.getString(c.getColumnIndex("android_version"));
					phoneModel = c.getString(c.getColumnIndex("phone_model"));
					imei = c.getString(c.getColumnIndex("imei"));
					manufacturer = c.getString(c.getColumnIndex("manufacturer"));
					phoneNumber = c.getString(c.getColumnIndex("phone_number"));
					ext1 = c.getString(c.getColumnIndex("ext_1"));
					ext2 = c.getString(c.getColumnIndex("ext_2"));
					ext3 = c.getString(c.getColumnIndex("ext_3"));
					ext4 = c.getString(c.getColumnIndex("ext_4"));
					// Only the final row of the page sets lastTime; earlier rows leave it
					// unchanged.
					if (c.isLast()) {
						lastTime = occurTime;
					}
					JSONObject item = new JSONObject();
					item.put("event_type", eventType);
					item.put("occur_time", occurTime);
					item.put("package_name", packageName);
					item.put("app_name", URLEncoder.encode(appName, "UTF-8"));
					item.put("app_version_code", appVersionCode);
					item.put("app_version_name", appVersionName);
					item.put("device_id", deviceId != null ? deviceId : "");
					item.put("model_id", modelId != null ? modelId : "");
					item.put("menu_name", menuName != null ? menuName : "");
					item.put("sdk_version_code", sdkVersionCode);
					item.put("sdk_version_name", sdkVersionName);
					item.put("iccid", iccid);
					item.put("imsi", imsi);
					item.put("android_version", androidVersion);
					item.put("phone_model", URLEncoder.encode(phoneModel, "UTF-8"));
					item.put("imei", imei);
					item.put("manufacturer", URLEncoder.encode(manufacturer, "UTF-8"));
					item.put("phone_number", phoneNumber != null ? phoneNumber : "");
					item.put("ext_1", ext1 != null ? ext1 : "");
					item.put("ext_2", ext2 != null ? ext2 : "");
					item.put("ext_3", ext3 != null ? ext3 : "");
					item.put("ext_4", ext4 != null ? ext4 : "");
					array.put(item);
				}
				pageObject.put("result", array);
				pageObject.put("lastTime", lastTime);
				// An empty page returns null, which also covers an offset past the last row.
				if (array.length() > 0) {
					json = pageObject.toString();
				}
				c.close();
			}
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * Returns null for a null record. The int fields are written into text columns and read back
	 * through getInt.
	 */
	private synchronized ContentValues toContentValues(EventRecord record) {
		ContentValues values = null;
		if (record != null) {
			values = new ContentValues();
			values.put("event_type", record.getEventType());
			values.put("occur_time", record.getOccurTime());
			values.put("package_name", record.getPackageName());
			values.put("app_name", record.getAppName());
			values.put("app_version_code", record.getAppVersionCode());
			values.put("app_version_name", record.getAppVersionName());
			values.put("device_id", record.getDeviceId());
			values.put("model_id", record.getModelId());
			values.put("menu_name", record.getMenuName());
			values.put("sdk_version_code", record.getSdkVersionCode());
			values.put("sdk_version_name", record.getSdkVersionName());
			values.put("iccid", record.getIccid());
			values.put("imsi", record.getImsi());
			values.put("android_version", record.getAndroidVersion());
			values.put("phone_model", record.getPhoneModel());
			values.put("imei", record.getImei());
			values.put("manufacturer", record.getManufacturer());
			values.put("phone_number", record.getPhoneNumber());
			values.put("ext_1", record.getExt1());
			values.put("ext_2", record.getExt2());
			values.put("ext_3", record.getExt3());
			values.put("ext_4", record.getExt4());
		}
		return values;
	}
}
