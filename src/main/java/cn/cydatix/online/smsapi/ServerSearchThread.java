/*
 * Runs server search requests on a dedicated background looper and reports each result on a
 * handler the caller supplies. search starts the thread if needed and waits until onLooperPrepared
 * has created the handler. It then posts message 7 carrying the query, response handler and
 * listener. performSearch runs on this thread: it consults CacheDatabase, fetches through
 * HttpClient2 on a cache miss, and posts the result back. cancel drops pending searches and stops
 * the looper.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ServerSearchThread extends HandlerThread {

	private Context context;
	private Handler handler;

	public ServerSearchThread(Context context) {
		super("ServerSearcher");
		this.context = context;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// The no-argument Handler binds to the looper of the current thread, and onLooperPrepared
		// runs on this thread, so searches run here rather than on the caller's thread.
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The value 7 must match the code used in search and removed in cancel.
				if (msg.what == 7) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
					String fuzzy = (String) data.get("fuzzy");
					Handler responseHandler = (Handler) data
							.get("responseHandler");
					OnResultListener listener = (OnResultListener) data
							.get("listener");
					performSearch(fuzzy, responseHandler, listener);
				}

			}

		};
	}

	private void performSearch(String fuzzy, Handler responseHandler,
			final OnResultListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fuzzy", fuzzy);
		String result = null;
		try {
			// The cache key adds the query to the address, while the fetch below sends it in the
			// params map; for example, fuzzy "abc" is cached under the address followed by
			// "?fuzzy=abc".
			String url = getServerAddress(context) + "?fuzzy=" + fuzzy;
			CacheDatabase cache = CacheDatabase.getInstance(context);
			result = cache.getResult(url);
			if (result == null) {
				byte[] responseContent = HttpClient2
						.fetchWithCommonParams(
								getServerAddress(context), params, context);
				result = new String(responseContent);
				JSONObject jsonObj = new JSONObject(result);
				// Only responses with code 200 are cached; other responses are still delivered but
				// fetched again on the next search.
				if ("200".equals(jsonObj.getString("Returncode"))) {
					cache.saveResult(url, jsonObj.toString());
				}
			}
		} catch (Exception e) {
			// Any failure, including a response that is not valid JSON, is reported to the
			// listener as a JSON-like string with code 500.
			result = "{'Returncode':'" + "500"
					+ "', 'Returnmessage':'服务异常'}";
		} finally {
			// Because this is in finally, the listener is called exactly once per search, on the
			// caller's response handler.
			final String resultText = result;
			responseHandler.post(new Runnable() {

				@Override
				public void run() {
					listener.onResult(resultText);
				}

			});
			Log.d("ServerSearcher", "search completed");
		}
	}

	public void search(String fuzzy, Handler responseHandler,
			OnResultListener listener) {
		if (!isAlive()) {
			start();
			// getLooper blocks until the looper is prepared, but the handler is assigned in
			// onLooperPrepared, so the loop below polls every 200 ms until it is set.
			getLooper();
		}
		while (handler == null) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
			}
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("fuzzy", fuzzy);
		data.put("responseHandler", responseHandler);
		data.put("listener", listener);
		handler.obtainMessage(7, data).sendToTarget();
		Log.d("ServerSearcher", "start search");
	}

	public void cancel() {
		if (handler != null) {
			handler.removeMessages(7);
		}
		// quit discards messages still queued and ends the looper.
		quit();
		Log.d("ServerSearcher", "clear thread");
	}

	private String getServerAddress(Context context) {
		String serverUrl = PreferenceManager.getDefaultSharedPreferences(
				context).getString(
				"cn.cydatix.online.smsapi.url_server_searcher", null);
		if (serverUrl == null) {
			serverUrl = new String(DefaultByteValues.defaultServerSearchAddress);
		}
		return serverUrl;
	}

}
