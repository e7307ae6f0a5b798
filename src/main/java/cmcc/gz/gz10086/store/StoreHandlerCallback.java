package cmcc.gz.gz10086.store;

import android.os.Handler;
import android.os.Message;

/** The store list screen's handler callback: the screen sends itself no messages, so none is taken. */
class StoreHandlerCallback implements Handler.Callback {
	final StoreActivity activity;

	StoreHandlerCallback(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message to the handler's own handleMessage.
		return false;
	}
}
