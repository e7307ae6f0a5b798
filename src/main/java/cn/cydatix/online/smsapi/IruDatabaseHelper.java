/*
 * Holds a list of IruRecord rows in one SQLite table, reached through a process-wide singleton
 * helper. replaceAll is the only writer. It clears the table and then writes each given record,
 * copying each field into its matching column.
 */
package cn.cydatix.online.smsapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

class IruDatabaseHelper extends SQLiteOpenHelper {
    private static volatile IruDatabaseHelper mInstance;

    private IruDatabaseHelper(Context context) {
        super(context, "cn_cydatix_online_smsapi_iru.db", null, 1);
    }

    /**
     * Uses the same double-checked locking as the other helper, and the context from the first
     * caller is the one kept.
     */
    public static IruDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (IruDatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new IruDatabaseHelper(context);
                }
            }
        }
        return mInstance;
    }

    private final String tableName = "iru";

    private final String idColumn = "id";

    private final String contentColumn = "content";

    private final String tipColumn = "tip";

    private final String smsTypeColumn = "sms_type";

    private final String nameColumn = "name";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or uniqueness constraint, so if the input list holds duplicate ids,
        // every one of them is stored.
        String sql = "CREATE TABLE IF NOT EXISTS iru (" +
                "id integer, " +
                "content text, " +
                "tip text, " +
                "sms_type text, " +
                "name text" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes every row first, outside the transaction, and then inserts the whole list inside one
     * transaction. A null or empty list therefore leaves the table empty. Any exception is
     * swallowed, so the caller cannot tell whether the replacement happened.
     */
    public synchronized void replaceAll(List<IruRecord> iruRecordList) {
        try {
            SQLiteDatabase write = this.getWritableDatabase();

            // 先整个删除
            write.delete(tableName, null, null);

            // 再插入新的
            if (iruRecordList != null) {
                write.beginTransaction();
                for (IruRecord iruRecord : iruRecordList) {
                    ContentValues values = new ContentValues();
                    // The id is a String while the column is declared integer; SQLite's type
                    // affinity stores numeric text such as "42" as the integer 42.
                    values.put(idColumn, iruRecord.getId());
                    values.put(contentColumn, iruRecord.getContent());
                    values.put(tipColumn, iruRecord.getTip());
                    values.put(smsTypeColumn, iruRecord.getSmsType());
                    values.put(nameColumn, iruRecord.getName());
                    write.insert(tableName, null, values);
                }
                // Marking the transaction successful before endTransaction commits all inserts
                // together; without this call the whole batch would be rolled back.
                write.setTransactionSuccessful();
                write.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    class IruRecord {
        private String id;

        private String content;

        private String tip;

        private String smsType;

        private String name;

        IruRecord(String id, String content, String tip, String smsType, String name) {
            this.id = id;
            this.content = content;
            this.tip = tip;
            this.smsType = smsType;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTip() {
            return tip;
        }

        public String getSmsType() {
            return smsType;
        }

        public String getName() {
            return name;
        }
    }
}
