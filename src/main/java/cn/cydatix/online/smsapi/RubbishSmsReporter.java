/*
 * Sends a spam-SMS report with encrypted fields to a remote service, either synchronously or on
 * its own looper thread. reportRubbishSms starts the thread if needed, waits until
 * onLooperPrepared has built the handler, then queues a message whose array holds phone, content,
 * callback handler, listener and, when given, the reporter phone. The handler calls
 * reportRubbishSmsSync and posts its JSON result to the callback handler's thread. clear drops
 * queued requests and quits the looper.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步上报终端垃圾短信
 */
public class RubbishSmsReporter extends HandlerThread {

	private Handler handler;
	private Context context;

	public RubbishSmsReporter(Context context) {
		super("RubbishSmsReporter");
		this.context = context;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					final Object[] args = (Object[]) msg.obj;
					final String torpPhone = (String) args[0];
					final String smsContent = (String) args[1];
					final Handler callbackHandler = (Handler) args[2];
					final OnResultListener l = (OnResultListener) args[3];
					// The fifth element is present only when a non-empty reporter phone was
					// passed.
					final String rpPhone = args.length == 5 ? (String) args[4]
							: null;
					final String result = reportRubbishSmsSync(context,
							smsContent, torpPhone, rpPhone);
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

	/**
	 * 异步上报终端垃圾短信
	 */
	public void reportRubbishSms(String smsContent, String torpPhone,
			String rpPhone, Handler callbackHandler, OnResultListener l) {
		if (!isAlive()) {
			start();
			getLooper();
		}
		// handler is set on the new thread, so this polls every 200 ms until it exists.
		while (handler == null) {
			try {
				sleep(200L);
			} catch (final Exception ignored) {
			}
		}
		Object[] args;
		// An empty reporter phone is left out, so the worker passes null and the sync method uses
		// its placeholder.
		if (rpPhone != null && !"".equals(rpPhone)) {
			args = new Object[] { torpPhone, smsContent, callbackHandler, l,
					rpPhone };
		} else {
			args = new Object[] { torpPhone, smsContent, callbackHandler, l };
		}
		handler.obtainMessage(0, args).sendToTarget();
	}

	/**
	 * 同步上报终端垃圾短信
	 */
	public static String reportRubbishSmsSync(Context context,
			String smsContent, String torpPhone, String rpPhone) {
		// Returns null without any request or log event when the phone or the content is empty;
		// otherwise it starts from the error JSON.
		String result = null;
		if (!TextUtils.isEmpty(torpPhone) && !TextUtils.isEmpty(smsContent)) {
			result = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
			try {
				// Empty ICCID or reporter phone values are replaced by fixed placeholder strings
				// before sending.
				String iccid = DeviceInfoHelper.getSimIccId(context);
				if (iccid == null || "".equals(iccid)) {
					iccid = "iccidDefault";
				}
				if (rpPhone == null || "".equals(rpPhone)) {
					rpPhone = "rpPhoneDefault";
				}
				final Map<String, String> params = new HashMap<String, String>();
				params.put("RpPhone",
						AesCipher.encrypt(rpPhone));
				params.put("SmsContent",
						AesCipher.encrypt(smsContent));
				params.put("TorpPhone",
						AesCipher.encrypt(torpPhone));
				// Tbid is the MD5 of the plaintext phone followed by the content, while the other
				// fields are sent encrypted.
				params.put("Tbid",
						Md5Hex.md5Hex(torpPhone + smsContent));
				final byte[] resBytes = HttpClient2.fetchWithIccid(
						getReportUrl(context), params, context, iccid);
				if (resBytes != null) {
					result = new String(resBytes);
				} else {
					result = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
				}
			} catch (Exception e) {
			}
			// Logged after every attempt with non-empty input, whether the request succeeded or
			// failed.
			EventLogger.logEventType30(context, torpPhone, smsContent);
		}
		return result;
	}

	private static String getReportUrl(Context context) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A URL stored in preferences takes priority over the built-in default.
		String url = pref.getString("cn.cydatix.online.smsapi.url_report_rubbish_sms", null);
		if (url == null) {
			url = new String(Consts.DEFAULT_URL_REPORT_RUBBISH_SMS);
		}
		return url;
	}

	/**
	 * Drops queued reports before stopping the looper.
	 */
	public void clear() {
		if (handler != null) {
			handler.removeMessages(0);
			handler = null;
		}
		quit();
	}
}
