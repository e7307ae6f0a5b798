package cmcc.gz.gz10086.main.ui.activity;

/**
 * Keeps the found banner list under "foundImageList" for later openings of the tab.
 */
class FoundImageCacheTask implements Runnable {
	private final MainUIFoundNew screen;

	FoundImageCacheTask(MainUIFoundNew screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		Banners.cache("foundImageList", screen.list);
	}
}
