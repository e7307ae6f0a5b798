package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.content.DialogInterface;

/** Closes the result dialog of an order. */
class DialogOkListener implements DialogInterface.OnClickListener {
	/**
	 * Cleared after dismissing so the activity can tell that no result dialog is showing any more.
	 */
	private final ServiceLevelActivity activity;

	DialogOkListener(ServiceLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.dialog = null;
	}
}
