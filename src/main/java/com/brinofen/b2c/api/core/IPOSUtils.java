/*
 * Runs an in-app payment and single sign-on flow that depends on a separately installed plugin
 * package. iPay and ssoLogin store the caller's handler and result code, show a cancelable
 * progress dialog with sendMessage(404, ...), and start a daemon worker thread.
 * checkVersionRunnable asks the server for a newer plugin, then downloads it, offers a cached APK
 * for install (message 403), or starts the payment. ssoLoginRunnable collects device identifiers,
 * posts an XML request and parses the XML reply. The install receiver registered in the
 * constructor resumes a pending payment through notifyInstallState; isCanceled, handler,
 * whatForPay and orderForPay are shared between the caller, the workers and the cancel listener.
 */
package com.brinofen.b2c.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brinofen.b2c.api.util.IPOSHelper;
import com.brinofen.b2c.api.util.LogUtil;
import com.brinofen.b2c.api.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IPOSUtils extends IPOSBase implements InstallReceiverListener {

	/**
	 * RESULT_CODE values written by getSSOResultStr: 8000 when a session id is present, 8002 when
	 * the server answered CLI99980, and 8001 in every other case.
	 */
	public static final String RESULT_SSOLOGIN_SUCCESS = "8000";
	public static final String RESULT_SSOLOGIN_ERROR = "8001";
	public static final String RESULT_SSOLOGIN_NOTAUTH = "8002";
	private static final String TAG = "IPOSUtils";
	private Context cont;
	/**
	 * True when getPackageInfo found the plugin or notifyInstallState reported a successful
	 * install; iPay() does nothing while it is false.
	 */
	private boolean iposIsInstalled = false;
	private String installedVersion;
	/**
	 * Location of temp.apk in the app cache directory; it receives the bundled or downloaded APK
	 * and is deleted at the start of every init.
	 */
	private String cachePath;
	private boolean retrieveApkSuccessFlag = false;
	private File cacheDir;
	private Handler handler;
	/**
	 * Set by the dialog's cancel listener; each worker checks it only once near its start, so a
	 * later cancel can only stop networkManager.
	 */
	private boolean isCanceled = false;
	private int whatForPay;
	private IPOSBinder binder;
	private NetworkManager networkManager;
	/**
	 * Pending order for iPay(); it is cleared once a launch succeeds, so the worker and a later
	 * install broadcast start the payment only once.
	 */
	private String orderForPay;

	private InstallReceiver receiver;

	/**
	 * Filled by getWifiMacAddress and sent by dealSSOLogin; it stays null when no value could be
	 * read. Only the IMSI field holds a SHA-1 digest, while the MAC and IMEI are stored as read.
	 */
	private String encodedMacAddress = null;

	private String encodedIMSI = null;

	private String encodedIMEI = null;
	private String pkgName;
	private String version;
	private String appSign;

	/**
	 * Registers the install receiver right away, so each instance needs a matching onDestroy to
	 * unregister it; the binder also gets a reference back to this object.
	 */
	public IPOSUtils(Context cont) {
		super(cont);
		this.cont = cont;
		this.tagName = IPOSUtils.class.getName();
		this.iposUtils = this;
		binder = new IPOSBinder(cont);
		binder.setMyIposUtils(this);

		IntentFilter install_filter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		install_filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package add and remove broadcasts carry a package: data URI, so the filter needs this
		// scheme to match them.
		install_filter.addDataScheme("package");
		// 注册安装包广播
		receiver = new InstallReceiver();
		receiver.setIPOSUtilsListener(this);
		cont.registerReceiver(receiver, install_filter);

	}

	@Override
	protected String getTag() {
		return tagName;
	}

	/**
	 * Fills the three identifier fields. If no MAC is reported and Wi-Fi is off, it turns Wi-Fi
	 * on, polls up to 20 times at 500 ms (about 10 s), then turns Wi-Fi off whether a MAC was
	 * found or not. Because of these sleeps it runs on the SSO worker thread.
	 */
	private void getWifiMacAddress() {
		WifiManager wifi = (WifiManager) getContext().getSystemService(
				Context.WIFI_SERVICE);

		if (wifi != null) {
			String macAddress = null;
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
			if (macAddress == null && !wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(true);
				for (int i = 0; i < 20; i++) {
					info = wifi.getConnectionInfo();
					macAddress = info.getMacAddress();
					if (macAddress == null) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						Log.d(TAG, "tracer MAC:" + macAddress);
						try {
							encodedMacAddress = macAddress;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						break;
					}
				}
				wifi.setWifiEnabled(false);
			} else if (macAddress != null) {
				try {
					encodedMacAddress = macAddress;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// The telephony lookup sits inside the WifiManager null check, so without a Wi-Fi
			// service no IMSI or IMEI is collected.
			TelephonyManager manager = (TelephonyManager) getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				String imsi = null;
				imsi = manager.getSubscriberId();
				if (imsi != null) {
					try {
						encodedIMSI = MD5Util.sha1(imsi);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				String imei = null;
				imei = manager.getDeviceId();
				if (imei != null) {
					try {
						encodedIMEI = imei;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	// 初始化插件参数信息
	private synchronized void init() {
		LogUtil.writer("插件参数初始化");
		PackageInfo packageInfo = getPackageInfo();

		// 获取缓存目录
		cacheDir = getContext().getCacheDir();

		// 组装apk缓存路径
		cachePath = cacheDir.getAbsolutePath() + "/temp.apk";
		// 判空
		if (cachePath != null) {
			File file = new File(cachePath);
			if (file.exists())
				file.delete();
		}

		if (packageInfo == null) { // 支付插件没有安装的时候
			this.iposIsInstalled = false;
			// Copying the bundled APK to cachePath lets checkVersionRunnable offer it for install
			// later when the server reports no update.
			retrieveApkSuccessFlag = retrieveApkFromAssets(getIPosReleaseName(),
					cachePath);
			if (retrieveApkSuccessFlag == false) {
				installedVersion = "0.0.0.1"; // 设置默认的apk信息
			} else {
				PackageInfo info = getApkInfo(getContext(), cachePath);
				if (info == null)
					installedVersion = "0.0.0.1"; // 设置默认的apk信息
				else {
					installedVersion = info.versionName + ".1";
				}
			}
		} else {
			this.iposIsInstalled = true;
			installedVersion = packageInfo.versionName + ".0";
		}
		LogUtil.writer("插件参数初始化成功");
	}

	/**
	 * 发起插件支付
	 * 
	 * @param orderInfo
	 *            订单
	 * @param what
	 *            支付结果标识
	 */
	public synchronized void iPay(String orderInfo, int what, Handler handler)
			throws Exception {

		// init must run first because checkNewUpdate sends installedVersion and the worker writes
		// to cachePath, and init sets both. The method returns after starting the thread, and
		// results reach the handler later.
		init();
		this.handler = handler;
		isCanceled = false;
		this.whatForPay = what;
		this.orderForPay = orderInfo;

		// 弹出进度框
		Object[] objs = { "提示",
				"正在初始化安全支付组件, 如果是第一次使用,该过程可能比较长,请耐心等待...",
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Marks both workers as canceled, stops any running request and sends
						// 619068 to the caller's handler, the same message cancel() sends.
						isCanceled = true;
						if (networkManager != null)
							networkManager.cancel();
						if (IPOSUtils.this.handler != null)
							IPOSUtils.this.handler
									.sendEmptyMessage(619068);
					}
				} };
		sendMessage(404, objs);

		// 发起线程检查版本更新
		Thread thread = new Thread(checkVersionRunnable);
		// A daemon thread, so an update check that is still pending does not keep the process
		// alive.
		thread.setDaemon(true);
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

	// 发起单点登录
	public synchronized void ssoLogin(String pkgname, int what, Handler handler) {
		this.whatForPay = what;
		this.handler = handler;
		isCanceled = false;
		// getSignInfo never returns null, but version and appSign stay null when the package is
		// missing or unsigned, and buildMessage then receives nulls.
		AppInfo appInfo = getSignInfo(pkgname);
		this.pkgName = pkgname;
		this.version = appInfo.getVersion();
		this.appSign = appInfo.getAppSign();

		// 弹出进度框
		Object[] objs = { "提示", "正在进行单点登录,请耐心等待...",
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						isCanceled = true;
						if (networkManager != null)
							networkManager.cancel();
						if (IPOSUtils.this.handler != null)
							IPOSUtils.this.handler
									.sendEmptyMessage(619068);
					}
				} };
		sendMessage(404, objs);

		// 发起线程进行单点登录
		Thread thread = new Thread(ssoLoginRunnable);
		thread.setDaemon(true);
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

	/**
	 * Identifiers are collected before dealSSOLogin because it reads them. RSPCD 000000 gives a
	 * success result with SESSIONID, CLI99980 gives 8002 with ERRORINFO, any other code gives 8001
	 * with ERRORINFO, and a null map gives 8001 with a busy message.
	 */
	private Runnable ssoLoginRunnable = new Runnable() {

		@Override
		public void run() {
			String RESULT_MESSAGE = null;
			String SESSIONID = null;
			try {

				// 1mac地址
				getWifiMacAddress();
				// 2判断cancel标记
				if (isCanceled) {
					return;
				}
				// 3提交单点登录
				Map<String, String> respMap = dealSSOLogin();
				if (respMap != null) {
					if ("000000".equals(respMap.get("RSPCD"))) {
						// 单点登录成功
						SESSIONID = respMap.get("SESSIONID");
						if (handler != null)
							sendMessage(whatForPay, getSSOResultStr(null,
									SESSIONID, "登录成功"), handler);
					} else if ("CLI99980".equals(respMap.get("RSPCD"))) {
						RESULT_MESSAGE = respMap.get("ERRORINFO");
						if (handler != null)
							sendMessage(whatForPay, getSSOResultStr(
									RESULT_SSOLOGIN_NOTAUTH, null,
									RESULT_MESSAGE), handler);
					} else {
						// 其他失败，请稍后重试。
						RESULT_MESSAGE = respMap.get("ERRORINFO");
						if (handler != null)
							sendMessage(whatForPay, getSSOResultStr(null, null,
									RESULT_MESSAGE), handler);
					}

				} else {
					// 单点登录出错
					if (handler != null)
						sendMessage(whatForPay, getSSOResultStr(null, null,
								"服务忙，请稍后重试"), handler);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent from finally, so 402 goes out after success, failure, an exception, and
				// also the early return on cancel.
				sendMessage(402);
			}

		}
	};

	// 安装结果
	@Override
	public void notifyInstallState(boolean result) {
		// Called by InstallReceiver. A successful install resumes the order stored in orderForPay,
		// and iPay() ignores the call when no order is pending.
		iposIsInstalled = result;
		if (iposIsInstalled) {
			try {
				iPay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注销BROADCAST
	 */
	public void onDestroy() {
		// Unregistering a receiver that is no longer registered throws, so a second onDestroy only
		// logs the error.
		try {
			cont.unregisterReceiver(receiver);
		} catch (Exception ex) {
			Log.e(getTag(), ex.toString());
		}

		if (null != binder) {
			binder.onDestroy();
			binder = null;
		}

		if (null != handler)
			handler = null;
	}

	public void cancel() {
		// Only notifies the handler; it does not set isCanceled or stop networkManager.
		if (handler != null)
			handler.sendEmptyMessage(619068);
	}

	/**
	 * 检测插件的安装包是否存在
	 */
	public boolean isAPKFileExist() {
		// Treats getIPosReleaseName() as a filesystem path rather than reading it through the
		// asset manager as retrieveApkFromAssets does.
		String path = getIPosReleaseName();
		File pluginFile = new File(path);
		return pluginFile.exists();
	}

	/**
	 * Picks the launch path by plugin version, then clears orderForPay. If the launch throws, the
	 * order stays set and a later call retries it.
	 */
	private void iPay() throws Exception {
		if (orderForPay != null && iposIsInstalled) {
			if (isSupportPayByActivity()) {
				// 绑定Activity
				LogUtil.writer("绑定activity");
				iPayByActivity();
			} else {
				// 绑定service
				LogUtil.writer("绑定service");
				binder.bindAndPay(orderForPay, whatForPay, handler);
			}
			orderForPay = null;
		}
	}

	/**
	 * Returns the raw response body, or null on any failure, and the caller treats null as no
	 * update.
	 */
	private String checkNewUpdate() {
		String response = null;
		try {
			// 1.手机联网 获取版本最新信息
			if (networkManager == null)
				networkManager = new NetworkManager(getContext());
			String url = IPOSHelper.getNewVerRequestUrl(installedVersion);
			response = networkManager.sendAndWaitResponseByGet(url,
					installedVersion, "3", "TEMP_UA01");

		} catch (Exception e) {
			LogUtil.writer("获取版本更新异常432:" + e.getMessage());
			e.printStackTrace();
		}
		return response;
	}

	// 下载最新插件版本
	private Runnable checkVersionRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!isCanceled) {// 	1.手机联网 获取版本最新信息
					LogUtil.writer("检查更新开始");
					String response = checkNewUpdate();
					// 2.解析应答reponse的最新版本的URL
					LogUtil.writer("新版本url=" + response);

					if (response != null
							&& response.startsWith("NEWVERURL=")) {
						LogUtil.writer("开始下载");
						// Everything after the prefix is the URL: NEWVERURL=X yields X.
						String url = response.subSequence(
								"NEWVERURL=".length(),
								response.length()).toString();
						// 4.下载APK文件到指定的路径
						boolean resultFile = networkManager.urlDownloadToFile(
								getContext(), url, cachePath);

						LogUtil.writer("下载结果=" + resultFile);
						if (resultFile == true) {
							File file = new File(cachePath);
							if (file != null && file.exists()) {
								// ownerOnly is false, so the file becomes world-readable and the
								// system installer, which runs as another app, can read it from
								// this app's cache directory.
								file.setReadable(true, false);
								// 5.安装升级apk
								LogUtil.writer("安装app");
								// After message 403 the payment continues only when the install
								// broadcast reaches notifyInstallState.
								sendMessage(403, cachePath);
							}

						}
					} else {
						// 6.继续下面支付// 插件已经安装并且没有升级
						if (iposIsInstalled) {
							LogUtil.writer("调起插件");
							iPay();
						} else {
							// 判断本地是否有缓存安装apk
							if (new File(cachePath).exists()) {
								LogUtil.writer("本地缓存存在,安装app");
								new File(cachePath).setReadable(true, false);
								sendMessage(403, cachePath);
							}
						}
					}

				}
			} catch (Exception e) {
				LogUtil.writer("异常608:" + e.getMessage());
				e.printStackTrace();
			}
		}
	};

	// 通过Activity方式调起插件支付
	private void iPayByActivity() {
		// The result comes back through onActivityResult with request code 22392, which the host
		// Activity must forward. getContext() must be an Activity, or the cast throws.
		Intent remoteIntent = new Intent("android.intent.action.RemoteActivity");
		remoteIntent.putExtra("orderInfo", orderForPay);
		((Activity) getContext()).startActivityForResult(remoteIntent,
				22392);
	}

	/**
	 * Any exception, whether from the network or from building the request, returns null, and the
	 * SSO runnable reports that as busy.
	 */
	private Map<String, String> dealSSOLogin() {
		Map<String, String> respMap;
		try {

			if (networkManager == null)
				networkManager = new NetworkManager(getContext());

			String url = IPOSHelper.getSSOLoginRequestUrl();
			Log.d(TAG, "tracer ssoLogin url is:" + url);
			// Request type 801201 with parallel name and value arrays, which must stay in the same
			// order.
			String xmlString = XmlBuildHelper.buildMessage(encodedMacAddress,
					encodedIMSI, encodedIMEI, "801201",
					new String[] { "APPNAME", "APPVER",
							"APPHASH" }, new String[] { pkgName,
							version, appSign });

			String response = networkManager.sendAndWaitResponseByPost(
					xmlString, url);
			respMap = paserSSOResp(response);
		} catch (Exception e) {
			e.printStackTrace();
			respMap = null;
		}
		return respMap;
	}

	/**
	 * Accepts only ROOT containing HEAD then BODY, each with flat leaf elements, and no whitespace
	 * text between tags. It keeps RSPCD from HEAD and ERRORINFO and SESSIONID from BODY; any other
	 * shape makes require or nextText throw, and the method returns null.
	 */
	private Map<String, String> paserSSOResp(String xml) {
		Map<String, String> map = null;
		XmlPullParser xmlPullParser = getXmlPullParser(xml);
		if (xmlPullParser != null) {
			try {
				map = new HashMap<String, String>();
				String startTag = null;
				xmlPullParser.next();
				xmlPullParser.require(XmlPullParser.START_TAG, null,
						"ROOT");
				xmlPullParser.next();
				xmlPullParser.require(XmlPullParser.START_TAG, null,
						"HEAD");
				// The loop stops at the first event that is not a start tag, and that event must
				// be HEAD's end tag.
				while (xmlPullParser.next() == XmlPullParser.START_TAG) {
					startTag = xmlPullParser.getName();
					if (startTag != null
							&& startTag.equals("RSPCD")) {
						map.put("RSPCD", xmlPullParser.nextText());
					} else {
						xmlPullParser.nextText();
					}
					xmlPullParser.require(XmlPullParser.END_TAG, null, startTag);
				}
				xmlPullParser.require(XmlPullParser.END_TAG, null,
						"HEAD");

				xmlPullParser.next();
				xmlPullParser.require(XmlPullParser.START_TAG, null,
						"BODY");
				while (xmlPullParser.next() == XmlPullParser.START_TAG) {
					startTag = xmlPullParser.getName();
					if (startTag != null
							&& startTag.equals("ERRORINFO")) {
						map.put("ERRORINFO", xmlPullParser.nextText());
					} else if (startTag != null
							&& startTag.equals("SESSIONID")) {
						map.put("SESSIONID", xmlPullParser.nextText());
					} else {
						xmlPullParser.nextText();
					}
					xmlPullParser.require(XmlPullParser.END_TAG, null, startTag);
				}
				xmlPullParser.require(XmlPullParser.END_TAG, null,
						"BODY");

				xmlPullParser.next();
				xmlPullParser.require(XmlPullParser.END_TAG, null,
						"ROOT");
				xmlPullParser.next();
				xmlPullParser.require(XmlPullParser.END_DOCUMENT, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				map = null;
			}
		}

		return map;
	}

	/**
	 * Returns null only when the factory fails; for null xml it returns a parser that has no input
	 * set.
	 */
	public XmlPullParser getXmlPullParser(String xmlString) {
		XmlPullParser xmlPullParser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			xmlPullParser = factory.newPullParser();

			if (xmlString != null) {
				xmlPullParser.setInput(new StringReader(xmlString));
			}
		} catch (Exception ex) {
			Log.e(TAG, "错误：解析xml错误，Exception=" + ex.getMessage());
			ex.printStackTrace();
		}
		return xmlPullParser;
	}

	/**
	 * Scans every installed package for a case-insensitive name match; null means the plugin is
	 * absent or the scan threw.
	 */
	private PackageInfo getPackageInfo() {
		try {
			PackageManager manager = getContext().getPackageManager();
			List<PackageInfo> list = manager.getInstalledPackages(0);
			for (int i = 0; i < list.size(); i++) {
				PackageInfo info = list.get(i);
				if (info.packageName.equalsIgnoreCase("com.brinofen.ipos2"))
					return info;
			}
		} catch (Exception ex) {
			Log.e(getTag(), ex.toString());
		}
		return null;
	}

	/**
	 * 获取安装包信息.
	 */
	private PackageInfo getApkInfo(Context context, String filePath) {
		// Reads the archive without installing it; null for an unreadable file makes init fall
		// back to 0.0.0.1.
		PackageManager android = context.getPackageManager();
		final int flag = PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA;

		return android.getPackageArchiveInfo(filePath, flag);
	}

	/**
	 * Copies the asset to path in 1 KB chunks, overwriting any existing file, and returns true
	 * only after the whole copy and both closes succeed.
	 */
	private boolean retrieveApkFromAssets(String fileName, String path) {
		boolean bRet = false;

		InputStream is = null;
		try {
			is = getContext().getAssets().open(fileName);

			File file = new File(path);
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);

			byte[] temp = new byte[1024];
			int i = 0;
			int len = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
				len = len + i;
			}

			fos.close();
			is.close();

			bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				is = null;
			}
		}

		return bRet;
	}

	// 获取签名
	private AppInfo getSignInfo(String pkg) {
		// The version is the numeric versionCode as text, and appSign is the SHA-1 of the first
		// signing certificate's bytes; when the lookup fails only appName is set.
		AppInfo appInfo = new AppInfo();
		appInfo.setAppName(pkg);
		try {
			PackageInfo packageInfo = getContext().getPackageManager()
					.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			appInfo.setVersion(packageInfo.versionCode + "");
			Signature[] signs = packageInfo.signatures;
			if (signs != null && signs[0] != null) {
				String ha1 = MD5Util.sha1(signs[0].toByteArray());
				appInfo.setAppSign(ha1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return appInfo;
	}

	private String parseSignature(byte[] signature) {
		String sig = null;
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			String PublicKey = cert.getPublicKey().toString();
			String Signednumber = cert.getSerialNumber().toString();
			sig = Signednumber;

		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return sig;
	}

	/**
	 * Holds the name, version and signature hash that ssoLogin copies into the request fields.
	 */
	private class AppInfo {
		private String appName;
		private String appSign;
		private String version;

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getAppSign() {
			return appSign;
		}

		public void setAppSign(String appSign) {
			this.appSign = appSign;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}
	}

	/**
	 * A session id takes priority over RESULT_CODE. Example: (null, "S1", "m") gives
	 * <RESULT><RESULT_CODE>8000</RESULT_CODE><SESSIONID>S1</SESSIONID><RESULT_MESSAGE>m</RESULT_MESSAGE></RESULT>.
	 */
	private String getSSOResultStr(String RESULT_CODE, String SESSIONID,
			String RESULT_MESSAGE) {
		StringBuffer result = new StringBuffer();
		result.append("<RESULT>");
		if (SESSIONID != null) {
			result.append(buildNode("RESULT_CODE", RESULT_SSOLOGIN_SUCCESS));
			result.append(buildNode("SESSIONID", SESSIONID));
		} else if (RESULT_CODE != null) {
			result.append(buildNode("RESULT_CODE", RESULT_CODE));
		} else {
			result.append(buildNode("RESULT_CODE", RESULT_SSOLOGIN_ERROR));
		}
		result.append(buildNode("RESULT_MESSAGE", RESULT_MESSAGE));
		result.append("</RESULT>");
		return result.toString();
	}

	/**
	 * Returns an empty string when either argument is null, so a null message drops its element;
	 * the value is inserted without escaping.
	 */
	private static String buildNode(String name, String value) {
		String node = "";
		if (value != null && name != null)
			node = "<" + name + ">" + value + "</" + name + ">";
		return node;
	}

	public void setDebug(boolean debug) {
		// The flag is static, so it changes logging for all instances.
		LogUtil.debug = debug;
	}

	@Override
	public void closeFirstProgress() {
		sendMessage(402);
	}

	/*
	 * 调用Activity方式 ，封装回传参数(xml格式)
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only the request code used by iPayByActivity is handled. A null intent makes
		// getStringExtra throw, and the handler then gets the unknown-error text instead.
		if (22392 == requestCode) {
			try {
				String data = intent.getStringExtra("result");
				closeFirstProgress();
				sendMessage(622890, data, handler);
			} catch (Exception ex) {
				sendMessage(622890, "未知错误", handler);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The Activity launch is used only when the plugin's versionCode is at least 46061; if the
	 * package is missing, the bound service path is used.
	 */
	private boolean isSupportPayByActivity() {
		boolean support = false;
		try {
			PackageInfo pinfo;
			pinfo = getContext().getPackageManager().getPackageInfo(
					"com.brinofen.ipos2", 0);
			String versionName = pinfo.packageName;
			int versionCode = pinfo.versionCode;
			if (versionCode >= 46061)// 插件版本号不低于46061时支持Activity调用
				support = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return support;
	}
}
