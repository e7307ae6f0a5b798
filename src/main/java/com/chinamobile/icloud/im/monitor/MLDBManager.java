/*
 * Stores monitor log records as JSON text in one SQLite table and hands them back as JSONArrays.
 * The singleton opens a writable database once in its constructor, and every method shares that
 * handle. Reads and most writes run inside an explicit transaction that is committed only when no
 * exception occurs. Rows carry a user id and a whitelist flag ("Y" or "N" in
 * deleteLogDataByIsWhiteList), and the newest-first methods order by the auto-increment _id.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its database file is apart from MLogDbHelper's, so each helper creates its own table.
 */
public class MLDBManager {
    public final static String KEY_USER_ID = "user_id";
    public final static String KEY_ISWHITELIST = "log_isWhiteList";
    public final static String KEY_LOGDATA = "log_data";
    public final static String KEY_ID = "_id";
    private final static String DATABASE_TABLE = "M_LOG_TABLE";
    public final static String KEY_EXTRA_ONE = "extra_one";
    public final static String KEY_EXTRA_TWO = "extra_two";
    public final static String KEY_EXTRA_THREE = "extra_three";
    public final static String KEY_EXTRA_FOUR = "extra_four";
    public final static String KEY_EXTRA_FIVE = "extra_five";
    private final static int DATABASE_VERSION = 1;
    private static final String M_LOG_DB_NAME = "icloud_backup_log.db";



    private static MLDBManager mInstance;
    private Context mContext;
    private DBHelper mHelper;
    private SQLiteDatabase mDb;

    /**
     * onCreate lays out _id as the autoincrement key, then user_id, log_isWhiteList and log_data,
     * then extra_one to extra_five, all TEXT.
     */
    public class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);

        }

        public DBHelper(Context context) {
            super(context, M_LOG_DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS [").append(
                    DATABASE_TABLE).append("] (");
            sb.append("[").append(KEY_ID)
                    .append("] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
            sb.append("[").append(KEY_USER_ID)
                    .append("] TEXT,");
            sb.append("[")
                    .append(KEY_ISWHITELIST)
                    .append("] TEXT,");
            sb.append("[")
                    .append(KEY_LOGDATA)
                    .append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_ONE).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_TWO).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_THREE).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_FOUR).append("] TEXT,");
            sb.append("[").append(KEY_EXTRA_FIVE).append("] TEXT)");
            db.execSQL(sb.toString());
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db); // 在数据库创建或升级之后会跟着调用open方法
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so stored logs are lost rather than migrated.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    private MLDBManager(Context context) {
        this.mContext = context;
        mHelper = new DBHelper(mContext);
        // The database is opened eagerly, so the first getInstance call does disk work on the
        // caller's thread.
        mDb = mHelper.getWritableDatabase();
    }

    /**
     * The first caller's Context is stored, and later arguments are ignored.
     */
    public static MLDBManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new MLDBManager(context);

        return mInstance;
    }

    public void addLogData(String userId, String isWhiteList, String logData) {
        // Null or empty log data returns without a write.
        if (TextUtils.isEmpty(logData)) {
            return;
        }
        mDb.beginTransaction();
        try {
            // Text with no "{" is run through the JSONObject parser. If that throws, the catch
            // skips setTransactionSuccessful and no row is inserted.
            if (!(logData.indexOf("{") != -1)) {
                logData = new JSONObject(logData).toString();
            }
            String sql;
            // Positional VALUES must follow the onCreate column order: null lets SQLite assign
            // _id, then come user_id, log_isWhiteList and log_data, and the five extras stay null.
            sql = "INSERT INTO " + DATABASE_TABLE + " VALUES(null,?,?,?,null,null,null,null,null)";
            mDb.execSQL(sql, new Object[]{
                    userId,
                    isWhiteList,
                    logData
            });
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Returns every row's log_data parsed as a JSONObject, in no declared order. Empty values are
     * skipped, and a row that fails to parse stops the loop, keeping the rows read so far.
     */
    public JSONArray getLogAllData() {
        JSONArray array = new JSONArray();
        mDb.beginTransaction();
        try {
            String[] columns = {
                    KEY_LOGDATA,
            };
            Cursor cursor = mDb.query(DATABASE_TABLE, columns, null, null, null, null, null);
            int i = cursor.getCount();
            while (cursor.moveToNext()) {
                String logData = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
                if (!TextUtils.isEmpty(logData)) {
                    JSONObject jsonObject = new JSONObject(logData);
                    array.put(jsonObject);
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }

        return array;
    }

    /**
     * The loop overwrites logJson for each match, so the last matching row in cursor order wins;
     * no match returns "".
     */
    public String getLogDataByUserId(String userId) {

        String logJson = "";
        mDb.beginTransaction();
        try {
            String[] columns = {
                    KEY_LOGDATA,
            };
            String[] args = {
                    userId
            };
            String sql_where = KEY_USER_ID + "=?";
            Cursor cursor = mDb.query(DATABASE_TABLE, columns, sql_where, args, null, null, null);
            while (cursor.moveToNext()) {
                logJson = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logJson;
    }

    /**
     * As with the user-id lookup, this returns the last matching row's data, or "" when none
     * match.
     */
    public String getLogDataByIsWhiteList(String isWhiteList) {
        String logJson = "";
        mDb.beginTransaction();
        try {
            String[] columns = {
                    KEY_LOGDATA
            };
            String[] args = {
                    isWhiteList
            };
            String sql_where = KEY_ISWHITELIST + "=?";
            Cursor cursor = mDb.query(DATABASE_TABLE, columns, sql_where, args, null, null, null);
            while (cursor.moveToNext()) {
                logJson = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return logJson;
    }

    /**
     * Deletes the num rows with the largest _id: with ids 1 to 10 and num 3, rows 8, 9 and 10 go.
     * These are the rows getTopNumLogData returns for the same num when nothing is inserted in
     * between.
     */
    public void deleteLogDataByNum(int num) {
        String sql_where = KEY_ID + " in(select " + KEY_ID + " from "
                + DATABASE_TABLE
                + " order by " + KEY_ID
                + " desc limit " + num + ")";
        mDb.delete(DATABASE_TABLE, sql_where, null);
    }

    public void deleteLogAllData() {
        mDb.delete(DATABASE_TABLE, null, null);
    }

    public void deleteLogDataByUserId(String userId) {
        String[] args = {
                userId
        };
        mDb.delete(DATABASE_TABLE, KEY_USER_ID + "=?", args);
    }

    /**
     * true deletes rows flagged "Y" and false deletes rows flagged "N"; rows with any other flag
     * value are left.
     */
    public void deleteLogDataByIsWhiteList(boolean isWhiteList) {
        mDb.beginTransaction();
        String[] WhiteList = {
                "Y"
        };
        String[] notWhiteList = {
                "N"
        };
        try {
            mDb.delete(DATABASE_TABLE, KEY_ISWHITELIST + "=?", isWhiteList ? WhiteList : notWhiteList);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Returns the num newest rows by _id, newest first, with num passed as the query's LIMIT
     * string.
     */
    public JSONArray getTopNumLogData(int num) {
        JSONArray array = new JSONArray();
        mDb.beginTransaction();
        try {
            Cursor cursor = null;
            String[] columns = {
                    KEY_LOGDATA
            };
            String limit = num + "";
            cursor = mDb.query(DATABASE_TABLE, columns, null, null, null, null, KEY_ID + " desc", limit);
            int i = cursor.getCount();
            while (cursor.moveToNext()) {
                String logData = cursor.getString(cursor.getColumnIndex(KEY_LOGDATA));
                if (!TextUtils.isEmpty(logData)) {
                    JSONObject jsonObject = new JSONObject(logData);
                    array.put(jsonObject);
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        return array;
    }

    /**
     * The test is strictly greater: with maxLimit 100, 100 rows give false and 101 give true.
     */
    public boolean isExceedMaxNum(int maxLimit) {
        Cursor cursor = null;
        String[] columns = {
                KEY_LOGDATA
        };
        cursor = mDb.query(DATABASE_TABLE, columns, null, null, null, null, null);
        int count = cursor.getCount();
        if (count > maxLimit) {
            return true;
        }
        return false;
    }

    public Uri getDatabaseUri(){
       String path = mContext.getDatabasePath(M_LOG_DB_NAME).getAbsolutePath();
       String dst = "content://"+path;

       Uri uri = Uri.parse(dst);
        return uri;
    }

}
