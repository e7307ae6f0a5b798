package com.lx100.personal.activity.log;

import android.util.Log;

/** The app's debug log. */
public final class AppLogger {
	private AppLogger() {
	}

	/**
	 * A null message is logged as the text "null" rather than throwing.
	 */
	public static void log(String message) {
		Log.d("Gz10086", String.valueOf(message));
	}
}
