package cmcc.gz.gz10086.main.ui.activity;

/**
 * Keeps MainUIFoundActivity's banner list under "foundImageList".
 */
class FoundRefreshRunnable implements Runnable {
	private final MainUIFoundActivity screen;

	FoundRefreshRunnable(MainUIFoundActivity screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		Banners.cache("foundImageList", screen.imageList);
	}
}
