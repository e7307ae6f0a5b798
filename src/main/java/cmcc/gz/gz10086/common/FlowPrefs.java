package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** One user's flow-recommendation marks (offer shown, clicked, times), kept per user id. */
public class FlowPrefs {
    /**
     * One instance per user id, never removed. Each one wraps the preference file "flow" + id.
     */
    private static final Map<String, FlowPrefs> instances = new HashMap<String, FlowPrefs>();
    private final SharedPreferences prefs;

    private FlowPrefs(Context context, String userId) {
        // Uses the application context, so a cached instance holds on to no activity.
        prefs = context.getApplicationContext().getSharedPreferences("flow" + userId, Context.MODE_PRIVATE);
    }

    public static synchronized FlowPrefs getInstance(Context context, String userId) {
        FlowPrefs prefs = instances.get(userId);
        if (prefs == null) {
            prefs = new FlowPrefs(context, userId);
            instances.put(userId, prefs);
        }
        return prefs;
    }

    public void putString(String key, String value) {
        // commit writes before returning, so the value is stored when this call ends.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
