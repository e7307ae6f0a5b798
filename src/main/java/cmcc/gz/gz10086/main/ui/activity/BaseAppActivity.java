package cmcc.gz.gz10086.main.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;

import com.androidquery.AQuery;

/** The main part's screens: the common BaseActivity, plus an AQuery on the screen and the app-wide messages they register for. */
public abstract class BaseAppActivity extends BaseActivity {
	public AQuery aq;

	/**
	 * On the main looper, messages are handled on the UI thread whichever thread sent them.
	 */
	private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseAppActivity.this.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
	}

	/**
	 * By default every message is ignored. Screens override this to react.
	 */
	protected boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Pair with unregisterMessages. The registry holds this handler, and the handler holds the
	 * activity.
	 */
	public void registerMessages(int[] whats) {
		HandlerRegistry.register(whats, messageHandler);
	}

	public void unregisterMessages(int[] whats) {
		HandlerRegistry.unregister(whats, messageHandler);
	}
}
