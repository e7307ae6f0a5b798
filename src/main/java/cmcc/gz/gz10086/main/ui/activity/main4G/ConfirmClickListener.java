package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.content.DialogInterface;

import cmcc.gz.gz10086.common.parent.UrlManager;

import java.util.HashMap;
import java.util.Map;

/** The user confirmed: the level is ordered (request 2, answered in onExecuteSuccess). */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final ServiceLevelActivity activity;

	ConfirmClickListener(ServiceLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Tracked before the request, so the choice is counted even if ordering fails.
		ServiceLevelActivity.trackApplyChoice(activity, true, activity.serviceCode);
		Map<String, Object> map = new HashMap<String, Object>();
		// levelid comes from the intent that opened the screen, servicecode from the activity
		// itself.
		map.put("levelid", activity.intent.getStringExtra("levelid"));
		map.put("servicecode", activity.serviceCode);
		activity.doRequest(2, UrlManager.handle4GProfession, map);
	}
}
