/*
 * Runs keyword searches on a background HandlerThread. search() starts the thread if it is not
 * alive, waits until onLooperPrepared has created messageHandler, and then queues a what=7 message
 * holding the keyword, reply Handler and listener. On the worker thread, searchSync checks
 * CacheDatabase first and calls the server only on a miss, caching replies whose Returncode is
 * "200". It always posts the result string back through the caller's Handler. clear() drops queued
 * searches and quits the looper.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求搜索模块
 * <p>
 * 根据模糊关键字(频道名|品牌名|特服号)请求服务端,搜索结果优先从本地缓存读取
 */
public class ServerSearcher extends HandlerThread {

	private Context context;
	private Handler messageHandler;

	/** 默认使用当前的线程名来命名 */
	public ServerSearcher(Context context) {
		super("ServerSearcher");
		this.context = context;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// The no-argument Handler binds to the looper of the thread running onLooperPrepared, so
		// handleMessage and searchSync run on this worker thread.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 7) {
					// get params
					@SuppressWarnings("unchecked")
					HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
					String fuzzy = (String) params.get("fuzzy");
					Handler handler = (Handler) params.get("responseHandler");
					OnResultListener listener = (OnResultListener) params
							.get("listener");
					searchSync(fuzzy, handler, listener);
				}
			}

		};
	}

	/**
	 * 同步地请求接口，然后返回搜索结果
	 * <p>
	 * 本方法一般会被包装到线程中调用
	 * 
	 * @param fuzzy
	 *            搜索关键字
	 * @param handler
	 *            处理OnResultListener回调的Handler
	 * @param listener
	 *            搜索结果回调
	 * @see search()
	 */
	private void searchSync(String fuzzy, Handler handler,
			final OnResultListener listener) {
		String responseString = null;

		Map<String, String> params = new HashMap<String, String>();
		params.put("fuzzy", fuzzy);
		try {
			// get from local cache
			String url = getServerUrl(context) + "?fuzzy=" + fuzzy;
			CacheDatabase db = CacheDatabase.getInstance(context);
			responseString = db.getResult(url);
			if (responseString == null) {
				// request
				byte[] responseBytes = HttpClient2.fetchWithCommonParams(
						getServerUrl(context), params, context);
				responseString = new String(responseBytes);
				// to json
				JSONObject responseJsonObj = new JSONObject(responseString);
				// put to cache
				if ("200".equals(responseJsonObj.optString("Returncode"))) {
					db.saveResult(url, responseJsonObj.toString());
				}
			}

		} catch (Exception e) {
			// Any failure, such as a network error or a reply that is not JSON, is replaced by
			// this fixed Returncode 500 string.
			responseString = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
		} finally {
			// Running in finally means the listener is called exactly once per search, on the
			// caller's Handler thread.
			final String finalResult = responseString;
			handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onResult(finalResult);
				}
			});
			Log.d("ServerSearcher", "search completed");
		}
	}

	/**
	 * 搜索
	 * <p>
	 * fuzzy,为模糊搜索,品牌名|频道名|特服号
	 * 
	 * @param fuzzy
	 *            搜索关键字
	 * @param handler
	 *            处理OnResultListener回调的Handler
	 * @param listener
	 *            结果回调
	 */
	public void search(String fuzzy, Handler handler, OnResultListener listener) {
		if (!isAlive()) {
			start();
			getLooper();
		}
		// Polls every 200 ms until onLooperPrepared has assigned messageHandler, ignoring
		// interrupts.
		while (messageHandler == null) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
			}
		}
		// put params and do search
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fuzzy", fuzzy);
		params.put("responseHandler", handler);
		params.put("listener", listener);
		Message msg_start_download = messageHandler.obtainMessage(
				7, params);
		msg_start_download.sendToTarget();
		Log.d("ServerSearcher", "start search");
	}

	/** clear current service */
	public void clear() {
		if (messageHandler != null) {
			// Only searches still queued are dropped; a search already running still posts its
			// result.
			messageHandler.removeMessages(7);
		}
		quit();
		Log.d("ServerSearcher", "clear thread");
	}

	private String getServerUrl(Context c) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		String result = sp.getString(
				"cn.cydatix.online.smsapi.url_server_searcher", null);
		// Uses Consts.DEFAULT_SEARCH_URL when no server URL has been saved in the preferences.
		if (result == null) {
			result = new String(Consts.DEFAULT_SEARCH_URL);
		}
		return result;
	}

}
