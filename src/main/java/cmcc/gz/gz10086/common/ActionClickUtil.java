/*
 * Static helpers that turn server-configured maps into screen launches, show result and confirm
 * dialogs, fill in a shared title bar, and send analytics events. bannerClick and actionClick read
 * string fields from a map and choose an Intent target by type code, URL prefix or action code; a
 * target that does not start with http is loaded by reflection as a class name. createToken and
 * doLoginStepSuccessLog start async requests and act only when both the outer "success" flag and
 * the nested "responseData" success flag are true. All analytics helpers build a custom-data map
 * and pass it through submitLog, which adds a device id before handing it to the collector. The
 * dialog helpers share one static field that is overwritten by each new dialog.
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
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;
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
import cmcc.gz.gz10086.message.util.DesUtil;
import cmcc.gz.gz10086.service.GoldShowService;
import cmcc.gz.gz10086.store.ShopWebViewActivity;
import cmcc.gz.gz10086.utils.DownLoadMsgUtil;
import cmcc.gz.gz10086.utils.OpenAppFromPackageName;

import com.lx100.personal.activity.R;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口跳转
 * 
 */
public class ActionClickUtil {
	/**
	 * Extra key under which actionClick passes the trimmed actiongoalios value to class-name
	 * targets.
	 */
	public static final String TARGET_TYPE = "targetType";
	/**
	 * Reassigned by every createDialog call, so it refers only to the most recently created
	 * dialog.
	 */
	public static CommonDialog diaolog;
	/**
	 * Step codes for flow logging; doStepCalnenixLog attaches an error code only when the step
	 * equals END_FAIL_STEP.
	 */
	public static final String END_FAIL_STEP = "-99";
	public static final String END_SUCCESS_STEP = "99";
	/**
	 * Base page address; getChargeUrl appends the user id directly, with no separator.
	 */
	public static String chargeUrl ="http://wap.carrier.example/wap/cb/khdhfczNormal.jsp?phoneNum=" ;
	/**
	 * One of three action codes that actionClick routes to the recharge page.
	 */
	public static String rechargeCode ="act.recharge" ;
	/**
	 * Package name that actionClick tries to launch for the "index.hjq" code.
	 */
	private static final String pk_name = "com.cmri.universalapp";
	/**
	 * Download address used when launching that package fails and the user accepts the prompt.
	 */
	private static final String url = "https://203.0.113.10:10032/10086Client/file/app/apk/hjq.apk";
	
	/**
	 * With a user whose id is "123", this returns chargeUrl + "123"; with no user or an empty id,
	 * it returns chargeUrl unchanged.
	 */
	public static String getChargeUrl(){
		if(UserUtil.getUserInfo()!=null&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
			return chargeUrl+UserUtil.getUserInfo().getUserId();
		}else{
			return chargeUrl;
		}
		
	} 
	/**
	 * The dialog is shown before it is returned, so callers set its text on a dialog that is
	 * already visible.
	 */
	public static CommonDialog createDialog(Context context) {
		diaolog = new CommonDialog(context);
		diaolog.show();
		return diaolog;
	}

	/**
	 * @param context
	 * @param info1
	 */
	public static void dialogShowResult(Context context, String info1) {
		// The single-text variant passes empty strings for the second line and for the button
		// text.
		createDialog(context).setResultInfo(info1, "", "");
	}

	/**
	 * @param context
	 * @param info1
	 * @param info2
	 * @param btnStr
	 */
	public static void dialogShowResult(Context context, String info1,
			String info2, String btnStr) {
		createDialog(context).setResultInfo(info1, info2, btnStr);
	}

	/**
	 * @param context
	 * @param info1
	 * @param info2
	 * @param btnStr
	 * @param click
	 */
	public static void dialogShowResult(Context context, String info1,
			String info2, String btnStr, CommonDialogClick click) {
		createDialog(context).setResultInfo(info1, info2, btnStr, click);
	}

	/**
	 * @param context
	 * @param info1
	 * @param info2
	 * @param btnStr
	 * @param click
	 * @param result1Click
	 * @param result2Click
	 */
	public static void dialogShowResult(Context context, String info1,
			String info2, String btnStr, CommonDialogClick click,
			CommonDialogClick result1Click, CommonDialogClick result2Click) {
		createDialog(context).setResultInfo(info1, info2, btnStr, click,
				result1Click, result2Click);
	}

	/**
	 * @param context
	 * @param confirmStr
	 * @param cancleStr
	 * @param confirBtnStr
	 */
	public static void dialogShowConfirm(Context context, String confirmStr,
			String cancleStr, String confirBtnStr) {
		// Confirm variants without click handlers leave button behaviour to CommonDialog's
		// defaults.
		createDialog(context).setConfirmInfo(confirmStr, cancleStr, confirBtnStr);

	}

	/**
	 * @param context
	 * @param confirmStr
	 * @param cancleStr
	 * @param confirBtnStr
	 * @param cancleClick
	 * @param confirmClick
	 */
	public static void dialogShowConfirm(Context context, String confirmStr,
			String cancleStr, String confirBtnStr,
			CommonDialogClick cancleClick, CommonDialogClick confirmClick) {
		createDialog(context).setConfirmInfo(confirmStr, cancleStr,
				confirBtnStr, cancleClick, confirmClick);
	}

	/**
	 * @param context
	 * @param confirmStr
	 */
	public static void dialogShowConfirm(Context context, String confirmStr) {
		createDialog(context).setConfirmInfo(confirmStr, "", "");

	}

	/**
	 * 空实现
	 * 
	 * @param context
	 */
	public static void startShanPaoStep(Context context) {
	}
	
	/**
	 * 固定返回0
	 * @return
	 */
	public static long getCurStep(){
		// Always reports zero steps.
		return 0;
	}

	/**
	 * 点击活动banner连接
	 * 
	 * @param context
	 * @param map
	 */
	public static void bannerClick(Context context, Map map) {
		Log.e("ActionClick", "map:" + map);
		// Each value is built with "" + ..., so a missing key becomes the text "null" rather than
		// null, and the later startsWith and contains checks never see a null reference.
		String actType = "" + map.get("actype");
		if (AndroidUtils.isEmpty(actType))
			actType = "1";
		String handleurl = "" + map.get("imagelinkurl");
		String goto_href = "" + map.get("acid");
		String title = "" + map.get("acname");
		Intent intent = null;
		// Type "1" is tested first, so a type-1 banner opens the activity detail page built from
		// the remote base plus acid even when its link starts with the shop prefix.
		if (actType.equals("1")) {
			intent = new Intent(context, WebShareActivity.class);
			String wapurl = UrlManager.appRemoteWapUrl
					+ "/10086/wap/activityinfo.jsp?acid=" + goto_href;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("handleurl", handleurl);
			intent.putExtra("name", title);
			intent.putExtra("url", wapurl);
			String acid = goto_href;
			intent.putExtra("acid", "" + acid);
		} else if (handleurl.startsWith("http://www.carrier.example/smphone")
				|| handleurl.startsWith("https://www.carrier.example/smphone")) {
			// Shop pages are matched by link prefix for any type other than "1", whether over http
			// or https.
			intent = new Intent(context, ShopWebViewActivity.class);
			intent.putExtra("name", title);
			intent.putExtra("url", handleurl);
			intent.putExtra("type", "noexit");
			intent.putExtra("data", true);
		} else if (actType.equals("11")) {
			intent = new Intent(context, ParticipateActWebActivity.class);
			intent.putExtra("layoutType", "noTitle");
			intent.putExtra("url", handleurl);
			intent.putExtra("name", title);
		}else if (actType.equals("12")) {
			// 咪咕链接单独打开
			if (handleurl != null && handleurl.contains("migu/index.html")) {
				// This branch sets no extras, so the page opened does not receive the banner's URL
				// or title.
				intent = new Intent(context, MiguWebActivity.class);
				// 首页活动
			} else {
				intent = new Intent(context, ParticipateActWebActivity.class);
				intent.putExtra("url", handleurl);
				intent.putExtra("name", title);
			}
		}

		// The isService flag adds NEW_TASK, which startActivity needs when the context is not an
		// Activity.
		if (intent != null && AndroidUtils.isNotEmpty((String) map.get("isService"))) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A type that matches no branch leaves intent null, so the click does nothing.
		if (intent != null) {
			context.startActivity(intent);
		}

	}

	/**
	 * 按配置的功能编码和目标地址跳转
	 * @param context
	 * @param map
	 */
	public static void actionClick(Context context, Map map) {
		// A null map is ignored; otherwise an http target opens a web page and any other target is
		// treated as a class name.
		if (map == null)
			return;
		Log.e("ActionClick", "map:" + map);
		String functionName = "" + map.get("actionname");
		String target = "" + map.get("actiongoal");
		String code = "" + map.get("actioncode");
		String actiongoalios = "" + map.get("actiongoalios");
		if (target.startsWith("http")) {
			// The network check runs before every http branch, so no page opens while offline.
			if(!AndroidUtils.networkStatusOK()){
				 Toast.makeText(context, "当前无网络，请检查网络配置！", Toast.LENGTH_SHORT).show();
				 return;
			 }
			
			// For this code the app is launched by package name, and if that launch reports
			// failure a download prompt is shown instead.
			if("index.hjq".equals(code)){
					Context mContext = context;
					Log.d("AppLaunch", !OpenAppFromPackageName.startAPPFromPackageName(context, pk_name)+"");
					if(!OpenAppFromPackageName.startAPPFromPackageName(context, pk_name)){
						AlertDialog al = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("和家亲 未安装，是否下载")
				          		.setPositiveButton("是", new DialogInterface.OnClickListener() {
				    					
				    					@Override
				    					public void onClick(DialogInterface dialog, int which) {
				    			    		// The captured context is used to start the APK
				    			    		// download only when the user chooses the positive
				    			    		// button.
				    			    		DownLoadMsgUtil downLoadMsgUtil = new DownLoadMsgUtil(mContext);
				    			    		downLoadMsgUtil.downloadFile(url);
				    					}
				    				}).setNegativeButton("否", new DialogInterface.OnClickListener() { 
				    					public void onClick(DialogInterface dialog, int which) {
				    					} 
				    				}).create();// 创建
						al.show();
					}
			} else if (code.startsWith("shop.")) {
				Intent intent = new Intent(context, ShopWebViewActivity.class);
				intent.putExtra("name", functionName);
				intent.putExtra("url", target);
				intent.putExtra("type", "noexit");
				intent.putExtra("data", true);
				context.startActivity(intent);
			} else if(rechargeCode.equals(code)||"act.test".equals(code)
					||"act.mobilerecharge".equals(code)){
				// The three recharge codes append the user id directly to the target when a user
				// is present; otherwise the page opens without it.
				Intent intent = new Intent(context, ParticipateActWebActivity.class);
				intent.putExtra("activityType","recharge");
				intent.putExtra("name", functionName);
				if(UserUtil.getUserInfo()!=null&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
					// 已登录则拼接号码，未登录也直接打开页面
					intent.putExtra("url", target+UserUtil.getUserInfo().getUserId());
				}else{
					intent.putExtra("url", target);
				}
				context.startActivity(intent);
			}else if(target.contains("loginType=false")){
				// 带loginType=false的活动页面无需登录
				Intent intent = new Intent(context,
						ParticipateActWebActivity.class);
				// This branch runs before the login check, so these pages open for anonymous
				// users.
				intent.putExtra("name", functionName);
				intent.putExtra("url", target);
				context.startActivity(intent);
			}else if (LoginUtil.IsLogin(context)) {
				if("act.mobileBloc".equals(code)){
					// 封装各项参数
					String fromPhone = UserUtil.getUserInfo().getUserId();
					String channel = "11";
					String url = "https://www.carrier.example/weixin/s2/inviteToVnetAction_initApp.action?";
					Long times = System.currentTimeMillis();
					// The signature is MD5 of "phone&11&millis&gz10086"; for example, phone P at
					// time T gives md5("P&11&T&gz10086"), sent together with the raw time.
					String appInfo = Md5Util.getMD5Str(fromPhone + "&" + channel + "&" + times
							+ "" + "&gz10086");
					String loadUrl = url + "fromPhone=" + fromPhone + "&" + "channel=" + channel + "&"
							+ "times=" + times + "" + "&" + "appInfo=" + appInfo;
					Intent intent = new Intent(context,
							ParticipateActWebActivity.class);
					// loadUrl always begins with the fixed https prefix, so this check passes and
					// both extras are set.
					if (!AndroidUtils.isEmpty(loadUrl)&& loadUrl.startsWith("http")) {
						intent.putExtra("name",functionName);
						intent.putExtra("url", loadUrl);
					}
					context.startActivity(intent);
				} else if ("act.html".equals(code)) {
					Intent intent = new Intent(context, OnlineActivity.class);
					context.startActivity(intent);
				} else if("act.red".equals(code)){
					// The token request uses channel "redPaper"; the page address becomes target +
					// "pid=<id>&token=" with the returned linkURL appended.
					createToken(context, functionName, "redPaper", target+"pid="+UserUtil.getUserInfo().getUserId()+"&token=");
				} else if (code.contains("notitle")) {
					Intent intent = new Intent(context,
							ParticipateActWebActivity.class);
					intent.putExtra("name", functionName);
					intent.putExtra("url", target);
					intent.putExtra("layoutType", "noTitle");
					context.startActivity(intent);
				} else {
					// Default logged-in case: the target is followed by the DES encoding of
					// "id#mm:ss", for example "123#05:09" for user 123 at minute 05, second 09.
					Intent intent = new Intent(context,
							ParticipateActWebActivity.class);
					intent.putExtra("name", functionName);
					// 号码和时间DES加密后拼接到链接
					intent.putExtra(
							"url",
							target
									+ DesUtil.encode(UserUtil.getUserInfo().getUserId()
											+ "#"
											+ AndroidUtils.getCurDate("mm:ss")));
					context.startActivity(intent);
				}
			}
		} else {
			try {
				int pageIndex = 0;
				// A "#" suffix selects a page index: "a.b.Foo#2" loads a.b.Foo with pageindex 2,
				// while "a.b.Foo#x" or "a.b.Foo#" keeps 0.
				if (target.contains("#")) {
					String[] ss1 = target.split("#");
					target = ss1.length > 0 ? ss1[0] : "";
					String ss2 = ss1.length > 1 ? ss1[1] : "";
					if (!TextUtils.isEmpty(ss2)) {
						try {
							pageIndex = Integer.parseInt(ss2);
						} catch (NumberFormatException nfe) {
							pageIndex = 0;
						}
					}

				}

				// Surrounding whitespace and CRLF pairs from the configured value are removed
				// before the class is looked up.
				Class<?> clazz = Class.forName(target.trim().replace("\r\n", ""));
				Intent intent = new Intent(context, clazz);
				intent.putExtra("name", functionName);
				intent.putExtra("pageindex", pageIndex);
				if (AndroidUtils.isNotEmpty(actiongoalios.trim().replace("\r\n", "")))
					intent.putExtra(TARGET_TYPE, actiongoalios.trim().replace("\r\n", ""));
				// setFlags replaces any earlier flags, leaving only CLEAR_TOP, so an existing
				// instance of the target is brought back to the top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			} catch (ClassNotFoundException e) {
				// A class that cannot be found in this build gives an upgrade prompt instead of a
				// crash.
				CommonDialog diaoDialog = new CommonDialog(context);
				diaoDialog.show();
				diaoDialog.setResultInfo("当前版本不支持该功能，请升级到最新版本！", "", "");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取token后打开活动页面
	 */
	public static void createToken(final Context context, final String functionName, final String channel, final String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channel", channel);
		final ProgressBarUtil progressDialog = new ProgressBarUtil(context);
		// The progress dialog stays up until the response arrives; it is dismissed only in
		// asyncExcute, and the cache callback does nothing.
		progressDialog.showProgessDialog("", "", true);
		// The Handler binds to the calling thread's Looper, so createToken must be called from a
		// thread that has one; the response is posted back to that thread before the UI is
		// touched.
		final Handler asyncHandler = new Handler();
		AsyncHttpClient.startAsyncThread("/app/createToken.app", map, new HttpCallback() {
			@Override
			public void asyncExcuteCache(final Map<String, Object> result, RequestBean req) {
			}
			@Override
			public void asyncExcute(final Map<String, Object> result, RequestBean req) {
				asyncHandler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismissProgessBarDialog();
						// Only a true outer success followed by a true nested success opens the
						// page; in any other case the dialog simply closes.
						boolean success = ((Boolean) result.get("success")).booleanValue();
						if (success) {
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) result.get("responseData");
							boolean flag = (Boolean) map.get("success");
							if (flag) {
								Intent intent = new Intent(context,
										ParticipateActWebActivity.class);
								intent.putExtra("name", functionName);
								// The returned linkURL is appended to the prepared url, and the
								// "remark" extra tags the page as an online-customer page.
								intent.putExtra("url", url+map.get("linkURL"));
								intent.putExtra("remark", "onlineCustomer");
								context.startActivity(intent);
							}
						}
					}
				});
			}
		});
	}
	
	/**
	 *设置头部
	 * @param context
	 * @param leftImg
	 * @param leftText
	 * @param centerText
	 * @param rightImg
	 * @param rightText
	 * @param customIsShow
	 * @param l
	 */
	public static void setHeadView(final Context context, int leftImg,
			String leftText, String centerText, int rightImg,
			String rightText,boolean customIsShow, View.OnClickListener l) {
		// The context must be an Activity whose layout contains headLayout; without it, the method
		// returns and changes nothing.
		View headLayout = ((Activity) context).findViewById(R.id.headLayout);
		if (headLayout == null)
			return;
		// The left control is hidden only when both the image and the text are absent; INVISIBLE
		// keeps its space so the title stays in place.
		if (leftImg == 0
				&& ValidUtil.isNullOrEmpty(leftText)) {
			headLayout.findViewById(R.id.leftImage).setVisibility(View.INVISIBLE);
		} else {
			headLayout.findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
			((TextView) headLayout.findViewById(R.id.leftImage)).setText(leftText);
			if (leftImg != 0) {
				headLayout.findViewById(R.id.leftImage).setBackgroundResource(leftImg);
			}
			// The left control always finishes the hosting Activity, whatever it displays.
			headLayout.findViewById(R.id.leftImage).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((Activity) context).finish();
						}
					});
		}
		// The online button opens the online screen only for a logged-in user; it gets its
		// listener even when it is later hidden.
		headLayout.findViewById(R.id.online).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(LoginUtil.IsLogin(context)){
							Intent intent = new Intent(context, OnlineActivity.class);
							context.startActivity(intent);
						}
						
					}
				});
		if(!customIsShow){//如果不显示
			// GONE removes the online button from the layout entirely, unlike the INVISIBLE side
			// controls.
			headLayout.findViewById(R.id.online).setVisibility(View.GONE);
		}
		if (rightImg == 0
				&& ValidUtil.isNullOrEmpty(rightText)) {
			headLayout.findViewById(R.id.rightImage).setVisibility(
					View.INVISIBLE);
		} else {
			headLayout.findViewById(R.id.rightImage).setVisibility(View.VISIBLE);
			((TextView) headLayout.findViewById(R.id.rightImage)).setText(rightText);
			// The caller's listener is attached only when the right control is shown.
			headLayout.findViewById(R.id.rightImage).setOnClickListener(l);
			if (rightImg != 0) {
				headLayout.findViewById(R.id.rightImage).setBackgroundResource(rightImg);
			}
		}
		((TextView) headLayout.findViewById(R.id.centerTitle)).setText(centerText);
	}

	/*********************************
	 * 统计代码
	 *******************************/

	/**
	 * 登录步骤失败
	 */
	public static void doLoginStepFailLog(String subName, String errorCode) {
		// Failures are logged with step -99, the only step for which doStepCalnenixLog includes
		// the error code.
		doStepCalnenixLog("登录", subName, END_FAIL_STEP, "", errorCode);
	}

	/**
	 * 登录步骤成功
	 * 
	 * @param subName
	 */
	public static void doLoginStepSuccessLog(String subName) {
		// Logs the successful login, then checks a per-user, per-day flag to decide whether to
		// request the daily login reward.
		doStepCalnenixLog("登录", subName, END_SUCCESS_STEP, "", "");
		// 登录判断是否需要加金币
		String flag = SharedPreferencesUtils.getStringValue(
				AndroidUtils.getCurDate("yyyy-MM-dd") + "_login_"+UserUtil.getUserInfo().getUserId(), "false");
		if ("false".equals(flag)) {
			// 补充请求接口类型
			Map<String, Object> reqParamMap=new HashMap<String, Object>();
			reqParamMap.put("type", "1");
			AsyncHttpClient.startAsyncThread("/app/getGoldByOperateType.app", reqParamMap, new HttpCallback() {

				@Override
				public void asyncExcuteCache(Map<String, Object> resuMap, RequestBean req) {

				}

				@Override
				public void asyncExcute(Map<String, Object> resuMap, RequestBean req) {
					boolean success = ((Boolean) resuMap.get("success")).booleanValue();
					if (success) {
						if (resuMap.get("responseData") != null) {
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) resuMap.get("responseData");
							if(map.get("success")!=null&&(Boolean)map.get("success")){
								// Whatever flag the server returns is stored under the same key,
								// so later logins that day send no request unless the stored value
								// is "false".
								SharedPreferencesUtils.setValue(
										AndroidUtils.getCurDate("yyyy-MM-dd") + "_login_"+UserUtil.getUserInfo().getUserId(), map.get("flag")+"");
								// Only scoreAdded values "1", "3" and "5" start the gold display
								// service; any other value, including a missing one that reads as
								// "null", shows nothing.
								if(AndroidUtils.isNotEmpty(map.get("scoreAdded")+"")){//加金币成功则展示
									if((map.get("scoreAdded")+"").equals("1")){
										startGoldService("1");
									}else if((map.get("scoreAdded")+"").equals("3")){
										startGoldService("3");
									}else if((map.get("scoreAdded")+"").equals("5")){
										startGoldService("5");
									}
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 开启服务
	 * @param type
	 */
	public static void startGoldService(String type){
		// The application instance is used instead of an Activity, so the service can be started
		// from the async callback.
		Intent goldShowService = new Intent(Gz10086Application.getInstance(),GoldShowService.class);
		goldShowService.putExtra("type", type);
		Gz10086Application.getInstance().startService(goldShowService);
	}
	
	/**
	 * 登录步骤开始
	 */
	public static void doLoginStepBeginLog(String subName, String event) {
		// Login start is recorded as step "20", with the triggering event attached.
		doStepCalnenixLog("登录", subName, "20", event, "");
	}

	/**
	 * 流程统计日志
	 * 
	 * @param name
	 * @param subName
	 * @param step
	 * @param event
	 * @param error
	 */
	public static void doStepCalnenixLog(String name, String subName,
			String step, String event, String error) {
		// The keys follow the collector's wt.* naming; subName, step and event are added only when
		// they are non-empty.
		Map customData = new HashMap();
		customData.put("wt.si_n", name);
		if (AndroidUtils.isNotEmpty(subName)) {
			customData.put("wt.si_s", subName);
		}
		if (AndroidUtils.isNotEmpty(step)) {
			customData.put("wt.si_x", step);
		}
		if (AndroidUtils.isNotEmpty(event)) {
			customData.put("wt.event", event);
		}
		if (END_FAIL_STEP.equals(step)) {
			customData.put("wt.errcode", error);
		}
		submitLog(customData);
	}

	/**
	 * Every analytics path ends here; the device UUID is added to the map, and any exception is
	 * discarded so that logging can never interrupt the caller.
	 */
	public static void submitLog(Map customData) {
		try {
			customData.put("wt.cid", AndroidUtils.getAppUniUUid());
			CalnenixDataCollector.getInstance().onButtonClick("/page",
					"pagename", "click", customData);
		} catch (Exception e) {
		}
	}

	/**
	 * 移动业务统计
	 */
	public static void submitLogForBusiness(String businessName) {
		try {
			Map<String, String> customData = new HashMap<String, String>();
			// The business name is prefixed with "Adnroid_" exactly as written, and the map goes
			// to a custom event rather than a button click.
			customData.put("WT.mc_id", "Adnroid_" + businessName);
			CalnenixDataCollector.getInstance().onCustomEvent(
					"/CustomEvent ", "", customData);
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @param es
	 *            流程名
	 * @param event
	 *            子流程
	 * @param positionEvent
	 *            位置事件
	 */
	public static void do_Calnenix_log(String es, String event,
			String positionEvent) {
		// Shorthand that logs without the quit marker.
		do_Calnenix_log(es, event, positionEvent, false);
	}

	/**
	 * 
	 * @param es
	 *            流程名
	 * @param event
	 *            子流程
	 * @param positionEvent
	 *            位置事件
	 * @param isQuit
	 *            是否退出
	 */
	public static void do_Calnenix_log(String es, String event,
			String positionEvent, boolean isQuit) {
		// Each non-empty value is prefixed with "Android_"; for example, es "Pay" is sent as
		// "Android_Pay".
		String subfix = "Android_";
		Map customData = new HashMap();
		if (AndroidUtils.isNotEmpty(es)) {
			customData.put("wt.es", subfix + es);
		}

		if (AndroidUtils.isNotEmpty(event)) {
			customData.put("wt.event", subfix + event);
		}

		if (AndroidUtils.isNotEmpty(positionEvent)) {
			customData.put("wt.mc_ev", subfix + positionEvent);
		}
		if (isQuit) {
			customData.put("wt.quit", subfix + "退出");
		}
		// The mobile number is attached only when a user with a non-empty id is present.
		if (UserUtil.getUserInfo() != null
				&& AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			customData.put("wt.mobile", subfix + UserUtil.getUserInfo().getUserId());
		}
		submitLog(customData);

	}

}
