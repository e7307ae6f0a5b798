/*
 * Runs the launch splash screen: onCreate fires three background requests (index version, action
 * list, welcome images), starts the SMS service, tries an automatic login, and plays a two-second
 * animation that serves as a timer. Server replies return through onExcute, which dispatches on
 * the request URL and saves results through SharedPreferencesUtils or a static list. Auto-login is
 * a chain: autoLogin asks the SSO login helper for a token, handlerGetTokenResponse moves the
 * result onto asyncHandler, TokenValidate posts it to the server, and onExcute passes that reply
 * to doHandlerTokenValidate. When the animation ends, the screen opens the welfare image page, the
 * gesture setup or verify page, or the main tab host, then finishes.
 */
package cmcc.gz.gz10086.welcome.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.ClearUserInfo;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.RegionUtil;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.Gz10086AppUserBean;
import cmcc.gz.gz10086.common.parent.callback.DefaultDataParser;
import cmcc.gz.gz10086.gesture.password.LockSetupActivity;
import cmcc.gz.gz10086.gesture.password.LockVerifyActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.UserIdEncoder;
import cmcc.gz.gz10086.receiver.SmsService;

import com.cmcc.sso.sdk.auth.TokenListener;
import com.veltazo.EncryptPhoneNum;
import com.lx100.personal.activity.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 欢迎页面 加载动画 ,判断是否登录
 */
public class PassWelcomeActivity extends BaseActivity {
	private Activity thisActivity = PassWelcomeActivity.this;
	// 自动登录
	private String str_phone = "";
	private String str_password;
	/**
	 * Stays empty unless auto-login runs, and is passed as the step name to every login log call
	 * below.
	 */
	private String subName = "";

	/**
	 * Set in onCreate before the animation starts and read when it ends, to choose the welfare
	 * image page.
	 */
	private boolean isFileExists = false;
	
	private AlphaAnimation mAlphaAnimation;

	public static final String VERIFIVATE_TYPE_NONE = "000";
	public static final String VERIFIVATE_TYPE_DYNAMIC = "001";
	public static final String VERIFIVATE_TYPE_NORMAL = "010";
	public static final String VERIFIVATE_TYPE_NORMAL_DYNAMIC = "011";
	public static final String VERIFIVATE_TYPE_10086 = "100";
	public static final String VERIFIVATE_TYPE_all = "111";

	private Button mSkipBtn;
	private ImageView iv_welcome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.do_Calnenix_log("欢迎页");
		// Clears the "isReqBigData" flag every time the splash screen is created.
		SharedPreferencesUtils.setValue("isReqBigData", "");
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mView = mLayoutInflater.inflate(R.layout.welcomeactivity, null);
		setContentView(mView);
		iv_welcome = (ImageView) mView.findViewById(R.id.iv_welcome);
//		上送差异化版本号
		startAsyncThread("/app/getIndexVersion.app", null);
		//获取动作编码
		startAsyncThread("/app/getActionList.app", null);
		//获取欢迎页图片
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("acareacode", RegionUtil.getCurRegionCode());
		startAsyncThread("/app/getHomePageImages.app", params);
		//开启短信服务
		Intent smsIntent = new Intent(this,SmsService.class);
		startService(smsIntent);
		// Defaults to true when the setting was never saved; it is read again in onResume and
		// decides gesture routing at animation end.
		ssmmIsChecked = SharedPreferencesUtils.getBooleanValue(
				"SettingSSMMCheckSate", true);
		autoLogin();
		// 展示启动屏
		mAlphaAnimation = new AlphaAnimation(1.0f, 1.0f);
		mAlphaAnimation.setDuration(2000);
		//获取是否需要展示新福利页面
		String temp = SharedPreferencesUtils.getStringValue("welcomeListJson", "");
		// An empty or missing cached list leaves isFileExists false, so routing skips the welfare
		// page.
		if(AndroidUtils.isNotEmpty(temp)){
			try{
				List<Map> dataMaps = JsonUtil.json2object(temp, List.class);
				int index = (int) SharedPreferencesUtils.getIntValue("welcomeIndex", 0);
				if(dataMaps!=null&&dataMaps.size()>0){
					// Rotates through the cached entries; for example, a stored index of 5 with 3
					// entries picks entry 2. The index is only read here.
					index = index%dataMaps.size();
					Map m = dataMaps.get(index);
					String m_filename = SharedPreferencesUtils.getStringValue("welcomeimagepath_"+m.get("id"));
					// A value that is not a Long throws ClassCastException, which the outer catch
					// absorbs, leaving isFileExists false.
					Long date1 = (Long) m.get("startDate");//用户开始时间
		            Long date2 = (Long) m.get("endDate");//用户结束时间
		            //获取当前时间
					SimpleDateFormat df_new = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String nowdate = df_new.format(new Date());
					Date dtnow = null;
					try {
						dtnow = df_new.parse(nowdate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Date dt1 = getformartdate(date1);
					Date dt2 = getformartdate(date2);
					SimpleDateFormat      df  =   new   SimpleDateFormat( "yyyy-MM-dd");
					// Both bounds are inclusive; the page is chosen only when now falls in the
					// window and the image file also exists on disk.
					if(dt1!=null&&dt2!=null&&dtnow!=null && dtnow.getTime() >=  dt1.getTime() && dtnow.getTime() <= dt2.getTime()){
						if(new File(m_filename).exists()){
							isFileExists = true;
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// The listener is attached later in this same onCreate pass, before the view draws, so the
		// end callback still reaches it.
		mView.startAnimation(mAlphaAnimation);
		mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(isFileExists){//如果需要展示新福利页面
					startActivity(new Intent(PassWelcomeActivity.this,WelcomeImageActivity.class));
				}else{
					if (ssmmIsChecked) {// 检查是否需要显示手势密码
						SharedPreferences preferences = getSharedPreferences(
								"lock", Context.MODE_PRIVATE);
						// A null "lock_key" means no pattern has been saved, so setup opens; any
						// stored value leads to verification.
						String patternString = preferences.getString("lock_key",
								null);
						if (patternString == null) {
							startSetGesturePassActivity();
						} else {
							startVerifyGesturePassActivity();
						}
					} else {
						startNextActivity();
					}
				}
				// Runs in every branch, so Back from the next screen does not return to the
				// splash.
				finish();
			}
		});
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		try {
			Boolean autologinFlag = SharedPreferencesUtils.getBooleanValue(
					"autologinFlag", false);
			// With the flag off, only the begin log below runs, with an empty step name.
			if (autologinFlag){
				str_phone = EncryptPhoneNum.getDecode(SharedPreferencesUtils
						.getStringValue("autologinPhonenum"));
				str_password = UserIdEncoder.decode(SharedPreferencesUtils
						.getStringValue("autologinPassword"));
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phoneNum", str_phone);
				params.put("password", str_password);
				params.put("isSms",
						(Object) (SharedPreferencesUtils.getBooleanValue(
								"SettingTssdLogin", true) == true ? "1" : "0"));
				params.put("baiduBindUserId",
						SharedPreferencesUtils.getStringValue("baiduBindUserId",
								""));
				//使用SSO登录
				LoginUtil.getInstance(this).getAccessTokenByCondition(str_phone,
						str_password,2,new TokenListener() {
					
					@Override
					public void onGetTokenComplete(JSONObject tokenResult) {
						Log.e("hrx", "onGetTokenComplete");
						handlerGetTokenResponse(str_phone,str_password,"5",tokenResult);
					}
				});
				// 登陆点击行为日志上送
				subName = "服务密码_自动登录";
			}
			// Runs whether or not auto-login started.
			ActionClickUtil.doLoginStepBeginLog(subName, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	//判断是否是移动的号码
		private boolean isMobileIMSI(final String sim) {
			// Matches any string that starts with "4600" followed by 0, 2 or 7.
			if (Pattern.matches("^4600[027].*?$", sim)) {
				return true;
			}
			return false;
		}
	/**
	 * 判断是否返回显示
	 */
	public boolean ssmmIsChecked;


	@Override
	protected void onResume() {
		super.onResume();
		ssmmIsChecked = SharedPreferencesUtils.getBooleanValue(
				"SettingSSMMCheckSate", true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAlphaAnimation != null) {
			// The listener is cleared before cancel, because cancel can fire onAnimationEnd and
			// would start another screen after destroy.
			mAlphaAnimation.setAnimationListener(null);
			mAlphaAnimation.cancel();
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void loginSuccess(Map data) {
		Boolean success = (Boolean) data.get("success");
		if (success) {
			Map responseDataMap = (Map) data.get("responseData");
			Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
			if (responseDataSuccess) {
				// Saves the user and reads it back to copy regionId as a string; a missing
				// regionId is stored as "null".
				UserUtil.saveUserInfo(data, Gz10086AppUserBean.class);
				Gz10086AppUserBean user = ((Gz10086AppUserBean) UserUtil
						.getUserInfo());// 取出缓存并且设置其
				SharedPreferencesUtils.setValue("regionId",
						"" + user.getUserAttributes().get("regionId"));
				ActionClickUtil.doLoginStepSuccessLog(subName);

				ActionClickUtil.startShanPaoStep(thisActivity);
			} else {
				Object object = responseDataMap.get("flag");
				if (object != null && ("" + object).equals("1")) {// 未验证的新用户，登陆的时候，移动服务器验证返回的标志
					ActionClickUtil.doLoginStepFailLog(subName,
							"未验证短信的新用户禁止登录!");
				} else {
					ClearUserInfo.clear();
				}
			}
		} else {
			ActionClickUtil.doLoginStepFailLog(subName, data.get("status") + "_"
					+ StatusUtil.getStatusInfo("" + data.get("status")));
		}
	}

	/**
	 * 执行加载数据
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean reqBean) {
		// Each URL branch is checked on its own; a null resultMap skips all of them.
		super.onExcute(resultMap, reqBean);
		if (resultMap != null) {
			if ("/app/loginByStatic.app".equals(reqBean.getReqUrl())
					||"/app/loginByImsi.app".equals(reqBean.getReqUrl())) {// 直接登录
				loginSuccess(resultMap);
			}
			// 获取动作编码
			if ("/app/getActionList.app".equals(reqBean.getReqUrl())) {
				Boolean success = (Boolean) resultMap.get("success");
				if (success) {
					try{
						List data = (List) resultMap.get("responseData");
						if (data != null) {
							// Clear followed by addAll replaces the shared static list instead of
							// appending to it.
							Gz10086Application.funcData.clear();
							Gz10086Application.funcData.addAll(data);
							// 保存菜单json到本地
							saveActionData(DefaultDataParser.getInstance()
									.parseData(resultMap));
						}						
					}catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			// 获取欢迎页图片
			if ("/app/getHomePageImages.app".equals(reqBean.getReqUrl())) {
				Boolean success = (Boolean) resultMap.get("success");
				if (success) {
					Map<String, Object> responseData = (Map<String, Object>) resultMap.get("responseData");
					if (responseData != null) {
						if (AndroidUtils.isNotEmpty(responseData.get("success") + "")) {
							Boolean responseDataSuccess = (Boolean) responseData.get("success");
							if (responseDataSuccess) {
								List<Map<String, Object>> rows = (List<Map<String, Object>>) responseData.get("rows");
								if (rows != null) {
									// Stored as JSON under "imageList", so a later screen can load
									// it without another request.
									SharedPreferencesUtils.setValue("imageList",JsonUtil.toJson(rows));
								}
							}
						}
					}
				}
			}
			if ("/app/getIndexVersion.app".equals(reqBean.getReqUrl())) {
				Boolean success = (Boolean) resultMap.get("success");
				if (success) {
					Map<String, Object> responseData = (Map<String, Object>) resultMap
							.get("responseData");
					if (responseData != null) {
						Boolean responseDataSuccess = (Boolean) responseData
								.get("success");
						if (responseDataSuccess) {
							// "newVersion" must arrive as an Integer, or the cast throws.
							SharedPreferencesUtils.setValue("newversion",
									((Integer) (responseData.get("newVersion"))).intValue());
						}
					}

				}
			}
			if ("/app/loginByStaticAndLive.app".equals(reqBean.getReqUrl())) {
				// The last step of the auto-login chain started in TokenValidate.
				doHandlerTokenValidate(resultMap);
			}

		}

	}

	/**
	 * 启动设置手势密码界面
	 */
	protected void startSetGesturePassActivity() {
		Intent i = new Intent(thisActivity, LockSetupActivity.class);
		if (i != null) {
			this.startActivity(i);
		}
	}

	/**
	 * 启动验证手势密码界面
	 */
	protected void startVerifyGesturePassActivity() {
		Intent i = new Intent(thisActivity, LockVerifyActivity.class);
		if (i != null) {
			this.startActivity(i);
		}
	}

	/**
	 * 启动下一个主界面
	 */
	protected void startNextActivity() {
		Intent mIntent = new Intent(thisActivity, MainUITabHostActivity.class);
		if (mIntent != null) {
			startActivity(mIntent);
		}
	}

	@Override
	public void refreshActivity() {

	}

	/**
	 * Formats the epoch milliseconds to a seconds-precision string and parses it back, so 1500 ms
	 * becomes 1000 ms; a null argument throws on unboxing, which the caller's catch absorbs.
	 */
	private Date getformartdate(Long date) {
		Date date1 = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        String str = df.format(new Date(date));    

        SimpleDateFormat   sdf  =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"); 
        try {
			date1 = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		return date1;
		
	}

	public void handlerGetTokenResponse(final String phoneNum,
			final String pwd, final String loginSort,
			final JSONObject tokenResult) {
		Log.e("hrx", "handlerGetTokenResponse():threadName:" + Thread.currentThread().getName());
		// Posts the token result to asyncHandler, so the rest runs on that handler's looper
		// instead of the listener's thread.
		asyncHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.e("hrx", "handlerGetTokenResponse():threadName2:"+Thread.currentThread().getName());
				// A null result only dismisses the progress dialog.
				if (tokenResult == null) {// 出问题
					progressDialog.dismissProgessBarDialog();
				} else {
					// A missing code becomes -1; only 102000 and 103000 lead to validation.
					int resultCode = tokenResult.optInt("resultCode", -1);
					Log.e("hrx", "resultCode:"+resultCode);
					if (102000 == resultCode || 103000 == resultCode) {// 获取成功
						String token = tokenResult.optString("token", "");
						// The token is saved under "authn_token" before the validation request is
						// sent.
						SharedPreferencesUtils.setValue("authn_token", token);
						TokenValidate(phoneNum, pwd, token, loginSort);
					}
				}

			}
		});
	}
	
	/**
	 * Token验证
	 */
	private void TokenValidate(String phoneNum, String pwd,String token, String loginSort) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phoneNum", phoneNum);
		params.put("password", pwd);
		params.put("appToken", token);
		params.put("loginSort", loginSort);
		Log.e("hrx", "TokenValidate():loginSort=" + loginSort);
		// The reply returns through onExcute under this same URL.
		startAsyncThread("/app/loginByStaticAndLive.app", params);
	}
	
	@SuppressWarnings("rawtypes")
	private void doHandlerTokenValidate(Map<String, Object> data) {
		try {
			// Works like loginSuccess but also stores "isLocalProvince" and "respTokenData". A
			// failed request clears the user, shows the server message and logs it; any exception,
			// such as a bad cast, also clears the user and shows a toast.
			Boolean success = (Boolean) data.get("success");
			if (success) {// 验证成功
				Map responseDataMap = (Map) data.get("responseData");
				Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
				if (responseDataSuccess) {//TOKEN验证通过
					
					// Concatenating with "" turns a missing value into the string "null" rather
					// than null.
					String isLocalProvince = responseDataMap.get("isLocalProvince")+"";
					String respTokenData = responseDataMap.get("respTokenData")+"";
					SharedPreferencesUtils.setValue("isLocalProvince", isLocalProvince);
					SharedPreferencesUtils.setValue("respTokenData", respTokenData);
					Log.e("hrx", "isLocalProvince:"+ SharedPreferencesUtils.getStringValue("isLocalProvince"));
					UserUtil.saveUserInfo(data, Gz10086AppUserBean.class);
					Gz10086AppUserBean user = ((Gz10086AppUserBean) UserUtil.getUserInfo());// 取出缓存并且设置其
					SharedPreferencesUtils.setValue("regionId",
							"" + user.getUserAttributes().get("regionId"));
					ActionClickUtil.startShanPaoStep(thisActivity);
				} else {									
					Object object = responseDataMap.get("flag");
					if (object != null && (object + "").equals("1")) {// 未验证的新用户，移动服务器验证返回的标志
						ActionClickUtil.doLoginStepFailLog(subName, "未验证短信的新用户禁止登录!");
					} else {
						ClearUserInfo.clear();
					}
				}
			} else {
				ClearUserInfo.clear();
				String msg = (String) data.get("msg");
				showInfo(msg);
				ActionClickUtil.doLoginStepFailLog(subName,
						data.get("status") + "_" + msg);
			}
		} catch (Exception e) {
			ClearUserInfo.clear();
			ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
			e.printStackTrace();
		}
	}
}
