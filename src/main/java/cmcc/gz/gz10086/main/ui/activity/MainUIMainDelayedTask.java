package cmcc.gz.gz10086.main.ui.activity;

import cmcc.gz.app.common.base.util.UserUtil;

/** Runs a while after the old home screen opens: a signed-in user's token is saved (answer: type 5). */
class MainUIMainDelayedTask implements Runnable {
	private final MainUIMain screen;

	MainUIMainDelayedTask(MainUIMain screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// A finishing screen is skipped, and so is a missing user.
		if (!screen.isFinishing() && UserUtil.getUserInfo() != null) {
			screen.requestSaveToken();
		}
	}
}
