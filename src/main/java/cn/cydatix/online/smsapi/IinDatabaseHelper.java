/*
 * Keeps one SQLite table of per-message identification outcomes, keyed by message id, behind a
 * process-wide singleton. insert stores a new row, but when query2 already finds that id it hands
 * off to update, which rewrites only the type, result, tips and time. query2 reads a row back into
 * an IinRecord. Reads and writes are synchronized on the single instance and swallow every
 * database exception, so a failure shows up only as an absent row or a null record.
 */
package cn.cydatix.online.smsapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class IinDatabaseHelper extends SQLiteOpenHelper {
    private static volatile IinDatabaseHelper mInstance;

    private IinDatabaseHelper(Context context) {
        super(context, "cn_cydatix_online_smsapi_iin.db", null, 1);
    }

    /**
     * Double-checked locking: the volatile field makes the built instance visible to other
     * threads, and the lock stops two first callers from each building a helper. The context from
     * the first call is the one kept, and later contexts are ignored.
     */
    public static IinDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (IinDatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new IinDatabaseHelper(context);
                }
            }
        }
        return mInstance;
    }

    private final String tableName = "iin";

    private final String messageIdColumn = "message_id";

    private final String contentColumn = "content";

    private final String portColumn = "port";

    private final String identifyTimeColumn = "identify_time";

    private final String identifyTypeColumn = "identify_type";

    private final String resultColumn = "result";

    private final String resultTipsColumn = "result_tips";

    private final String checkIdColumn = "check_id";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // message_id is the primary key, so SQLite rejects a second plain insert of the same id;
        // insert avoids that by looking the id up first.
        String sql = "CREATE TABLE IF NOT EXISTS iin (" +
                "message_id text primary key, " +
                "check_id text, " +
                "port text, " +
                "content text, " +
                "identify_time text, " +
                "identify_type integer, " +
                "result integer, " +
                "result_tips text" +
                ")";
        db.execSQL(sql);
    }

    /**
     * The schema version is 1 and no migration runs here, so columns added to onCreate will not
     * reach databases that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * For an existing id, control goes to update, so the port, content and check id from the first
     * insert are kept and only the type, result and tips change.
     */
    protected synchronized void insert(String messageId, String port, String content, String checkId, int identifyType, int result, String resultTips) {
        IinRecord iinRecord = query2(messageId);
        if (iinRecord != null) {
            update(messageId, identifyType, result, resultTips);
            return;
        }

        try {
            SQLiteDatabase write = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(messageIdColumn, messageId);
            values.put(portColumn, port);
            values.put(contentColumn, content);
            // Stores the current epoch milliseconds in a text column; query2 reads the value back
            // with getLong.
            values.put(identifyTimeColumn, System.currentTimeMillis());
            values.put(checkIdColumn, checkId);
            values.put(identifyTypeColumn, identifyType);
            values.put(resultColumn, result);
            values.put(resultTipsColumn, resultTips);
            write.insert(tableName, null, values);
        } catch (Exception e) {
        }
    }

    protected synchronized void update(String messageId, int identifyType, int result, String resultTips) {
        try {
            SQLiteDatabase write = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(identifyTypeColumn, identifyType);
            values.put(resultColumn, result);
            values.put(resultTipsColumn, resultTips);
            values.put(identifyTimeColumn, System.currentTimeMillis());
            // The bound parameter passes messageId as a value, so quotes in it need no escaping;
            // if no row matches, nothing changes.
            String whereClause = messageIdColumn + "=?";
            String[] whereArgs = {
                    messageId
            };
            write.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }

    protected synchronized IinRecord query2(String messageId) {
        IinRecord iinRecord = null;
        try {
            SQLiteDatabase read = this.getReadableDatabase();
            String selection = messageIdColumn + "=?";
            String[] selectionArgs = {
                    messageId
            };
            Cursor cursor = read.query(tableName, null, selection, selectionArgs, null, null, null);
            // Only the first matching row is read, and because message_id is the primary key there
            // is at most one. The cursor is closed on both the found and not-found branches.
            if (cursor != null && cursor.moveToFirst()) {
                String port = cursor.getString(cursor.getColumnIndex(portColumn));
                String content = cursor.getString(cursor.getColumnIndex(contentColumn));
                long identifyTime = cursor.getLong(cursor.getColumnIndex(identifyTimeColumn));
                String checkId = cursor.getString(cursor.getColumnIndex(checkIdColumn));
                int result = cursor.getInt(cursor.getColumnIndex(resultColumn));
                int identifyType = cursor.getInt(cursor.getColumnIndex(identifyTypeColumn));
                String resultTips = cursor.getString(cursor.getColumnIndex(resultTipsColumn));
                // The argument order puts result before identifyType, which matches the
                // constructor's parameter order.
                iinRecord = new IinRecord(messageId, port, content, identifyTime, checkId, result, identifyType, resultTips);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }

        return iinRecord;
    }

    /**
     * A read-only snapshot of one row. It is a non-static inner class, so each instance holds a
     * reference to the helper that created it.
     */
    class IinRecord {
        private String messageId;

        private String port;

        private String content;

        private long identifyTime;

        private String checkId;

        private int result;

        private int identifyType;

        private String resultTips;

        IinRecord(String messageId, String port, String content, long identifyTime, String checkId, int result, int identifyType, String resultTips) {
            this.messageId = messageId;
            this.port = port;
            this.content = content;
            this.identifyTime = identifyTime;
            this.checkId = checkId;
            this.result = result;
            this.identifyType = identifyType;
            this.resultTips = resultTips;
        }

        public int getResult() {
            return result;
        }

        public int getIdentifyType() {
            return identifyType;
        }

        public String getResultTips() {
            return resultTips;
        }

        public String getCheckId() {
            return checkId;
        }
    }
}
