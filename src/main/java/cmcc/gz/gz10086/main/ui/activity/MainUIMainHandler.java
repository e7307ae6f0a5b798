package cmcc.gz.gz10086.main.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The old home screen's banner step (message 1): the picture the timer chose. */
class MainUIMainHandler extends Handler {
	private final MainUIMain screen;

	MainUIMainHandler(MainUIMain screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && screen.gallery != null) {
			screen.gallery.setSelection(screen.currentIndex);
		}
	}
}
