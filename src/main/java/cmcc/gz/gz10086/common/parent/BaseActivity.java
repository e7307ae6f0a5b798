/*
 * Provides a shared base screen that wraps each subclass layout in either a pull-to-refresh scroll
 * view or a plain container, starts network requests through the parent class, and reports
 * analytics events keyed by request path. onCreate first compares the package's signing
 * certificate hash with two fixed values; on a mismatch it shows a blocking dialog and returns
 * early, so context, progressDialog, aq, appManager and shareUtil setup never happen. Request
 * results come back either through onExcute (for startAsyncThread) or through baseHandler to the
 * onExecuteSuccess and onExecuteFail hooks (for doRequest). Subclasses must implement
 * refreshActivity, which pull gestures and the shared refresh button call, and may override
 * getShareAct to enable the gold share flow.
 */
package cmcc.gz.gz10086.common.parent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.gz10086.receiver.SmsObserver;
import cmcc.gz.gz10086.util.ShakeDetector;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.callback.DefaultDataParser;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.AppTool;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.common.parent.util.FxService;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.ShareListener;
import cmcc.gz.gz10086.common.ShareManager;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.ShareMessageHelper;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lx100.personal.activity.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends cmcc.gz.app.common.base.activity.BaseActivity implements
		View.OnClickListener {

	/**
	 * Cast from getApplication in onCreate; stays null if the signature check fails.
	 */
	public Gz10086Application appManager;

	/**
	 * Set to this in onCreate; the dialog, toast and share helpers pass it on, so they need
	 * onCreate to have passed the signature check.
	 */
	public Context context;

	/**
	 * Created in onCreate; doRequest shows it, and both onExcute and the doRequest callback
	 * dismiss it.
	 */
	public ProgressBarUtil progressDialog;

	/**
	 * Read by doRequest to decide whether to show the progress dialog; doRequest forces it false
	 * while the app is in the background and the callback resets it to true, so a false value
	 * lasts for one request only.
	 */
	public boolean isShowDialog = true;

	/**
	 * Passed as the cancellable flag of the progress dialog; reset to true after each doRequest
	 * response.
	 */
	public boolean isCancel = true;

	/**
	 * Time of the last back tap seen by exit(); starting at 0 makes the first tap always exceed
	 * the 2000 ms window.
	 */
	private long exitTime = 0;

	/**
	 * Set only by initCustomPullToRefreshNotitle, for layouts that bring their own pull-to-refresh
	 * view.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	public ShareManager shareUtil = new ShareManager();
	/**
	 * Created in onCreate once the signature check passes.
	 */
	public AQuery aq;
	/**页面名称**/
	public String centerTitle = "";


	/**
	 * Chooses the container in setContentView: true wraps the layout in the base pull-to-refresh
	 * view, false uses the plain linear layout. It must be set before setContentView runs; the
	 * two-argument overload does that.
	 */
	public boolean noRefresh = true;

	/**
	 * Replaces a null parameter map with an empty one, starts the request with request code 0,
	 * then logs analytics for known paths. Each trackEvent call uses centerTitle with empty button
	 * and content, and a path logs one, two or three events depending on its branch; centerTitle
	 * is filled by setHeadView, so a request sent before the header is set logs an empty page
	 * name.
	 */
	public void startAsyncThread(String reqUrl, boolean isHttps, Map<String, Object> reqParam) {
		if (reqParam == null) {
			reqParam = new HashMap<String, Object>();
		}
		// The request is started before tracking, so events are logged at request time whatever
		// the later outcome.
		super.startAsyncThread(reqUrl, reqParam, 0);

		
			// Paths not listed in any branch log nothing.
			if ("/app/getUserPoint.app".equals(reqUrl) || "/app/getUserMonthPoint.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/queryFreeResourceInfo.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/orderInterRoam.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/queryConsumeAnalyze.app".equals(reqUrl) || "/app/getFeeManagerInfo.app".equals(reqUrl)
					|| "/app/getFeeBalance.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/queryPhFeeAndStarLevel.app".equals(reqUrl) || "/app/queryNewFreeResourceInfo.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/queryUserSurplusNet.app".equals(reqUrl) || "/app/queryGPRSByMonthInfo.app".equals(reqUrl)
					|| "/app/getGPRSDetail.app".equals(reqUrl) || "/app/getUserInfo.app".equals(reqUrl)
					|| "/app/queryGPRSDetail.app".equals(reqUrl) || "/app/getPeaceFlowResource.app".equals(reqUrl)
					|| "/app/getMyMobileFlowInfo.app".equals(reqUrl) || "/app/getFlowBalance.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/getMyMobileInfo.app".equals(reqUrl) || "/app/getMyMobileInfoNew.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
				ActivityHelper.trackEvent(centerTitle, "", "");
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/queryUserBillDetail.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
				ActivityHelper.trackEvent(centerTitle, "", "");
				ActivityHelper.trackEvent(centerTitle, "", "");
			} else if ("/app/queryNewMonthBillDetailTotal.app".equals(reqUrl) || "/app/queryMonthBillDetailTotal.app".equals(reqUrl)) {
				ActivityHelper.trackEvent(centerTitle, "", "");
				ActivityHelper.trackEvent(centerTitle, "", "");
			}
	}

	@Override
	public void startAsyncThread(String reqUrl, Map<String, Object> reqParam) {
		// Overrides the parent's two-argument version so every subclass request passes through the
		// tracking above.
		startAsyncThread(reqUrl, false, reqParam);
	}

	public void dialogShow(String message) {
		// Each dialogShow overload delegates to ActivityHelper with context, so it needs a
		// completed onCreate.
		ActivityHelper.showResult(context, message);

	}

	public void dialogShow(String title, String message) {
		ActivityHelper.showResultTitled(context, title, message);

	}

	public void dialogShow(String title, String message, String positiveButton) {
		ActivityHelper.showResult(context, title, message, positiveButton);

	}

	public void dialogShow(String title, String message, String positiveButton, CommonDialogClick coomonClick) {
		ActivityHelper.showResult(context, title, message, positiveButton, coomonClick);
	}

	public void dialogShow(String title, String message, String positiveButton, CommonDialogClick onPositiveButtonClick,
			CommonDialogClick onNegativeButtonClick, CommonDialogClick onNeutralButtonClick) {
		ActivityHelper.showResult(context, title, message, positiveButton, onPositiveButtonClick, onNegativeButtonClick, onNeutralButtonClick);
	}

	public void diaologConfirm(String title, String message, String positiveButton) {
		// Single-button confirm; the five-argument dialogConfirm adds confirm and cancel
		// callbacks.
		ActivityHelper.showConfirm(context, title, message, positiveButton);

	}

	public void dialogConfirm(String title, String message, String confirmButton, CommonDialogClick onConfirmButtonClick, CommonDialogClick onCancelButtonClick) {
		ActivityHelper.showConfirm(context, title, message, confirmButton, onConfirmButtonClick, onCancelButtonClick);

	}

	/**
	 * Reads the package's signing certificates and compares the hashCode of the first one with two
	 * fixed values, returning true on either match. A failed lookup or an empty signature array
	 * throws, and onCreate catches that and carries on with normal setup.
	 */
	boolean validateMd5() throws Exception {

		PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
				PackageManager.GET_SIGNATURES);

		int hashCode = packageInfo.signatures[0].hashCode();

		if (hashCode == -131602822 || hashCode == -1017251135)
			return true;

		return false;
	}

	/**
	 * For layouts that carry their own pull_refresh_scrollview: hides headLayout when present and
	 * attaches the refresh listener. The layout must contain that view, since
	 * setListenerForRefresh calls it without a null check.
	 */
	public void initCustomPullToRefreshNotitle() {
		if (findViewById(R.id.headLayout) != null) {
			findViewById(R.id.headLayout).setVisibility(View.GONE);
		}
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		setListenerForRefresh(mPullRefreshScrollView);

	}

	private void setListenerForRefresh(PullToRefreshScrollView scrollView) {
		// A pull gesture calls refreshActivity; the spinner stops when completepullToRefresh runs
		// from onExcute or baseHandler.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					BaseActivity.this.refreshActivity();
			}
		});
	}

	/**
	 * Subclasses reload their data here; called by pull gestures and by the shared refresh button
	 * wired in onResume and onWindowFocusChanged.
	 */
	public abstract void refreshActivity();

	@Override
	public void onExcute(Map<String, Object> stringStringMap, RequestBean requestBean) {
		super.onExcute(stringStringMap, requestBean);
		if (progressDialog != null)
			progressDialog.dismissProgessBarDialog();
		completepullToRefresh();
		// The outer success flag and the inner responseData success flag must both be true; for
		// example, outer true, inner true and score 5 starts the gold service with "11", while a
		// score of 0 starts nothing.
		if (stringStringMap.get("success") != null
				&& (Boolean) stringStringMap.get("success")) {
			if ("/app/getShareGold.app".equals(requestBean.getReqUrl())) {
				// Cleared for every successful share-gold reply, before the inner success flag is
				// checked.
				SmsObserver.notifyEnabled = false;
				Map<String, Object> responseDataMap = (Map<String, Object>) stringStringMap
						.get("responseData");
				boolean flag = (Boolean) responseDataMap.get("success");
				if (flag) {
					if (((Integer) responseDataMap.get("score")).intValue() != 0) {// 0 积分
						ActivityHelper.startGoldService("11");
					}
				}
			}
		}
	}

	/**
	 * Null checks let this run whether or not either refresh view exists.
	 */
	public void completepullToRefresh() {
		if (basePullRefreshScrollView != null) {
			basePullRefreshScrollView.onRefreshComplete();
		}
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.onRefreshComplete();
		}
	}
	
	/**
	 * Set only when setContentView runs with noRefresh true.
	 */
	private PullToRefreshScrollView basePullRefreshScrollView;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.act_base);
		if (noRefresh) {
			basePullRefreshScrollView = (PullToRefreshScrollView) this
					.findViewById(R.id.base_pull_refresh_scrollview);
			// 基本的刷新模式的加载
			LayoutInflater.from(this).inflate(layoutResID, basePullRefreshScrollView);
			basePullRefreshScrollView.setVisibility(View.VISIBLE);
			// Stretches short content to the full height so the pull gesture works on small pages.
			basePullRefreshScrollView.getRefreshableView().setFillViewport(true);
			// Only pulling down from the top triggers a refresh.
			basePullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setListenerForRefresh(basePullRefreshScrollView); // 给父类PullToRefreshScrollView设置监听器
			findViewById(R.id.noRefresh).setVisibility(View.GONE);
			mGoldShareBtn = (ImageView) findViewById(R.id.golde_share_img_btn);

		} else {
			final LinearLayout frameLayout = (LinearLayout) findViewById(R.id.noRefresh);
			final LayoutInflater inflater = getLayoutInflater();
			// Inflating with attachToRoot false keeps the container's layout params, and addView
			// then attaches the result.
			frameLayout.addView(inflater.inflate(layoutResID, frameLayout, false));
			findViewById(R.id.base_pull_refresh_scrollview).setVisibility(View.GONE);
			frameLayout.setVisibility(View.VISIBLE);
			mGoldShareBtn = (ImageView) findViewById(R.id.golde_share_img_btn);
		}
		Log.e("", "BaseActivity==>setContentView()" + mGoldShareBtn);
		
		goldShareHandler();// 处理金币分享
	}

	public void hideBaseTitle() {
		if (findViewById(R.id.headLayout) != null) {
			findViewById(R.id.headLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * noRefresh must be written before setContentView reads it; for example setContentView(id,
	 * false) places the layout in the plain container.
	 */
	public void setContentView(int layoutResID, boolean noPullRefreshView) {
		this.noRefresh = noPullRefreshView;
		setContentView(layoutResID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs before the signature check so dialogs can be shown. On a mismatch
		// the non-cancelable dialog offers two buttons: the first exits the app, the second opens
		// the system uninstall screen for this package and then exits. Exceptions from the check
		// are printed and setup continues as if it passed.
		super.onCreate(savedInstanceState);
		boolean validateResult = false;
		try {
			validateResult = validateMd5();
			if (!validateResult) {
				// Uses the five-argument showAlertDialog, so the title is empty and both button
				// texts are empty strings.
				showAlertDialog("该版本非官方"
						+ getResources().getString(com.qq.mid.R.string.app_name) + "",
						"", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						SysApplication.getInstance().exitApp();
						// Ends the process after SysApplication has closed its registered
						// activities.
						System.exit(0);
					}
				}, "", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("package:" + getPackageName());
						Intent intent = new Intent(Intent.ACTION_DELETE);
						intent.setData(uri);
						startActivity(intent);
						finish();
						SysApplication.getInstance().exitApp();
						System.exit(0);
					}
				});
				// Skipping the rest leaves this activity unregistered with SysApplication and its
				// helper fields null.
				return;
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Registering lets SysApplication.exitApp close this activity; onDestroy removes it again.
		SysApplication.getInstance().addActivity(this);
		context = this;
		progressDialog = new ProgressBarUtil(this);
		aq = new AQuery(this);
		appManager = (Gz10086Application) getApplication();
		this.shareUtil.init(this.context);

	}

	/**
	 * Found in setContentView; null when neither layout contains golde_share_img_btn.
	 */
	protected ImageView mGoldShareBtn;
	protected String mLoginNumber;

	/**
	 * Only onResult acts: it maps the platform to a share code and requests the gold reward for
	 * the shared URL; the other callbacks do nothing.
	 */
	private ShareListener shareListener = new ShareListener() {

		@Override
		public void onStart(SHARE_MEDIA arg0) {

		}

		@Override
		public void onResult(String shareActType, SHARE_MEDIA platform) {
			Log.e("", "BaseActivity==>onResult()");
			String shareCode = ShareMessageHelper.toShareCode(platform);
			String url =  shareUtil.getShareUrl();
			doHttpRequestGoldByOperateType(shareCode, url);
		}

		@Override
		public void onError(String shareActType, SHARE_MEDIA arg0, Throwable arg1) {

		}

		@Override
		public void onCancel(String shareActType, SHARE_MEDIA arg0) {

		}
	};

	/**
	 * Binds a click handler only when the button exists; a click shares remote data identified by
	 * getShareAct and reports back through shareListener.
	 */
	private void goldShareHandler() {
		if (mGoldShareBtn != null){
			mGoldShareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String shareAct = getShareAct();
					Log.e("", "shareAct:" + shareAct);
					shareUtil.setUseRemoteData(true);
					shareUtil.shareFromSource(shareAct, shareListener);
				}
			});
		}

	}

	/**
	 * @param shareType
	 *            分享渠道
	 * @param actAddr
	 *            分享的地址
	 */
	public void doHttpRequestGoldByOperateType(String shareType, String actAddr) {
		// Sent through startAsyncThread, so onExcute handles the reply; this path is not in the
		// tracking list and logs no event.
		Map<String, Object> shareMap = new HashMap<String, Object>();
		shareMap.put("shareAct", getShareAct());// 分享标识
		shareMap.put("shareType", shareType);// 分享渠道
		shareMap.put("actAddr", actAddr);// 分享的地址
		Log.e("", "shareMap:" + shareMap.toString());
		startAsyncThread("/app/getShareGold.app", shareMap);
	}

	/**
	 * 业务自定义点击事件统计
	 */
	public void do_Business_log(String page, String button, String content){
		
		// Uses trackClick, while the do_Calnenix_log overloads use trackEvent.
		ActivityHelper.trackClick(page, button, content);
	}

	/**
	 * Empty by default; subclasses return the identifier used for both the share and the gold
	 * request.
	 */
	protected String getShareAct() {

		return "";
	}

	public void showAlertDialog(String message, String okButtonText, DialogInterface.OnClickListener okListener,
			String cancelButtonText, DialogInterface.OnClickListener cancelListener) {
		// Shorter overloads fill in an empty title and a missing cancel button.
		this.showAlertDialog("", message, okButtonText, okListener, cancelButtonText, cancelListener);
	}

	public void showAlertDialog(String message, String okButtonText, DialogInterface.OnClickListener okListener) {
		this.showAlertDialog("", message, okButtonText, okListener, "", null);
	}

	public void showAlertDialog(String title, String message, String okButtonText,
			DialogInterface.OnClickListener okListener) {
		this.showAlertDialog(title, message, okButtonText, okListener, "", null);
	}

	/**
	 * Builds a non-cancelable alert. A null or empty title or button text becomes "", and each
	 * button is added only when its listener is non-null; with both listeners null the dialog has
	 * no button and cannot be dismissed by the user.
	 */
	public void showAlertDialog(String title, String message, String okButtonText,
			DialogInterface.OnClickListener okListener, String cancelButtonText, DialogInterface.OnClickListener cancelListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (AndroidUtils.isNotEmpty(title)) {
			builder.setTitle(title);
		} else {
			builder.setTitle("");
		}
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setCancelable(false);
		builder.create();
		// 设置参数
		builder.setMessage(message);
		if (AndroidUtils.isEmpty(okButtonText)) {
			okButtonText = "";
		}
		if (okListener != null) {
			builder.setPositiveButton(okButtonText, okListener);
		}
		if (AndroidUtils.isEmpty(cancelButtonText)) {
			cancelButtonText = "";
		}
		if (cancelListener != null) {
			builder.setNegativeButton(cancelButtonText, cancelListener);
		}
		builder.show();
	}

	/**
	 * True only when Build.SERIAL is non-empty and not "unknown".
	 */
	boolean vilidateSimulator() {
		String serial = Build.SERIAL;
		boolean result = !("unknown".equals(serial));
		return AndroidUtils.isNotEmpty(serial) && result;
	}
	
	
	/**
	 * 页面打开统计
	 * @param page 页面名称
	 */
	public void do_Calnenix_log(String page){
		// Each do_Calnenix_log overload passes empty strings for the fields it does not take.
		ActivityHelper.trackEvent(page, "", "");
	}
	
	/**
	 * 页面打开统计
	 * @param page 页面名称
	 */
	public void do_Calnenix_log(String page, String button){
		ActivityHelper.trackEvent(page, button, "");
	}
	
	/**
	 * 页面打开统计
	 * @param page 页面名称
	 * @param content 点击内容
	 */
	public void do_Calnenix_log(String page, String button, String content){
		
		ActivityHelper.trackEvent(page, button, content);
	}
	
	/**
	 * 页面退出统计
	 * @param page 页面名称
	 */
	public void do_Calnenix_exit_log(String page) {
		// The extra true argument marks this as an exit event; exit() calls it with an empty page.
		ActivityHelper.trackEvent(page, "", "", true);
	}
	
	/**
	 * Only whether tag, buttonName and crm_iwof_button_name are null matters: each non-null one
	 * puts the same empty key, so they merge into one entry. The user id is added as wt.mobile
	 * when known, and exceptions from the collector are swallowed.
	 */
	public void doWebtrend_do_onButtonClick(String tag , String buttonName,String crm_iwof_button_name,String host,String path ,String dcsuri){
		Map<String, String> paramsMap = new HashMap<String, String>();
		if (tag != null) {
			paramsMap.put("", "");
		}
		if (buttonName != null) {
			paramsMap.put("", "");
		}
		if (crm_iwof_button_name != null) {
			paramsMap.put("", "");
		}
		if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			paramsMap.put("wt.mobile", UserUtil.getUserInfo().getUserId());
		}
		try {
			CalnenixDataCollector.getInstance().onButtonClick("/page","pagename","click", paramsMap);
		} catch (Exception e) {
		}
	}
	

	/**
	 * A separate request path from startAsyncThread: RequestHelper is called directly, so onExcute
	 * and path tracking do not run. The response is posted to the parent's asyncHandler, flags are
	 * reset, the result is parsed and sent to baseHandler with what 0 for success or 1 for failure
	 * and requestId in arg1. A parse exception is only printed, so no hook runs and the refresh
	 * spinner keeps spinning.
	 */
	public void doRequest(final int requestId, String reqUrl, Map param) {
		if (AppTool.isApplicationBroughtToBackground(this)) {
			// Suppresses the dialog while the app is in the background; the callback restores the
			// flag.
			isShowDialog = false;
		}
		if (isShowDialog) {
			progressDialog.showProgessDialog("", "", isCancel);
		}
		RequestHelper.request(reqUrl, param, new AsyncExecuteCallback() {
			@Override
			public void asyncExcute(final Map<String, Object> result, RequestBean reqBean) {
				asyncHandler.post(new Runnable() {
					@Override
					public void run() {
						isShowDialog = true;
						isCancel = true;
						progressDialog.dismissProgessBarDialog();
						try {
							ResultObject resultObject = DefaultDataParser.getInstance().parseData(
									result);
							if (resultObject.isSuccess()) {
								// requestId travels in arg1 so subclasses can tell several
								// concurrent requests apart.
								baseHandler.obtainMessage(0, requestId, 0, resultObject).sendToTarget();
							} else {
								baseHandler.obtainMessage(1, requestId, 0, resultObject).sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Created on the thread that constructs the activity and bound to its Looper, so hooks run
	 * there.
	 */
	private Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stops refresh spinners before either hook runs.
			completepullToRefresh();
			if (msg.what == 0) {
				onExecuteSuccess(msg.arg1, (ResultObject) msg.obj);
			} else if (msg.what == 1) {
				onExecuteFail(msg.arg1, (ResultObject) msg.obj);
			}
		}
	};

	/**
	 * Empty default; subclasses override to handle parsed results.
	 */
	protected void onExecuteSuccess(int requestId, ResultObject resultObject) {

	}

	/**
	 * Shows a long toast looked up by the result code as a string; for example code 500 looks up
	 * "500".
	 */
	protected void onExecuteFail(int requestId, ResultObject resultObject) {
		Toast.makeText(this, ErrorMessageUtil.getMessage("" + resultObject.getCode()), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Keeps packages whose FLAG_SYSTEM bit is clear; the masked value is either 0 or the flag
	 * itself, so <= 0 means a non-system package.
	 */
	public List<PackageInfo> getAllApps() {
		List<PackageInfo> packageInfoList = new ArrayList<PackageInfo>();
		List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); ++i) {
			PackageInfo info = packageInfos.get(i);
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
				packageInfoList.add(info);
		}

		return packageInfoList;
	}

	public void setHeadView(int btnStatus, String leftText, String centerTextView,
							int btnResId, String btnViewText, boolean btnViewVisibility,
							View.OnClickListener onLeftClickListener,
							View.OnClickListener onRightClickListener,
							View.OnClickListener onCenterClickListener) {
		// Stored for startAsyncThread tracking. Only the center click listener is passed to
		// ActivityHelper; the left and right listeners are not forwarded.
		this.centerTitle = centerTextView;
		ActivityHelper.setHeader(context,  btnStatus,  leftText,
				 centerTextView,
				 btnResId, btnViewText, btnViewVisibility,
				 onCenterClickListener);
	}

	@Override
	public void onClick(View v) {
		// leftImage closes the screen with a slide-right animation; other ids are ignored here.
		switch (v.getId()) {
		case R.id.leftImage:
			finish();
			ActivityAnimator.overrideSlideRight(this);
			break;
		default:
			break;
		}
	}

	public boolean isShowDialog() {
		return isShowDialog;
	}

	public void setShowDialog(boolean isShow) {
		this.isShowDialog = isShow;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCalcel) {
		this.isCancel = isCalcel;
	}

	/**
	 * Double-tap exit: a tap more than 2000 ms after the last one shows a toast and records the
	 * time; a tap within 2000 ms exits. For example, taps at 10000 and 11500 exit (diff 1500), but
	 * a later tap at 12500 after the one at 10000 only shows the toast again. On exit, a pending
	 * download id stored in downList is removed from DownloadManager and reset to 0.
	 */
	public void exit() {
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), "再点一次返回将退出应用", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			SharedPreferences downStore = getSharedPreferences("downList", MODE_PRIVATE);
			long downloadId = downStore.getLong("downloadId", 0);
			if (downloadId != 0) {
				DownloadManager manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
				manager.remove(downloadId);
				getSharedPreferences("downList", MODE_PRIVATE).edit().putLong("downloadId", 0).apply();
			}

			do_Calnenix_exit_log("");
			SysApplication.getInstance().exitApp();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so its share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

	public void shareInfo(String title, String description, String shareUrl,
			boolean useShareUrlAsImage, int iconId) {
		shareUtil.showShareDialog(title, description, shareUrl, useShareUrlAsImage, iconId);
	}
	
	public void shareInfo(String title, String description, String shareUrl,
			String iconUrl) {
		// String concatenation turns a null iconUrl into the text "null".
		shareUtil.shareContent(title, description, shareUrl, "" + iconUrl);
	}

	public void shareForOther(String title, String description, String shareUrl,
			String iconUrl) {
		// directShare stays set on this activity's shareUtil for later shares, since nothing here
		// resets it.
		shareUtil.directShare = true;
		shareUtil.shareContent(title, description, shareUrl, "" + iconUrl);
	}

	public void shareInfo(String title, String description, String shareUrl,
			String iconUrl, ShareListener listener) {

		shareUtil.shareWithCallbackNoType(title, description, shareUrl, iconUrl, listener);
	}
	
	public void shareForOtherCustom(String title, String description, String shareUrl,
			String iconUrl, String shareType) {

		shareUtil.directShare = true;
		// shareType, like directShare, stays on shareUtil for later calls.
		shareUtil.shareType = shareType;
		shareUtil.shareContent(title, description, shareUrl, "" + iconUrl);
	}
	
	public void shareForOtherCustomNew(String title, String description, String shareUrl,
			String iconUrl, String tag, String shareType, ShareListener listener) {

		shareUtil.directShare = true;
		shareUtil.shareType = shareType;
		shareUtil.shareWithCallback(title, description, shareUrl, "" + iconUrl, tag, listener);
	}

	public void showInfo(String info) {
		// Uses context, so it needs a completed onCreate.
		Toast.makeText(this.context, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		// Each resume starts FxService with isShow "false", runs DateUtil.getSolarTerm, and
		// rebinds the static ViewUtil buttons. Because those buttons are static, whichever
		// activity resumed or gained focus last receives their clicks.
		super.onResume();

		Intent serviceIntent = new Intent(BaseActivity.this,
				FxService.class);
		serviceIntent.putExtra("isShow", "false");
		startService(serviceIntent);

		DateUtil.getSolarTerm(this);

		if (ViewUtil.refresh_ibtn != null) {

			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						BaseActivity.this.refreshActivity();
				}
			});

		}

		// IM在线客服
		if (ViewUtil.customservice_ibtn != null) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the online customer page only when the login check returns true.
					if (SsoAuthManager.checkLoginOrRedirect(BaseActivity.this.context)) {
						String statusUrl = "https://service.example/ocsfront/html5/webChat.jsp?channel=app&appType=Android&token=";
						ActivityHelper.openTokenPage(BaseActivity.this.context,
								"", "onlineCustomer", statusUrl);
					}
				}
			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Repeats the button rebinding from onResume on every focus change, whether focus is
		// gained or lost.
		super.onWindowFocusChanged(hasFocus);
		if (ViewUtil.refresh_ibtn != null) {

			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						BaseActivity.this.refreshActivity();
				}
			});

		}
		// IM在线客服
		if (ViewUtil.customservice_ibtn != null) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (SsoAuthManager.checkLoginOrRedirect(BaseActivity.this.context)) {

						String statusUrl = "https://service.example/ocsfront/html5/webChat.jsp?channel=app&appType=Android&token=";
						ActivityHelper.openTokenPage(BaseActivity.this.context,
								"", "onlineCustomer", statusUrl);
					}
				}
			});
		}
	}

	/**
	 * Returns the top edge of the window's visible display frame, which lies just below the status
	 * bar when the window runs full height.
	 */
	protected int getStatusBarHeight(Activity activity) {
		Rect rectangle= new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		return statusBarHeight;
	}

	/**
	 * Stores the string form of the result's list map with a creation time through the shared
	 * messageHelper, closing the helper after each insert; a null map is stored as "null".
	 */
	protected void saveActionData(ResultObject resultObject){
		
		ContentValues values = new ContentValues();
		String responseData = "" + resultObject.getListMap();
		values.put("responsedata", responseData);
		values.put("create_time", DateUtil.getNewDate());
		Gz10086Application.messageHelper.insert(values);
		Gz10086Application.messageHelper.close();
	}

	private ShakeDetector shakeUtil;

	/**
	 * Each call creates and starts a new detector; only the newest is kept, so unRegisterShake can
	 * stop that one only.
	 */
	protected void registerShake(ShakeDetector.ShakeListener callback) {
		shakeUtil = new ShakeDetector(this, callback);
		shakeUtil.start();
	}

	protected void unRegisterShake() {
		if (shakeUtil != null)
			shakeUtil.stop();
	}

	/**
	 * Requests common images for the given theme and current region; the reply arrives through
	 * onExcute like other startAsyncThread requests.
	 */
	public void getCommonImgInfo(int themeId) {

		Map<String, Object> reqParam = new HashMap<String, Object>();
		reqParam.put("acareacode", RegionUtil.getRegionId());
		reqParam.put("themeid", themeId);
		startAsyncThread("/app/getCommonImgInfo.app", reqParam);

	}
}
