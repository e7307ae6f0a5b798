package cmcc.gz.gz10086.store;

import android.content.DialogInterface;

/** Closes a notice. */
class DialogOkListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing is all it does; no action follows the notice.
		dialog.dismiss();
	}
}
