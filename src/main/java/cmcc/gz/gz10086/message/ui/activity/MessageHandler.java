package cmcc.gz.gz10086.message.ui.activity;

import android.os.Handler;
import android.os.Message;

/** Message 2: a reload of the push list has been asked for; ends the list's refresh state. */
class MessageHandler extends Handler {
	private final Message2Activity activity;

	MessageHandler(Message2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 2 is handled; the null check covers a list view that has not been set.
		if (msg.what == 2 && activity.pullListView != null) {
			activity.pullListView.onRefreshComplete();
		}
	}
}
