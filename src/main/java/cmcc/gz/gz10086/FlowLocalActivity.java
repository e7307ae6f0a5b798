/*
 * Hosts a web page in a WebView and lets that page's scripts call native actions: sharing, Alipay
 * and WeChat payment, contact picking, user and client info, games, logout and a lottery request.
 * onCreate reads the start URL from the intent and registers the activity itself as the script
 * interface named "gz10086". Bridge methods hand their work to mHandler so it runs on the main
 * thread. Results go back to the page through loadDataToJs, which loads a javascript: URL that
 * calls a named page function. loadUrl is shared state: its host decides which links stay in the
 * view, and exact equality with it decides whether the finish button shows.
 */
package cmcc.gz.gz10086;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.Md5Util;
import cmcc.gz.gz10086.common.NoLogin;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.AppWebBean;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.BaseWebViewClient;
import cmcc.gz.gz10086.common.parent.wap.ProgressWebView;
import cmcc.gz.gz10086.game.GameIntroduceActivity;
import cmcc.gz.gz10086.game.tongren.TRGameActivity;
import cmcc.gz.gz10086.main.ui.activity.TimerDialog;
import cmcc.gz.gz10086.message.ui.activity.ContactsActivity;
import cmcc.gz.gz10086.myZone.RechargePayActivity;

import com.alipay.sdk.app.PayTask;
import com.lx100.personal.activity.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地WapView
 */

public class FlowLocalActivity extends BaseActivity {
	/**
	 * After onCreate this is an absolute URL: a relative path from the intent gets the remote base
	 * prefix.
	 */
	private String loadUrl;
	private String name;
	private ProgressWebView webview;
	/**
	 * Set by sendDataToAlipay; read in mHandler as the page that receives the Alipay result.
	 */
	private String aliPayUrl;
	/**
	 * getStringExtra returns null when the extra is absent, so onClick checks for null before
	 * comparing.
	 */
	private String activityType = "";
	/**
	 * Values of Message.what that mHandler handles.
	 */
	private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_wapview);
		activityType = getIntent().getStringExtra("activityType");
		loadUrl = getIntent().getStringExtra("url");
		// With no URL the activity finishes, and none of the web view setup below runs.
		if(loadUrl==null){
			Toast.makeText(this, "当前网络异常，请稍候再试~", Toast.LENGTH_SHORT).show();
			this.finish();
		}else{
			name = getIntent().getStringExtra("name");
			// startsWith("http") also matches https. For example, "flow/index.html" becomes
			// appRemoteWapUrl + "flow/index.html".
			if(!loadUrl.startsWith("http")){
				loadUrl = UrlManager.appRemoteWapUrl+loadUrl;
			}
			webview = (ProgressWebView) findViewById(R.id.webview);
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setSupportZoom(false);
			webSettings.setUseWideViewPort(true);
			webSettings.setDomStorageEnabled(true);

			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Page scripts call gz10086.method(...) on this object. Those calls arrive on a
			// WebView background thread, which is why the bridge methods post to mHandler.
			webview.addJavascriptInterface(this, "gz10086");// 添加js交互接口
			webview.setDownloadListener(new DownloadListener() {

				public void onDownloadStart(String url, String userAgent,
											String contentDisposition, String mimetype,
											long contentLength) {

					// Only http and https downloads are handed to an external viewer; any other
					// URL, or null, is ignored.
					if (url == null || !(url.startsWith("http://") || url.startsWith("https://")))
						return;
					Intent downloader = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					FlowLocalActivity.this.startActivity(downloader);
				}
			});

			webview.setWebViewClient(new Gz10086WebViewClient());
			webview.loadUrl(loadUrl);

		}
	}


	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		TimerDialog.context = this;
		webview.onResume();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPause() {
		super.onPause();
		webview.onPause();
		// The float view's position is saved before it is removed, and onWindowFocusChanged
		// recreates it.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(false,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that reach the activity are handled by TimerDialog, and its return value is
		// passed on.
		return TimerDialog.onTouchSwitchEvent(event);
	}

	/**
	 * 分享给朋友
	 * 
	 * @param title
	 * @param content 
	 * @param url
	 */
	@JavascriptInterface
	public void clickOnAndroid(final String title, final String content, final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				int classType = 2;
				boolean isWeChat = false;
				// The three-argument variant defaults classType to 2 and isWeChat to false.
				shareInfo(title, content, url, isWeChat, classType);
			}
		});
	}
	/**
	 * 分享
	 * @param title
	 * @param content
	 * @param url
	 * @param classType
	 */
	@JavascriptInterface
	public void clickOnAndroid(final String title, final String content, final String url, final int classType) {
		mHandler.post(new Runnable() {
			public void run() {
				boolean isWeChat = false;
				shareInfo(title, content, url, isWeChat, classType);
			}
		});
	}

	/**
	 * 分享
	 * 
	 * @param title
	 * @param content 
	 * @param url
	 * @param classType
	 */
	@JavascriptInterface
	public void wapShare(final String title, final String content, final String url, final int classType) {
		mHandler.post(new Runnable() {
			public void run() {
				// classType is passed as a string to a different shareInfo overload than the
				// clickOnAndroid variants use.
				shareInfo(title, content, url, classType+"");
			}
		});
	}
	/**
	 * 回退
	 */
	@JavascriptInterface
	public void clickOffAndroid() {
		mHandler.post(new Runnable() {
			public void run() {
				finish();
			}
		});
	}
	
	/**
	 * Written by sendDataToAlipay on the script thread and read by payRunnable on a worker thread.
	 */
	String payInfo = "";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// 将支付宝返回结果提交给回调页面
				String result = (String) msg.obj;
				// Posts the body "data=" followed by the SDK result string, unchanged, to
				// aliPayUrl.
				webview.postUrl(aliPayUrl,("data="+result).getBytes());
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(FlowLocalActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	Runnable payRunnable = new Runnable() {

		@Override
		public void run() {
			// PayTask.pay blocks until the payment flow ends, so this runs on its own thread and
			// returns the result through mHandler.
			PayTask alipay = new PayTask(FlowLocalActivity.this);
			String result = alipay.pay(payInfo);
			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * 调用阿里支付
	 * @param info
	 * @param aliPayUrl
	 */
	@JavascriptInterface
	public void sendDataToAlipay(String info, String aliPayUrl) {
        // Both fields are set before the thread is started, so payRunnable and the handler see
        // this call's values.
        payInfo = info;
		this.aliPayUrl =aliPayUrl;
		Log.d("yly", info);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Each call starts a new thread.
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		});
	}

	/**
	 * 获取手机联系人
	 */
	@JavascriptInterface
	public void getClientContacts() {
		mHandler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(FlowLocalActivity.this, ContactsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The contacts result comes back through onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first and closes the activity only when there is
		// none.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returned result whatever the request or result code. The regex removes
		// brackets and whitespace, so a key set printed as "[Tom, Ann]" is sent to
		// contactsFromClient as "Tom,Ann".
		loadDataToJs("javascript:contactsFromClient('"+ ContactsActivity.SELECTED_NAMES.keySet().toString().replaceAll("(\\[|\\]|\\s)*","")+"')");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImage:

			if (webview != null && webview.canGoBack()) {
				webview.goBack();
			}else{
				FlowLocalActivity.this.finish();
			}
			break;
		case R.id.rightImage:
			
			// The right image opens recharge only when activityType is "recharge"; otherwise it
			// does nothing.
			if(activityType!=null&&"recharge".equals(activityType)){
				Intent intent = new Intent(this,RechargePayActivity.class);
				startActivity(intent);
				
			}
			break;
		case R.id.finishBtn:
			FlowLocalActivity.this.finish();
			break;
		default:
			break;
		}
	}


	/**
	 * 获取登录用户信息
	 */
	@JavascriptInterface
	public void getUserInfo() {
		// When the user is not logged in, the page gets no callback.
		if (NoLogin.IsLogin(this)) {

			String userInfo = JsonUtil.toJson(UserUtil.getUserInfo());
			AppWebBean appWebBean = null;
			try {
				appWebBean= JsonUtil.json2object(userInfo,AppWebBean.class);

				// The signature is URL-encoded, and each ASCII percent sign becomes a full-width
				// one. For example, "a/b" becomes "a%2Fb" and then "a％2Fb". The MD5 on the next
				// line is taken over this changed value joined with "#" and the user id.
				appWebBean.setSignatureCode(URLEncoder.encode(appWebBean.getSignatureCode())
						.replaceAll("%","％"));
				appWebBean.setStrEncode(Md5Util.getMD5Str(appWebBean.getSignatureCode()+"#"+appWebBean.getUserId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadDataToJs("javascript:userInfoFromClient('"+JsonUtil.toJson(appWebBean)+"')");
		}
	}

	/**
	 * 获取客户端信息
	 */
	@JavascriptInterface
	public void getClientInfo() {
		Map<String, Object> map = AndroidUtils.getAppInfo();
		// Adds the stored push binding id, or an empty string when none is stored.
		map.put("pushid", SharedPreferencesUtils.getStringValue("baiduBindUserId", ""));
		loadDataToJs("javascript:clientInfoFromClient('"+JsonUtil.toJson(map)+"')");
	}
	
	/**
	 * 
	 * @param type  游戏类型
	 */
	@JavascriptInterface
	public void startGame(String type) {
		// An empty type becomes "0" and falls to default. A non-numeric type makes parseInt throw.
		if (AndroidUtils.isEmpty(type)) {
			type = "0";
		}
		switch (Integer.parseInt(type)) {
		case 1:
			startActivity(new Intent(this, GameIntroduceActivity.class));
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			Intent intent = new Intent(this, TRGameActivity.class);
			intent.putExtra("actType",type);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The activity finishes for every type, including ones that start nothing.
		finish();
	}
	@JavascriptInterface
	public void userOutLogin() {
		startActivity(new Intent(this,AccountLoginMainActivity.class));
	}

	/**
	 * 给js发送数据
	 */
	public void loadDataToJs(final String content) {
		// WebView.loadUrl must run on the main thread. A javascript: URL runs the function call it
		// contains in the current page.
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (webview != null)
					webview.loadUrl(content);
			}
		});
	}

	/**
	 * 调取微信支付
	 *
	 * @param data
	 * @param wxpayCallBackUrl
	 */
	@JavascriptInterface
	public void sendDataToWxPay(String data, String wxpayCallBackUrl) {


		try {
			// Callback URLs without this prefix are ignored and nothing is sent.
			if(wxpayCallBackUrl.startsWith("http://www.operator.example")) {
				// Kept in a static field of the application object for later use.
				Gz10086Application.wxPayCallBackUrl = wxpayCallBackUrl;
				// A missing key becomes the text "null" through the ""+ concatenation used below.
				Map<String, Object> requestDb = JsonUtil.json2object(data,HashMap.class);
				IWXAPI api = WXAPIFactory.createWXAPI(this, ""+requestDb.get("appid"));
				PayReq req = new PayReq();
				req.appId = ""+requestDb.get("appid");
				req.partnerId = ""+requestDb.get("partnerid");// 商户号
				req.prepayId = ""+requestDb.get("prepayid");// 预支付交易会话ID
				req.packageValue = ""+requestDb.get("package");// 扩展字段
				req.nonceStr = ""+requestDb.get("noncestr");// 随机字符串
				req.timeStamp = ""+requestDb.get("timestamp");// 时间戳
				req.sign = ""+requestDb.get("sign");// 签名
				api.sendReq(req);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 调取活动抽奖接口
	 *
	 */
	@JavascriptInterface
	public void lotteryActivity(String reBelong) {

		// An empty reBelong sends no request and shows no dialog.
		if(!AndroidUtils.isEmpty(reBelong)){

			progressDialog.showProgessDialog("","",false);
			Map<String, Object> reqParamMap = new HashMap<String, Object>();

			reqParamMap.put("reBelong", reBelong);
			// The answer arrives asynchronously in onExcute, which also dismisses the dialog shown
			// above.
			startAsyncThread("/app/lottery.app", reqParamMap);
		}


	}
	@SuppressWarnings("unchecked")
	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		super.onExcute(resultMap, reqBean);
		progressDialog.dismissProgessBarDialog();
		if(resultMap!=null){
			// Success must be Boolean true. Then responseData goes to the page as JSON; otherwise
			// the status is mapped to a message for the user.
			if(resultMap.get("success")!=null&&(Boolean)resultMap.get("success")){
				loadDataToJs("javascript:infoFromLottery('"+JsonUtil.toJson(resultMap.get("responseData"))+"')");
			}else {
				showInfo(StatusUtil.getStatusInfo(""+resultMap.get("status")));
			}
		}

	}

	public class Gz10086WebViewClient extends BaseWebViewClient {
		@Override
		public void onPageFinished(WebView view, final String url) {
			super.onPageFinished(view, url);
			Log.d("yly", loadUrl+"=========="+url);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The finish button shows on any page other than the start URL. The comparison
					// is an exact string match, so a redirected start page also counts as
					// different.
					if(!url.equals(loadUrl)){
						findViewById(R.id.finishBtn).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.finishBtn).setVisibility(View.GONE);
					}
				}
			});
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 其他网站的链接交给浏览器打开，js交互接口只留给本站页面
			String host = Uri.parse(url).getHost();
			// The host is compared with loadUrl's host, not the current page's. Non-http links go
			// to the base client.
			if (url.startsWith("http") && (host == null || !host.equalsIgnoreCase(Uri.parse(loadUrl).getHost()))) {
				FlowLocalActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新活动参与wap界面");
		// Reruns onCreate with a null bundle, which re-reads the intent, sets the layout again and
		// reloads the start URL.
		onCreate(null);
	}
}
