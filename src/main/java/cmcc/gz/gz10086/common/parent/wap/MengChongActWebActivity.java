/*
 * Hosts one fixed activity web page in a portrait WebView, on top of the base wap activity.
 * onCreate picks the layout, builds an absolute URL and configures the view, including the script
 * bridge, downloads and long-press QR scanning, then loads the page only when isComIp allows. The
 * view client shows the back image on any page other than loadUrl and clears loadFlag on errors so
 * the next touch retries the load. The chrome client shows a loading animation until the first
 * load completes, and moves full-screen video into a landscape container. The floating window is
 * created on resume, removed on pause, and its current-activity pointer is cleared on destroy.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.WebViewLongClickCallBack;
import cmcc.gz.gz10086.common.parent.WebViewQRDialog;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.bumptech.glide.load.engine.GlideException;
import com.google.zxing.Result;
import com.lx100.personal.activity.R;
import com.zxing.image.QrCodeHelper;

public class MengChongActWebActivity extends BaseWapActvity {

    public static final String NOTILE = "noTitle";
	
    private static final String TITLE="萌宠";
	/**
	 * Set to false after a load error; the touch listener then reloads loadUrl once and sets it
	 * back to true, so each error allows one retry per touch.
	 */
	private boolean loadFlag = true;
	/**
	 * Limits the loading overlay to the first page load; once progress reaches 100 it stays false,
	 * so later navigations never show the overlay.
	 */
	private boolean firstLoad = true;
	public static View videoView;
	
	/**
	 * Holds the full-screen custom view and is visible only between onShowCustomView and
	 * onHideCustomView.
	 */
	private FrameLayout mVideoContainer;
	
	private View loadingView;
	private ImageView loadingImageView;
	private TextView tips;
	
	private GzWebChromeClient gzWebChromeClient;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        Boolean refresh = getIntent().getBooleanExtra("refresh", false);
		// A true refresh extra or a refresh=true marker in the URL picks the one-argument layout
		// call; anything else passes false as the second argument.
		if(refresh != null && refresh || loadUrl.contains("refresh=true")){
			setContentView(R.layout.meng_chong_wap);
		}else{
			setContentView(R.layout.meng_chong_wap, false);
		}
		super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This constant replaces any earlier URL, so the notitle and relative-prefix checks below
		// always run against it.
		loadUrl = "/10086/wap/petgoldsystem/index.html?refresh=false&kvk8KuEUSlM/zLQEOwkXI8oIJjSIuBFO";
		if (loadUrl == null) {
			Toast.makeText(this, "当前网络异常，请稍候再试~", Toast.LENGTH_SHORT).show();
			finishAct();
		} else {
			// Network type 4 combined with a non-empty system proxy host shows the warning dialog,
			// but the page still loads afterwards.
			if (AndroidUtils.getNetWorkType() == 4 && validateWIFIstatus()) {
				dialogShow("请勿使用代理IP参加营销活动，该行为可能导致活动失败或奖品无效，谢谢！！");
			}
			// 页面描述信息采集
			this.do_Calnenix_log(TITLE,null);
			setHeadView(0, "", TITLE, 0, "", true,null, null, null);
			
			String tp = getIntent().getStringExtra("layoutType");
			
			findViewById(R.id.finishBtn).setVisibility(View.GONE);
			// Because && binds tighter than ||, and the fixed URL has no notitle=true, the header
			// is hidden only when layoutType equals noTitle.
			if(AndroidUtils.isNotEmpty(tp) && tp.equals(NOTILE) || loadUrl.contains("notitle=true")){
				findViewById(R.id.headLayout).setVisibility(View.GONE);
			}
			findViewById(R.id.finishBtn).setOnClickListener(this);
			findViewById(R.id.leftImage).setOnClickListener(this);

			// Relative paths get the remote wap base prefix, so "/10086/wap/..." becomes
			// appRemoteWapUrl followed by that path; http, https and file URLs pass through
			// unchanged.
			if (!loadUrl.startsWith("http") && !loadUrl.startsWith("file")) {
				loadUrl = UrlManager.appRemoteWapUrl+loadUrl;
			}

			webview = (ProgressWebView) findViewById(R.id.webview);
			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			// File URLs may not read other files or other origins, although plain file access
			// stays enabled below.
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setAllowFileAccess(true);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setDomStorageEnabled(true);// 设置适应Html5的一些方法
			settings.setDatabaseEnabled(true);
			settings.setGeolocationDatabasePath(getApplicationContext()
					.getDir("database", Context.MODE_PRIVATE).getPath());
			settings.setGeolocationEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setAppCacheEnabled(true);
			webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// Page scripts can call this activity's @JavascriptInterface methods, such as
			// clickOffAndroid, under this name.
			webview.addJavascriptInterface(this, "gz10086");
			webview.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Only http and https downloads are handed to an external viewer; other
					// schemes are ignored without feedback.
					if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(url)));
					}
				}
			});
			webview.setLongClickImage(new WebViewLongClickCallBack() {
				@Override
				public void onLongClickImage(final String url) {
					Log.e("hrx", "onLongClickImage()==>url:" + url);
					// A long-pressed image is decoded as a QR code; the dialog opens either way,
					// but the save button appears only when decoding succeeds.
					QrCodeHelper.scanImage(MengChongActWebActivity.this, url,new QrCodeHelper.QrCodeCallback() {
						@Override
						public void onSuccess(Result result) {
							showQrDialog(url, true);
						}

						@Override
						public void onFailed(GlideException error) {
							showQrDialog(url, false);
						}
			         });
		         }
			});
			webview.setWebViewClient(new Gz10086WebViewClient());
			
			webview.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
	              // Returning false lets the WebView still handle the touch that triggered the
	              // retry.
	              if (!loadFlag) {
		                     loadFlag = true;
	                    webview.loadUrl(loadUrl);
				}
				return false;
			}
		});
			// The chrome client drives the WebView's own progress bar.
			gzWebChromeClient = new GzWebChromeClient(this, webview.progressbar);
			webview.setWebChromeClient(gzWebChromeClient);
			this.loadingView = findViewById(R.id.loadingLayout);
			loadingImageView = (ImageView)findViewById(R.id.loadingImageView);
			tips = (TextView)findViewById(R.id.tips);
			this.mVideoContainer = (FrameLayout)this.findViewById(R.id.fullLayout);
			findViewById(R.id.leftImage).setOnClickListener(this);
			isComCode = true;
			// When isComIp is false, onCreate ends without loading the page.
			if (!isComIp)
				return;
			webview.loadUrl(loadUrl);
		}
	}

	@Override
	public boolean validateWIFIstatus() {
		// True whenever the system reports a non-empty default proxy host; it checks the proxy
		// setting, not Wi-Fi state.
		return AndroidUtils.isNotEmpty(Proxy.getDefaultHost());
	}
	/**
	 * 扫描二维码显示Dialog
	 */
	private void showQrDialog(String url, boolean isShowSaveButton){
		// The dialog is docked at the bottom with an animation, and after show() its width is
		// stretched to the full display width in pixels.
		WebViewQRDialog dialog = new WebViewQRDialog(this, R.style.Dialog, url, isShowSaveButton);
		Window window = dialog.getWindow();  
        // 设置显示位置  
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画  
        window.setWindowAnimations(R.style.mystyle);  
        dialog.show();  
        // 设置对话框宽与屏幕相同
				Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				//获取对话框当前的参数值
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  
				lp.width = defaultDisplay.getWidth(); 
				dialog.getWindow().setAttributes(lp);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("hrx", "onRestart()");
	}
	
	@SuppressLint("NewApi") @Override
	protected void onResume() {
		super.onResume();
		//这里对悬浮窗口进行初始化
		ViewUtil.createFloatWindow(true, false);
		FloatWindowManager.currentActivity = this;
		// The base reload runs only when the user id differs from mLoginNumber and isFirstLoad
		// holds. The id is stored either way, so the same user resuming again does not reload,
		// while a switch to another number does.
		if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			String number = UserUtil.getUserInfo().getUserId();
			if (!number.equals(mLoginNumber) && isFirstLoad)
				super.wapStartLoad();
			mLoginNumber = number;
		}
		webview.onResume();
	}
	
	@SuppressLint("NewApi") @Override
	protected void onPause() {
		super.onPause();
		this.webview.onPause();
        //隐藏悬浮窗口
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
		// Pausing also dismisses any progress dialog still showing.
		progressDialog.dismissProgessBarDialog();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go to the floating window manager.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pointer set in onResume so it no longer refers to this finished
        // activity.
        FloatWindowManager.currentActivity = null;
    }
	
	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and calls exit() only when no history remains.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			this.exit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finishBtn:
			this.finishAct();
			break;
		case R.id.leftImage:
			// The left image follows the same history-first rule but finishes directly instead of
			// calling exit().
			if (webview != null && webview.canGoBack()) {
				webview.goBack();
			}else{
				finishAct();
			}
			break;
		default:
			break;
		}
	}

	public void finishAct() {
		finish();
	}
	
	@Override
	public void refreshActivity() {
	}

	public void tip(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 供JS调用，执行返回操作
	 */
	@Override
	@JavascriptInterface
	public void clickOffAndroid() {
		// Gives page scripts the same history-first back behaviour as the hardware key.
		onBackPressed();
	}
	
	public class Gz10086WebViewClient extends BaseWebViewClient{
		@Override
		public void onPageFinished(WebView view, final String url) {
			super.onPageFinished(view, url);
			// Runs on asyncHandler. Only an exact match with loadUrl hides the back image, so a
			// redirected or re-queried start page counts as a sub-page.
			MengChongActWebActivity.this.asyncHandler.post(new Runnable() {
				@Override
				public void run() {
					if(!url.equals(MengChongActWebActivity.this.loadUrl)){//返回 按钮
						findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
					}else{//首页不显示返回 按钮
						findViewById(R.id.leftImage).setVisibility(View.GONE);
					}
				
				}
			});
		}
		@Override  
		public void onPageStarted(WebView view, String url, Bitmap favicon) {  
	        super.onPageStarted(view, url, favicon);  
	    }  	
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Marks the failed load so that the next touch on the WebView reloads loadUrl.
			loadFlag = false;
		}
	}
	
	public class GzWebChromeClient extends GZ10086WebChromeClient{
		
		/**
		 * Kept so that onHideCustomView can tell the WebView the custom view was dismissed.
		 */
		private WebChromeClient.CustomViewCallback mCallBack;
		public GzWebChromeClient(Context context, ProgressBar progressbar) {
			super(context, progressbar);
		}
		
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// 显示一个自定义的view
			findViewById(R.id.headLayout).setVisibility(View.GONE);
			// Both possible content roots are hidden here; onHideCustomView restores only the one
			// that matches noRefresh.
			findViewById(R.id.noRefresh).setVisibility(View.GONE);
			findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.GONE);
			//设置横向显示
			MengChongActWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			//设置可视视图
			MengChongActWebActivity.this.mVideoContainer.setVisibility(View.VISIBLE);
			// The video view is added to the container and later released by removeAllViews in
			// onHideCustomView.
			MengChongActWebActivity.this.mVideoContainer.addView(view);
			mCallBack = callback;
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();// 这个是回调事件
			// 关闭自定义的view
			if(mCallBack!=null){
				this.mCallBack.onCustomViewHidden();
			}
			// The container is emptied and hidden before portrait mode and the header come back,
			// so the next video starts with an empty container.
			MengChongActWebActivity.this.mVideoContainer.removeAllViews();
			MengChongActWebActivity.this.mVideoContainer.setVisibility(View.GONE);
			MengChongActWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			findViewById(R.id.headLayout).setVisibility(View.VISIBLE);
			//如果是非下拉刷新的页面隐藏的是根View,有该ID
			if(!noRefresh){
				findViewById(R.id.noRefresh).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// 首次加载时根据进度显示或隐藏加载动画
			if(!firstLoad){
				return ;
			}
			// Progress 100 ends the first-load phase for good. Any lower value shows the overlay
			// and starts the loading image's background, which must be an AnimationDrawable for
			// the cast to succeed.
			if (newProgress == 100) {
				firstLoad = false;
				MengChongActWebActivity.this.loadingView.setVisibility(View.GONE);
			} else {
				MengChongActWebActivity.this.loadingView.setVisibility(View.VISIBLE);
				AnimationDrawable anim =  (AnimationDrawable)MengChongActWebActivity.this.loadingImageView.getBackground();
				anim.start();
			}
		}
	}
}
