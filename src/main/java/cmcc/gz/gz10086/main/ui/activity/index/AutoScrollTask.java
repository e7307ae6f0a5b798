package cmcc.gz.gz10086.main.ui.activity.index;

import java.util.TimerTask;

/** The home banner's timer step: next picture, unless the pictures are being fetched again. */
class AutoScrollTask extends TimerTask {
	private final StartApp app;

	AutoScrollTask(StartApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		// While pictures are being fetched again, the banner stays put.
		if (!app.imagesRequested) {
			app.currentIndex++;
			// Runs on the timer thread, so the move is posted as message 1 rather than made here.
			app.handler.sendEmptyMessage(1);
		}
	}
}
