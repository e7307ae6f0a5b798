/*
 * Asks a remote service for the outcome of an earlier spam-SMS report, either synchronously or on
 * its own looper thread. getReportResult starts the thread, waits until onLooperPrepared has built
 * the handler, then sends a message carrying phone, timestamp, callback handler and listener. The
 * handler runs the synchronous fetch and posts the result to the callback handler. clear drops
 * queued requests and quits the looper.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class RubbishSmsReportResultFetcher extends HandlerThread {

	private Handler handler;
	private Context context;

	public RubbishSmsReportResultFetcher(Context context) {
		super("ReportResultFetcher");
		this.context = context;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// Built on the looper thread, so callers must wait until it becomes non-null.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// The array order must match the one built in getReportResult.
					final Object[] args = (Object[]) msg.obj;
					final String torpPhone = (String) args[0];
					final String reportTimestamp = (String) args[1];
					final Handler callbackHandler = (Handler) args[2];
					final OnResultListener l = (OnResultListener) args[3];
					final String result = getReportResultSync(context,
							reportTimestamp, torpPhone);
					if (callbackHandler != null && l != null) {
						callbackHandler.post(new Runnable() {
							@Override
							public void run() {
								l.onResult(result);
							}
						});
					}
					break;
				default:
					break;
				}
			}
		};
	}

	public void getReportResult(String reportTimestamp, String torpPhone,
			Handler callbackHandler, OnResultListener l) {
		// Polls every 200 ms until the new thread has set handler.
		if (!isAlive()) {
			start();
			getLooper();
		}
		while (handler == null) {
			try {
				sleep(200L);
			} catch (final Exception ignored) {
			}
		}
		final Object[] args = { torpPhone, reportTimestamp, callbackHandler, l };
		handler.obtainMessage(0, args).sendToTarget();
	}

	public static String getReportResultSync(Context context,
			String reportTimestamp, String torpPhone) {
		// This error JSON is returned when the fetch yields null or throws.
		String result = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
		try {
			final Map<String, String> params = new HashMap<String, String>();
			// Tbid is the MD5 of the phone followed by the timestamp.
			params.put("Tbid", Md5Hex.md5Hex(torpPhone + reportTimestamp));
			final byte[] resBytes = HttpClient2.fetchWithCommonParams(
					getResultUrl(context), params, context);
			if (resBytes != null) {
				result = new String(resBytes);
			} else {
				result = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * A URL stored in preferences takes priority over the built-in default.
	 */
	private static String getResultUrl(Context context) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String url = pref.getString(
				"cn.cydatix.online.smsapi.url_report_rubbish_sms_result_query", null);
		if (url == null) {
			url = new String(Consts.DEFAULT_URL_REPORT_RESULT_QUERY);
		}
		return url;
	}

	public void clear() {
		if (handler != null) {
			handler.removeMessages(0);
			handler = null;
		}
		quit();
	}
}
