package cmcc.gz.gz10086.main.ui.activity;

import android.content.Intent;

import java.util.Map;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.RequestTask;
import cmcc.gz.app.common.base.util.HttpClientUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

/** createToken.app for a found-tab link: on success the page opens with the token appended. */
class FoundTokenTask extends RequestTask {
	private final MainUIFoundNew screen;
	private final String name;
	private final String target;

	FoundTokenTask(MainUIFoundNew screen, String name, String target) {
		super(null);
		this.screen = screen;
		this.name = name;
		this.target = target;
	}

	@Override
	protected void onPreExecute() {
		screen.progressBar.showProgessDialog("", "", true);
	}

	@Override
	protected Map doInBackground(RequestBean... beans) {
		// Only the first request bean is used.
		return HttpClientUtil.getAppSIData(beans[0].getReqUrl(), beans[0].getReqParamMap(), false);
	}

	@Override
	protected void onPostExecute(Map result) {
		// Dismissed before any check, so the dialog also closes on failure.
		screen.progressBar.dismissProgessBarDialog();
		// A failed request shows no message; only the dialog closes.
		if (!Boolean.TRUE.equals(result.get("success"))) {
			return;
		}
		Map data = (Map) result.get("responseData");
		if (data != null && Boolean.TRUE.equals(data.get("success"))) {
			Intent intent = new Intent(screen, ParticipateActWebActivity.class);
			intent.putExtra("name", name);
			// The returned linkURL is appended to target. A target ending in "token=" thus
			// receives the token value.
			intent.putExtra("url", target + data.get("linkURL"));
			screen.startActivity(intent);
		} else if (data != null && data.get("msg") != null) {
			screen.dialogShow("" + data.get("msg"));
		}
	}
}
