package cmcc.gz.gz10086.main.ui.activity;

import java.util.TimerTask;

/** The 4G banner's timer step: next picture, unless the list is being reloaded. */
class AutoScrollTask extends TimerTask {
	private final MainUI4G screen;

	AutoScrollTask(MainUI4G screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// Runs on the timer thread. Only the index moves here, and message 1 to the screen's
		// handler does the rest.
		if (!screen.loading) {
			screen.currentIndex++;
			screen.handler.sendEmptyMessage(1);
		}
	}
}
