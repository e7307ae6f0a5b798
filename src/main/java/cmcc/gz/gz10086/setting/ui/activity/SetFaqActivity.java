/*
 * Shows the FAQ web page in an embedded web view. The page address is built from the remote wap
 * base address, a URL path resource and the app name. When the page is created offline, it only
 * shows a toast and leaves webView unset; refreshActivity later looks the view up and loads the
 * same address. It hosts the floating window while in front, as the other setting pages do.
 */
package cmcc.gz.gz10086.setting.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cmcc.app.library.MyWebView;
import cmcc.app.library.MyWebViewUtil;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

public class SetFaqActivity extends BaseActivity {
	private Activity activity = this;
	private MyWebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 界面布局 */
		setContentView(R.layout.setfaqactivity, false);
		
		/* 头部视图 */
		setHeadView(R.drawable.common_return_button, "", "常见问题", 0, "", true, null, null, null);
		//日志记录
		super.do_Calnenix_log("常见问题", null);
		// Offline creation skips the web view lookup, so webView stays null until a refresh.
		if(!AndroidUtils.networkStatusOK()){
			Toast.makeText(this,"无法连接网络", Toast.LENGTH_SHORT).show();
		}else{
			webView = (MyWebView) findViewById(R.id.setting_faq_webview);
			MyWebViewUtil util = new MyWebViewUtil(this.activity);
			util.showWebInfo(webView, UrlManager.appRemoteWapUrl + getResources().getString(R.string.http_url_faq)+AndroidUtils.getAppCurName());
		}		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Registers this page as the floating window's host; onDestroy clears it again.
		FloatWindowManager.activity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus)
		{
			// The floating window appears only on gaining focus and is saved and removed in
			// onPause.
			ViewUtil.createFloatWindow(true, false);

			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		FloatWindowManager.activity = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	/**
	 * 刷新页面
	 */
	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新常见问题页面");
		MyWebViewUtil util = new MyWebViewUtil(this.activity);
		// Looks up the web view here if the page was created offline and the field is still null.
		if (webView == null) {
			webView = (MyWebView) findViewById(R.id.setting_faq_webview);
		}
		// Refresh reloads the page without checking the network first.
		util.showWebInfo(webView, UrlManager.appRemoteWapUrl + getResources().getString(R.string.http_url_faq)+AndroidUtils.getAppCurName());
	}
}
