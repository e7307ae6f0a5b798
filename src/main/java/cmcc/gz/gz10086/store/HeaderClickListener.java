package cmcc.gz.gz10086.store;

import android.view.View;

/** The detail's back button: leaves the detail. */
class HeaderClickListener implements View.OnClickListener {
	private final MerchandiseDetailActivity activity;

	HeaderClickListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing returns to the screen that opened the detail.
		activity.finish();
	}
}
