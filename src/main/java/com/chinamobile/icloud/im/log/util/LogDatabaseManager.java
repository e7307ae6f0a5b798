package com.chinamobile.icloud.im.log.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The local record of contact operations and their result codes, until it is reported. */
public class LogDatabaseManager extends SQLiteOpenHelper {

    private static LogDatabaseManager instance;

    private LogDatabaseManager(Context context) {
        super(context, "contact_sync_log.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new LogDatabaseManager(context.getApplicationContext());
        }
    }

    /**
     * Null until init has run.
     */
    public static LogDatabaseManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The time column holds System.currentTimeMillis() at insert.
        db.execSQL("CREATE TABLE sync_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, action INTEGER, count INTEGER,"
                + " code INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(int action, int count, int code) {
        ContentValues v = new ContentValues();
        v.put("action", action);
        v.put("count", count);
        v.put("code", code);
        v.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("sync_log", null, v);
    }

    public synchronized JSONArray readAll() {
        JSONArray logs = new JSONArray();
        // Ordered by _id, so logs come out in insertion order.
        Cursor c = getReadableDatabase().query("sync_log", null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                for (String col : new String[] { "action", "count", "code", "time" }) {
                    // Every column is read as a long.
                    o.put(col, c.getLong(c.getColumnIndex(col)));
                }
                logs.put(o);
            }
        } catch (Exception ignored) {
        } finally {
            c.close();
        }
        // After a failed read, the rows read so far are still returned.
        return logs;
    }

    public synchronized void clear() {
        getWritableDatabase().delete("sync_log", null, null);
    }
}
