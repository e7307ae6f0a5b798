package cmcc.gz.gz10086.store;

import android.os.Bundle;
import android.webkit.WebSettings;

import cmcc.gz.gz10086.common.parent.wap.BaseWapActvity;
import cmcc.gz.gz10086.common.parent.wap.ProgressWebView;

import com.lx100.personal.activity.R;

/**
 * Shop and other carrier pages opened by url ("url", "name"); loading waits for the allowed
 * host list and then goes through the base class's host check.
 */
public class ShopWebViewActivity extends BaseWapActvity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and webview are set before super.onCreate.
		setContentView(R.layout.parti_wap, false);
		webview = (ProgressWebView) findViewById(R.id.webview);
		super.onCreate(savedInstanceState);
		loadUrl = getIntent().getStringExtra("url");
		setHeadView(R.drawable.common_return_button, "", getIntent().getStringExtra("name"), 0, "",
				false, null, null, null);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		// Page scripts reach this activity under the name gz10086.
		webview.addJavascriptInterface(this, "gz10086");
		setStartLoadInterface(new WapStartInterface() {
			@Override
			public void startLoad() {
				wapStartLoad();
			}
		});
		// If isComIp is already set, loading starts here; otherwise it waits for the start-load
		// callback registered above.
		isComCode = true;
		if (isComIp) {
			wapStartLoad();
		}
	}
}
