package cmcc.gz.gz10086.main.ui.activity;

/** Keeps the 4G banner list for the next opening of the tab. */
class GalleryRefreshRunnable implements Runnable {
	private final MainUI4G screen;

	GalleryRefreshRunnable(MainUI4G screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// The key differs from the found tab's "foundImageList", so each tab keeps its own list.
		Banners.cache("4GImageList", screen.imageList);
	}
}
