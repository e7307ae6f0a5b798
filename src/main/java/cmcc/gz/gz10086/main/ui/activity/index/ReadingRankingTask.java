package cmcc.gz.gz10086.main.ui.activity.index;

import java.util.List;

/** The home page's reading ranking (getRecMobileReadingRanking); covers and links are on the reading site. */
class ReadingRankingTask extends RecListTask {
	ReadingRankingTask(StartApp app) {
		super(app, "bookList");
	}

	@Override
	void received(List list) {
		// The cover base url is set before filling, so showBooks already sees it.
		StartApp.bookImageBaseUrl = StartNewApp.domain;
		if (fill(StartApp.bookList, list)) {
			app.showBooks();
		}
	}
}
