package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;

/** The found tab's online service entry: the chat page, opened behind a token. */
class FoundOnlineClickListener implements View.OnClickListener {
	static final String CHAT_URL = "https://www.service.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=";
	private final MainUIFoundNew screen;

	FoundOnlineClickListener(MainUIFoundNew screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.logCalnenix("发现", "在线客服", null);
		MainUIFoundNew.requestToken(screen, "在线客服", "onlineCustomer", CHAT_URL);
	}
}
