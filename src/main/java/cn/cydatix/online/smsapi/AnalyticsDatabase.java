/*
 * Keeps per-id arrival and read records in one SQLite table named ana, reached through a single
 * lazily created shared helper. Callers add a row with insertRecord and later set its read fields
 * with updateRead, which matches on id plus arrival time. Rows can be read back for one id, newest
 * first, or exported as a single JSON array string. deleteBefore prunes rows older than a cut-off.
 */
package cn.cydatix.online.smsapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton object.
 */
class AnalyticsDatabase extends SQLiteOpenHelper {

    /**
     * Shared helper. It is volatile so the double-checked creation in getInstance hands a fully
     * built object to other threads.
     */
    private static volatile AnalyticsDatabase instance = null;

    /**
     * The method is already synchronized on the class, so the inner lock and second check repeat
     * that guard. The first caller's Context is the one the helper keeps, and later contexts are
     * ignored.
     */
    public static synchronized AnalyticsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsDatabase.class) {
                if (instance == null) {
                    instance = new AnalyticsDatabase(context);
                }
            }
        }
        return instance;
    }

    private AnalyticsDatabase(Context context) {
        // Version 1 with the default cursor factory. SQLiteOpenHelper runs onCreate the first time
        // a readable or writable database is opened, not here.
        super(context, "cn_cydatix_online_smsapi_ana.db", null, 1);
        return;
    }

    @Override
    public void onCreate(SQLiteDatabase d) {
        String tableName = "ana";
        String idColumn = "id";
        String arriveColumn = "arrive";
        String arriveTimeColumn = "arrive_time";
        String readColumn = "read";
        String readTimeColumn = "read_time";
        StringBuilder b = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        // Builds CREATE TABLE IF NOT EXISTS ana (id text, arrive text, arrive_time integer, read
        // text, read_time integer). The ints written by insertRecord into the text columns are
        // read back with getInt, which converts them.
        b.append(tableName).append(" (").append(idColumn).append(" text,")
                .append(arriveColumn).append(" text,")
                .append(arriveTimeColumn).append(" integer,")
                .append(readColumn).append(" text,")
                .append(readTimeColumn).append(" integer)");
        d.execSQL(b.toString());
        return;
    }

    // Not used yet.
    @Override
    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        // The constructor fixes the version at 1, so SQLiteOpenHelper has no version change that
        // would call this.
        return;
    }

    protected synchronized void insertRecord(String id, int arrive, long arriveTime,
                                             int read, long readTime) {
        String tableName = "ana";
        String idColumn = "id";
        String arriveColumn = "arrive";
        String arriveTimeColumn = "arrive_time";
        String readColumn = "read";
        String readTimeColumn = "read_time";
        SQLiteDatabase d;
        d = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(idColumn, id);
        values.put(arriveColumn, arrive);
        values.put(arriveTimeColumn, arriveTime);
        values.put(readColumn, read);
        values.put(readTimeColumn, readTime);
        // Each call adds a new row and the table has no key. Repeating the same id and arrive time
        // therefore gives duplicate rows, and updateRead then changes all of them.
        d.insert(tableName, null, values);
        return;
    }

    /**
     * Returns null if the query throws before the list is made, an empty list when no row has this
     * id, and otherwise one RecordInfo per row ordered by arrive_time, newest first. The mapping
     * is arrive to count, arrive_time to timestamp, read to flags and read_time to expireTime, and
     * the tag passed in becomes each record's tag.
     */
    protected List<RecordInfo> queryRecords(String tag) {
        String tableName = "ana";
        String idColumn = "id";
        String arriveColumn = "arrive";
        String arriveTimeColumn = "arrive_time";
        String readColumn = "read";
        String readTimeColumn = "read_time";
        SQLiteDatabase d;
        List<RecordInfo> list = null;
        Cursor c = null;
        try {
            d = getReadableDatabase();
            c = d.query(tableName, new String[]{arriveColumn, arriveTimeColumn,
                    readColumn, readTimeColumn}, idColumn + "=?",
                    new String[]{tag}, null, null, arriveTimeColumn + " desc");
            if (c != null) {
                list = new ArrayList<RecordInfo>();
                while (c.moveToNext()) {
                    int a = c.getInt(c.getColumnIndex(arriveColumn));
                    long at = c.getLong(c.getColumnIndex(arriveTimeColumn));
                    int r = c.getInt(c.getColumnIndex(readColumn));
                    long rt = c.getLong(c.getColumnIndex(readTimeColumn));
                    RecordInfo record = new RecordInfo();
                    record.setTag(tag);
                    record.setCount(a);
                    record.setTimestamp(at);
                    record.setFlags(r);
                    record.setExpireTime(rt);
                    list.add(record);
                }
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Sets read and read_time on every row matching both id and arrive_time, and does nothing if
     * none match. The time is bound as its decimal string, so 12345 becomes "12345" and SQLite
     * compares it against the integer column.
     */
    protected synchronized void updateRead(String id, long arriveTime, int read,
                                           long readTime) {
        String tableName = "ana";
        String readColumn = "read";
        String readTimeColumn = "read_time";
        String idColumn = "id";
        String arriveTimeColumn = "arrive_time";
        SQLiteDatabase d;
        d = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(readColumn, read);
        values.put(readTimeColumn, readTime);
        d.update(tableName, values, idColumn + "=? and " + arriveTimeColumn
                + "=?", new String[]{id, "" + arriveTime});
        return;
    }

    /**
     * Returns every row as a JSON array of objects whose five values are strings, e.g.
     * [{"id":"x","arrive":"1","arrive_time":"12345","read":"0","read_time":"0"}]. An empty table
     * or any exception leaves the result null rather than "[]".
     */
    protected String exportJson() {
        String tableName = "ana";
        String idColumn = "id";
        String arriveColumn = "arrive";
        String arriveTimeColumn = "arrive_time";
        String readColumn = "read";
        String readTimeColumn = "read_time";
        String str = null;
        Cursor c = null;
        try {
            SQLiteDatabase d = getReadableDatabase();
            c = d.query(tableName, new String[]{"*"}, null, null, null, null,
                    null);
            if (c != null) {
                JSONArray a = new JSONArray();
                while (c.moveToNext()) {
                    String id = c.getString(c.getColumnIndex(idColumn));
                    int ar = c.getInt(c.getColumnIndex(arriveColumn));
                    long art = c.getLong(c.getColumnIndex(arriveTimeColumn));
                    int r = c.getInt(c.getColumnIndex(readColumn));
                    long rt = c.getLong(c.getColumnIndex(readTimeColumn));
                    JSONObject o = new JSONObject();
                    o.put(idColumn, id);
                    o.put(arriveColumn, "" + ar);
                    o.put(arriveTimeColumn, "" + art);
                    o.put(readColumn, "" + r);
                    o.put(readTimeColumn, "" + rt);
                    a.put(o);
                }
                if (a.length() > 0) {
                    str = a.toString();
                }
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Deletes rows whose arrive_time is strictly less than time, so a row stamped exactly at time
     * is kept.
     */
    protected synchronized void deleteBefore(long time) {
        String tableName = "ana";
        String arriveTimeColumn = "arrive_time";
        SQLiteDatabase d = getWritableDatabase();
        d.delete(tableName, arriveTimeColumn + "<?", new String[]{"" + time});
        return;
    }

}
