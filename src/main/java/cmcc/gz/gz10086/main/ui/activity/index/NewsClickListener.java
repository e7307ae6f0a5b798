package cmcc.gz.gz10086.main.ui.activity.index;

/**
 * Opens a news row's page, logged and titled 新闻信息.
 */
class NewsClickListener extends PageClickListener {
	NewsClickListener(StartApp app, String url) {
		super(app, url, "新闻信息");
	}
}
