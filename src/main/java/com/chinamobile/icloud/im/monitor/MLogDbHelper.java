/*
 * SQLiteOpenHelper singleton for a small M_LOG table holding a user id and a text column named
 * "mode_name". init must run before getInstance or getDatabase, because getInstance returns null
 * until then. init keeps the application Context, and queryAllLog reads through getDatabase.
 */
package com.chinamobile.icloud.im.monitor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps its table, M_LOG, in a file of its own, apart from MLDBManager's.
 */
public class MLogDbHelper extends SQLiteOpenHelper {

    private static final String M_LOG_NAME = "icloud_backup_mlog.db";

    private final String userId = "user_id";

    /**
     * Holds the column name "mode_name", used by both onCreate and queryAllLog.
     */
    private final String uploadData = "mode_name";

    private static String mTABLE_NAME= "M_LOG";

    /**
     * This int, default 0, is not used as a column name; onCreate names the first column "id".
     */
    private int id;

    private static final int TABLE_VERSION = 1;
    private static MLogDbHelper instance;
    private static SQLiteDatabase  mDatabase;

    private MLogDbHelper(Context context) {
        super(context, M_LOG_NAME, null, TABLE_VERSION);
    }

    public MLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sbu = new StringBuffer();
        sbu.append("CREATE TABLE ");
        sbu.append(mTABLE_NAME);
        sbu.append(" (");
        // The key column is the literal "id".
        sbu.append("id").append(" INTEGER PRIMARY KEY autoincrement,");
        sbu.append(userId).append(" TEXT,");
        sbu.append(uploadData).append(" TEXT");
        sbu.append(" )");

        db.execSQL(sbu.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new MLogDbHelper(context.getApplicationContext());
        }
    }

    public static MLogDbHelper getInstance() {
        return instance;
    }


    /**
     * Returns mDatabase when set; otherwise it asks the helper, which caches its open database, so
     * repeated calls reuse one connection. It is synchronized so concurrent callers do not open
     * the database at the same time.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (mDatabase != null) {
            return mDatabase;
        }

        return MLogDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * Walks every row and returns the mode_name value of the last one in cursor order; an empty
     * table returns "".
     */
    public String queryAllLog(){
        SQLiteDatabase db  = getDatabase();
        Cursor cursor = db.query(mTABLE_NAME,null, null,null,null,null,null);
        String data = "";
        if(cursor!=null && cursor.moveToFirst()){
            cursor.moveToFirst();
            do{
                data = cursor.getString(cursor.getColumnIndex(uploadData));
            }while (cursor.moveToNext());
        }
        if(cursor !=null){
            cursor.close();
        }
        return data;
    }




}
