package cmcc.gz.gz10086.main.ui.activity.index;

import java.util.List;

/** The home page's recommended news (getRecMobileNewsList). */
class NewsListTask extends RecListTask {
	NewsListTask(StartApp app) {
		super(app, "newsList");
	}

	@Override
	void received(List list) {
		// An empty answer clears newsList but leaves the shown news as it was.
		if (fill(StartApp.newsList, list)) {
			app.showNews();
		}
	}
}
