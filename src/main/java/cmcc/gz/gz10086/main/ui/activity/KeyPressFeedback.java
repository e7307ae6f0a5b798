package cmcc.gz.gz10086.main.ui.activity;

import android.content.Context;
import android.os.Vibrator;

import cmcc.gz.gz10086.common.Gz10086Application;

/** A short vibration for each key of the app's own keyboards. */
public final class KeyPressFeedback {
	private KeyPressFeedback() {
	}

	public static void onKeyPress() {
		Context context = Gz10086Application.getAppContext();
		// Before the application context exists, a key press gives no feedback.
		if (context == null) {
			return;
		}
		try {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// A 20 ms pulse.
				vibrator.vibrate(20);
			}
		} catch (SecurityException e) {
			// no vibration without the permission
		}
	}
}
