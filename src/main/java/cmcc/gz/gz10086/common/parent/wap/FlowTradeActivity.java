/*
 * Hosts a web page in a progress web view for logged-in users and lets the page's script call into
 * native code. The page can ask for client info, for DES3 (CBC or ECB) or RSA encoding and
 * decoding through SecretUtils, and for a time-and-user-id pair. Every bridge method answers by
 * building a "javascript:callback('…')" URL from the callback name the page passed, then hands it
 * to loadDataToWap, which posts the load to asyncHandler. onCreate must have set up webview for
 * any answer to reach the page. The float window follows the lifecycle: onResume registers this
 * activity, onPause saves and removes it, and regaining focus recreates it.
 */
package cmcc.gz.gz10086.common.parent.wap;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.LoginGuard;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;

import com.caltavio.SecretUtils;
import com.gz.common.CommonUtil;

import java.net.URLEncoder;

/**
 * 流量交易
 */
public class FlowTradeActivity extends BaseWapActvity {

	public String actOnlineTime = "";//接入上线时间
	public String uniqUserid = "";
	
	@JavascriptInterface
	public void getClient(String funecEcho) { 
		if(funecEcho != null){
			// The reply is URL-encoded so that quotes or newlines in it cannot end the
			// single-quoted script literal; the page has to decode it.
			loadDataToWap("javascript:"+funecEcho+"('"+URLEncoder.encode(CommonUtil.getClientInfo(getApplication()).toString())+"')");
		}
	}
	
	@JavascriptInterface
	public void secretDesCBC(String str, String type , String funecEcho) {
		// Only "encode" and "decode" produce a reply; any other type, or null, is dropped without
		// calling the page back, and secretDesECB and secretRsa follow the same rule.
		if(type != null){
			if(type.equals("encode")){
				loadDataToWap("javascript:"+funecEcho+"('"+ URLEncoder.encode(SecretUtils.EncyptDes3CBC(str))+"')");
			}else if(type.equals("decode")){
				loadDataToWap("javascript:"+ funecEcho + "('"+URLEncoder.encode(SecretUtils.DecyptDes3CBC(str))+"')");
			}
		}
	}
	
	@JavascriptInterface
	public void secretDesECB(String str, String type , String funecEcho) { 
		if(type != null){
			if(type.equals("encode")){
				loadDataToWap("javascript:"+ funecEcho + "('"+URLEncoder.encode(SecretUtils.EncyptDes3ECB(str))+"')");
			}else if(type.equals("decode")){
				loadDataToWap("javascript:"+ funecEcho + "('"+URLEncoder.encode(SecretUtils.DecyptDes3ECB(str))+"')");
			}
		}
	}
	
	@JavascriptInterface
	public void secretRsa(String str, String type , String funecEcho) {
		if(type != null){
			if(type.equals("encode")){
				loadDataToWap("javascript:"+ funecEcho + "('"+URLEncoder.encode(SecretUtils.EncyptRsa(str))+"')");
			}else if(type.equals("decode")){
				loadDataToWap("javascript:"+ funecEcho + "('"+URLEncoder.encode(SecretUtils.DecyptRsa(str))+"')");
			}
		}
	}
	
	@JavascriptInterface
	public void getCustomData(String funecEcho) { 
		// Replies as "time#userid" only when both fields are non-empty; otherwise the callback is
		// never invoked.
		if(!CommonUtil.isEmpty(actOnlineTime) && !CommonUtil.isEmpty(uniqUserid)){
			loadDataToWap("javascript:"+ funecEcho + "('"+actOnlineTime+"#"+uniqUserid+"')");
		}
	}
	
	/**
	 * 发送数据给wap网页
	 * @param data
	 */
	public void loadDataToWap(final String data){
		// Bridge methods run on a WebView background thread, so the load is posted to asyncHandler
		// instead of touching webview directly; the null check drops replies when no web view was
		// set up.
		asyncHandler.post(new Runnable(){
			@Override
			public void run() {
				if(webview != null){
					webview.loadUrl(data);
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For a user who fails the login check nothing below runs, so no layout, web view or page
		// is set up.
		if(LoginGuard.checkLogin(this)){
			uniqUserid = UserUtil.getUserInfo().getUserId();
			actOnlineTime = "";
			setContentView(R.layout.activity_progress_webview);
			webview = (ProgressWebView)this.findViewById(R.id.main_webview);
			WebSettings setting = webview.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setAllowFileAccess(true);
			setting.setSupportZoom(false);
			setting.setUseWideViewPort(true);
			setting.setDomStorageEnabled(true);
			setting.setLoadWithOverviewMode(true);
			// Cached copies are used even when stale, and the network is hit only when nothing is
			// cached.
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webview.addJavascriptInterface(this, "");
			String url = "https://203.0.113.10/aflow-admin/platform/wap/index.jsp";
			Intent i = getIntent();
			// Any extras bundle makes its "url" extra the address, replacing the default page.
			if(i != null && i.getExtras() != null){
				url = i.getExtras().getString("url");
			}
			webview.loadUrl(url);
		}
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
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus skips both the float window and the base handler; only a gain in focus
		// reaches them.
		if(hasFocus){
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
}
