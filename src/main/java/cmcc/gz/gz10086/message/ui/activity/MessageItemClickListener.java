package cmcc.gz.gz10086.message.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/** Push-tab rows: the pull-to-refresh header takes position 0, so position 1 is row 0. */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
	private final Message2Activity activity;

	MessageItemClickListener(Message2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the refresh header, e.g. tapped position 3 is data row 2.
		activity.itemClick(parent, view, position - 1, id);
	}
}
