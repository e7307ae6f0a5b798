package cmcc.gz.gz10086.store;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.HttpClientUtil;

import java.util.Map;

/**
 * Posts one request and hands the result map to the handler as a message whose what is the
 * caller's flag.
 */
public class RequestTask extends AsyncTask<RequestBean, Void, Map<String, Object>> {

	private final Handler handler;
	private final int flag;

	/**
	 * The context is not kept.
	 */
	public RequestTask(Context context, Handler handler, int flag) {
		this.handler = handler;
		this.flag = flag;
	}

	@Override
	protected Map<String, Object> doInBackground(RequestBean... beans) {
		// Only the first bean is sent; any further ones are ignored.
		return HttpClientUtil.getAppSIData(beans[0].getReqUrl(), beans[0].getReqParamMap(), false);
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		// Runs on the UI thread; a null result is still sent on as the message object.
		handler.obtainMessage(flag, result).sendToTarget();
	}
}
