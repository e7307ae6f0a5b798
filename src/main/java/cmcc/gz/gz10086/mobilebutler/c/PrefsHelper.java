/*
 * Wraps one private SharedPreferences file. Each value is written with its own editor and a
 * synchronous commit, and reads return fixed defaults when a key is absent.
 */
package cmcc.gz.gz10086.mobilebutler.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对于SharedPreferences进行的简单封装
 *
 */
public class PrefsHelper {
    private SharedPreferences prefs;
    private int counter = 0;


    public PrefsHelper(Context context, String filename) {
        prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = editor();
        editor.putBoolean(key, value);
        // commit writes before it returns, so it blocks the calling thread; its boolean result is
        // not used.
        editor.commit();
    }

    public Boolean getBoolean(String key) {
        // A missing key gives false here, null from getString, and 0 from getInt and getLong. A
        // key stored with a different type throws ClassCastException.
        return prefs.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = editor();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = editor();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = editor();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0l);
    }
}
