/*
 * Sets up process-wide state when the app process starts. The constructor registers
 * sharing-platform keys, attachBaseContext installs multidex, and onCreate stores the context
 * statically, points the sync SDKs at the configured server, registers for push, starts the SMS
 * service, sets up crash reporting, reopens the message store and enables the SMS module for some
 * channels. The public static lists and maps are shared caches; popupsList and funcData are the
 * same objects as itemList and cachedActionList. getContext and getAppContext return null until
 * onCreate has run.
 */
package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.receiver.SmsService;

import cn.sdk.core.SdkInitializer;
import cn.cydatix.online.smsapi.SmsPlus4App;

import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.sdk.upload.DataUploader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;
import com.zentezo.strangecallssdk.config.ServerConfig;
import com.calnenix.mobile.analytics.CalnenixConfigurator;

import cmcc.gz.gz10086.message.util.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Gz10086Application extends BaseApplication {
	public static  final String hebaoPayResultAction= "hebaopayresult";
	public static  final String hebaoPayPackage= "com.asiainfo.gzcmcpay.hebaopay";//支付app的包名
	public static MessageHelper messageHelper;
	/**
	 * All three are set to the same instance as messageHelper by getMessageHelper and stay null
	 * until it first runs.
	 */
	public static MessageHelper messageInfo, messageCounter, messageRecord;
	public static  final String settingSsmmCheckState= "SettingSSMMCheckSate";
	public static String lastTag="";
	public static String lastName="";
	public static String lastUrl="";
	public static boolean enabled=true;

	private static Context appContext;//上下文

	public static List<Map<String,Object>> itemList = new ArrayList<Map<String,Object>>();
	public static Map<String,Object> itemMap = new HashMap<String,Object>();

	public static List<Map<String,Object>> pendingItems = new ArrayList<Map<String,Object>>();
	/**
	 * Assigns a reference, not a copy, so adding to popupsList also changes itemList.
	 */
	public static List<Map<String,Object>> popupsList = itemList;
	public static List<Map<String,Object>> cachedActionList = new ArrayList<Map<String,Object>>();
	public static List<Map<String,Object>> funcData = cachedActionList;
	public static List<Map<String,Object>> cachedAppList = new ArrayList<Map<String,Object>>();
	public static Map<String,Object> detailTable = new HashMap<String,Object>();
	public static String wxPayCallBackUrl = "";


	public Gz10086Application(){
		super();
		// 微信 appid appsecret
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// QQ和Qzone appid appkey
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// 新浪微博 appkey appsecret
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so secondary dex files are loaded before onCreate or any other
		// code needs their classes.
		MultiDex.install(this);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// the SDKs' servers: the one app.properties names
		String server = AndroidUtils.getRemoteUrl();
		// A server value starting with "https:" makes useHttps true; an "http:" value, or an
		// upper-case "HTTPS:", makes it false because startsWith is case-sensitive.
		HttpUtils.setSyncUrl(server + "/mcloud/jsonrpc_api.php");
		// The chained assignment sets both fields to the same string.
		ServerConfig.URL_MAIN = ServerConfig.URL_API = server + "/pim/jsonrpc_api.php";
		ServerConfig.useHttps = server.startsWith("https:");
		//信鸽推送
		XGPushManager.registerPush(this,new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);
				// data+"" turns a null token into the text "null", so the check sees that text
				// rather than null.
				if(!AndroidUtils.isEmpty(data+"")){
					// The same token is stored under two keys.
					SharedPreferencesUtils.setValue("baiduBindUserId",data+"");
					SharedPreferencesUtils.setValue("phonePushId",data+"");
				}

			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
		XGPushManager.setTag(this,AndroidUtils.getAppCurName()+"_Tag");

		//webtrend初始化
		CalnenixConfigurator.ConfigureDC(this);


		startService(new Intent(this, SmsService.class));

		// 注册崩溃捕捉器
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// the static store may still be open on an earlier application object's database
		if (messageHelper != null && messageHelper.getDBHelper() != null) messageHelper.getDBHelper().close();
		getMessageHelper();


		// 初始化短信获取模块
		if(AndroidUtils.getAppChannelFlag().equals("13")||AndroidUtils.getAppChannelFlag().equals("12")
		||AndroidUtils.getAppChannelFlag().equals("17")||AndroidUtils.getAppChannelFlag().equals("11")){
			SmsPlus4App.init4App(this);
			if (SmsPlus4App.shouldEnableCard(this)) { // 检查是否需要开启卡片短信
				SmsPlus4App.enableCardMessage(this);
			}
		}

		initUmeng();
		SdkInitializer.init(this);
	}

	private void initUmeng() {
		Config.DEBUG=true;

		QueuedWork.isUseThreadPool=false;

		UMShareAPI.get(this);
	}

	public MessageHelper getMessageHelper(){
		// Reuses the existing helper only when it is non-null and valid.
		if(messageHelper==null||!messageHelper.isValid()){
			messageHelper = new MessageHelper(this);
		}
		// The three aliases are refreshed on every call, even when the helper is reused.
		messageInfo = messageCounter = messageRecord = messageHelper;
		return messageHelper;
	}

	public void uploadData(){

		tryUpload();

	}

	/**
	 * Returns false only if starting the thread or the direct upload throws. An exception inside
	 * the background thread is not caught here, so the result is still true.
	 */
	private boolean tryUpload() {
		boolean result = true;
		try {
			// 主线程中不能直接上传，改为子线程执行
			if(Looper.myLooper()==Looper.getMainLooper()){
				new Thread(new Runnable() {
					@Override
					public void run() {
						DataUploader.getInstance(getAppContext()).upload();
					}
				}).start();
			}else{
				DataUploader.getInstance(getAppContext()).upload();
			}
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
		}
		return result;
	}


	@Override
	public void onLowMemory() {
	}


	public static Context getContext() {
		// Null until onCreate has run.
		return appContext;
	}

	public void clearUserData() {
		ClearUserInfo.clear();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
