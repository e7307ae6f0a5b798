package cmcc.gz.gz10086.main.ui.activity;

import java.util.TimerTask;

/** The found tab's banner timer step: next picture, unless the list is being reloaded. */
class FoundAutoScrollTask extends TimerTask {
	private final MainUIFoundActivity found;
	private final MainUIFoundNew foundNew;

	/**
	 * Exactly one of found and foundNew is set, and the other stays null.
	 */
	FoundAutoScrollTask(MainUIFoundActivity found) {
		this.found = found;
		this.foundNew = null;
	}

	FoundAutoScrollTask(MainUIFoundNew foundNew) {
		this.found = null;
		this.foundNew = foundNew;
	}

	@Override
	public void run() {
		// If the set screen is loading, this tick does nothing, and the picture stays where it is.
		if (found != null && !found.loading) {
			found.currentIndex++;
			found.handler.sendEmptyMessage(1);
		} else if (foundNew != null && !foundNew.loading) {
			foundNew.currentIndex++;
			foundNew.handler.sendEmptyMessage(1);
		}
	}
}
