/*
 * Shows a shareable activity page in a web view and adds a button that opens handleurl in a shop
 * screen or a participation screen. When an "acid" extra is present, getActivityInfoNew.app is
 * requested asynchronously, and onExcute may take handleurl from the reply and reveal the button.
 * Sharing is debounced: onClick clears processFlag, and a TimeThread sets it back after one
 * second. refreshActivity rebuilds the screen by calling onCreate again. On load errors a local
 * 404 page is shown, and the floating window is created on focus and removed on pause.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareDialog;
import cmcc.gz.gz10086.message.ui.activity.RecommendActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebShareActivity extends BaseActivity {

	/**
	 * Target of the handle button; it starts from the intent extra and can be replaced by
	 * onExcute.
	 */
	private String url;
	private String handleurl;
	private String acid;
	private String name;
	/**
	 * 防止重复点击。
	 */
	private boolean processFlag = true;
	private Button btn_immediate_handle;
	private String content;
	private ProgressWebView webview;
	private String TAG = WebShareActivity.class.getSimpleName();
	
	@Override
	public void onBackPressed() {
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wapview,false);

		handleurl = getIntent().getStringExtra("handleurl");
		url = getIntent().getStringExtra("url");
		acid = getIntent().getStringExtra("acid");
		// The activity-info request is started before the url check, so it is sent even when the
		// activity then finishes for lack of a url.
		if(AndroidUtils.isNotEmpty(acid)){
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("acid", acid);
			this.startAsyncThread("/app/getActivityInfoNew.app", true, param);
		}

		if (AndroidUtils.isEmpty(url)) {
			Toast.makeText(this, "当前网络异常，请稍候再试~", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			name = getIntent().getStringExtra("name");
			content = getIntent().getStringExtra("content");
			//当前页面
			super.do_Calnenix_log(name,null);
			setHeadView(R.drawable.common_return_button, "", name,
					0, "分享", false, null, null, this);

			if (url.indexOf("http") != 0) {
				url = UrlManager.appRemoteWapUrl + url;
			}
			
			btn_immediate_handle = (Button) findViewById(R.id.btn_immediate_handle);
			// The button starts visible only for a non-empty handleurl beginning with "http";
			// onExcute can still reveal it later.
			if (AndroidUtils.isNotEmpty(handleurl)&&handleurl.startsWith("http")) {
				btn_immediate_handle.setVisibility(View.VISIBLE);
			}else {
				btn_immediate_handle.setVisibility(View.GONE);
			}
			btn_immediate_handle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// handleurl is read at click time, so a value set by onExcute after creation
					// is the one opened. Links under the store prefix, http or https, go to
					// ShopWebViewActivity with type "noexit" and the data flag; all others go to
					// ParticipateActWebActivity.
					if (handleurl.startsWith("http://www.carrier.example/smphone") || handleurl.startsWith("https://www.carrier.example/smphone")) {
						Intent intent = new Intent(context,
								ShopWebViewActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("url",handleurl);
						intent.putExtra("type","noexit");
						intent.putExtra("data",true);
						startActivity(intent);
					}else {
					
						Intent intent = new Intent(WebShareActivity.this,ParticipateActWebActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("url", handleurl);
						startActivity(intent);
					}
				}
			});

			webview = (ProgressWebView) findViewById(R.id.webview);
			
			WebSettings settings = webview.getSettings();
			// 启用支持javascript
			settings.setJavaScriptEnabled(true);

				// 允许WebView使用File协议
			settings.setAllowFileAccess(true);
			// 不支持放大缩小
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true);
			// 启用DOM存储
			settings.setDomStorageEnabled(true);

			// 不使用缓存
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条显示在内容区域内

			// 下载链接交给外部浏览器处理
			webview.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					}
				}
			});

			// 加载失败时显示本地404页面
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, int errorCode, String description,
						String failingUrl) {
					// Uses the view passed to the callback; the 404 asset is scaled to the screen
					// width.
					view.getSettings().setUseWideViewPort(true);
					view.getSettings().setLoadWithOverviewMode(true);
					view.loadUrl("file:///android_asset/404/404.html");
				}
			});
			
			// 加载需要显示的网页
			webview.loadUrl(url);
		}
	}	
		@SuppressLint("NewApi")
		@Override
		protected void onResume() {
			super.onResume();
			FloatWindowManager.currentActivity = this;
			webview.onResume();
		}
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			if (hasFocus) {
				ViewUtil.createFloatWindow(true,false);
				super.onWindowFocusChanged(hasFocus);
			}
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPause() {
			super.onPause();
			webview.onPause();
			ViewUtil.saveFloatviewPosition();
			ViewUtil.removeFloatview();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return FloatWindowManager.dispatchTouchEvent(event);
		}
		
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 分享
		if (v.getId() == R.id.rightImage) {
			// While processFlag is false, further taps are ignored, so two taps 300 ms apart open
			// only one share.
			if(processFlag){
				setProcessFlag();
				if (name.contains("应用下载")) {
					String appname = getIntent().getStringExtra("appname");
					String content = getIntent().getStringExtra("content");
					String shareUrl = getIntent().getStringExtra("shareUrl");
					showPanal2(appname, content,
							RecommendActivity.shareInfo,shareUrl);
				} else {
					String content = getIntent().getStringExtra("content");
					// An empty content extra falls back to the page name, and a fixed client link
					// is shared instead of the page url.
					content = AndroidUtils.isEmpty(content)?name:content;
					shareInfo(name, content,"http://www.carrier.example/client", false, 1);
					do_Calnenix_log(name, "分享");
				}
				TimeThread timeThread = new TimeThread();
				timeThread.start();
			}
			
		}
	}
	
	/**
	 * The flag is cleared here and restored by TimeThread about 1000 ms later.
	 */
	private synchronized void setProcessFlag(){
		processFlag = false;
	}

	public void showPanal2(String appname, String content,Map<String, String> shareInfo,String shareUrl) {
		// 创建分享对话框
		 ShareDialog dg = new ShareDialog(this, R.style.dialog, appname, content,true,shareInfo,shareUrl,0);
		dg.show();

		Window window = dg.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		
		dg.show();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dg.getWindow().getAttributes();

		p.width = d.getWidth(); // 宽度设置为屏幕
		dg.getWindow().setAttributes(p);

	}

		// 一秒后重新允许点击分享
		private class TimeThread extends Thread {
			@Override
			public void run() {
				try {
					// If the sleep is interrupted, the exception is printed and processFlag stays
					// false.
					sleep(1000);
					processFlag = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void refreshActivity() {
			// Re-runs onCreate with no saved state, which reads the extras again, repeats the acid
			// request and reloads the page.
			onCreate(null);
		}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onExcute(Map<String, Object> dataMap , RequestBean requestBean) {
		super.onExcute(dataMap, requestBean);
		// Expects "success" to be a Boolean; only the first row of responseData's "rows" list is
		// read.
		boolean success = (Boolean) dataMap.get("success");
		if(success){
			Map<String, Object> responseData = (Map<String, Object>) dataMap.get("responseData");
			List<Map<String, Object>> datalist = (List<Map<String, Object>>) responseData.get("rows");
			if(datalist!=null&&datalist.size()>0){
				Object imagelinkurl = datalist.get(0).get("imagelinkurl");
				if(imagelinkurl!=null){
					// imagelinkurl is turned into a string and overwrites handleurl; the button is
					// shown for any non-empty value, without the "http" prefix test used in
					// onCreate.
					handleurl = imagelinkurl + "";
					if(AndroidUtils.isNotEmpty(handleurl))
						btn_immediate_handle.setVisibility(View.VISIBLE);
				}
			}
		}
			
	}

}
