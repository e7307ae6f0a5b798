/*
 * Stores string results keyed by URL in one SQLite table. Each stored text is passed through
 * PbeCipher, with a last-modified time in milliseconds. An in-memory map of URL to plain result
 * sits in front of the table: getResult fills it on a database hit, and updateResult refreshes an
 * entry only when one is already there. saveResult chooses update or insert by first calling
 * getResult, and listUrls parses every stored key into UrlInfo. The read and write methods swallow
 * their exceptions.
 */
package cn.cydatix.online.smsapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * For cache downloading.
 */
class CacheDatabase extends SQLiteOpenHelper {

    /**
     * Shared helper, created once under the class lock like the analytics helper.
     */
    private static volatile CacheDatabase instance = null;

    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the application context is held, and weakly. If it were collected, appContext.get()
     * would hand null to PbeCipher.
     */
    private WeakReference<Context> appContext;
    /**
     * Plain results keyed by URL, with no size limit. It is read and written under this instance's
     * lock in the synchronized methods, and onUpgrade clears it.
     */
    private HashMap<String, String> cache;

    private CacheDatabase(Context context) {
        super(context, "cn_cydatix_online_smsapi_cache.db", null, 1);
        appContext = new WeakReference<Context>(context.getApplicationContext());
        cache = new HashMap<String, String>();
        return;
    }

    @Override
    public void onCreate(SQLiteDatabase d) {
        StringBuilder b = new StringBuilder(
                "CREATE TABLE IF NOT EXISTS cache (url text primary key,result text,last_modified integer)");
        d.execSQL(b.toString());
        return;
    }

    @Override
    public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        // Only the in-memory map is emptied; the table and its rows stay as they are.
        cache.clear();
        return;
    }

    /**
     * The lookup through getResult also loads the decoded value into the map, so updateResult then
     * refreshes that entry. A fresh insert leaves the map without the URL until the next
     * getResult.
     */
    protected synchronized void saveResult(String url, String result) {
        try {
            if (getResult(url) != null) {
                updateResult(url, result);
            } else {
                SQLiteDatabase d;
                d = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("url", url);
                values.put("result", PbeCipher.encrypt(appContext.get(), result));
                values.put("last_modified", System.currentTimeMillis());
                d.insert("cache", null, values);
            }
        } catch (Exception e) {
        }
    }

    protected synchronized void updateResult(String url, String result) {
        try {
            SQLiteDatabase d = getWritableDatabase();
            ContentValues v = new ContentValues();
            v.put("result", PbeCipher.encrypt(appContext.get(), result));
            v.put("last_modified", System.currentTimeMillis());
            // Rows are matched on the exact URL string, so an unknown URL updates nothing.
            d.update("cache", v, "url=?", new String[]{url});
        } catch (Exception e) {
        }
        // Entries are refreshed here but never added, which keeps the map to URLs already read
        // through getResult.
        if (cache.get(url) != null) {
            cache.put(url, result);
        }
    }

    /**
     * Checks the map first, then the table. A miss in both returns null, as does any exception,
     * including one thrown by PbeCipher.decrypt.
     */
    protected synchronized String getResult(String url) {
        String result = null;
        try {
            result = cache.get(url);
            if (result == null) {
                SQLiteDatabase d = getReadableDatabase();
                Cursor c = d.query("cache", new String[]{"result"}, "url=?",
                        new String[]{url}, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        // Only the first row is read, since the primary key allows at most one.
                        result = PbeCipher.decrypt(appContext.get(), c.getString(0));
                        cache.put(url, result);
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    protected synchronized List<UrlInfo> listUrls() {
        List<UrlInfo> urls = new ArrayList<UrlInfo>();
        try {
            SQLiteDatabase d = getReadableDatabase();
            // Each key becomes a UrlInfo, which splits it into base and query parameters. A
            // failure part way returns the entries collected so far, and the result is never null.
            Cursor c = d.query("cache", new String[]{"url"}, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String url = c.getString(0);
                    urls.add(new UrlInfo(url));
                }
                c.close();
            }
        } catch (Exception e) {
        }
        return urls;
    }

}
