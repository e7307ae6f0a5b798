/*
 * Shows a web chat page in a WebView. It first requests a token from "/app/createToken.app" and
 * then loads the chat page with that token appended. The nested Gz10086WebViewClient does three
 * things: it shows or hides the finish button by comparing each finished page with loadUrl, it
 * stops a page from starting on one network condition, and it checks http links against ipList.
 * The lifecycle callbacks keep FloatWindowManager and the floating view in step with this
 * activity.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OnlineActivity extends BaseWapActvity {
	PullToRefreshScrollView mPullRefreshScrollView;
	private String name;
	private String url;

	private ProgressWebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.online_wapview, false);
		super.onCreate(savedInstanceState);

		// The base class can call this callback to run the same token request that the isComIp
		// branch below runs directly.
		setStartLoadInterface(new WapStartInterface() {

			@Override
			public void startLoad() {
				onLine();
			}
		});

		name = "在线客服";

		setHeadView(R.drawable.common_return_button, "", name, 0, "",
				false, null, null, null);
		do_Calnenix_log(name, null);

		webview = (ProgressWebView) findViewById(R.id.webview);
		findViewById(R.id.finishBtn).setOnClickListener(this);

		initPage();

		// The token request runs at once only when isComIp is already set here; otherwise it
		// depends on the start-load callback registered above.
		isComCode = true;
		if (isComIp)
			onLine();
	}

	/**
	 * The progress dialog shown here is dismissed in onExcute, which receives the result and uses
	 * the request URL to tell it apart from other requests.
	 */
	public void onLine() {
		progressDialog.showProgessDialog("", "", true);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("channel", "onlineCustomer");
		startAsyncThread("/app/createToken.app", m);

	}

	/**
	 * Two flags must both be true before the page loads: the outer "success" for the call and the
	 * inner responseData "success" for the token. When the outer flag is false, the message mapped
	 * from "status" is shown. A null map only dismisses the dialog.
	 */
	public void onExcute(Map<String, Object> map, RequestBean request) {
		super.onExcute(map, request);

		progressDialog.dismissProgessBarDialog();
		if (map != null) {
			if (map.get("success") != null
					&& ((Boolean) map.get("success")).booleanValue()) {

				if ("/app/createToken.app".equals(request.getReqUrl())) {
					Map<String, Object> resMap = (Map<String, Object>) map.get("responseData");
					if (((Boolean) resMap.get("success")).booleanValue()) {

						url = "https://www.chat-service.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token="
								+ resMap.get("linkURL");

						webview.loadUrl(url);
					}
				}
			} else {
				showInfo(ErrorMessageUtil.getErrorMessage(map.get("status") + ""));
			}
		}
	}

	/**
	 * Runs before any token request, so the settings and the client are in place when loadUrl is
	 * first called.
	 */
	private void initPage() {
		WebSettings webSettings = webview.getSettings();
		// 初始化webView
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		// 设置缓存模式:即先看本地缓存，本地缓存过期或没有再从网络获取
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);

		// 设置滚动条风格
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webview.setWebViewClient(new Gz10086WebViewClient());
	}

	public class Gz10086WebViewClient extends BaseWebViewClient {
		@Override
		public void onPageFinished(WebView view, final String url) {
			super.onPageFinished(view, url);

			// The finish button is visible only while the finished page differs from loadUrl, for
			// example after following a link away from the first page. It hides again once that
			// page is back.
			asyncHandler.post(new Runnable() {

				@Override
				public void run() {
					if (!url.equals(loadUrl)) {

						findViewById(R.id.finishBtn).setVisibility(View.VISIBLE);
					} else {

						findViewById(R.id.finishBtn).setVisibility(View.GONE);
					}
				}
			});
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			int netType = AndroidUtils.getNetWorkType();
			// Network type 4 together with validateWIFIstatus() skips the base handling. The only
			// option left is a dialog whose click closes the activity.
			if (netType == 4 && validateWIFIstatus()) {
				dialogShow("您的网络状态异常，请使用正常网络参与活动！谢谢！", "", "", new CommonDialogClick() {

					@Override
					public void dialogClick(View view) {
						finish();
					}
				});
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only http and https links are checked. For an ipList entry a.com, the host x.a.com
			// passes but xa.com does not. Any host that matches no entry shows the tip, and
			// returning true cancels the navigation.
			if (url.startsWith("http")) {
				String tmp = chageProvider(url);
				Iterator<String> iterator = ipList.iterator();
				while (iterator.hasNext()) {
					String ip = iterator.next();
					if (tmp.equals(ip) || tmp.endsWith("." + ip)) {
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
				dialogShow(ipTips + "(地址:" + tmp + ")");
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The position is saved before the view is removed, so it can be read back when the window
		// is recreated.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This is set on resume and cleared in onDestroy, so FloatWindowManager refers to this
		// activity while it is in use.
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 当前activity被切换,或者被别的activity遮住时调用，所以这里要重现创建一次
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch event goes to FloatWindowManager instead of the base handler.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		FloatWindowManager.currentActivity = null;
	}

	public void refreshActivity() {
		// Requests a fresh token, which reloads the chat page.
		this.onLine();
	}

	@Override
	public void onBackPressed() {
		if (webview != null && webview.canGoBack()) {
			// The page's goBack() script is notified before WebView history moves back. With no
			// history left, the activity closes instead.
			loadDataToJs("javascript:goBack()");
			webview.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.finishBtn)
			finish();
	}

}
