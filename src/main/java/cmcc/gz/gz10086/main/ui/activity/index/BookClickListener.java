package cmcc.gz.gz10086.main.ui.activity.index;

/**
 * Opens a reading row's page, logged and titled 阅读信息.
 */
class BookClickListener extends PageClickListener {
	BookClickListener(StartApp app, String url) {
		super(app, url, "阅读信息");
	}
}
