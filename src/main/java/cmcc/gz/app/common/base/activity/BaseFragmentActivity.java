package cmcc.gz.app.common.base.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * FragmentActivity基类：startAsyncThread在后台请求服务端，结果在主线程交给onExcute
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Bound to the main looper, so results run on the UI thread whatever thread the request
	 * callback uses.
	 */
	public Handler asyncHandler = new Handler(Looper.getMainLooper());

	public void startAsyncThread(String reqUrl, Map<String, Object> reqParam) {
		// Zero cache time, so no cached result is used.
		startAsyncThread(reqUrl, reqParam, 0);
	}

	/** cacheTime大于0时，先用该时长内的缓存 */
	public void startAsyncThread(String reqUrl, Map<String, Object> reqParam, long cacheTime) {
		// A null parameter map becomes an empty one, so callers may pass null.
		RequestHelper.requestWithCacheTime(reqUrl, reqParam == null ? new HashMap<String, Object>() : reqParam,
				cacheTime, new AsyncExecuteCallback() {
					@Override
					public void asyncExcute(final Map<String, Object> result, final RequestBean reqBean) {
						asyncHandler.post(new Runnable() {
							@Override
							public void run() {
								// No lifecycle check, so overrides may run after the activity has
								// finished.
								onExcute(result, reqBean);
							}
						});
					}
				});
	}

	/** 请求结果（主线程） */
	public void onExcute(Map<String, Object> result, RequestBean requestBean) {
	}
}
