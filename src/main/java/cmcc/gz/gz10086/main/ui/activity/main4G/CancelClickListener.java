package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.content.DialogInterface;

/** The user declined the order. */
class CancelClickListener implements DialogInterface.OnClickListener {
	private final ServiceLevelActivity activity;

	CancelClickListener(ServiceLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The refusal is tracked with the service code before the dialog closes; no request is
		// sent.
		ServiceLevelActivity.trackApplyChoice(activity, false, activity.serviceCode);
		dialog.dismiss();
	}
}
