/*
 * About page that shows the app version, a QR code for the client download address, and a button
 * that runs the update check. The address is first read from a cached preference, with a built-in
 * default, and drawn at once. If the network is up, a request for the latest address follows, and
 * onExcute caches it and redraws the code from the reply. The floating window is attached to this
 * activity while it is in front and removed on pause.
 */
package cmcc.gz.gz10086.setting.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.QRCodeUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.welcome.ui.activity.update.AppUpdater;

import com.lx100.personal.activity.R;

import java.util.Map;

public class SetAboutActivity extends BaseActivity{

	private Activity activity = this;

	private static final String NEW_URL_KEY = "GetNewUrl";

	private static final String APP_URL_KEY = "appurl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 界面布局 */
		setContentView(R.layout.setaboutactivity);

		/* 头部视图 */
		setHeadView(R.drawable.common_return_button, "", "关于我们", 0, "", true, null, null, null);
		super.do_Calnenix_log("关于我们", null);

		findViewById(R.id.btn_checkupdate).setOnClickListener(this);

		/* 当前客户端版本 */
		((TextView) findViewById(R.id.about_version)).setText(AndroidUtils.getAppCurVersion());

		// A cached address from an earlier reply takes precedence over the default, so a code
		// appears immediately even when offline.
		String getNewUrl = SharedPreferencesUtils.getStringValue(NEW_URL_KEY, "http://www.gz.10086.cn/10086Client");

		if (!"".equals(getNewUrl) && (getNewUrl != null)) {
			showQrCode(getNewUrl);
		}
		if (AndroidUtils.networkStatusOK() == true) {
			startAsyncThread("/app/getNewAPPDownUrl.app", true, null);
		}
	}
	
	@Override
	public void onExcute(Map<String, Object> responseMap, RequestBean reqBean){
		super.onExcute(responseMap,reqBean);
		try{
			boolean isSuccess = (Boolean) responseMap.get("success");
			if (isSuccess) {
				Map<String, Object> responseData = (Map<String, Object>) responseMap.get("responseData");
				// The address sits in a second-level responseData map inside the outer
				// responseData.
				if ((Boolean)responseData.get("success")) {
					Map<String, Object> neweurlObject = (Map<String, Object>) responseData.get("responseData");
					String url = "";
					if (neweurlObject.get(APP_URL_KEY) != null) {
						url = "" + neweurlObject.get(APP_URL_KEY);
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
							url = "http://" + url;
						}
						Log.i("pmp", url);
						

						// Caching the address lets the next visit draw the newest code before its
						// own request returns.
						SharedPreferencesUtils.setValue(NEW_URL_KEY, url);

						showQrCode(url);
					} else {
						Log.i("pmp", "error");
					}
				} else {
					String msg = (String) responseData.get("msg");
					ToastUtil.showShortToast(activity, msg);
				}
			} else {
				// On a failed request, the status code is mapped to a readable message for the
				// toast.
				String status = "" + responseMap.get("status");
				String message = ErrorMessageUtil.getErrorMessage(status);
				ToastUtil.showShortToast(activity, message);
			}
		}catch (Exception e) {
			// Any cast or missing-field error in the reply ends up here as a toast showing the
			// exception message.
			ToastUtil.showShortToast(activity, "发生错误:" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		FloatWindowManager.activity = this;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus)
		{
			// The floating window is created only when focus is gained; onPause saves its position
			// and removes it again.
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
		case R.id.btn_checkupdate:
			// Passes the current version number, as text, to the update check for comparison with
			// the server's latest.
			AppUpdater appUpdater = new AppUpdater(activity, 1);
			appUpdater.checkUpdate(""+AndroidUtils.getAppCurVersionNum());
			break;
		}
	}
	
	private void showQrCode(String url) {
		if (!"".equals(url) && (url != null)) {
			ImageView iv_ercode = (ImageView) findViewById(R.id.about_im_ercode);
			// Renders the address as a 200 by 200 pixel bitmap into the about_im_ercode image.
			Bitmap qRCode = QRCodeUtil.getQRCode(2, url, 200, 200);
			iv_ercode.setImageBitmap(qRCode);
		}
	}

	@Override
	public void refreshActivity() {
		do_Calnenix_log("刷新关于我们页面");
		// Refresh re-requests the address only when the network is available; otherwise the cached
		// code stays on screen.
		if (true == AndroidUtils.networkStatusOK()) {
			startAsyncThread("/app/getNewAPPDownUrl.app", true, null);
		};

	}
}
