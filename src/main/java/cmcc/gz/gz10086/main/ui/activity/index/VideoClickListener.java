package cmcc.gz.gz10086.main.ui.activity.index;

/**
 * Opens a video row's page, logged and titled 视频信息.
 */
class VideoClickListener extends PageClickListener {
	VideoClickListener(StartApp app, String url) {
		super(app, url, "视频信息");
	}
}
