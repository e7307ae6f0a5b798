/*
 * Process-wide singleton over one private SharedPreferences file named "yyw" plus a suffix, with
 * synchronous string writes and a clear-all.
 */
package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	static Context appContext;
	private static PrefsStore instance = null;
	SharedPreferences prefs;

	private PrefsStore(Context context, String nameSuffix) {
		appContext = context;
		this.prefs = appContext.getSharedPreferences("yyw" + nameSuffix, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context and suffix count; later calls return that same instance even
	 * when they pass a different suffix.
	 */
	public static PrefsStore getInstance(Context context,  String nameSuffix) {
		if (instance == null) {
			instance = new PrefsStore(context, nameSuffix);
		}
		return instance;
	}

	private SharedPreferences.Editor getEditor() {
		return this.prefs.edit();
	}

	public void putString(String key,  String value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key) {
		// Returns null for a missing key.
		return this.prefs.getString(key, null);
	}

	public void clearAll() {
		SharedPreferences.Editor editor = getEditor();
		editor.clear();
		editor.commit();
	}
}
