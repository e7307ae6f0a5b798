/*
 * Looks up a company's details by number on a background HandlerThread and parses the JSON reply
 * into CompanyInfo with its DestInfo list. The lookup answers from CacheDatabase first and
 * otherwise makes an HTTP request. requestInfo starts the thread if needed, waits until
 * onLooperPrepared has created the handler, and then queues a what=1 message carrying the context,
 * number, reply handler and listener. The handler loads the JSON on the worker thread and posts
 * the listener call to the reply handler. cancel drops queued requests and quits the looper.
 * parseCompanyInfo turns a delivered string into a CompanyInfo.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异步查询服务公司信息
 */
class CompanyInfoFetcher extends HandlerThread {

	/**
	 * Assigned on the worker thread in onLooperPrepared, so it is null until the looper runs;
	 * requestInfo polls it and cancel null-checks it for that reason.
	 */
	private Handler handler;

	public CompanyInfoFetcher() {
		super("CompanyFetcher");
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// A no-argument Handler binds to the current thread's looper, which here is this
		// HandlerThread's, so handleMessage runs off the caller's thread.
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// The array layout is fixed by requestInfo: context, company number as Long,
					// reply handler, listener.
					Object[] args = (Object[]) msg.obj;
					final Context context = (Context) args[0];
					long compamyNum = (Long) args[1];
					Handler companyHandler = (Handler) args[2];
					final OnResultListener listener = (OnResultListener) args[3];
					// The cache and network work happens here on the worker thread; only the
					// finished string is handed to the reply handler, so the listener runs on that
					// handler's thread.
					final String info = loadCompanyJson(context, compamyNum);
					companyHandler.post(new Runnable() {

						@Override
						public void run() {
							listener.onResult(info);
						}
					});
				}
			}
		};
	}

	/**
	 * 请求服务公司信息
	 * 
	 * @param companyHandler 信息需要抛出到的线程
	 */
	protected void requestInfo(Context context, long companyNum, Handler companyHandler, OnResultListener listener) {
		// getLooper blocks until the new thread has created its looper.
		if (!this.isAlive()) {
			this.start();
			this.getLooper();
		}
		// Polls every 200 ms until onLooperPrepared has set the handler; an interrupt only
		// restarts the wait.
		while (this.handler == null) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
			}
		}
		Object[] args = new Object[] { context, companyNum, companyHandler, listener };
		this.handler.obtainMessage(1, args).sendToTarget();
	}

	/**
	 * 从本地数据库或网络加载服务公司信息
	 */
	protected static String loadCompanyJson(Context context, long companyNum) {
		String responseText;
		try {
			CacheDatabase cache = CacheDatabase.getInstance(context);
			// The cache key is the full URL with the Id query, so number 1234 is keyed as the
			// company URL plus "?Id=1234", while the request sends Id as a parameter to the bare
			// URL.
			final String url = getCompanyUrl(context) + "?Id=" + companyNum;
			responseText = cache.getResult(url);
			if (responseText == null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Id", "" + companyNum);
				byte[] data = HttpClient2.fetchWithCommonParams(getCompanyUrl(context), params, context);
				responseText = new String(data);
				JSONObject json = new JSONObject(responseText);
				// Only replies whose Returncode is "200" are cached, so failures are fetched again
				// next time; a non-200 reply is still returned to the caller.
				if ("200".equals(json.getString("Returncode"))) {
					cache.saveResult(url, json.toString());
				}
			}
		} catch (Exception e) {
			// Any failure in the cache, the network or the JSON parse yields this fixed reply with
			// Returncode 500, which parseCompanyInfo turns into null.
			responseText = "{'Returncode':'500', 'Returnmessage':'服务异常'}";
		}
		return responseText;
	}

	/**
	 * Queued requests are removed before quitting; a request already being handled still posts its
	 * result.
	 */
	protected void cancel() {
		if (this.handler != null) {
			this.handler.removeMessages(1);
		}
		this.quit();
	}

	private static String getCompanyUrl(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String prefValue = pref.getString("cn.cydatix.online.smsapi.url_company_info", null);
		// The stored preference takes priority; otherwise the URL is built from a byte constant.
		return prefValue == null ? new String(DefaultByteValues.emptyByteSlotT) : prefValue;
	}

	/**
	 * Returns null for empty input, for any Returncode other than "200", or on any exception.
	 * getString throws on a missing key, so one absent field discards the whole record. Dest
	 * entries use optString, so a missing destnum or name becomes an empty string.
	 */
	protected static CompanyInfo parseCompanyInfo(String companyJson) {
		CompanyInfo info = null;
		if (!TextUtils.isEmpty(companyJson)) {
			try {
				JSONObject json = new JSONObject(companyJson);
				String returnCode = json.getString("Returncode");
				if ("200".equals(returnCode)) {
					JSONObject companyJsonObject = json.getJSONObject("Info");
					if (companyJsonObject != null) {
						info = new CompanyInfo();
						info.setExt1(companyJsonObject.getString("ext1"));
						info.setCompanyName(companyJsonObject.getString("companyName"));
						info.setCompanyAbb(companyJsonObject.getString("companyAbb"));
						info.setChanid(companyJsonObject.getString("chanid"));
						info.setServiceTel(companyJsonObject.getString("serviceTel"));
						info.setCompanyType(companyJsonObject.getString("companyType"));
						info.setPhoneWeb(companyJsonObject.getString("phoneWeb"));
						info.setWechatPublic(companyJsonObject.getString("wechatPublic"));
						info.setLicenseNumber(companyJsonObject.getString("licenseNumber"));
						// getJSONArray throws when "dest" is absent, so such a reply ends in the
						// catch and yields null.
						JSONArray destJsonArray = companyJsonObject.getJSONArray("dest");
						if (destJsonArray != null) {
							for (int i = 0; i < destJsonArray.length(); i++) {
								JSONObject jsonObject = destJsonArray.getJSONObject(i);
								if (jsonObject != null) {
									info.addDest(new DestInfo(jsonObject.optString("destnum"), jsonObject
											.optString("name")));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				info = null;
			}
		}
		return info;
	}

	/**
	 * Parsed company record filled by parseCompanyInfo. dests stays null until the first addDest,
	 * so getDests returns null when the reply had an empty dest array.
	 */
	static class CompanyInfo {

		private String ext1;
		private String companyName;
		private String companyAbb;
		private String chanid;

		private String serviceTel;
		private String companyType;
		private String phoneWeb;
		private String wechatPublic;
		private String licenseNumber;

		private ArrayList<DestInfo> dests;

		public String getExt1() {
			return ext1;
		}

		public void setExt1(String ext1) {
			this.ext1 = ext1;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getCompanyAbb() {
			return companyAbb;
		}

		public void setCompanyAbb(String companyAbb) {
			this.companyAbb = companyAbb;
		}

		public void setChanid(String chanid) {
			this.chanid = chanid;
		}

		public void setServiceTel(String serviceTel) {
			this.serviceTel = serviceTel;
		}

		public void setCompanyType(String companyType) {
			this.companyType = companyType;
		}

		public String getPhoneWeb() {
			return phoneWeb;
		}

		public void setPhoneWeb(String phoneWeb) {
			this.phoneWeb = phoneWeb;
		}

		public void setWechatPublic(String wechatPublic) {
			this.wechatPublic = wechatPublic;
		}

		public String getLicenseNumber() {
			return licenseNumber;
		}

		public void setLicenseNumber(String licenseNumber) {
			this.licenseNumber = licenseNumber;
		}

		public ArrayList<DestInfo> getDests() {
			return dests;
		}

		void addDest(DestInfo destInfo) {
			if (dests == null) {
				dests = new ArrayList<DestInfo>();
			}
			dests.add(destInfo);
		}
	}

	/**
	 * A destination number paired with its name, taken from one dest entry.
	 */
	static class DestInfo {

		private String destNumber;
		private String destName;

		public DestInfo(String destNumber, String destName) {
			super();
			this.destNumber = destNumber;
			this.destName = destName;
		}

		public String getDestNumber() {
			return destNumber;
		}

		public String getDestName() {
			return destName;
		}
	}
}
