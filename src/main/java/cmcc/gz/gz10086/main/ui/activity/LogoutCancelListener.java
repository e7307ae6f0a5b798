package cmcc.gz.gz10086.main.ui.activity;

import android.content.DialogInterface;

/** "取消" of the more tab's sign-out question. */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The screen argument is not kept; dismissing the dialog is all this does.
	 */
	LogoutCancelListener(android.app.Activity screen) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
