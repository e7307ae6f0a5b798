/*
 * Static helpers shared across screens show result and confirm dialogs, fill the common title bar,
 * route server-supplied maps to the right screen, and send analytics events. openActivity and
 * handleAction read map values with + "", so a missing key becomes the text "null", then choose a
 * target by type or action code and start an Intent. Every dialog helper goes through
 * createDialog, which keeps the newest dialog in a shared static field. The tracking methods fill
 * maps of wt.* keys, and trackPage and trackEvent pass theirs through trackButton, which adds a
 * client id before handing the map to the analytics collector.
 */
package cmcc.gz.gz10086.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.CommonDialog;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.wap.OnlineActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.life.MiguWebActivity;
import cmcc.gz.gz10086.message.util.ShareEncoder;
import cmcc.gz.gz10086.service.GoldShowService;
import cmcc.gz.gz10086.store.ShopWebViewActivity;
import cmcc.gz.gz10086.util.ApkDownloader;
import cmcc.gz.gz10086.util.AppLauncher;

import com.lx100.personal.activity.R;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.Map;

public class ActivityHelper {
	/**
	 * Package that handleAction tries to launch for the index.hjq action code; if launching fails,
	 * the user is offered the APK at hjqApkUrl.
	 */
	private static final String universalAppPackage = "com.cmri.universalapp";
	private static final String hjqApkUrl = "https://203.0.113.10:10032/10086Client/file/app/apk/hjq.apk";

	/**
	 * Base address to which getWapUrl appends the user id; it is public and not final, so any
	 * caller can replace it.
	 */
	public static String wapUrl = "http://wap.carrier.example/wap/cb/khdhfczNormal.jsp?phoneNum=";
	/**
	 * Action code that handleAction treats like act.test and act.mobilerecharge, opening the
	 * recharge page with the user id appended.
	 */
	public static String rechargeAction = "act.recharge";

	/**
	 * Event codes for login tracking; showLoginError and showLoginSuccess pass the same literals
	 * "-99" and "99" directly.
	 */
	public static final String errorCode = "-99";
	public static final String successCode = "99";

	/**
	 * Intent extra key under which handleAction passes the trimmed actiongoalios value to a screen
	 * it opens by class name.
	 */
	public static final String targetTypeKey = "targetType";

	/**
	 * Returns wapUrl with the logged-in user's id appended, or wapUrl alone when there is no user
	 * or the id is empty; e.g. id 13800000000 gives wapUrl followed by those digits.
	 */
	public static String getWapUrl() {
		String availableWapUrl = wapUrl;
		if (UserUtil.getUserInfo() != null
				&& AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			availableWapUrl += UserUtil.getUserInfo().getUserId();
		}
		return availableWapUrl;
	}

	/**
	 * Most recent dialog made by createDialog; each new dialog replaces this reference, and
	 * earlier ones are not closed here.
	 */
	public static CommonDialog currentDialog = null;

	/**
	 * Shows the dialog before any content is set, so every showResult and showConfirm variant
	 * fills in text on a dialog that is already on screen.
	 */
	public static CommonDialog createDialog(Context context){
		currentDialog = new CommonDialog(context);
		currentDialog.show();
		return currentDialog;
	}

	public static void showResult(Context context, String result) {
		CommonDialog dialog = createDialog(context);
		dialog.setResultInfo(result,"","");
	}

	public static void showResultTitled(Context context,String title,String result) {
		CommonDialog dialog = createDialog(context);
		dialog.setResultInfo(result,"","");
		if(dialog!=null){
			dialog.setDialogTitle(title);
		}
	}

	public static void showResult(Context context, String result,
			String leftText, String rightText) {
		CommonDialog dialog = createDialog(context);
		dialog.setResultInfo(result,leftText,rightText);
	}

	public static void showResult(Context context, String result,
			String leftText, String rightText,CommonDialogClick click) {
		CommonDialog dialog = createDialog(context);
		dialog.setResultInfo(result,leftText,rightText,click);
	}

	public static void showResult(Context context, String result,
			String leftText, String rightText,
			CommonDialogClick click, CommonDialogClick leftClick,
			CommonDialogClick rightClick) {
		CommonDialog dialog = createDialog(context);
		dialog.setResultInfo(result,leftText,rightText,click,leftClick,rightClick);
	}

	public static void showConfirm(Context context, String result,
			String leftText, String rightText) {
		CommonDialog dialog = createDialog(context);
		dialog.setConfirmInfo(result,leftText, rightText);
	}

	public static void showConfirm(Context context, String result,
			String leftText, String rightText,
			CommonDialogClick leftClick, CommonDialogClick rightClick) {
		CommonDialog dialog = createDialog(context);
		dialog.setConfirmInfo(result,leftText,rightText,leftClick,rightClick);
	}

	public static void showConfirm(Context context, String result) {
		CommonDialog dialog = createDialog(context);
		dialog.setConfirmInfo(result,"","");
	}

	/**
	 * Has no effect for any input.
	 */
	public static void reset(Context context) {
	}

	/**
	 * Always returns zero, so a caller adding this offset to a time gets the time unchanged.
	 */
	public static long getTimeOffset(){
		return 0L;
	}

	/**
	 * Opens an activity page described by a server map. Since values are joined with "", a missing
	 * actype arrives as the text "null" rather than null, and the default "1" applies only when
	 * the check below treats the value as empty.
	 */
	public static void openActivity(Context context, Map map) {
		Intent intent = null;
		Log.e("mapTrace","map:"+map);

		// 默认1
		String type = map.get("actype") + "";
		if(AndroidUtils.isEmpty(type)){
			type = "1";
		}
		String imageLinkUrl = map.get("imagelinkurl") + "";
		String acid = map.get("acid") + "";
		String acname = map.get("acname") + "";
		// Type 1 opens the shareable page: handleurl carries the image link, and url is built from
		// the remote wap base and acid, e.g. acid 42 gives .../10086/wap/activityinfo.jsp?acid=42.
		if(type.equals("1")){
			intent = new Intent(context, WebShareActivity.class);
			String shareLinkUrl = UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + acid ;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("handleurl", imageLinkUrl);
			intent.putExtra("name", acname);
			intent.putExtra("url", shareLinkUrl);
			intent.putExtra("acid", acid+"");
		}else if((imageLinkUrl.startsWith("http://www.carrier.example/smphone")
				||imageLinkUrl.startsWith("https://www.carrier.example/smphone"))){
			// Reached for any type other than 1 when the link points at the smphone store pages on
			// either scheme; this test comes before types 11 and 12, so a store link takes
			// precedence over them.
			intent = new Intent(context, ShopWebViewActivity.class);
			intent.putExtra("name", acname);
			intent.putExtra("url", imageLinkUrl);
			intent.putExtra("type", "noexit");
			intent.putExtra("data", true);
		}else if(type.equals("11")){
			// 页面不带头的情况
			intent = new Intent(context, ParticipateActWebActivity.class);
			// Type 11 asks the page to be shown without its title bar.
			intent.putExtra("layoutType","noTitle");
			intent.putExtra("url", imageLinkUrl);
			intent.putExtra("name", acname);
		}else if(type.equals("12")){
			// Type 12 sends the migu page to its own screen and starts it here, leaving intent
			// null so the shared start below is skipped; other type 12 links open the activity
			// page. Any type not matched above also leaves intent null, and nothing starts.
			if(AndroidUtils.isNotEmpty(imageLinkUrl) && imageLinkUrl.contains("/10086/wap/migu/index.html")){
				Intent it = new Intent(context,MiguWebActivity.class);
				it.putExtra("url", imageLinkUrl);
				it.putExtra("name", "趣味咪咕");
				context.startActivity(it);
			}else{
				intent = new Intent(context, ParticipateActWebActivity.class);
				intent.putExtra("url", imageLinkUrl);
				intent.putExtra("name", acname);
			}
		}

		// NEW_TASK is added when isService is non-empty, which starting an activity from a context
		// that is not an Activity, such as a service, requires.
		if(intent != null && AndroidUtils.isNotEmpty((String) map.get("isService"))){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if(intent != null){
			context.startActivity(intent);
		}
	}

	/**
	 * Routes a server action map: a goal starting with http opens a web page chosen by action
	 * code, a goal with the com.cmcc.gz10086: prefix goes to IntentRouter, and any other goal is
	 * loaded as a class name. A null map does nothing.
	 */
	public static void handleAction(Context context, Map map) {
		if(map!=null){
			Log.e("mapTrace","map:"+map);
			String actionname = map.get("actionname") + "";
			String actiongoal = map.get("actiongoal") + "";
			String actioncode = map.get("actioncode") + "";
			String actiongoalios = map.get("actiongoalios") + "";
			if(actiongoal.startsWith("http")) {
				// With no network, only a toast is shown and no other branch runs.
				if(!AndroidUtils.networkStatusOK()){
					Toast.makeText(context, "当前无网络，请检查网络配置！", Toast.LENGTH_SHORT).show();
				}else if("index.hjq".equals(actioncode)){
					Log.d("appCheck",(AppLauncher.launchApp(context, ActivityHelper.universalAppPackage)? false : true)+"");
					// Offers the APK download when launchApp returns false; the negative button
					// only closes the dialog.
					if(!AppLauncher.launchApp(context, ActivityHelper.universalAppPackage)){
						new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("和家亲 未安装，是否下载")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										new ApkDownloader(context).download(ActivityHelper.hjqApkUrl);
									}
								}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create().show();
					}

				}else if(actioncode.startsWith("shop.")){
					// Action codes with the shop. prefix open the store web view with the same
					// extras openActivity uses for store links.
					Intent it = new Intent(context,ShopWebViewActivity.class);
					it.putExtra("name", actionname);
					it.putExtra("url", actiongoal);
					it.putExtra("type", "noexit");
					it.putExtra("data", true);
					context.startActivity(it);
				}else if(rechargeAction.equals(actioncode)||"act.test".equals(actioncode)
						||"act.mobilerecharge".equals(actioncode)){
					//充话费
					Intent it = new Intent(context,ParticipateActWebActivity.class);
					it.putExtra("activityType", "recharge");
					it.putExtra("name", actionname);
					// The user id is appended directly to actiongoal, so the goal must already end
					// with its own parameter name, e.g. ...?phone= followed by the id.
					if(UserUtil.getUserInfo()!=null
							&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
						it.putExtra("url", actiongoal+UserUtil.getUserInfo().getUserId());
					}else{
						it.putExtra("url", actiongoal);
					}
					context.startActivity(it);
				}else if(actiongoal.contains("loginType=false")){
					//loginType=false
					Intent it = new Intent(context,ParticipateActWebActivity.class);
					// Goals carrying loginType=false skip the login check that guards the branches
					// below.
					it.putExtra("name", actionname);
					it.putExtra("url", actiongoal);
					context.startActivity(it);
				}else if(SsoAuthManager.checkLoginOrRedirect(context)){
					if("act.mobileBloc".equals(actioncode)){
						//邀请好友集团关系绑定获取sign
						String phone = UserUtil.getUserInfo().getUserId();
						// The signed text joins phone, channel, time in milliseconds and a fixed
						// tag with &, e.g. 13800000000&11&123456&gz10086, and the same phone,
						// channel and time also go into the query.
						Long time = System.currentTimeMillis();
						String sign = "";
						String channel = "11";
						String appInfoInner = phone + "&" + channel + "&" + time + "&" + "gz10086";
						sign = SignatureEncoder.encode(appInfoInner);
						final String urlPrefix = "https://www.carrier.example/weixin/s2/inviteToVnetAction_initApp.action?fromPhone="+phone+"&channel="+channel+"&times="+time+"&appInfo="+sign;
						Intent it = new Intent(context,ParticipateActWebActivity.class);
						String url = urlPrefix;
						if(!AndroidUtils.isEmpty(url) && url.startsWith("http")){
							it.putExtra("name", actionname);
							it.putExtra("url", url);
						}
						context.startActivity(it);
					}else if("act.html".equals(actioncode)){
						//在线客服
						context.startActivity(new Intent(context,OnlineActivity.class));
					}else if("act.red".equals(actioncode)){
						//抢红包
						openTokenPage(context,actionname,"redPaper", actiongoal + "pid=" + UserUtil.getUserInfo().getUserId()+"&token=");
					}else if(actioncode.contains("notitle")){
						//不带标题的活动页面
						Intent it = new Intent(context,ParticipateActWebActivity.class);
						it.putExtra("name", actionname);
						it.putExtra("url", actiongoal );
						it.putExtra("layoutType", "noTitle");
						context.startActivity(it);
					}else{
						Intent it = new Intent(context,ParticipateActWebActivity.class);
						it.putExtra("name", actionname);
						// The default page gets an encoded suffix made of the user id, #, and the
						// current time formatted as mm:ss, e.g. 13800000000#12:05 before encoding.
						it.putExtra("url",actiongoal + ShareEncoder.encode(UserUtil.getUserInfo().getUserId()+"#"+AndroidUtils.getCurDate("mm:ss")));
						context.startActivity(it);
					}
				}
			} else if (actiongoal.startsWith("com.cmcc.gz10086:")) {
				// Goals with this prefix are handed whole to IntentRouter.
				IntentRouter.startIntent(context, actiongoal);
			}else {
				try {
					// 默认0
					int pageindex = 0;
					// A goal such as com.example.Screen#2 is split at #: the part before is the
					// class name and the part after is the page index; a non-numeric or missing
					// index stays 0.
					if(actiongoal.contains("#")){
						String[] pathArr = actiongoal.split("#");
						actiongoal = pathArr.length > 0 ? pathArr[0] : "";
						String pageindexStr = pathArr.length > 1 ? pathArr[1] : "";
						if(!TextUtils.isEmpty(pageindexStr)){
							try {
								pageindex = Integer.parseInt(pageindexStr);
							} catch (NumberFormatException nfe) {
								pageindex = 0;
							}
						}
					}
					// Line breaks and surrounding spaces from the server text are removed before
					// the class lookup; an unknown class leads to the upgrade-notice dialog in the
					// catch below.
					Class<?> clazz = Class.forName(actiongoal.trim().replace("\r\n", ""));
					Intent intent = new Intent(context, clazz);

					intent.putExtra("name", actionname);
					intent.putExtra("pageindex", pageindex);
					if(AndroidUtils.isNotEmpty(actiongoalios.trim().replace("\r\n", ""))){
						intent.putExtra(ActivityHelper.targetTypeKey, actiongoalios.trim().replace("\r\n", ""));
					}
					// setFlags replaces every other flag with CLEAR_TOP, so an existing instance
					// of the target on the back stack is brought forward and the screens above it
					// are cleared.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					// This dialog is built directly and is not stored in currentDialog.
					final CommonDialog dialog = new CommonDialog(context);
					dialog.show();
					dialog.setResultInfo("当前版本不支持该功能，请升级到最新版本！", "","");
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Requests a token for the given channel, then opens the activity page at urlPrefix followed
	 * by the returned linkURL. A progress dialog stays up during the request and is removed when
	 * the reply arrives.
	 */
	public static void openTokenPage(final Context context,final String name,String channel
			,final String urlPrefix){
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("channel",channel);
		final ProgressBarUtil progressBar = new ProgressBarUtil(context);
		progressBar.showProgessDialog("", "", true);
		// The Handler is bound to the calling thread, so the reply is handled there; the caller
		// must therefore run on a thread with a Looper, such as the main thread.
		final Handler handler = new Handler();
		RequestHelper.request("/app/createToken.app", param, new AsyncExecuteCallback() {
			@Override
			public void asyncExcute(final Map<String, Object> result, final RequestBean requestBean) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressBar.dismissProgessBarDialog();
						// Both the outer success and responseData's success must be true;
						// otherwise the progress dialog closes and nothing opens.
						if((boolean)result.get("success")){
							Map<String,Object> responseData = (Map<String, Object>) result.get("responseData");
							if((boolean)responseData.get("success")){
								Intent it = new Intent(context,ParticipateActWebActivity.class);
								it.putExtra("name", name);
								it.putExtra("url", urlPrefix + responseData.get("linkURL"));
								it.putExtra("remark", "onlineCustomer");
								context.startActivity(it);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Fills the shared title bar found by R.id.headLayout in the Activity behind context, so
	 * context must be an Activity; nothing happens if that view is absent.
	 */
	public static void setHeader(final Context context,int leftResource,String leftText,String header,int rightResource,String rightText,boolean flag,View.OnClickListener listener){
		View headerView = ((Activity)context).findViewById(R.id.headLayout);
		if(headerView!=null) {
			// The left button is hidden only when both image and text are absent; when shown, it
			// always finishes the Activity.
			if(leftResource==0&&
					ValidUtil.isNullOrEmpty(leftText)) {
				headerView.findViewById(R.id.leftImage).setVisibility(View.INVISIBLE);
			}else {
				headerView.findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
				((TextView)headerView.findViewById(R.id.leftImage)).setText(leftText);
				if(leftResource != 0) {
					headerView.findViewById(R.id.leftImage).setBackgroundResource(leftResource);
				}
				headerView.findViewById(R.id.leftImage).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((Activity)context).finish();
					}
				});

			}

			// The online-service button checks login before opening OnlineActivity; flag false
			// hides it, though its listener is still set.
			headerView.findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(SsoAuthManager.checkLoginOrRedirect(context)){
						context.startActivity(new Intent(context,OnlineActivity.class));
					}
				}
			});

			if(!flag) {
				headerView.findViewById(R.id.online).setVisibility(View.GONE);
			}
			// The right button follows the same visibility rule as the left but runs the caller's
			// listener.
			if(rightResource==0&&
					ValidUtil.isNullOrEmpty(rightText)){
				headerView.findViewById(R.id.rightImage).setVisibility(View.INVISIBLE);
			}else {
				headerView.findViewById(R.id.rightImage).setVisibility(View.VISIBLE);
				((TextView)headerView.findViewById(R.id.rightImage)).setText(rightText);
				headerView.findViewById(R.id.rightImage).setOnClickListener(listener);
				if(rightResource != 0) {
					headerView.findViewById(R.id.rightImage).setBackgroundResource(rightResource);
				}
			}
			((TextView)headerView.findViewById(R.id.centerTitle)).setText(header);
		}
	}

	/**
	 * Passes description as the errorMsg argument with code -99, so trackPage stores it as
	 * wt.errcode.
	 */
	public static void showLoginError(String siteSection,String description) {
		trackPage("登录", siteSection, "-99", "",
				description);
	}
	public static void showLoginSuccess(String siteSection) {
		trackPage("登录", siteSection, "99", "", "");

		// The key joins today's date, _login_ and the user id, so it is per day and per user; the
		// default "false" triggers the gold request, after which the server's flag text is stored.
		// A logged-in user is required.
		if("false".equals(SharedPreferencesUtils.getStringValue(AndroidUtils.getCurDate("yyyy-MM-dd")+"_login_"+UserUtil.getUserInfo().getUserId(),"false"))){
			Map<String,Object> param = new HashMap<String, Object>();
			param.put("type","1");
			RequestHelper.request("/app/getGoldByOperateType.app", param, new AsyncExecuteCallback() {
				@Override
				public void asyncExcute(Map<String, Object> result, RequestBean requestBean) {
					if ((boolean)result.get("success") && result.get("responseData")!= null) {
						Map<String,Object> responseData = (Map<String, Object>) result.get("responseData");
						if(responseData.get("success")!=null && (boolean)responseData.get("success")){
							SharedPreferencesUtils.setValue(AndroidUtils.getCurDate("yyyy-MM-dd")+"_login_"+UserUtil.getUserInfo().getUserId(),responseData.get("flag")+"");
							// scoreAdded values 1, 3 and 5 start the gold service with that value;
							// any other value only stores the flag.
							if(AndroidUtils.isNotEmpty(responseData.get("scoreAdded")+"")){
								if((responseData.get("scoreAdded")+"").equals("1")){
									startGoldService("1");
								}else if((responseData.get("scoreAdded")+"").equals("3")){
									startGoldService("3");
								}else if((responseData.get("scoreAdded")+"").equals("5")){
									startGoldService("5");
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Starts GoldShowService through the application instance, so no caller context is needed.
	 */
	public static void startGoldService(String type){
		Intent intent=new Intent(Gz10086Application.getInstance(), GoldShowService.class);
		intent.putExtra("type",type);
		Gz10086Application.getInstance().startService(intent);
	}
	/**
	 * Login events use event code 20, with the description stored as wt.event.
	 */
	public static void showLoginEvent(String event,String description) {
		trackPage("登录", event, "20", description, "");
	}

	/**
	 * Builds the wt.* map and leaves out empty fields; wt.errcode is added only when eventName is
	 * -99 and errorMsg is not empty.
	 */
	public static void trackPage(final String pageName, final String firstPageName,
			 final String eventName, String description, String errorMsg) {
		Map map = new HashMap<String,String>();
		//页面名称
		map.put("wt.si_n", pageName);
		//第一级页面名称
		if(AndroidUtils.isNotEmpty(firstPageName)){
			map.put("wt.si_s", firstPageName);
		}
		//二级/事件页面标示ID
		if(AndroidUtils.isNotEmpty(eventName)){
			map.put("wt.si_x", eventName);
		}
		//页面事件描述
		if(AndroidUtils.isNotEmpty(description)){
			map.put("wt.event",description );
		}

		//错误代码
		if("-99".equals(eventName)&&AndroidUtils.isNotEmpty(errorMsg)){
			map.put("wt.errcode",errorMsg );
		}
		trackButton(map);
	}
	public static void trackClick(String pageName, String firstPageName,
                                  String eventName) {
		// Any exception from building or sending is dropped, so it does not reach the caller.
		try{
			Map<String,String> map = new HashMap<String,String>();
			//页面名称
			map.put("wt.si_n", pageName);
			//第一级页面名称
			if(AndroidUtils.isNotEmpty(firstPageName)){
				map.put("wt.si_s", firstPageName);
			}
			// Unlike trackPage, wt.si_x is always put, even when eventName is empty.
			map.put("wt.si_x", eventName);
			if(UserUtil.getUserInfo()!=null
					&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
				map.put("wt.mobile",UserUtil.getUserInfo().getUserId());
			}
			map.put("wt.cid",AndroidUtils.getAppUniUUid());
			CalnenixDataCollector.getInstance().onCustomEvent( "/click","",map);
		}catch(Exception ex){
		}

	}
	/**
	 * Adds the client id to the given map, which changes the caller's map, then sends it as a
	 * button click; exceptions are dropped.
	 */
	public static void trackButton(Map map) {
	  try{
		map.put("wt.cid",AndroidUtils.getAppUniUUid());
		 CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click",map);
	   }catch (Exception ex){
	  }
	}

	public static void trackCustom(String customName) {
		try{
			Map<String,String> map = new HashMap<String,String>();
			// Prefixes the name, e.g. share becomes Adnroid_share.
			map.put("WT.mc_id", "Adnroid_" + customName);
			CalnenixDataCollector.getInstance().onCustomEvent( "/CustomEvent ","",map);
		}catch (Exception e){

		}
	}

	/**
	 * Same as the four-argument form with isEnd false.
	 */
	public static void trackEvent(String category,String action
			,String label){
		trackEvent(category,action,label,false);
	}

	/*
	 wt.es 【new】 category
	 wt.event  【new】 action
	 wt.mc_ev  【new】 label
	* */
	public static void trackEvent(String category,String action
			,String label,boolean isEnd){
		// Each non-empty field gets an Android_ prefix, e.g. category home becomes Android_home;
		// isEnd adds a quit marker, and a logged-in user's id is added as wt.mobile.
		Map map = new HashMap<String,String>();
		if(AndroidUtils.isNotEmpty(category)){
			map.put("wt.es", "Android_" + category);
		}
		if(AndroidUtils.isNotEmpty(action)){
			map.put("wt.event", "Android_" + action);
		}
		if(AndroidUtils.isNotEmpty(label)){
			map.put("wt.mc_ev", "Android_" + label);
		}
		if(isEnd){
			map.put("wt.quit", "Android_" + "退出");
		}

		if(UserUtil.getUserInfo()!=null
				&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
			map.put("wt.mobile","Android_" + UserUtil.getUserInfo().getUserId());
		}
		trackButton(map);
	}
}
