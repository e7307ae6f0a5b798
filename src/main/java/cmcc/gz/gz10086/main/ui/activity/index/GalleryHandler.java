package cmcc.gz.gz10086.main.ui.activity.index;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Moves the home banner to the picture the timer chose (message 1). */
class GalleryHandler extends Handler {
	private final StartApp app;

	GalleryHandler(StartApp app) {
		// Bound to the main looper so the timer thread's message moves the view on the UI thread.
		super(Looper.getMainLooper());
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		// gallery may still be null before the screen has built it.
		if (msg.what == 1 && app.gallery != null) {
			app.gallery.setSelection(app.currentIndex);
		}
	}
}
