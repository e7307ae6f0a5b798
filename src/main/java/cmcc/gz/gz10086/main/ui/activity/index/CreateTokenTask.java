package cmcc.gz.gz10086.main.ui.activity.index;

import android.content.Intent;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.RequestTask;
import cmcc.gz.app.common.base.util.HttpClientUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import java.util.Map;

/** createToken.app for a home link: on success the page opens with the token appended. */
class CreateTokenTask extends RequestTask {
	private final StartApp app;
	private final String target;
	private final String name;

	CreateTokenTask(StartApp app, String target, String name) {
		super(null);
		this.app = app;
		this.target = target;
		this.name = name;
	}

	@Override
	protected void onPreExecute() {
		// Shown until the answer arrives; onPostExecute dismisses it before anything else.
		app.progressDialog.showProgessDialog("", "", true);
	}

	@Override
	protected Map doInBackground(RequestBean... beans) {
		return HttpClientUtil.getAppSIData(beans[0].getReqUrl(), beans[0].getReqParamMap(), false);
	}

	@Override
	protected void onPostExecute(Map result) {
		app.progressDialog.dismissProgessBarDialog();
		// A failed request ends silently; only a server message is ever shown.
		if (!Boolean.TRUE.equals(result.get("success"))) {
			return;
		}
		Map data = (Map) result.get("responseData");
		if (data != null && Boolean.TRUE.equals(data.get("success"))) {
			Intent intent = new Intent(app, ParticipateActWebActivity.class);
			intent.putExtra("name", name);
			// linkURL is appended with no separator, so target must end where the token part
			// begins.
			intent.putExtra("url", target + data.get("linkURL"));
			app.startActivity(intent);
		} else if (data != null && data.get("msg") != null) {
			// Prefixing "" turns a non-string msg into text.
			app.dialogShow("" + data.get("msg"));
		}
	}
}
