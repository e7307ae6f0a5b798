package cmcc.app.library;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 在WebView中打开网页：启用脚本，链接留在本视图内打开 */
public class MyWebViewUtil {
	private final Activity activity;

	public MyWebViewUtil(Activity activity) {
		this.activity = activity;
	}

	public void showWebInfo(WebView webView, String url) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Pages that use localStorage need DOM storage as well as scripts.
		settings.setDomStorageEnabled(true);
		// Returning true after loading the link here keeps every navigation inside this WebView
		// instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String u) {
				view.loadUrl(u);
				return true;
			}
		});
		webView.loadUrl(url);
	}
}
