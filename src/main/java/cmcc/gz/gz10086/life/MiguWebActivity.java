/*
 * Hosts a web activity page in a WebView and lets its script start payments through a JavaScript
 * bridge named "gz10086". onCreate takes the URL and title from the intent, configures the WebView
 * and its clients, and registers a local broadcast receiver for payment results. The page loads
 * only when the network check passes and isComIp is set. Each pay bridge method stores a callback
 * URL in pendingUrl and blocks further pay calls for three seconds. Success results, whether they
 * arrive through payHandler or the broadcast receiver, then load pendingUrl. MiguWebViewClient
 * limits http(s) navigation to hosts matching ipList, and ProgressChromeClient swaps the page for
 * a landscape full-screen container while a custom view is shown.
 */
package cmcc.gz.gz10086.life;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.WebViewLongClickCallBack;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.BaseWapActvity;
import cmcc.gz.gz10086.common.parent.wap.BaseWebViewClient;
import cmcc.gz.gz10086.common.parent.wap.ProgressWebView;
import cmcc.gz.gz10086.giftcenter.NewMainGiftActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.myZone.RechargePayActivity;
import cmcc.gz.gz10086.payment.PayCallback;

import com.bumptech.glide.load.engine.GlideException;
import com.google.zxing.Result;
import com.brinofen.b2c.api.core.IPOSUtils;
import com.lx100.personal.activity.R;
import com.lx100.personal.activity.log.AppLogger;
import com.lx100.personal.activity.alipay.AlipayHelper;
import com.lx100.personal.activity.alipay.PayResult;
import com.lx100.personal.activity.wxapi.WxPayHelper;
import com.zxing.image.QrCodeHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>
 * Title:咪咕活动
 * </p>
 */

public class MiguWebActivity extends BaseWapActvity{

	public static final String NO_TITLE="noTitle";
	public static View floatView;
	/**
	 * Message code that payHandler handles by setting payEnabled back to true; beginPayWait posts
	 * it 3000 ms after each accepted pay call.
	 */
	public static final int ENABLE_PAY_MSG=200;
	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver payResultReceiver;
	/**
	 * Set to false by onReceivedError; the next touch on the WebView reloads loadUrl and sets it
	 * back to true.
	 */
	private boolean pageLoadOk = true;
	private boolean canReload = true ;
	/**
	 * Default title, used when neither wapData nor the "name" extra supplies one; it also becomes
	 * the statistics log name.
	 */
	private String title="趣味咪咕";
	private String remark;
	private String activityType="";
	private String wapData="";
	private TextView tipsView;
	public IPOSUtils iPosUtils;
	/**
	 * Overwritten by every beginPayWait, so only the most recent pay call's callback URL is kept;
	 * it stays empty until a pay call is accepted.
	 */
	public String pendingUrl="";
	/**
	 * Gate checked by all three sendDataTo* bridge methods, so a second tap within the wait window
	 * starts no new payment.
	 */
	public boolean payEnabled=true;	//支付状态

	private ProgressChromeClient chromeClient;
	private FrameLayout fullscreenContainer;

	/**
	 * Receives Alipay results under code 1, iPOS results under 622890, and the timed re-enable
	 * message; the no-argument Handler binds to the looper of the thread that builds the activity.
	 */
	public Handler payHandler = new Handler()
	{
		@Override
		// 這里是回調的消息
		public void handleMessage(final Message msgp)
		{
			super.handleMessage(msgp);
			switch (msgp.what)
			{
				//支付超时后恢复支付能力
			case ENABLE_PAY_MSG:
				payEnabled=true;
				break;
			case 1:
			{

				// 判断支付结果，msg.obj 为支付结果字符串
				PayResult resultObj = new PayResult((String) msgp.obj);

				// msg.obj carries the raw result string from AlipayHelper; PayResult parses it so
				// resultStatus can be compared.
				String resultStatus = resultObj.resultStatus; 

				Log.e("支付宝结果回调resultObj", resultObj.toString());
				// Both 9000 (success) and 8000 (still processing) load the callback URL; 6001
				// (cancel) and every other code only show a toast, so the page stays where it is.
				if (TextUtils.equals(resultStatus, "9000"))
				{
					// 支付成功 
					showToast("支付宝支付成功");
					loadPendingUrl();
				}
				else if(TextUtils.equals(resultStatus, "8000"))
				{
					// 支付结果确认中
					showToast("支付宝正在处理");
					loadPendingUrl();
				}else if(TextUtils.equals(resultStatus, "6001") )
				{
					// 支付取消
					showToast("支付宝支付取消");
				}else
				{
					showToast("支付宝支付失败");

				}
				break;
			}

			// 622890 is the code given to iPosUtils.iPay together with payHandler, so that
			// payment's outcome text arrives here in obj.
			case 622890:
			{
				// 和包支付回调的消息
				String strRet = (String) msgp.obj;

				showToast(strRet);

				// Any result text that does not contain "放弃" counts as finished and loads
				// pendingUrl; a null result shows a toast but loads nothing.
				if(strRet!=null && !strRet.contains("放弃"))
				{
					//和包支付完成后加载回调地址
					loadPendingUrl();
				}

				AppLogger.log("strRet==============" + strRet);

				break;
			}
			case 619068:	//调用和包支付取消了
				showToast("调用和包支付取消了");

				break;
			default:
				break;
			}
		}
	};

	private View loadingLayout;
	private ImageView loadingImage;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set and webview is looked up before super.onCreate, so the field is
		// already non-null when the base class's onCreate runs.
		setContentView(R.layout.parti_wap, false);

		webview = (ProgressWebView) this.findViewById(R.id.webview);
		Log.d("ddd", "onCreate: "+webview);
		super.onCreate(savedInstanceState);

		wapData = getIntent().getStringExtra("wapData");
		if(AndroidUtils.isNotEmpty(wapData))
		{
			try
			{
				Map dataMap = JsonUtil.json2object(wapData, Map.class);
				if(AndroidUtils.isNotEmpty(dataMap.get("url")+""))
				{
					loadUrl =dataMap.get("url")+"";
				}
				if(AndroidUtils.isNotEmpty(dataMap.get("name")+""))
				{
					title =dataMap.get("name")+"";
				}
				if(AndroidUtils.isNotEmpty(dataMap.get("remark")+""))
				{
					remark =dataMap.get("remark")+"";
				}
				if(AndroidUtils.isNotEmpty(dataMap.get("activityType")+""))
				{
					activityType =dataMap.get("activityType")+"";
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Plain "url" and "name" extras are applied after wapData, so they take precedence over
		// the JSON values.
		if (getIntent().hasExtra("url"))
			loadUrl = getIntent().getStringExtra("url");
		if (getIntent().hasExtra("name"))
			title = getIntent().getStringExtra("name");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The header's "礼品" button opens NewMainGiftActivity only after checkLoginOrRedirect
		// returns true.
		setHeadView(R.drawable.common_return_button, "",
				title, 0, "礼品", false, null, null,new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(SsoAuthManager.checkLoginOrRedirect(MiguWebActivity.this)){
					startActivity(new Intent(MiguWebActivity.this, NewMainGiftActivity.class));
				}
			}
		});

		// 统计日志
		if (AndroidUtils.isNotEmpty(title))
		{
			super.do_Calnenix_log(title, null);

		}else
			super.do_Calnenix_log("趣味咪咕", null);

		findViewById(R.id.finishBtn).setOnClickListener(this);
		findViewById(R.id.leftImage).setOnClickListener(this);

		if (AndroidUtils.isEmpty(loadUrl) || !loadUrl.startsWith("http"))
		{
			loadUrl = UrlManager.appRemoteWapUrl + "/10086/wap/migu/index.html";
		}

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setSupportZoom(false); // 不支持缩放
		settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

		settings.setGeolocationDatabasePath(dir);
		settings.setGeolocationEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		//增加js接口
		webview.addJavascriptInterface(this, "gz10086");

		// 下载链接交给系统处理
		webview.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype, long contentLength){
				// The "http" prefix test also matches https. Other schemes and null URLs are
				// ignored, so nothing opens for them.
				if(url!=null && url.startsWith("http")){
					Intent intent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			}
		});

		webview.setLongClickImage(new WebViewLongClickCallBack(){
			@Override
			public void onLongClickImage(final String imageUrl){
				// Long-pressing an image tries to decode a QR code; the dialog appears either way,
				// and its boolean tells whether decoding succeeded.
				QrCodeHelper.decodeQrCode(MiguWebActivity.this, imageUrl, new QrCodeHelper.QrCodeCallback()
				{
					@Override
					public void onSuccess(Result result)
					{
						showQrDialog(MiguWebActivity.this, imageUrl, true);
					}

					@Override
					public void onFailed(GlideException error)
					{
						showQrDialog(MiguWebActivity.this, imageUrl, false);
					}
				});
			}
		});

		webview.setWebViewClient(new MiguWebViewClient());
		webview.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				//在网络差的情况下 加载失败后，重新触碰屏幕时刷新
				if (!pageLoadOk)
				{
					pageLoadOk = true;
					webview.loadUrl(loadUrl);
				}
				// Returning false leaves the touch to the WebView, so scrolling and taps still
				// work after a retry reload.
				return false;
			}
		});
		// The chrome client receives the WebView's own progress bar to drive during loads.
		chromeClient=new ProgressChromeClient(this,webview.progressbar);
		webview.setWebChromeClient(chromeClient);
		loadingLayout = findViewById(R.id.loadingLayout);
		loadingImage = (ImageView) findViewById(R.id.loadingImageView);
		tipsView = (TextView) findViewById(R.id.tips);
		// iPosUtils must exist before onActivityResult and onDestroy, which call it without a null
		// check in the first case.
		iPosUtils=new IPOSUtils(this);
		registerPayReceiver();
		fullscreenContainer=(FrameLayout) findViewById(R.id.fullLayout);
		// When getNetWorkType() returns 4 and validateWIFIstatus() is true, a dialog is shown
		// whose button closes the page, and nothing is loaded.
		if (AndroidUtils.getNetWorkType() == 4
				&& validateWIFIstatus())
		{
			dialogShow("您的网络状态异常，请使用正常网络参与活动！谢谢！", "", "",
					new CommonDialogClick()
					{
						@Override
						public void dialogClick(View v)
						{
							closePage();
						}
					});
		}
		else
		{
			// The page loads here only if isComIp is already true; otherwise this branch just sets
			// isComCode.
			isComCode = true;
			if (isComIp)
			{
				webview.loadUrl(loadUrl);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume()
	{
		super.onResume();
		// The float window is recreated and tied to this activity on every resume; onPause saves
		// its position and removes it.
		ViewUtil.createFloatWindow(true,false);
		FloatWindowManager.activity= this;
		webview.onResume();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause()
	{
		super.onPause();
		webview.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
		// Dismisses any progress dialog that a WeChat payment opened through showPayProgress.
		progressDialog.dismissProgessBarDialog();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// All touches the activity itself receives go to the float window manager.
		return FloatWindowManager.onFloatTouch(event);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the static reference set in onResume so the destroyed activity is not kept.
		FloatWindowManager.activity= null;
		if(iPosUtils!= null){
			iPosUtils.onDestroy();
		}

		if(localBroadcastManager!=null)
		{
			// Pairs with the registration in registerPayReceiver.
			localBroadcastManager.unregisterReceiver(payResultReceiver);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back steps through the WebView history first and closes the page only when no history is
		// left.
		if (webview != null && webview.canGoBack())
		{
			webview.goBack();
		}else
			closePage();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.finishBtn:
				closePage();
				break;
			case R.id.rightImage:
			{
				// The right header image acts only for the "recharge" activity type taken from
				// wapData.
				if(activityType!=null&&"recharge".equals(activityType))
				{
					startActivity(new Intent(this, RechargePayActivity.class));
				}
				break;
			}
			case R.id.leftImage:
			{
				if (webview != null && webview.canGoBack())
				{
					webview.goBack();
				}else
					closePage();
			}
			default:
				break;
		}
	}

	public void closePage()
	{
		finish();
	}

	@Override
	public void refreshActivity()
	{
		// The "onlineCustomer" remark disables pull-to-refresh reloads; otherwise the page reloads
		// and the refresh indicator is closed.
		if(AndroidUtils.isNotEmpty(remark)&&"onlineCustomer".equals(remark))
			return ;
		if (webview != null)
		{
			webview.reload();
			completepullToRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the iPOS helper so it can finish a payment it started from this
		// activity.
		iPosUtils.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 加载支付成功回调url
	 */
	public void loadPendingUrl()
	{
		webview.loadUrl(pendingUrl);
	}

	/**
	 * 开始支付等待；
	 * @param newUrl
	 */
	public void beginPayWait(String newUrl)
	{
		// Example: a pay call at t=0 sets payEnabled to false, any pay call before t=3000 ms is
		// ignored, and the delayed ENABLE_PAY_MSG then turns payments back on.
		pendingUrl=newUrl;
		payEnabled=false;
		payHandler.sendEmptyMessageDelayed(ENABLE_PAY_MSG, 3000);
	}

	public void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	private void registerPayReceiver()
	{
		localBroadcastManager=LocalBroadcastManager.getInstance(getApplicationContext());
		payResultReceiver=new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Result codes 0, -1 and -2 map to success, failure and cancel toasts; only 0
				// loads pendingUrl, and other values are ignored.
				if(TextUtils.equals(intent.getAction(), "com.asiainfo.gzcmcpay.hebaopay"))
				{
					switch (intent.getIntExtra("hebaopayresult", -1))
					{
						case 0:
							showToast("微信支付成功");
							loadPendingUrl();
							break;
						case -1:
							showToast("微信支付失败,可能是签名不一致");
							break;
						case -2:
							showToast("微信支付取消");
							break;
					}
				}
			}

		};

		IntentFilter payResultFilter = new IntentFilter();
		payResultFilter.addAction("com.asiainfo.gzcmcpay.hebaopay");
		localBroadcastManager.registerReceiver(payResultReceiver, payResultFilter);
	}

	@JavascriptInterface
	public void sendDataToAlipay(String orderStr,String newUrl)
	{
		if(payEnabled){
			AppLogger.log(orderStr+":::::::::::::"+newUrl);
			// The payment starts before beginPayWait runs; its outcome comes back through
			// payHandler under message code 1.
			new AlipayHelper(this, payHandler).pay(orderStr);
			beginPayWait(newUrl);
		}
	}

	@JavascriptInterface
	public void sendDataToWxPay(String payInfo,String pendingUrl)
	{
		if(payEnabled){
			AppLogger.log(payInfo+":::::::::::::"+pendingUrl);
			new WxPayHelper(this).pay(payInfo, new PayCallback()
			{
				@Override
				public void showPayProgress()
				{
					progressDialog.showProgessDialog("", "", true);
				}

				@Override
				public void payFail()
				{
					progressDialog.dismissProgessBarDialog();
				}
			});
			beginPayWait(pendingUrl);
		}
	}
	@JavascriptInterface
	public void sendDataToiPosPay(String payInfo, String pendingUrl)
	{
		if (payEnabled)
		{
			AppLogger.log(payInfo + ":::::::::::::" + pendingUrl);
			try
			{
				// payInfo must be JSON with "payUrl" and "MerId". A missing key throws and is
				// caught, so no payment starts and payEnabled stays true.
				JSONObject json = new JSONObject(payInfo);
				String sessionId = json.getString("payUrl");
				String strMerID = json.getString("MerId");
				// The payUrl value is sent as SESSIONID inside the order XML, with an empty
				// USRTOKEN and the application name.
				String strOrderInfo = "<ORDERSESSIONS>" +
						"<SESSIONID>" + sessionId + "</SESSIONID>" +
						"<USRTOKEN></USRTOKEN>" +
						"<APPNAME>" + SysApplication.getInstance().getAppName() + "</APPNAME>" +
						"<MERID>" + strMerID + "</MERID>" +
						"</ORDERSESSIONS>";
				iPosUtils.iPay(strOrderInfo,622890,payHandler);
				beginPayWait(pendingUrl);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Clears or shows the finish button and title after each page, repeats the network check on
	 * page start, marks load errors for a retry, and checks outgoing http(s) links against ipList.
	 */
	public class MiguWebViewClient extends BaseWebViewClient
	{
		@Override
		public void onPageFinished(final WebView view, final String url)
		{
			super.onPageFinished(view, url);

			// Posted to asyncHandler so the view changes run after onPageFinished returns.
			asyncHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// An exact string compare decides this. Any URL other than loadUrl shows the
					// finish button, so even a redirect or an added trailing slash counts as
					// having left the start page.
					if (!url.equals(loadUrl))
					{
						findViewById(R.id.finishBtn).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.finishBtn).setVisibility(View.GONE);
					}

					((TextView) findViewById(R.id.centerTitle)).setText(view.getTitle());
				}
			});
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{

			Log.e("hrx", "pagestarted()");

			// The same network check as onCreate runs on every page start; when it triggers, the
			// base onPageStarted is skipped.
			if (AndroidUtils.getNetWorkType() == 4
					&& validateWIFIstatus())
			{
				dialogShow("您的网络状态异常，请使用正常网络参与活动！谢谢！", "", "",
						new CommonDialogClick()
						{
							@Override
							public void dialogClick(View v)
							{
								closePage();
							}
						});
			}
			else
				super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl)
		{

			super.onReceivedError(view, errorCode, description, failingUrl);

			// Marks the load as failed so the touch listener reloads loadUrl on the next touch.
			pageLoadOk = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.d("yly", "shouldOverrideUrlLoading: "+url);
			// Example: if ipList holds "x.cn", a value of "x.cn" or "m.x.cn" from chageProvider is
			// allowed, but "mx.cn" shows ipTips and the load is blocked by returning true.
			// Non-http schemes always go to the base client.
			if ((url.startsWith("http") || url.startsWith("https")))
			{
				String chagedUrl = chageProvider(url);
				for(String ip : ipList)
				{
					if (chagedUrl.equals(ip) || chagedUrl.endsWith("." + ip))
					{
						return super.shouldOverrideUrlLoading(view,url);
					}
				}
				dialogShow(ipTips+"(地址:" + chagedUrl + ")");
				return true;
			}else {
				return super.shouldOverrideUrlLoading(view,url);
			}

		}
	}

	/**
	 * Shows full-screen video by hiding the header, the refresh views and the scroll view and
	 * moving the custom view into fullscreenContainer in landscape; hiding it reverses these
	 * steps.
	 */
	public class ProgressChromeClient extends GZ10086WebChromeClient{
		private CustomViewCallback customViewCallback;
		public ProgressChromeClient(Context context,ProgressBar pb) {
			super(context,pb);
		}
		@Override
		public void onShowCustomView(View view,CustomViewCallback callback){
			findViewById(R.id.headLayout).setVisibility(View.GONE);
			findViewById(R.id.noRefresh).setVisibility(View.GONE);
			findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			fullscreenContainer.setVisibility(View.VISIBLE);
			fullscreenContainer.addView(view);
			// Kept so onHideCustomView can tell the WebView the custom view has gone.
			customViewCallback=callback;
			super.onShowCustomView(view, callback);
		}
		@Override
		public void onHideCustomView(){
			super.onHideCustomView();
			if(customViewCallback!=null){
				customViewCallback.onCustomViewHidden();
			}
			fullscreenContainer.removeAllViews();
			fullscreenContainer.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Restores whichever content view matches the noRefresh flag, then the header.
			if(!noRefresh)
				findViewById(R.id.noRefresh).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.VISIBLE);
			findViewById(R.id.headLayout).setVisibility(View.VISIBLE);
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String newTitle){
			super.onReceivedTitle(view, newTitle);
			// The page's document title replaces the header title whenever one is received.
			TextView mTitle=((TextView) findViewById(R.id.centerTitle));
			mTitle.setText(newTitle);
		}
	}
}
