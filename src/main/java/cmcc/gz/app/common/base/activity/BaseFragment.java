package cmcc.gz.app.common.base.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment基类：startAsyncThread在后台请求服务端，结果在主线程交给onExcute（已脱离页面时不再交付）
 */
public class BaseFragment extends Fragment {

	/**
	 * Main-looper handler, so onExcute always runs on the UI thread.
	 */
	public Handler asyncHandler = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unchecked")
	public void startAsyncThread(String reqUrl, Map<String, ?> reqParam) {
		// The cast only relabels the map; RequestHelper gets the caller's map itself. This variant
		// takes no cache time.
		RequestHelper.request(reqUrl, reqParam == null ? new HashMap<String, Object>() : (Map<String, Object>) reqParam,
				new AsyncExecuteCallback() {
					@Override
					public void asyncExcute(final Map<String, Object> result, final RequestBean reqBean) {
						asyncHandler.post(new Runnable() {
							@Override
							public void run() {
								// Drops the result once the fragment is detached, so onExcute
								// never runs where getActivity() would be null.
								if (isAdded()) {
									onExcute(result, reqBean);
								}
							}
						});
					}
				});
	}

	/** 请求结果（主线程） */
	public void onExcute(Map<String, Object> result, RequestBean requestBean) {
	}
}
