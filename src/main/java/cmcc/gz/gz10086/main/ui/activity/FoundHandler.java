package cmcc.gz.gz10086.main.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On message 1, moves the found banner to screen.currentIndex. It runs on the main looper because
 * it touches the view.
 */
class FoundHandler extends Handler {
	private final MainUIFoundActivity screen;

	FoundHandler(MainUIFoundActivity screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			screen.gallery.setSelection(screen.currentIndex);
		}
	}
}
