package cmcc.gz.gz10086.giftcenter;

import android.os.Message;

/**
 * Fragment that takes the messages sent through HandlerRegistry for the ids it registers.
 */
public abstract class BaseFragment extends HandlerFragment {

	protected abstract boolean handleMessage(Message msg);

	@Override
	protected final boolean handleMessage2(Message msg) {
		return handleMessage(msg);
	}

	/**
	 * Messages with these ids are passed to handleMessage.
	 */
	protected final void registerMessages(int[] messages) {
		listenMessages(messages);
	}
}
