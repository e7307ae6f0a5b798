/*
 * Shows a shareable web page whose URL, title and share text come from intent extras, optionally
 * replaced by entries of a JSON "wapData" extra. onCreate configures a ProgressWebView and checks
 * the network first: when the check fails, a dialog blocks the page; otherwise the URL is loaded
 * only if the inherited isComIp flag is already set. GzWebChromeClient swaps the page for a
 * landscape full-screen container while web video plays, and it keeps the header title in sync
 * with the page. Gz10086WebViewClient repeats the network check on every page start and shows
 * finishBtn once the user has left the start URL. It also refuses http links whose chageProvider
 * result is not in ipList.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.WebViewLongClickCallBack;

import com.bumptech.glide.load.engine.GlideException;
import com.google.zxing.Result;
import com.lx100.personal.activity.R;
import com.zxing.image.QrCodeHelper;

import java.util.Map;

/**
 * 通用wap页面
 */
public class WapShareActivity extends BaseWapActvity {

	private View loadingView;
	private ImageView loadingImageView;
	private String title = "";
	private String info = "";
	/**
	 * Receives the full-screen view handed over by onShowCustomView; it is visible only between
	 * onShowCustomView and onHideCustomView.
	 */
	private FrameLayout mVideoContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 页面初始化
		loadUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		info = getIntent().getStringExtra("info");
		String wapData = getIntent().getStringExtra("wapData");
		// Each non-empty wapData entry replaces the matching extra; if parsing throws, the stack
		// trace is printed and the extra values are kept.
		if (AndroidUtils.isNotEmpty(wapData)) {
			try {
				Map<String, Object> wapDataMap = JsonUtil.json2object(wapData, Map.class);
				if (AndroidUtils.isNotEmpty(wapDataMap.get("url") + ""))
					loadUrl = wapDataMap.get("url") + "";
				if (AndroidUtils.isNotEmpty(wapDataMap.get("title") + ""))
					title = wapDataMap.get("title") + "";
				if (AndroidUtils.isNotEmpty(wapDataMap.get("info") + ""))
					info = wapDataMap.get("info") + "";
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		setContentView(R.layout.parti_wap, false);
		super.onCreate(savedInstanceState);
		super.do_Calnenix_log(title);
		
		findViewById(R.id.finishBtn).setOnClickListener(this);
		// 设置头部界面
		setHeadView(R.drawable.common_return_button, "", title, 0, "分享", false,
				null, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shares webview.getUrl() rather than loadUrl, so the link follows
						// whatever page the user has navigated to.
						shareInfo(title, info, webview.getUrl(), "");
						do_Calnenix_log(title, "分享");
					}
				});

		webview = (ProgressWebView) findViewById(R.id.webview);

		WebSettings settings = webview.getSettings();
		// 启用支持javascript
		settings.setJavaScriptEnabled(true);
		// 允许WebView使用File协议
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// 不支持放大缩小
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 启用数据库
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationDatabasePath(dir);
		// 启用地理定位
		settings.setGeolocationEnabled(true);
		// 默认缓存模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条显示在内容区域内
		// 添加javascript访问
		webview.addJavascriptInterface(this, "gz10086");
		// 下载链接交给外部浏览器处理
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// The "http" prefix admits both http and https links; any other scheme is ignored
				// and nothing is opened.
				if (url != null && url.startsWith("http")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		// 添加图片长按监听
		webview.setLongClickImage(new WebViewLongClickCallBack() {
			
			@Override
			public void onLongClickImage(final String imageUrl) {
				// The long-pressed image is decoded as a QR code, and the dialog is told whether
				// decoding succeeded (true) or failed (false).
				QrCodeHelper.decodeQrCode(WapShareActivity.this, imageUrl, new QrCodeHelper.QrCodeCallback() {
					
					@Override
					public void onSuccess(Result result) {
						showQrDialog(WapShareActivity.this,imageUrl, true);
					}
					
					@Override
					public void onFailed(GlideException e) {
						showQrDialog(WapShareActivity.this,imageUrl, false);
					}
				});
				
			}
		});
		// 设置自定义的WebViewClient和WebChromeClient
		webview.setWebViewClient(new Gz10086WebViewClient());
		webview.setWebChromeClient(new GzWebChromeClient(this, webview.progressbar));
		loadingView = findViewById(R.id.loadingLayout);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		mVideoContainer = (FrameLayout) findViewById(R.id.fullLayout);
		// When the network type equals 4 and validateWIFIstatus() returns true, the page is never
		// loaded, and dismissing the dialog closes the activity.
		if(AndroidUtils.getNetWorkType()==4&&validateWIFIstatus())
			dialogShow("您的网络状态异常，请使用正常网络参与活动！谢谢！", "",
					"", new CommonDialogClick() {

						@Override
						public void dialogClick(View v) {
							finish();
							
						}
					});
		else {
			// isComCode is set even when isComIp is still false; in that case this method does not
			// load the URL.
			isComCode=true;
			if (isComIp) {
				webview.loadUrl(loadUrl);
			}
		}
	}

	public class GzWebChromeClient extends GZ10086WebChromeClient {
		private WebChromeClient.CustomViewCallback mCallBack;

		public GzWebChromeClient(Context context, ProgressBar progressbar) {
			super(context, progressbar);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			findViewById(R.id.headLayout).setVisibility(View.GONE);
			findViewById(R.id.noRefresh).setVisibility(View.GONE);
			findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mVideoContainer.setVisibility(View.VISIBLE);
			mVideoContainer.addView(view);
			mCallBack = callback;
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Notifies the player before the container is emptied, then restores portrait and the
			// header.
			if(mCallBack !=null)
				mCallBack.onCustomViewHidden();
			mVideoContainer.removeAllViews();
			mVideoContainer.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			findViewById(R.id.headLayout).setVisibility(View.VISIBLE);
			// Exactly one of the two content views is shown again, chosen by the noRefresh flag.
			if(!noRefresh){
				findViewById(R.id.noRefresh).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page's own title replaces the title that came from the intent.
			TextView titleTextView = (TextView) findViewById(R.id.centerTitle);
			titleTextView.setText(title);
		}
	}

	public class Gz10086WebViewClient extends BaseWebViewClient {
		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			// The view update is posted through asyncHandler. finishBtn appears on any page other
			// than loadUrl and hides again on return to it, so following one link from the start
			// page shows it.
			asyncHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!url.equals(loadUrl)) {
						findViewById(R.id.finishBtn).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.finishBtn).setVisibility(View.GONE);
					}
					TextView titleTextView = (TextView) findViewById(R.id.centerTitle);
					titleTextView.setText(view.getTitle());
				}
			});
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Same network check as in onCreate, repeated for each page start; super.onPageStarted
			// runs only when the check passes.
			if(AndroidUtils.getNetWorkType()==4&&validateWIFIstatus())
				dialogShow("您的网络状态异常，请使用正常网络参与活动！谢谢！", "",
						"", new CommonDialogClick() {

							@Override
							public void dialogClick(View v) {
								finish();
								
							}
				});
			else super.onPageStarted(view, url, favicon);
		};

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("http")) {
				String changeUrl = chageProvider(url);
				boolean validateIP = false;
				for (String ip : ipList) {
					// An entry matches on equality or as a dot-separated suffix: with ip "b.com",
					// the values "b.com" and "x.b.com" match while "xb.com" does not.
					if (changeUrl.equals(ip) || changeUrl.endsWith("." + ip)) {
						validateIP = true;
						break;
					}
				}

				// Returning true cancels the navigation, and the dialog shows ipTips together with
				// the rejected value; non-http schemes skip this check and go straight to the base
				// client.
				if (!validateIP) {
					dialogShow(ipTips + "(地址:" + changeUrl + ")");
					return true;
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

}
