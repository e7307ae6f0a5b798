package cmcc.gz.app.common.base.task;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.CacheUtil;
import cmcc.gz.app.common.base.util.HttpClientUtil;
import cmcc.gz.app.common.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求任务：cacheTimes大于0时先取未过期的缓存，否则访问服务端并缓存成功的结果；
 * 结果在主线程交给回调
 */
public class RequestTask extends BaseTask {
	private RequestBean reqBean;
	private AsyncExecuteCallback callback;

	public RequestTask(RequestBean reqBean) {
		this.reqBean = reqBean;
	}

	public void setCallback(AsyncExecuteCallback callback) {
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Map doInBackground(RequestBean... beans) {
		// One copy is passed to both getCache and saveCache, so lookup and save see the same
		// parameters.
		Map<String, Object> params = new HashMap<String, Object>(reqBean.getReqParamMap());
		if (reqBean.getCacheTimes() > 0) {
			try {
				Map cache = CacheUtil.getCache(reqBean, params);
				// isCache must be the string "true". Any other value, or any exception here, falls
				// through to the server.
				if ("true".equals(cache.get("isCache"))) {
					return JsonUtil.json2object((String) cache.get("cache_json"), Map.class);
				}
			} catch (Exception e) {
				// no usable cache: ask the server
			}
		}
		Map<String, Object> result = HttpClientUtil.getAppSIData(reqBean.getReqUrl(), reqBean.getReqParamMap(), false);
		// Only replies whose success is Boolean true are cached, so error maps such as status 1302
		// never are.
		if (reqBean.getCacheTimes() > 0 && Boolean.TRUE.equals(result.get("success"))) {
			// The entry is saved with the current time in milliseconds.
			CacheUtil.saveCache(reqBean, params, JsonUtil.toJson(result), System.currentTimeMillis());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Map result) {
		// With no callback set, the result is discarded.
		if (callback != null) {
			callback.asyncExcute(result, reqBean);
		}
	}
}
