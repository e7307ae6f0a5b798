package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.view.View;

/** 办理: asks the user to confirm the level before it is ordered. */
class ApplyClickListener implements View.OnClickListener {
	private final ServiceLevelActivity activity;

	ApplyClickListener(ServiceLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is ordered here; ConfirmClickListener sends the order.
		activity.showConfirmDialog();
	}
}
