package cmcc.gz.gz10086.myZone;

import android.app.Activity;
import android.content.DialogInterface;

/** "取消" of the log-out dialog: keeps the session. */
public class LogoutCancelListener implements DialogInterface.OnClickListener {

	public LogoutCancelListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing alone leaves the user signed in.
		dialog.dismiss();
	}
}
