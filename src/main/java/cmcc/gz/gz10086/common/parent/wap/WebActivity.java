/*
 * Shows the web page named by the "url" extra, prefixing relative paths with
 * UrlManager.appRemoteWapUrl. The page loads without caching, and a local 404 page replaces it on
 * load errors. The header's share button opens either an app-download share dialog or the
 * inherited share panel, and getShareUrl reports the resolved URL. While in front, the activity
 * registers itself with FloatWindowManager and creates the floating window on focus; on pause it
 * saves the window's position and removes it.
 */
package cmcc.gz.gz10086.common.parent.wap;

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
import android.widget.Toast;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareBaseActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareDialog;
import cmcc.gz.gz10086.message.ui.activity.RecommendActivity;

import com.lx100.personal.activity.R;

import java.util.Map;

public class WebActivity extends ShareBaseActivity {

	private ProgressWebView webview;
	private String url;
	private String name;
	private String content;
	@Override
	public void onBackPressed() {
		// Back steps through the web view's history first and closes the activity only when there
		// is nothing left to go back to.
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wapview);
		url = getIntent().getStringExtra("url");
		// Without a url extra the activity shows a toast and finishes, so none of the web view
		// setup below runs and webview stays null.
		if (url == null) {
			Toast.makeText(this, "当前网络异常，请稍候再试~", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			name = getIntent().getStringExtra("name");
			content = getIntent().getStringExtra("content");
			//当前页面
			super.do_Calnenix_log(name,null);
			setHeadView(R.drawable.common_return_button, "", name, 0, "分享",
					false, null, null, this);

			// Any URL not starting with "http" is treated as relative, so "act/a.html" becomes
			// appRemoteWapUrl + "act/a.html".
			if (url.indexOf("http") != 0) {
				url = UrlManager.appRemoteWapUrl + url;
			}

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
					// The local 404 page is loaded with wide viewport and overview mode so that it
					// is scaled to the screen width.
					webview.getSettings().setUseWideViewPort(true);
					webview.getSettings().setLoadWithOverviewMode(true);
					webview.loadUrl("file:///android_asset/404/404.html");
				}
			});
			
			webview.loadUrl(url);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the floating view's position and then removes the view while the activity is
		// paused.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The floating window is created, and super is called, only when focus is gained; focus
		// loss is not passed to super.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity is handed to FloatWindowManager, whose return
		// value decides whether the event counts as consumed.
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
		if (v.getId() == R.id.rightImage) {
			// Pages whose name contains "应用下载" share the appname, content and shareUrl extras
			// along with RecommendActivity.shareInfo; all other pages share name, content and the
			// resolved url.
			if (name.contains("应用下载")) {
				String appname = getIntent().getStringExtra("appname");
				String content = getIntent().getStringExtra("content");
				String shareUrl = getIntent().getStringExtra("shareUrl");
				showPanal2(appname, content,
						RecommendActivity.shareInfo,shareUrl);
			} else {
				String content = getIntent().getStringExtra("content");
				showPanal(name, content, url, false, 0);
				do_Calnenix_log(name, "分享");
			}
		}
	}
	
	@Override
	public String getShareUrl() {
		// Returns the URL after any appRemoteWapUrl prefix has been applied in onCreate.
		return url;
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

		// The dialog window is widened to the full display width and anchored at the bottom with
		// the mystyle animation.
		p.width = d.getWidth(); // 宽度设置为屏幕
		dg.getWindow().setAttributes(p);

	}
}
