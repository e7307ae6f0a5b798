package cmcc.gz.gz10086.myZone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cmcc.gz.gz10086.common.ClearUserInfo;

/** "确定" of the log-out dialog: clears the session and reopens the screen that asked, logged out. */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public LogoutConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ClearUserInfo.clear(true);
		activity.finish();
		// A new instance of the same class rebuilds the screen signed out; finish runs first so
		// the old one cannot be returned to.
		activity.startActivity(new Intent(activity, activity.getClass()));
	}
}
