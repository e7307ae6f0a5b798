/*
 * Answers phone-number lookups from a local SQLite table and keeps that table in step with a
 * remotely versioned data file. Two database files exist, and a preference flag chooses which one
 * the shared instance opens. checkUpdate or the cache-update callback starts a worker thread that
 * fetches the remote version. When it is newer, the worker downloads the data to a temporary file
 * and bulk-inserts its lines into the file not in use, or into the live one on first load. It then
 * swaps the shared instance and flips the flag. Lookups are refused until the helper is marked
 * ready.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Manages the local call marking database and its updates.
 * The shared instance is created lazily.
 */
class CallDatabase extends SQLiteOpenHelper implements CacheService.IAfterCacheUpdated {

    /**
     * Replaced by swapDatabase after each non-first import. It is volatile so lookups on other
     * threads see the new helper.
     */
    private static volatile CallDatabase instance = null;

    /**
     * Not a synchronized method, so the double-checked lock is the only guard. The instance is
     * registered with CacheService once, when created; helpers built later in importFile are not
     * registered.
     */
    static CallDatabase getInstance(Context context) {
        // We don't want multiple threads to be initializing the database
        // instance at once.
        if (instance == null) {
            synchronized (CallDatabase.class) {
                if (instance == null) {
                    String dbName;
                    // The flag flips after every completed swap, so the main and backup files take
                    // turns holding the live data. For example, false opens the main file and the
                    // next update fills the backup.
                    if (!PreferenceManager.getDefaultSharedPreferences(context).
                            getBoolean("cn.cydatix.online.smsapi.pref_call_use_backup",
                                    false)) {
                        dbName = "cn_cydatix_online_smsapi_call.db";
                    } else {
                        dbName = "cn_cydatix_online_smsapi_call_backup.db";
                    }
                    instance = new CallDatabase(context, dbName);
                    CacheService.addListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Thread of the latest update run. A new one starts only when none exists or the last one has
     * finished, so each helper has at most one run at a time.
     */
    private CallUpdateThread updateThread;

    // Database column names.
    private final String tableName = "a";
    private final String phoneColumn = "b";
    private final String typeColumn = "c";
    private final String rankColumn = "d";
    private final String levelColumn = "e";
    private final String tagColumn = "f";
    private final String flagColumn = "g";

    private WeakReference<Context> appContext;

    /**
     * Set in the constructor from the stored version or at the end of swapDatabase.
     * fillCheckResult refuses to run while it is false.
     */
    private boolean ready;

    private CallDatabase(Context context, String name) {
        super(context, name, null, 1);
        appContext = new WeakReference<Context>(context.getApplicationContext());
        // A stored version other than -1 means an earlier import finished, so the helper is usable
        // at once.
        if (PreferenceManager.getDefaultSharedPreferences(appContext.get()).getLong(
                "cn.cydatix.online.smsapi.pref_call_version", -1) != -1) {
            ready = true;
        }
    }

    /**
     * Fill a call check result object with the local database record
     * that has the highest mark count for its phone number.
     *
     * @param checkResult CallerInfo object to be filled.
     * @return The same CallerInfo object, filled.
     * @throws Exception if the database is not ready, or the phone number is null or empty.
     */
    @android.support.annotation.AnyThread
    CallerInfo fillCheckResult(CallerInfo checkResult) throws Exception {
        // The class lock serialises lookups with swapDatabase, so a lookup never reads a helper
        // that is being emptied and closed.
        synchronized (CallDatabase.class) {
            if (!ready) {
                throw new Exception("CallDatabase is creating, cannot use yet!");
            }
            if (checkResult == null) {
                throw new NullPointerException("checkResult is null!");
            }
            String phoneNum = checkResult.getPhoneNumber();
            String result = null;
            // A non-empty number goes through AesCipher.encrypt and then Md5Hex.md5Hex. Rows match
            // only when column b equals that exact string.
            if (phoneNum != null && phoneNum.length() > 0) {
                // Phone numbers are stored encoded.
                result = Md5Hex.md5Hex(AesCipher.encrypt(phoneNum));
            } else {
                throw new Exception("phoneNum is null or empty!");
            }
            // Uses the shared instance rather than this, so a call on a helper already swapped out
            // still reads the current data. The connection is closed again after each lookup.
            SQLiteDatabase db = instance.getWritableDatabase();
            Cursor cursor = db.query(tableName, null, phoneColumn + "=?",
                    new String[]{result}, null, null, null);
            // Starts below the counts expected here, so the first row is taken. Later rows replace
            // it only with a strictly higher count, so ties keep the earlier row: counts 3, 7, 7
            // fill from the second row. With no rows, checkResult keeps its prior values.
            int temp = -100;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column d is the mark count. e goes to rank, c to mark type, f to area and g
                    // to operator.
                    int mc = cursor.getInt(cursor.getColumnIndex(rankColumn));
                    if (mc > temp) {
                        checkResult.setMarkCount(mc);
                        checkResult.setRank(cursor.getInt(cursor.getColumnIndex(levelColumn)));
                        checkResult.setMarkType(cursor.getInt(cursor.getColumnIndex(typeColumn)));
                        checkResult.setArea(cursor.getString(cursor.getColumnIndex(tagColumn)));
                        checkResult.setOperator(cursor.getInt(cursor.getColumnIndex(flagColumn)));
                        temp = mc;
                    }
                }
                cursor.close();
            }
            instance.close();
            return checkResult;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuilder b = new StringBuilder();
        b.append("create table if not exists ");
        // The autoincrement _id is why swapDatabase also clears sqlite_sequence, which restarts
        // ids in the emptied file.
        b.append(tableName).append("(_id integer PRIMARY KEY AUTOINCREMENT, ")
                .append(phoneColumn).append(" varchar(30), ")
                .append(typeColumn).append(" integer, ")
                .append(rankColumn).append(" integer, ")
                .append(levelColumn).append(" integer,")
                .append(tagColumn).append(" varchar(20),")
                .append(flagColumn).append(" integer)");
        sqLiteDatabase.execSQL(b.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Starts an update only while no version has been stored.
     */
    public void checkUpdate() {
        if (PreferenceManager.getDefaultSharedPreferences(appContext.get()).getLong(
                "cn.cydatix.online.smsapi.pref_call_version", -1) == -1) {
            startUpdateThread();
        }
    }

    private void startUpdateThread() {
        // No update runs unless SmsPlus4App.isFraudTelephoneEnabled returns true for the context.
        if (SmsPlus4App.isFraudTelephoneEnabled(appContext.get())) {
            if (updateThread == null || !updateThread.isAlive()) {
                updateThread = new CallUpdateThread();
                updateThread.start();
            }
        }
    }

    // Cache Service Listener
    @Override
    public void afterUpdated(Context context) {
        // Unlike checkUpdate, this starts the worker whatever version is stored, and the worker
        // compares versions itself.
        startUpdateThread();
    }

    /**
     * For checking database update.
     */
    private class CallUpdateThread extends Thread {

        @Override
        public void run() {
            try {
                // The run is skipped when offline. On a mobile network it also needs the
                // mobile-download preference set.
                if (NetworkChecker.isNetworkConnected(appContext.get())) {
                    // Only begin update if mobile download is allowed by preference
                    // or the network is not a mobile one.
                    if (PreferenceManager.
                            getDefaultSharedPreferences(appContext.get()).
                            getBoolean("cn.cydatix.online.smsapi.pref_call_access_mobile_download",
                                    false) || !NetworkChecker.isMobileNetwork(appContext.get())) {
                        long localVersion = PreferenceManager.
                                getDefaultSharedPreferences(appContext.get()).
                                getLong("cn.cydatix.online.smsapi.pref_call_version", -1);
                        remoteVersion = fetchRemoteVersion();
                        // For example, local 4 and remote 5 updates, equal versions skip, and a
                        // failed fetch returns -1, which never passes.
                        if ((localVersion == -1 && remoteVersion > -1)
                                || remoteVersion > localVersion) {
                            // If this is true, it means that it is the first time to download this data.
                            // So we don't use backup database, but fill the data into main database
                            // directly.
                            if (localVersion == -1) {
                                firstLoad = true;
                            }
                            downloadCallData();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Version from the last fetch. swapDatabase stores it as the local version once an import
     * completes.
     */
    private long remoteVersion;

    private long fetchRemoteVersion() {
        long remoteVersion = -1;
        try {
            String versionUrl = PreferenceManager.
                    getDefaultSharedPreferences(appContext.get()).
                    getString("cn.cydatix.online.smsapi.url_call_version", null);
            if (versionUrl == null) {
                // Built-in fallback, used when no URL preference is set.
                versionUrl = new String(DefaultByteValues.emptyByteSlotUpperC);
            }
            byte[] data = HttpClient2.fetchWithCommonParams(versionUrl, null,
                    appContext.get());
            String j = new String(data);
            JSONObject json = new JSONObject(j);
            // The reply is accepted only when Returncode is "200". hosturl is kept for
            // writeDownloadedFile.
            if ("200".equals(json.getString("Returncode"))) {
                remoteVersion = json.getLong("fileversion");
                hostUrl = json.getString("hosturl");
            }
        } catch (Exception e) {
        }
        return remoteVersion;
    }

    private String hostUrl;
    private boolean firstLoad;

    @android.support.annotation.WorkerThread
    private void downloadCallData() {
        File f = null;
        try {
            File d = appContext.get().getFilesDir();
            if (!d.exists()) {
                d.mkdirs();
            }
            // Fixed name in the app's files directory. A leftover from an earlier run is removed
            // first, and the finally block deletes the file whatever the outcome.
            f = new File(d, "cn_cydatix_online_smsapi_call.txt");
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            // Import runs only when the whole download was written without an exception.
            if (writeDownloadedFile(f)) {
                importFile(f);
            }
        } catch (Exception e) {
        } finally {
            if (f != null && f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Backup flag read at the start of a non-first import; swapDatabase stores its negation.
     */
    private boolean useBackup;

    @android.support.annotation.WorkerThread
    private boolean writeDownloadedFile(File f) {
        // With no host URL from a successful version fetch there is nothing to download.
        if (hostUrl == null || hostUrl.trim().equals("")) {
            return false;
        }
        ByteArrayInputStream bais = null;
        FileOutputStream fos = null;
        boolean b = false;
        try {
            // The whole response is held in memory, then copied to the file in 1024-byte chunks.
            byte[] data = HttpClient2.fetchUrl(hostUrl);
            bais = new ByteArrayInputStream(data);
            fos = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bais.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            b = true;
        } catch (Exception e) {
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return b;
    }

    @android.support.annotation.WorkerThread
    private void importFile(File f) {
        useBackup = false;
        CallDatabase db;
        // After the first load, the import goes into the file that is not live: with the flag
        // false (main live), it builds a helper on the backup file. On the first load it writes
        // straight into the shared instance.
        if (!firstLoad) {
            useBackup = PreferenceManager.getDefaultSharedPreferences(appContext.get()).
                    getBoolean("cn.cydatix.online.smsapi.pref_call_use_backup", false);
            // Update the other database.
            if (!useBackup) {
                db = new CallDatabase(appContext.get(),
                        "cn_cydatix_online_smsapi_call_backup.db");
            } else {
                db = new CallDatabase(appContext.get(),
                        "cn_cydatix_online_smsapi_call.db");
            }
        } else {
            db = instance;
        }
        // A missing or empty file imports nothing. swapDatabase is then not reached, so the
        // version and the ready flag stay as they were.
        if (f != null && f.exists() && f.length() > 0) {
            importRecords(f, db);
        }
    }

    private void importRecords(File f, CallDatabase db) {
        try {
            // Retrieve data.
            FileInputStream fis = new FileInputStream(f);
            InputStreamReader isr = new InputStreamReader(fis, "utf-8");
            BufferedReader reader = new BufferedReader(isr);
            SQLiteDatabase sqlDb = db.getWritableDatabase();
            String line;
            // A single transaction for all lines avoids a commit per row, and the rows become
            // visible only when it is marked successful and ended.
            sqlDb.beginTransaction();
            // Statement
            String sql = new StringBuffer("insert into ").append(tableName)
                    .append('(').append(phoneColumn).append(',').append(typeColumn)
                    .append(',').append(rankColumn).append(',').append(levelColumn)
                    .append(',').append(tagColumn).append(',').append(flagColumn)
                    .append(')').append(" values (?,?,?,?,?,?)").toString();
            while ((line = reader.readLine()) != null) {
                try {
                    // Limit -1 keeps trailing empty fields, so "x|1|2|3||" still yields 6 parts.
                    // Lines with any other count are skipped, and a row whose insert throws is
                    // skipped while the loop continues.
                    String[] fields = line.split("\\|", -1);
                    if (fields.length != 6) {
                        continue;
                    }
                    sqlDb.execSQL(sql, new Object[]{fields[0], fields[1], fields[2],
                            fields[3], fields[4], fields[5]});
                } catch (Exception e) {
                }
            }
            sqlDb.setTransactionSuccessful();
            sqlDb.endTransaction();
            reader.close();
            // Reached only when reading and committing succeeded. An exception before this point
            // skips the swap, so the new version is not stored.
            swapDatabase(db);
        } catch (Exception e) {
        }
    }

    private void swapDatabase(CallDatabase db) {
        // Swapping database.
        if (!firstLoad) {
            synchronized (CallDatabase.class) {
                // The shared instance points at the new helper before the old one is emptied and
                // closed, so lookups holding the same lock see only complete data.
                CallDatabase old = instance;
                instance = db;
                // The old file is the one the next update will write into. Emptying it keeps that
                // bulk insert from adding onto stale rows.
                old.getWritableDatabase().delete(tableName, null, null);
                old.getWritableDatabase().delete("sqlite_sequence", null, null);
                PreferenceManager.getDefaultSharedPreferences(appContext.get()).edit().
                        putBoolean("cn.cydatix.online.smsapi.pref_call_use_backup",
                                !useBackup).commit();
                old.close();
                System.gc();
            }
        } else {
            // The first load imported into the live helper itself, so there is nothing to swap.
            firstLoad = false;
        }
        ready = true;
        // Storing the version lets later helpers start ready (see the constructor) and stops
        // checkUpdate from starting again.
        PreferenceManager.getDefaultSharedPreferences(appContext.get()).edit().
                putLong("cn.cydatix.online.smsapi.pref_call_version",
                        remoteVersion).commit();
        Log.d("CallDatabase", "update call database");
    }

}
