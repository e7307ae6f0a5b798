package cmcc.gz.gz10086.main.ui.activity.index;

import java.util.List;

/** The home page's recommended videos (getRecMobileVideoList). */
class VideoListTask extends RecListTask {
	VideoListTask(StartApp app) {
		super(app, "videoList");
	}

	@Override
	void received(List list) {
		// An empty answer clears videoList without redrawing the videos.
		if (fill(StartApp.videoList, list)) {
			app.showVideos();
		}
	}
}
