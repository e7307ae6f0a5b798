/*
 * Base activity for verified screens: it sets up the window, shared helpers and the header bar,
 * and sends network requests whose replies reach subclasses through callbacks. In onCreate,
 * FLAG_SECURE is set except on channel "02", the activity is registered with m.a(), and the
 * AQuery, progress dialog and share helper are created; most other members rely on these.
 * doRequest shows the progress dialog and starts the request through a_2.a. The reply is posted to
 * asyncHandler and parsed by DefaultDataParser, then sent to baseHandler as a message whose what
 * is 0 or 1 and whose arg1 is the request id. baseHandler calls onExecuteSuccess or onExecuteFail,
 * which subclasses override. The class also wires the shared refresh and online-service buttons,
 * sends analytics events, forwards share calls and opens the online-service page through a token
 * request.
 */
package cmcc.gz.gz10086.common.parent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseVerificationActivity;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.base.util.a_2;
import cmcc.gz.app.common.base.util.i;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.k;
import cmcc.gz.gz10086.common.m;
import cmcc.gz.gz10086.common.parent.callback.DefaultDataParser;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.AppTool;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

import com.androidquery.AQuery;
import com.lx100.personal.activity.R;
import com.umeng.socialize.sso.UMSsoHandler;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *手机广州10086  验证Activity基类
 * 
 */
public abstract class Gz10086VerificationActivity extends BaseVerificationActivity implements OnClickListener {

	/**
	 * 显示进度条的标志位
	 */
	public boolean isShowDialog = true;
	/**
	 * 代表是否可以取消进度加载框
	 */
	public boolean isCancel = true;
	/**
	 * Set to this activity in onCreate and used for toasts, the online-service check and the token
	 * intent, so it is null before onCreate runs.
	 */
	public Context context;
	public Gz10086Application appManager;
	public AQuery aq;
	/**
	 * Time of the last back press that showed the toast. Starting at 0 makes the first exit() call
	 * always show the toast.
	 */
	private long exitTime = 0;
	/**
	 * Shared by doRequest and createToken, so neither may run before onCreate creates it.
	 */
	public ProgressBarUtil progressDialog;
	/**
	 * Created with the activity; onCreate binds it with a(this), and onActivityResult reads its
	 * field a for the SSO handler.
	 */
	public k shareUtil = new k();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE stops screenshots and screen recording of this window on every channel
		// except "02".
		if (!AndroidUtils.getAppChannelFlag().equals("02")) {
			getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
		}
		m.a().a(this);
		aq = new AQuery(this);
		context = this;
		progressDialog = new ProgressBarUtil(context);
		appManager = (Gz10086Application)getApplication();
		shareUtil.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//春夏秋冬
		DateUtil.getSolarTerm(this);
	}

	/**
	 * 
	 * @param leftId
	 *            左图标ID
	 * @param leftTxt
	 *            左文本
	 * @param centerTxt
	 *            中间文本
	 * @param rightId
	 *            右图标ID
	 * @param rightTxt
	 *            右文本
	 * @param l
	 *            左按钮监听器
	 * @param rightlis
	 *            右按钮监听器
	 */
	public void setHeadView(int leftId, String leftTxt, String centerTxt,
			int rightId, String rightTxt, final OnClickListener l,
			OnClickListener rightlis) {

		// If the layout has no headLayout, this method changes nothing.
		View headLay = this.findViewById(R.id.headLayout);

		if (headLay != null) {
			// The left button is hidden with GONE, which frees its space, only when there is
			// neither an icon nor text. Otherwise the text is set even if it is null.
			if (leftId == 0 && ValidUtil.isNullOrEmpty(leftTxt)) {
				headLay.findViewById(R.id.leftImage).setVisibility(View.GONE);
			} else {
				headLay.findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
				((TextView) headLay.findViewById(R.id.leftImage)).setText(leftTxt);
				if (leftId != 0) {
					headLay.findViewById(R.id.leftImage).setBackgroundResource(leftId);
				}
				// Falls back to this activity, whose onClick finishes the screen for leftImage.
				headLay.findViewById(R.id.leftImage).setOnClickListener(
						(l != null) ? l : this);
			}
			
			if (rightId == 0 && ValidUtil.isNullOrEmpty(rightTxt)) {
				headLay.findViewById(R.id.rightImage).setVisibility(View.GONE);
			} else {
				headLay.findViewById(R.id.rightImage).setVisibility(View.VISIBLE);
				((TextView) headLay.findViewById(R.id.rightImage)).setText(rightTxt);
				// Unlike the left button, the right button gets no fallback listener; a null
				// rightlis leaves it without a click handler.
				headLay.findViewById(R.id.rightImage).setOnClickListener(rightlis);
				if (rightId != 0) {
					headLay.findViewById(R.id.rightImage).setBackgroundResource(
							rightId);
				}
			}
			
			// This overload always hides the online button; INVISIBLE keeps its space in the
			// layout.
			headLay.findViewById(R.id.online).setVisibility(View.INVISIBLE);
			((TextView) headLay.findViewById(R.id.centerTitle)).setText(centerTxt);
		}
	}
	/**
	 * Unlike the overload above, empty buttons are hidden with INVISIBLE, so they keep their
	 * space, and the header background is cleared.
	 */
	public void setHeadView(int leftId, String leftTxt,String centerTxt,
			int rightId, String rightTxt,boolean showOnline, final OnClickListener l, final OnClickListener online, 
			OnClickListener rightlis){
		View headLay = this.findViewById(R.id.headLayout);
		if (headLay != null) {
			if (leftId == 0 && ValidUtil.isNullOrEmpty(leftTxt)) {
				headLay.findViewById(R.id.leftImage).setVisibility(View.INVISIBLE);
			} else {
				headLay.findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
				((TextView) headLay.findViewById(R.id.leftImage)).setText(leftTxt);
				if (leftId != 0) {
					headLay.findViewById(R.id.leftImage).setBackgroundResource(leftId);
				}
				headLay.findViewById(R.id.leftImage).setOnClickListener(
						(l != null) ? l : this);
			}
			if(showOnline){//显示在线客户
				headLay.findViewById(R.id.online).setVisibility(View.VISIBLE);
				// The fallback is this activity, whose onClick handles only leftImage. Unless a
				// subclass overrides onClick, tapping this button then does nothing.
				headLay.findViewById(R.id.online).setOnClickListener(
						(online != null) ? online: this);
			}else{
				headLay.findViewById(R.id.online).setVisibility(View.INVISIBLE);
			}
			if (rightId == 0 && ValidUtil.isNullOrEmpty(rightTxt)) {
				headLay.findViewById(R.id.rightImage).setVisibility(View.INVISIBLE);
			} else {
				headLay.findViewById(R.id.rightImage).setVisibility(View.VISIBLE);
				((TextView) headLay.findViewById(R.id.rightImage)).setText(rightTxt);
				headLay.findViewById(R.id.rightImage).setOnClickListener(rightlis);
				if (rightId != 0) {
					headLay.findViewById(R.id.rightImage).setBackgroundResource(
							rightId);
				}
			}
			((TextView) headLay.findViewById(R.id.centerTitle)).setText(centerTxt);
			headLay.setBackgroundResource(0);
		}
	}

	/**
	 * Called when the shared refresh button is tapped, through the listener set in
	 * onWindowFocusChanged.
	 */
	protected abstract void refreshActivity();

	/**
	 * doRequest reads this flag and resets it to true on every reply, so a false value applies to
	 * one request only.
	 */
	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public boolean isShowDialog() {
		return isShowDialog;
	}
	
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * 初始化刷新按钮和在线客服按钮
	 */
	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		super.onWindowFocusChanged( hasFocus );
		// ViewUtil's buttons are static and shared, so their listeners are set again on every
		// focus change, whether focus is gained or lost. Whichever activity changed focus last
		// receives the taps.
		if(ViewUtil.refresh_ibtn!=null){
			ViewUtil.refresh_ibtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					refreshActivity();
				}
			});
		}
		//广州移动  在线客服
		if(ViewUtil.customservice_ibtn != null){
			ViewUtil.customservice_ibtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(a_2.a(context)){
						// The url ends in "token=", and createToken appends the returned linkURL
						// to it as the token value.
						createToken("在线客服","onlineCustomer", "https://chat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
					}		
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		a_2.b(this);
	}

	// 保证两秒钟之内点击两次退出
	public void exit() {
		// Example: a press at 10000 ms (10000 − 0 > 2000) shows the toast and stores 10000. A
		// press at 11500 (a gap of 1500) exits. A press at 12500 instead (a gap of 2500) would
		// show the toast again. A gap of exactly 2000 counts as the second press.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再点一次返回将退出应用",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			m.a().b();// 退出程序
		}

	}

	/**
	 * The requestId is not sent with the request; it comes back as msg.arg1, so callers can tell
	 * their replies apart.
	 */
	public void doRequest(final int requestId, String url, Map headersMap) {
		// 当应用在后台时，不显示进度框
		if (AppTool.isApplicationBroughtToBackground(this)) {
			// Once set false here, the flag stays false until the next reply resets it.
			isShowDialog = false;
		}
		if (isShowDialog) {
			progressDialog.showProgessDialog("", "", isCancel);
		}
		a_2.a(url, headersMap, new i() {
			@Override
			public void asyncExcuteCache(Map map, RequestBean bean) {
			}
				
			@Override 
			public void asyncExcute(final Map map, RequestBean bean) {
				// The dialog and the parsing run on asyncHandler, a member of the parent class.
				asyncHandler.post(new Runnable() {
					public void run() {
						// Restoring both flags to true makes a setShowDialog(false) or
						// setCancel(false) call affect only a single request. With overlapping
						// requests, the first reply resets the flags and closes the dialog for
						// both.
						isShowDialog = true;
						isCancel = true;
						progressDialog.dismissProgessBarDialog();
						try {
							// An exception from parsing, or from a null result, is printed and
							// swallowed, so neither onExecuteSuccess nor onExecuteFail is called.
							ResultObject result = DefaultDataParser.getInstance()
									.parseData(map);
							if (result.isSuccess()) {
								// what 0 means success, arg1 carries the request id and arg2 is
								// unused.
								baseHandler
										.obtainMessage(0,
												requestId, 0, result)
										.sendToTarget();
							} else {
								baseHandler
										.obtainMessage(1,
												requestId, 0, result)
										.sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});

	}

	// what: 0 成功, 1 失败
	Handler baseHandler = new Handler() {
		// baseHandler is built with the no-argument Handler constructor while the fields are
		// initialised, so it uses the looper of the thread that creates the activity. Any what
		// value other than 0 or 1 is ignored.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				onExecuteSuccess(msg.arg1, (ResultObject) msg.obj);
			} else if (msg.what == 1) {
				onExecuteFail(msg.arg1, (ResultObject) msg.obj);
			}
		};

	};

	/**
	 * Does nothing by default; subclasses override it to use the parsed result.
	 */
	protected void onExecuteSuccess(int requestId, ResultObject result) {

	}

	protected void onExecuteFail(int requestId, ResultObject result) {
		// The result code becomes a String through concatenation before a_2.g turns it into the
		// toast text.
		Toast.makeText(this, a_2.g(result.getCode() + ""), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onClick(View v) {
		// Only leftImage is handled here, with the same finish-then-a_2.b order as onBackPressed;
		// other ids are ignored.
		switch (v.getId()) {
		case R.id.leftImage:
			finish();
			a_2.b(this);
			break;
		}

	}

	/**
	 * Each non-null argument becomes one wt.* entry; unlike the do_Calnenix_log methods, an empty
	 * string is still sent. The page, name and event strings are fixed.
	 */
	public void doWebtrend_do_onButtonClick(String businessName, String businessLevel, String processCode,
			String extra1, String extra2, String extra3) {
		Map params = new HashMap();
		if (businessName != null) {
			params.put("wt.si_n", businessName);
		}
		if (businessLevel != null) {
			params.put("wt.si_s", businessLevel);
		}
		if (processCode != null) {
			params.put("wt.si_x", processCode);
		}
		// wt.mobile is added only when a user is present and has a non-empty id.
		if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			params.put("wt.mobile", UserUtil.getUserInfo().getUserId());
		}
		try {
			// Any exception from the collector is swallowed, so a tracking failure never reaches
			// the caller.
			CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click", params);
		} catch (Exception e) {
		}
	}

	/**
	 * Null or empty values are left out, so with no user and an empty es the event is sent with an
	 * empty map.
	 */
	public void do_Calnenix_log(String es) {
		Map params = new HashMap();
		if (AndroidUtils.isNotEmpty(es)) {
			params.put("wt.es", es);
		}
		if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			params.put("wt.mobile", UserUtil.getUserInfo().getUserId());
		}
		try {
			CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click", params);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as the one-argument form, plus a wt.event entry.
	 */
	public void do_Calnenix_log(String es, String event) {
		Map params = new HashMap();
		if (AndroidUtils.isNotEmpty(es)) {
			params.put("wt.es", es);
		}
		if (AndroidUtils.isNotEmpty(event)) {
			params.put("wt.event", event);
		}
		if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			params.put("wt.mobile", UserUtil.getUserInfo().getUserId());
		}
		try {
			CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click", params);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as the two-argument form, plus a wt.mc_ev entry.
	 */
	public void do_Calnenix_log(String es, String event, String mcEv) {
		Map params = new HashMap();
		if (AndroidUtils.isNotEmpty(es)) {
			params.put("wt.es", es);
		}
		if (AndroidUtils.isNotEmpty(event)) {
			params.put("wt.event", event);
		}
		if (AndroidUtils.isNotEmpty(mcEv)) {
			params.put("wt.mc_ev", mcEv);
		}
		if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			params.put("wt.mobile", UserUtil.getUserInfo().getUserId());
		}
		try {
			CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click", params);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 
	 * @param title分享标题
	 * @param content分享内容
	 * @param targetUrl 分享网址
	 * @param imaUrl  分享图片URL
	 */
	public void shareInfo(String title, String content, String targetUrl, String imaUrl){
		// Concatenating with "" turns a null imaUrl into the string "null".
		shareUtil.a(title, content, targetUrl, imaUrl+"");
	}
	
	public void showInfo(String msg){
		// Uses the context field, so this works only after onCreate.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 请求创建Token
	 */
	protected void createToken(final String w_title,final String channelider,final String url){
		Map headersMap = new HashMap();
		headersMap.put("channel", channelider);
		// Unlike doRequest, this ignores isShowDialog and leaves both flags unchanged.
		progressDialog.showProgessDialog("","",isCancel);
		a_2.a("/app/createToken.app", headersMap, new i() {

			@Override
			public void asyncExcuteCache(Map map, RequestBean arg1) {
			}

			@Override
			public void asyncExcute(final Map map, RequestBean arg1) {
				asyncHandler.post(new Runnable() {
					public void run() {
						progressDialog.dismissProgessBarDialog();
						// The page opens only when both the outer success flag and the success
						// flag inside responseData are true; otherwise the dialog has already
						// closed and the user sees nothing.
						if((Boolean)map.get("success")){
							Map response =  (Map)map.get("responseData");
							if((Boolean)response.get("success")){
								Intent intent = new Intent(context, ParticipateActWebActivity.class);
								intent.putExtra("name", w_title);
								// Example: a linkURL of "abc" gives "…&token=abc".
								intent.putExtra("url", url + response.get("linkURL") );
								// The remark is always "onlineCustomer", whatever channel was
								// passed.
								intent.putExtra("remark", "onlineCustomer");
								startActivity(intent);
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareUtil.a.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 点击图标打开对于等手机QQ.微信....
	 * @param title
	 * @param content
	 * @param targetUrl
	 * @param touchHeadloaded
	 * @param touchHeadRes
	 */
	public void shareInfo(String title, String content, String targetUrl, boolean touchHeadloaded,int touchHeadRes){
		shareUtil.a(title, content, targetUrl, touchHeadloaded, touchHeadRes);
	}
	/**
	 * 获得当前安装的所有应用
	 * @return
	 */
	public List getAllApps() {
		// Builds a list of PackageInfo objects, one for each installed package that does not carry
		// the system flag.
		List apps = new ArrayList();
		PackageManager pManager = getPackageManager();
		// 获取手机内所有应用
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = (PackageInfo) paklist.get(i);
			// 判断是否为非系统预装的应用程序
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		return apps;
	}
}
