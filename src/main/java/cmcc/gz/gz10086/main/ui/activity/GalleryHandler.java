package cmcc.gz.gz10086.main.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Moves the 4G banner to the picture the timer chose (message 1). */
class GalleryHandler extends Handler {
	private final MainUI4G screen;

	GalleryHandler(MainUI4G screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 1) {
			screen.gallery.setSelection(screen.currentIndex);
		}
	}
}
