/*
 * Shows a web page in a MyWebView, taking its address from the "webUrl" extra. onCreate sets up
 * the header and the view, then loads the page. The floating window is recreated on focus, saved
 * and removed on pause, and the activity is registered with FloatWindowManager on resume and
 * cleared on destroy. refreshActivity reloads everything by rerunning onCreate.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cmcc.app.library.MyWebView;
import cmcc.app.library.MyWebViewUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.lx100.personal.activity.R;

public class RecommendJumpActivity extends BaseActivity{
	public static boolean enabled = true;
	private String webUrl;
	private MyWebView webView;
	private String tag = "RecommendJumpActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_jump);
		setupViews();
		loadWebPage(1);
		super.do_Calnenix_log("应用推荐-下载跳转页面",null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity = null;
	}

	private void setupViews() {
		setHeadView(R.drawable.common_return_button, "", "应用下载", 0, "",true,null,null,null);
		webView =(MyWebView)findViewById(R.id.web_view);
	}

	private void loadWebPage(int refreshType) {
		// The "webUrl" extra is read without a null check, so a missing extra throws on the next
		// line.
		webUrl =getIntent().getExtras().getString("webUrl");
		if(webUrl.indexOf("http")!=0){
			webUrl = UrlManager.appRemoteWapUrl + webUrl;
		}
		MyWebViewUtil myWeb=new MyWebViewUtil(this);
		myWeb.showWebInfo(webView,webUrl);
	}

	@Override
	public void onExecuteSuccess(int type, ResultObject result) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("应用推荐","刷新下载跳转页面");
		// Rerunning onCreate inflates the layout again and reloads the page.
		RecommendJumpActivity.this.onCreate(null);
	}

}
