package cmcc.gz.gz10086.main.ui.activity.index;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.RequestTask;
import cmcc.gz.app.common.base.util.HttpClientUtil;

import java.util.List;
import java.util.Map;

/** A recommended list of the home page: the answer's list under its key goes to the screen. */
abstract class RecListTask extends RequestTask {
	final StartApp app;
	private final String key;

	RecListTask(StartApp app, String key) {
		super(null);
		this.app = app;
		this.key = key;
	}

	/**
	 * Called on the main thread with the list under key; never called on failure.
	 */
	abstract void received(List list);

	@Override
	protected Map doInBackground(RequestBean... beans) {
		return HttpClientUtil.getAppSIData(beans[0].getReqUrl(), beans[0].getReqParamMap(), false);
	}

	@Override
	protected void onPostExecute(Map result) {
		// A failed request or a responseData that is not a map ends quietly; nothing is cleared.
		if (!Boolean.TRUE.equals(result.get("success")) || !(result.get("responseData") instanceof Map)) {
			return;
		}
		Map data = (Map) result.get("responseData");
		// Both the outer and the inner success flag must be true.
		if (Boolean.TRUE.equals(data.get("success")) && data.get(key) instanceof List) {
			received((List) data.get(key));
		}
	}

	@SuppressWarnings("unchecked")
	static boolean fill(List target, List list) {
		// Replaces the target's contents; returns whether anything is left to show.
		target.clear();
		target.addAll(list);
		return !target.isEmpty();
	}
}
