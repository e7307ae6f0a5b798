package cmcc.gz.gz10086.message.ui.activity;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull down reloads the stored push messages from the start; pull up adds the next ten. */
class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final Message2Activity activity;

	MessageRefreshListener(Message2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		activity.loadMessages(1);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> view) {
		// Pull up adds the next ten only while more are known to exist.
		if (activity.hasMore) {
			activity.loadMessages(2);
		} else {
			Toast.makeText(activity, "没有更多消息了", Toast.LENGTH_SHORT).show();
			// Completion is posted so it runs after this callback returns and ends the refresh the
			// pull has just started.
			view.post(new Runnable() {
				public void run() {
					view.onRefreshComplete();
				}
			});
		}
	}
}
