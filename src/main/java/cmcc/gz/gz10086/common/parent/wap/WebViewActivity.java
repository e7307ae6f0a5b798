/*
 * Shows a web page in a ProgressWebView. onCreate reads the "url" and "name" intent extras, puts
 * name in the header, logs it, and then calls initPage, which configures the WebView and loads
 * url. refreshActivity runs initPage again to reload the page. The lifecycle overrides keep the
 * shared floating window in step with this screen: resume registers it with FloatWindowManager,
 * pause saves and removes the float view, gaining focus recreates it, and destroy clears the
 * registration.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

/**
 * 静态页面加载
 * 
 */
public class WebViewActivity extends BaseActivity {

	private ProgressWebView webview;
	private String url,name;
	private String TAG ="WebViewActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wapview, false);
		url=getIntent().getStringExtra("url");
		name=getIntent().getStringExtra("name");
		setHeadView(R.drawable.common_return_button, "", name, 0, "", true, null, null,null); 
		do_Calnenix_log(name, null);
		webview=(ProgressWebView) findViewById(R.id.webview);
		
		initPage();
	}
	
	private void initPage(){
		WebSettings webSettings = webview.getSettings(); 
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setAllowFileAccess(true); 
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true); 

		
		webSettings.setDomStorageEnabled(true);// 开启DOM storage功能  
		// With LOAD_NO_CACHE, each load goes to the network, including the reload done by
		// refreshActivity.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webview.loadUrl(url);
				
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	/**
	 * 在打开某个activity后，没有点击事件也要在界面上创建浮标，在这里处理
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			// super is called only when focus is gained; losing focus runs nothing at all.
			super.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * 在点击事件里面，统一处理，用以支持浮窗点击拖动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to FloatWindowManager so the floating window can be
		// dragged, and its result decides whether the event counts as consumed.
		return FloatWindowManager.handleTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}
	
	@Override
	public void refreshActivity() {
		initPage();
	}

}
