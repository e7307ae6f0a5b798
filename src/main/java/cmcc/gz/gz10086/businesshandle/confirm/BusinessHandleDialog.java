/*
 * Runs a modal dialog that confirms and submits one business order for the level described in the
 * caller's params map. The constructors read the level interface, name, code and verify type, then
 * inflate one content view whose child panels are switched by showStateView. start checks login
 * (except for resetUserPassword); prepareRequest then validates host-activity form fields for that
 * interface and fills requestParams, and showConfirmDialog writes the confirmation text and shows
 * the dialog. onClick sends confirm to submit, or first to an SMS-code step when verification is
 * on or a stop is pending. sendRequest posts requestParams and, back on the UI thread through
 * handler, shows a result panel and may fire tracking, marketing, gold-point and survey requests.
 */
package cmcc.gz.gz10086.businesshandle.confirm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelActivity;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.RecommendUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.life.util.AlertUtil;
import cmcc.gz.gz10086.message.ui.activity.DiscountActivity;
import request.QuestionnaireRequest;
import com.ixletro.CountDownButtonHelper;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BusinessHandleDialog implements View.OnClickListener {
	/**
	 * Ids of the panels listed in the bh_view_show array resource. Being static, it is loaded by
	 * the first instance and shared by every later one; showStateView shows the matching id and
	 * hides the rest.
	 */
	private static int[] viewIds;
	private static final String KEY_SERVICE_CODE = "servicecode";
	private static final String KEY_LEVEL_NAME = "levelname";
	private static final String KEY_LEVEL_INTERFACE = "levelinterface";
	private static final String KEY_LEVEL_CODE = "levelcode";
	private static final String KEY_LEVEL_VERIFY = "levelverify";
	/**
	 * Level attributes from the caller, mostly read as "" + get, so a missing key turns into the
	 * text "null" rather than null.
	 */
	private Map<String, Object> params = null;
	private Dialog dialog;
	/**
	 * Set in prepareRequest for orderVasOffer from BusinessHandelLevelActivity.isFreeTrial(); when
	 * true the offerId is swapped and operName becomes the trial label.
	 */
	private boolean isTrial = false;
	private View contentView;
	private Button checkButton;
	private Activity activity = null;
	private String levelInterface = null;
	private String levelName = null;
	private String levelCode = null;
	private String operName = null;
	/**
	 * 1 means confirm needs an SMS code and showStateView adds the check panel; -1 when the params
	 * key is absent.
	 */
	private Integer verifyType;
	private ProgressBarUtil progressBar = null;
	/**
	 * Request body sent by sendRequest; filled by prepareRequest, putPassword and the operType put
	 * in showConfirmDialog, and never cleared between uses.
	 */
	private Map<String, Object> requestParams = new HashMap<String, Object>();
	/**
	 * False while sendRequest's request is in flight, so onClick ignores every button until the
	 * reply callback resets it.
	 */
	private boolean clickable = true;
	private Handler handler;
	/**
	 * Set for updateUserMainOffer; changes the confirmation text, the tracking label and the
	 * gold-point type (4 instead of 5).
	 */
	private boolean isChangeOffer = false;
	/**
	 * Fetched from queryUserMainOffer the first time a plan-change confirmation is shown, then
	 * reused on later shows.
	 */
	private String currentOfferName;
	/**
	 * True after a stop is confirmed (operType "2"); confirm then demands an SMS code checked by
	 * validateCodeForStop. Close, cancel and the validation reply clear it.
	 */
	private boolean isStopUser = false;
	/**
	 * Only the value "1" triggers the marketingFreeBack call after a successful order; public so
	 * callers can set it after construction.
	 */
	public String marketingFlag = "0";      // 营销接口标记
	/**
	 * Passed with activityCode to RecommendUtil.buildRecomMap for the marketing feedback request;
	 * empty unless the five-argument constructor is used.
	 */
	public String sourceCode = "";
	public String activityCode = "";
	/**
	 * Reads the level fields from params; levelverify must be an Integer or absent, since any
	 * other type fails the cast, and absent becomes -1. Builds a non-cancelable dialog around the
	 * dialog_bh layout; only the close button is wired here, the others when their panel is shown.
	 */
	@SuppressLint("Recycle")
	public BusinessHandleDialog(Map<String, Object> params, Activity activity,
								ProgressBarUtil progressBar) {
		this.params = params;
		this.activity = activity;
		this.levelInterface = "" + params.get(KEY_LEVEL_INTERFACE);
		this.levelName = "" + params.get(KEY_LEVEL_NAME);
		this.verifyType = (Integer)params.get(KEY_LEVEL_VERIFY);
		this.levelCode = "" + params.get(KEY_LEVEL_CODE);
		this.verifyType = this.verifyType != null ? this.verifyType : -1;
		this.progressBar = progressBar;
		// The no-argument Handler binds to the calling thread's Looper, so construction must
		// happen on the UI thread for posted toasts and panel changes to run there.
		this.handler = new Handler();

		// Loaded only once per process because viewIds is static.
		if (viewIds == null) {
			TypedArray ta = activity.getResources().obtainTypedArray(
					R.array.bh_view_show);
			int len = ta.length();
			viewIds = new int[len];
			for (int i = 0; i < len; i++) {
				viewIds[i] = ta.getResourceId(i, 0);
			}
			// Returns the TypedArray to the system once the ids are copied out.
			ta.recycle();
		}

		this.dialog = new Dialog(this.activity, R.style.FullHeightDialog);
		this.contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_bh, null);
		this.contentView.findViewById(R.id.btn_close).setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Cached so the countdown callbacks in showStateView can relabel the code button.
		this.checkButton = ((Button)this.contentView.findViewById(R.id.btn_check));
		this.dialog.addContentView(this.contentView, layoutParams);
		// The back key does not dismiss the dialog; only buttons that call dismiss do.
		this.dialog.setCancelable(false);
	}

	/**
	 * Same setup as the first constructor, plus the source and activity codes used by the
	 * marketing feedback request.
	 */
	@SuppressLint("Recycle")
	public BusinessHandleDialog(Map<String, Object> params, Activity activity,
			ProgressBarUtil progressBar, String sourceCode, String activityCode) {
		this.activityCode = activityCode;
		this.sourceCode = sourceCode;
		
		this.params = params;
		this.activity = activity;
		this.levelInterface = "" + params.get(KEY_LEVEL_INTERFACE);
		this.levelName = "" + params.get(KEY_LEVEL_NAME);
		this.verifyType = (Integer)params.get(KEY_LEVEL_VERIFY);
		this.levelCode = "" + params.get(KEY_LEVEL_CODE);
		this.verifyType = this.verifyType != null ? this.verifyType : -1;
		this.progressBar = progressBar;
		this.handler = new Handler();

		if (viewIds == null) {
			TypedArray ta = activity.getResources().obtainTypedArray(
					R.array.bh_view_show);
			int len = ta.length();
			viewIds = new int[len];
			for (int i = 0; i < len; i++) {
				viewIds[i] = ta.getResourceId(i, 0);
			}
			ta.recycle();
		}

		this.dialog = new Dialog(this.activity, R.style.FullHeightDialog);
		this.contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_bh, null);
		this.contentView.findViewById(R.id.btn_close).setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.checkButton = ((Button)this.contentView.findViewById(R.id.btn_check));
		this.dialog.addContentView(this.contentView, layoutParams);
		this.dialog.setCancelable(false);

	}

	/**
	 * Entry point. resetUserPassword skips the login check; for other interfaces nothing happens
	 * unless checkLoginOrRedirect returns true.
	 */
	public void start() {
		if("resetUserPassword".equals(this.levelInterface) || SsoAuthManager.checkLoginOrRedirect(activity)) {
			prepareRequest();
			
		} 

	}

	/**
	 * Stores the SMS code under the key "password" so submit sends it with the order when
	 * verifyType is 1.
	 */
	private void putPassword(String smscheckNumb) {

		if (this.requestParams == null) {
			this.requestParams = new HashMap<String, Object>();
		}

		this.requestParams.put("password", smscheckNumb);
	}



	/**
	 * Fills requestParams according to levelInterface, reading inputs from the host activity's
	 * views rather than the dialog, and shows the confirmation only when ok ends true. A failed
	 * check leaves just a toast and no dialog.
	 */
	private void prepareRequest() {
		boolean ok = false;
		String serviceCode = "";
		// A missing servicecode or levelcode is sent as the text "null".
		serviceCode = "" + this.params.get(KEY_SERVICE_CODE);
		String offerId = "" + this.params.get(KEY_LEVEL_CODE);
		if (this.requestParams == null) {
			this.requestParams = new HashMap<String, Object>();
		}
		this.requestParams.put("levelinterface", this.levelInterface);
		this.requestParams.put("offerId", offerId);
		this.requestParams.put("serviceCode", serviceCode);

		if ("orderVasOffer".equals(this.levelInterface)) {
			this.requestParams.put("operType", "0");
			this.isTrial = BusinessHandelLevelActivity.isFreeTrial();

			if (this.isTrial) {
				// A free trial replaces the offerId with a fixed offer code.
				this.requestParams.put("offerId", "310000456801");
			}

			ok = true;

		} else if ("updateUserMainOffer".equals(this.levelInterface)) {
			this.isChangeOffer = true;
			ok = true;

		} else if ("exchangeScoreToFee".equals(this.levelInterface)) {
			String POINTS = getViewText(R.id.change_integral);
			String FEE = getViewText(R.id.change_bill);

			// A fee shown as "--" blocks the exchange with a toast and no request.
			if("--".equals(FEE)) {
				showToast("大账户积分不可兑换！");

			} else {
				// Removes the yuan suffix and multiplies by 100, e.g. "5元" gives 5 and then "500".
				// A non-integer such as "5.5元" makes Integer.valueOf throw NumberFormatException.
				int fee = Integer.valueOf(FEE.replace("元", "")) * 100;

				this.requestParams.put("points", POINTS);
				this.requestParams.put("fee", "" + fee);
				ok = true;
			}

		} else if ("gzOrderInnerRoam".equals(this.levelInterface)) {
			this.requestParams.put("operType", "1");
			this.requestParams.put("roamNum", "");
			this.requestParams.put("roamNumType", "1");
			ok = true;

		} else if ("updateUserPassword".equals(this.levelInterface)) {

			String OLDPWD = getViewText(R.id.editText1);
			String NEWPWD = getViewText(R.id.editText2);
			String RENEWPWD = getViewText(R.id.editText3);

			// Each check returns true on failure and shows its own toast, so this branch only
			// stops; short-circuiting means only the first bad field is reported.
			if (checkServicePassword(OLDPWD)
					|| checkServicePassword(NEWPWD)
					|| checkServicePassword(RENEWPWD)) {

			} else if (!RENEWPWD.equals(NEWPWD)) {
				showToast("两次录入的新密码不一致！");

			} else if (OLDPWD.equals(NEWPWD)) {

				showToast("新密码不能与旧密码一致！");

			} else {
				this.requestParams.put("oldPwd", OLDPWD);
				this.requestParams.put("newPwd", NEWPWD);
				ok = true;
			}

		} else if ("gzChangeMobilePaymentSwitch".equals(this.levelInterface)) {
			this.requestParams.put("operType", "1");
			this.requestParams.put("certType", "1");
			this.requestParams.put("certCode", "");
			ok = true;

		} else if ("orderSPOffer".equals(this.levelInterface)) {
			this.requestParams.put("operType", "0");
			ok = true;

		} else if ("setCallForwardingNumber".equals(this.levelInterface)) {
			String forwardType = "" + this.params.get("forwardType");
			String forwardNum = getViewText(R.id.editText1);

			// checkPhoneNumber shows its own toast on failure; forwarding to the user's own number
			// is refused as well. UserUtil.getUserInfo() must be non-null here.
			if (checkPhoneNumber(forwardNum)) {
				if (forwardNum.equals(UserUtil.getUserInfo().getUserId())) {
					showToast("不能呼叫转移本机号码");
				} else {
					this.requestParams.put("operType", "1");
					this.requestParams.put("forwardType", forwardType);
					this.requestParams.put("forwardNum", forwardNum);
					ok = true;
				}
			}

		} else if ("resetUserPassword".equals(this.levelInterface)) {
			String phoneNum = getViewText(R.id.resetnumber);
			String certCode = getViewText(R.id.id_num);
			String code = getViewText(R.id.smchecknum);

			// Only the ID number is validated; the phone number and SMS code are sent as typed.
			if(checkIdCard(certCode)) {

				Log.d("dxx","证件号码校验通过");

				this.requestParams.put("certType", "1");
				this.requestParams.put("certCode", certCode);
				this.requestParams.put("phoneNum", phoneNum);
				this.requestParams.put("code", code);
				ok = true;
			}
		} else if ("orderInterRoam".equals(this.levelInterface)) {
			// The same offer code is also sent as servId for this interface.
			this.requestParams.put("servId", offerId);
			ok = true;

		} else {
			// other interfaces need no input check
			ok = true;
		}
		
		// Any failed check above leaves ok false, so the dialog stays hidden.
		if(ok) {
			showConfirmDialog(this.requestParams);
		}

	}

	/**
	 * Wires cancel and confirm, fixes operName, and shows the dialog. A plan change with no cached
	 * current offer name shows the _wait panel first and fills the text only once
	 * queryUserMainOffer succeeds with a non-empty responseData.
	 */
	@SuppressWarnings("unchecked")
	private void showConfirmDialog(Map<String, Object> request) {

		this.contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		this.contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
		TextView tvConfirm = (TextView) this.contentView.findViewById(R.id.tv_confirm);


		if(this.isTrial) {
			this.operName = "来电提醒(体验)";
		} else {
			this.operName = this.levelName;
		}

		if(this.isChangeOffer && AndroidUtils.isEmpty(this.currentOfferName) && UserUtil.getUserInfo() != null) {
			showStateView(R.id._wait);
			String phoneNum = UserUtil.getUserInfo().getUserId();

			Map<String, Object> request2 = new HashMap<String, Object>();
			if (AndroidUtils.isNotEmpty(phoneNum)) {
				request2.put("phoneNum", phoneNum);
			}

			RequestHelper.request("/app/queryUserMainOffer.app", request2, new AsyncExecuteCallback() {
				@Override
				public void asyncExcute(final Map<String, Object> result, RequestBean request) {
					// The request callback can run off the UI thread, so the view updates are
					// posted through handler.
					BusinessHandleDialog.this.handler.post(new Runnable() {
						@Override
						public void run() {
							// The success value is cast and unboxed, so the reply map must carry a
							// Boolean under "success".
							if ((Boolean) result.get("success")) {
								Map<String, Object> resultMap = (Map<String, Object>) result.get("responseData");
								if ((resultMap != null) && (resultMap.size() > 0)) {
									BusinessHandleDialog.this.currentOfferName = ("" + resultMap.get("offerName"));

									TextView textview = (TextView) BusinessHandleDialog.this.contentView.findViewById(R.id.tv_confirm);
									textview.setText(new StringBuffer().append("您即将从 ").append(BusinessHandleDialog.this.currentOfferName).append(" 变更成 ").append(BusinessHandleDialog.this.operName).append(" 套餐，是否办理？"));

									BusinessHandleDialog.this.showStateView(R.id.confirm);
								}
							}
						}
					});
				}
			});

		} else {
			// The offer name cached by an earlier query is reused without another request.
			if (this.isChangeOffer) {
				tvConfirm.setText(new StringBuffer()
						.append("您即将从 ")
						.append(this.currentOfferName)
						.append(" 变更成 ")
						.append(this.operName)
						.append(" 套餐，是否办理？")
						);

			} else {
				// For stopOrStartUser, params operType "2" means stop: it sends "2" and sets
				// isStopUser so confirm asks for a code. Any other value sends "3" as a start.
				// request is the same map as requestParams.
				if("stopOrStartUser".equals(this.levelInterface)) {
					if(("" + this.params.get("operType")).equals("2")) {
						request.put("operType", "2");
						this.operName = "停机";
						this.isStopUser = true;
					} else {
						request.put("operType", "3");
						this.operName = "开机";
					}
				}

				tvConfirm.setText(new StringBuffer()
							.append("您即将开通 ")
							.append(this.operName)
							.append(" 业务")
						);
			}

			// Shows the confirm panel; with verification on, showStateView also adds the check
			// panel.
			showStateView(R.id.confirm);
		}
		
		this.dialog.show();
	}

	/**
	 * Posts through handler, so network callbacks running on other threads can call it.
	 */
	public void showToast(final String msg) {

		this.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BusinessHandleDialog.this.activity,
						msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns true when the password is invalid, the reverse of checkIdCard and checkPhoneNumber.
	 * For example, "12345" returns true with a toast, and "123456" returns false.
	 */
	public boolean checkServicePassword(String pwd) {
		boolean b = !Pattern.matches("^\\d{6}$", pwd);

		if (b) {
			showToast("服务密码需为6位数字！");
		}

		return b;
	}

	/**
	 * Pattern.matches must match the whole input, so it accepts exactly 15 digits, 17 digits
	 * followed by x or X, or 18 digits.
	 */
	public boolean checkIdCard(String idCard) {

		boolean matches = Pattern.matches("^\\d{15}|\\d{17}(x|X)|\\d{18}$", idCard);

		if (!matches) {
			showToast("请输入正确的身份证号！");
		}

		return matches;
	}

	/**
	 * Accepts exactly 11 digits starting with 1. For example, "13800000000" passes, while a "+86"
	 * prefix or a space fails.
	 */
	public boolean checkPhoneNumber(String phoneNumber) {
		boolean matches = Pattern.matches("^[1]\\d{10}$", phoneNumber);

		if (!matches) {
			showToast("请输入正确的手机号码！");
		}

		return matches;
	}

	/**
	 * True only for empty text; whitespace counts as content, unlike isBlank. The view is looked
	 * up in the host activity.
	 */
	public boolean isViewEmpty(int resId) {
		TextView ed = (TextView) this.activity.findViewById(resId);
		String text = ed.getText().toString();

		return (text == null) || "".equals(text);
	}

	public boolean isBlank(String text) {
		return (text == null) || "".equals(text.trim());
	}

	/**
	 * Looks the view up in the host activity's layout, so the id must exist there or the call
	 * fails.
	 */
	public String getViewText(int resId) {
		TextView view = (TextView) this.activity.findViewById(resId);
		return view.getText().toString();
	}

	public void setViewText(int resId, String text) {
		TextView ed = (TextView) this.activity.findViewById(resId);
		ed.setText(text);
	}

	/**
	 * Interface-specific paths are checked before the level code, so a matching interface wins;
	 * anything else goes to orderProfessionExpand.
	 */
	private String getRequestPath() {
		String path = "/app/orderProfessionExpand.app";

		if ("updateUserPassword".equals(this.levelInterface)) {
			path = "/app/updateUserPassword.app";

		} else if ("resetUserPassword".equals(this.levelInterface)) {
			path = "/app/resetUserPassword.app";

		} else if ("orderInterRoam".equals(this.levelInterface)) {
			path = "/app/orderInterRoam.app";

		} else if ("212030503006".equals(this.levelCode)) {
			Log.d("dxx","现在运行的是4G+接口");
			path = "/app/checkGprsAndOrderVolte.app";
		}

		return path;
	}

	/**
	 * Replaces only the map; levelInterface, levelName, levelCode and verifyType keep the values
	 * read by the constructor.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	@Override
	public void onClick(View view) {
		// Every click is ignored while a submitted request is pending.
		if (this.clickable) {
			switch (view.getId()) {
				case R.id.btn_close:
					// Clearing the stop flag means a later confirm on this instance does not
					// demand a stop code unless showConfirmDialog sets it again.
					this.isStopUser = false;
					this.dialog.dismiss();
					break;
					
				case R.id.btn_cancel:
					this.isStopUser = false;
					this.dialog.dismiss();
					break;
					
				case R.id.btn_confirm:
					Log.d("dxx","我在测试自定义弹框2222");
					// verifyType is unboxed and checked first, so an SMS-verified level never goes
					// through the stop-code path.
					if(this.verifyType == 1) {
						String verificationCode = ((EditText)this.contentView.findViewById(R.id.smchecknum)).getText().toString();

						if(verificationCode != null && !("".equals(verificationCode))) {
							Log.d("dxx","验证码不为空");
							putPassword(verificationCode);
							this.submit();

						} else {
							Log.d("dxx","验证码为空");
							this.showToast("验证码不能为空");
						}
						
					} else if(this.isStopUser) {
						String verificationCode = ((EditText)this.contentView.findViewById(R.id.smchecknum)).getText().toString();

						if(verificationCode != null && !("".equals(verificationCode))) {
							Log.d("dxx","验证码不为空");
							validateCodeForStop(verificationCode);

						} else {
							Log.d("dxx","验证码为空");
							this.showToast("验证码不能为空");
						}
						
					} else{
						this.submit();
					}
					break;
					
				case R.id.btn_result:
					this.dialog.dismiss();
					break;
					
				case R.id.btn_success_share:
					// Opens the messaging app only when its checkbox was shown and ticked; the
					// dialog is dismissed in every case.
					if ((shareCheckBox != null && shareCheckBox.isChecked())) {
						if(isWeChatInstalled(activity)) {
							Intent mIntent = new Intent();
						 	// Explicit component of the app's launcher activity, started as a new
						 	// task.
						 	ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
							mIntent.setAction(Intent.ACTION_MAIN);
							mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mIntent.setComponent(cmp);
							activity.startActivityForResult(mIntent, 0);
							
							ActivityHelper.trackEvent(levelName, "微信跳转", "");
						} else {
							showToast("尚未安装微信！");
						}
					}
					
					this.dialog.dismiss();
					break;
					
				case R.id.btn_warmming:
					// Opens a recharge web page for the current user's number; user info must be
					// non-null.
					Intent intent = new Intent(this.activity,ParticipateActWebActivity.class);
					String phoneNum = UserUtil.getUserInfo().getUserId();

					intent.putExtra("name","充值页面");
					intent.putExtra("url", "https://wap.operator.example/wap/cb/khdhfczEC.jsp?phoneNum="+phoneNum);
					activity.startActivity(intent);

					break;
					
				case R.id.btn_check:
					Log.d("dxx","我在获取二次验证短信");
					// Starts the button helper, then requests the code; the callback starts a
					// 60-second countdown or resets the label.
					this.smsCountdown.start2();

					requestDynamicCode();

					break;

				case R.id.btn_warmming_gprs:
					//流量弹框
					Log.d("dxx","我在测试自定义弹框3333");
					// Posts the same requestParams to openGprsAndOrderVolte, which again locks
					// clicks until that reply arrives.
					sendRequest("/app/openGprsAndOrderVolte.app");
					break;
			}
			
		}
	}
	/**
	 * Runs only when params flowdata equals "1". When the questionnaire reply reports partake "0",
	 * it opens the survey URL under appRemoteWapUrl in an alert on the dialog's context. That
	 * alert runs in the callback itself, not through handler.
	 */
	@SuppressWarnings("unchecked")
	private void showSurvey() {
		// 假如办理成功，即弹出问卷调查的弹出页面。
		if ((AndroidUtils.isNotEmpty("" + this.params.get("flowdata"))) && ("1".equals(this.params.get("flowdata")))) {
			QuestionnaireRequest.queryQuestionnaire(new AsyncExecuteCallback() {
				@Override
				public void asyncExcute(Map<String, Object> result, RequestBean request) {
					boolean responseResult=(Boolean) result.get("success");
					if (responseResult) {
						Map<String, Object> responseData=(Map<String, Object>) result.get("responseData");
						boolean ret=(Boolean) responseData.get("success");
						if (ret) {
							Object partake= responseData.get("partake");
							if("0".equals(partake)){
								String url=UrlManager.appRemoteWapUrl + "/"
										+ responseData.get("url");
								AlertUtil.showResultTitled(dialog.getContext(), url, "问卷调研");
							}else  if("1".equals(partake)){
								
								
							}

						}
					}
				
					
				}
			
			});
		}
		
	}

	/**
	 * @category 向服务器请求动态短信验证码
	 */
	@SuppressWarnings("unchecked")
	private void requestDynamicCode() {

		// Code type 14 is used for a pending stop and 5 otherwise; validateCodeForStop checks with
		// type 14 to match.
		Map<String, Object> params = new HashMap<String,Object>();
		String phoneNum = UserUtil.getUserInfo().getUserId();
		params.put("phoneNum",phoneNum);
		if(isStopUser){
			params.put("type",14);
			Log.d("dxx","type:14   我是停机验证码");
		} else {
			params.put("type",5);
		}

		RequestHelper.request("/app/getDynamicCode.app", params, new AsyncExecuteCallback() {
			@Override
			public void asyncExcute(Map<String, Object> map, RequestBean request) {
				boolean b = (boolean)map.get("success");
				Log.d("dxx","动态密码返回::" + map.toString() + "  success::" + b);
				Map<String, Object> response = (Map<String, Object>) map.get("responseData");

				if (b) {
					// 60*1000 ms makes a 60-second countdown before the button can request a new
					// code.
					smsCountdown.startCountDown(60*1000);

				} else {
					// Resets the button label and shows the message mapped from the reply status.
					smsCountdown.setButtonText("获取");
					showToast(ErrorMessageUtil.getErrorMessage("" + map.get("status")));
				}
			}
		});
	}

	/**
	 * Created in showStateView when the check panel is shown; btn_check gets its listener in the
	 * same call, so this is set whenever that button is clicked.
	 */
	private CountDownButtonHelper smsCountdown;

	/**
	 *@param verificationCode 验证码
	 *@category 确认验证短信验证码
	 */
	@SuppressWarnings("unchecked")
	private void validateCodeForStop(final String verificationCode) {

		// The outer success only means the request was handled; responseData.success says whether
		// the code was valid, and only then does the order go to submit.
		Map<String, Object> params3 = new HashMap<String,Object>();
		String phoneNum = UserUtil.getUserInfo().getUserId();
		params3.put("phoneNum",phoneNum);
		params3.put("type",14);
		Log.d("dxx","type:14   我是停机验证码");
		params3.put("code",verificationCode);

		Log.d("dxx","myAsync params3:" + params3.keySet());

		RequestHelper.request("/app/commonValidateCode.app", params3, new AsyncExecuteCallback() {
			@Override
			public void asyncExcute(final Map<String, Object> map, RequestBean request) {
				boolean b = (boolean)map.get("success");
				final Map<String, Object> rm = (Map<String, Object>) map.get("responseData");

				if (b) {
					Log.d("dxx","接下来我想办理停机业务::" + map.toString());

					final boolean success = (boolean)rm.get("success");

					// Cleared before the post, so later showStateView calls no longer add the
					// check panel for the stop.
					isStopUser = false;

					handler.post(new Runnable() {
						@Override
						public void run() {
							((EditText)contentView.findViewById(R.id.smchecknum)).setText("");

							if (success) {
								submit();

							} else {
								// Shows the failure panel with the server's msg; rm must contain
								// "msg" here.
								showStateView(R.id.result);
								TextView tvResult1 = (TextView) contentView.findViewById(R.id.tv_result1);
								TextView tvResult2 = (TextView) contentView.findViewById(R.id.tv_result2);
								contentView.findViewById(R.id.btn_result).setOnClickListener(BusinessHandleDialog.this);

								tvResult1.setText(BusinessHandleDialog.this.operName + " 业务开通失败！");
								tvResult2.setText(rm.get("msg").toString());
							}
						}
					});

				} else {
					showToast(ErrorMessageUtil.getErrorMessage("" + map.get("status")));
				}
			}
		});
	}


	/**
	 * Sends requestParams to the path chosen by getRequestPath.
	 */
	private void submit() {
		String path = getRequestPath();
		sendRequest(path);
	}

	/**
	 * 提交请求
	 * @param path 请求的链接地址
	 */
	private void sendRequest(String path) {

		// Locks onClick until the reply callback runs.
		this.clickable = false;

		// Note R.id.wait here, not the R.id._wait panel used by the offer-name query.
		showStateView(R.id.wait);
		Log.d("dxx", "myAsync params2:" + this.requestParams.keySet());

		if(this.isChangeOffer) {
			// Tracks the attempt under label "20", naming it a plan change or an order.
			ActivityHelper.trackPage("" + this.params.get("servicename"), this.levelName, "20", "换套餐", "");
		} else {
			ActivityHelper.trackPage("" + this.params.get("servicename"), this.levelName, "20", "办理", "");
		}

		RequestHelper.request(path, this.requestParams, new AsyncExecuteCallback() {

			@Override
			public void asyncExcute(final Map<String, Object> result2, RequestBean request2) {
				// Unlocked before the UI post, so clicks work again as soon as the reply arrives.
				BusinessHandleDialog.this.clickable = true;
				Log.d("dxx", "myAsync resultMap:" + result2.toString());
				BusinessHandleDialog.this.handler.post(new Runnable() {
					@Override
					@SuppressWarnings("unchecked")
					public void run() {
						int Int_flag = 0;
						int gprsFlag = 0;
						((EditText)contentView.findViewById(R.id.smchecknum)).setText("");

						boolean b = (Boolean) result2.get("success");
						Map<String, Object> rm = (Map<String, Object>) result2
								.get("responseData");
						TextView tvResult1;
						TextView tvResult2;

						if (b) {
							contentView.findViewById(R.id.btn_close).setOnClickListener(BusinessHandleDialog.this);
							// Rewires close and switches to the iv_x panel before the
							// result-specific panels are chosen.
							showStateView(R.id.iv_x);
							Integer _flag = (Integer)rm.get("flag");

							// Int_flag is 1 only for orderInterRoam replies that carry a flag; the
							// failure branch maps that flag to a balance message.
							if ("orderInterRoam".equals(BusinessHandleDialog.this.levelInterface) && _flag != null) {
								Int_flag = 1;
							}else {
								Int_flag = 0;
							}

							String checkResult = "" + rm.get("checkResult");

							// For the fixed level code, checkResult "0" sets gprsFlag and fills
							// the data-service warning panel with the server's msg.
							if ("212030503006".equals(levelCode) && "0".equals(checkResult)) {
								gprsFlag = 1;
							}

							if(Int_flag != 0) {
								showStateView(R.id.warmming);
								TextView tvWarmming = (TextView) contentView.findViewById(R.id.tv_warmming);
								contentView.findViewById(R.id.btn_warmming).setOnClickListener(BusinessHandleDialog.this);

							} else if(gprsFlag != 0) {
								showStateView(R.id.warmming_gprs);
								TextView tvWarmmingGprs = (TextView) contentView.findViewById(R.id.tv_warmming_gprs);
								tvWarmmingGprs.setText("" + rm.get("msg"));
								contentView.findViewById(R.id.btn_warmming_gprs).setOnClickListener(BusinessHandleDialog.this);
							}

							String gr_success = "" + rm.get("success");
							boolean rs;

							// rs comes from responseData.success, which must be a Boolean whenever
							// its string form is non-empty.
							if(AndroidUtils.isNotEmpty(gr_success)) {
								rs =  ((Boolean) rm.get("success")).booleanValue();
							} else {
								rs = false;
							}

							if (rs){
								String stopBusiness = "" + BusinessHandleDialog.this.params.get("operType");

								// When the caller's params operType is "3", success shows the
								// server msg with an underlined link to DiscountActivity instead
								// of the share panel.
								if(!ContactUtils.isBlank(stopBusiness) && stopBusiness.equals("3")){
									showStateView(R.id.result);
									tvResult1 = (TextView) contentView.findViewById(R.id.tv_result1);
									tvResult2 = (TextView) contentView.findViewById(R.id.tv_result2);
									contentView.findViewById(R.id.btn_result).setOnClickListener(BusinessHandleDialog.this);

									tvResult1.setText("" + rm.get("msg"));
									tvResult2.setText("看看你错过了哪些优惠");
									tvResult2.setGravity(Gravity.CENTER_HORIZONTAL);
									tvResult2.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
									tvResult2.getPaint().setAntiAlias(true);//抗锯齿
									tvResult2.setOnClickListener(new View.OnClickListener(){
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(activity, DiscountActivity.class);
											BusinessHandleDialog.this.activity.startActivity(intent);
										}
									});
								} else {
									// Other successes show the share panel; its checkbox appears
									// only when params iswchat is "1", otherwise shareCheckBox
									// stays null.
									showStateView(R.id.success_share);

									TextView textview1 = (TextView) contentView.findViewById(R.id.tv_success_share1);

									//0 没有，1有
									if("1".equals("" + BusinessHandleDialog.this.params.get("iswchat"))) {
										shareCheckBox = (CheckBox)contentView.findViewById(R.id.cb_success_share);
										shareCheckBox.setVisibility(View.VISIBLE);
									}

									contentView.findViewById(R.id.btn_success_share).setOnClickListener(BusinessHandleDialog.this);
									textview1.setText("您已开通 " + operName + " 业务！");
								}

								// Tracks the success under label "99".
								ActivityHelper.trackPage("" + BusinessHandleDialog.this.params.get("servicename"), levelName, "99", "", "");

								if( AndroidUtils.isNotEmpty(marketingFlag) && marketingFlag.equals("1") ){
									// Fire-and-forget feedback; the empty callback ignores the
									// reply.
									RequestHelper.request("/app/marketingFreeBack.app", RecommendUtil.buildRecomMap(sourceCode, "8", levelCode, activityCode), new AsyncExecuteCallback() {
										@Override
										public void asyncExcute(Map<String, Object> map, RequestBean bean) {
										}
									});
								}

								// A plan change earns gold type 4. Otherwise only flowdata "1"
								// earns type 5 and also runs the survey check.
								if(isChangeOffer) {
									Map<String, Object> goldParams = new HashMap<String,Object>();
									goldParams.put("type","4");
									goldParams.put("levelPrice",  "" + BusinessHandleDialog.this.params.get("levelprice"));

									addGoldPoints(goldParams);

								} else {
									if((AndroidUtils.isNotEmpty("" + BusinessHandleDialog.this.params.get("flowdata"))) && ("1".equals(BusinessHandleDialog.this.params.get("flowdata")))) {
										Map<String, Object> goldParams = new HashMap<String,Object>();
										goldParams.put("type","5");
										goldParams.put("levelPrice",  ("" + BusinessHandleDialog.this.params.get("levelprice")));

										addGoldPoints(goldParams);
										showSurvey();
									}
								}
							}else{
								showStateView(R.id.result);
								tvResult1 = (TextView)contentView.findViewById(R.id.tv_result1);
								tvResult2 = (TextView)contentView.findViewById(R.id.tv_result2);
								contentView.findViewById(R.id.btn_result).setOnClickListener(BusinessHandleDialog.this);

								if(Int_flag!=0) {
									// Flag 1 and 2 pick the two balance messages; any other flag
									// value leaves tvResult1 unchanged.
									if(1==_flag) {
									tvResult1.setText("您当前话费不足1000元，\n暂不能办理此业务！");
									} else if( 2==_flag ){
									tvResult1.setText("您当前话费不足500元，\n暂不能办理此业务！");
									}
								} else {
									// Generic failure shows the server msg and tracks it under
									// label "-99".
									tvResult1.setText(BusinessHandleDialog.this.operName + " 业务开通失败！");
									tvResult2.setText("" + rm.get("msg"));
									ActivityHelper.trackPage("" + BusinessHandleDialog.this.params.get("servicename"), BusinessHandleDialog.this.levelName, "-99", "", "" + rm.get("msg"));
								}
							}

						}else{
							// Transport-level failure: maps the status to a message, tracks it,
							// dismisses the dialog and toasts directly, since this already runs on
							// the handler thread.
							String errorMsg = "" + result2.get("status");
							errorMsg = ErrorMessageUtil.getErrorMessage(errorMsg);
							ActivityHelper.trackPage("" + BusinessHandleDialog.this.params.get("servicename"),
									BusinessHandleDialog.this.levelName, "-99", "", (result2.get("status") + "_" + errorMsg));
							BusinessHandleDialog.this.dialog.dismiss();
							Toast.makeText(BusinessHandleDialog.this.activity, errorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

	}

	/**
	 * 
	 * @category 办理成功 添加积分
	 * @param params
	 */
	private void addGoldPoints(Map<String, Object> params) {
		// Reports the operation for gold points; the scoreAdded string picks the service code:
		// "100"→"1", "200"→"2", "2"→"7", "4"→"8", "5"→"4", "20"→"6". Any other value starts
		// nothing.
		RequestHelper.request("/app/getGoldByOperateType.app",
				params, new AsyncExecuteCallback() {
					@Override
					@SuppressWarnings("unchecked")
					public void asyncExcute(final Map<String, Object> result2,
							RequestBean request2) {

						boolean rs = (Boolean) result2.get("success");
						if (rs) {
							Map<String,Object> data = (Map<String,Object>)result2.get("responseData");
							boolean flag = (Boolean)data.get("success");

							if(flag){
								String pts = ""+data.get("scoreAdded");
								if(AndroidUtils.isNotEmpty(pts)){
									if(pts.equals("100")){
										ActivityHelper.startGoldService("1");
									}else if(pts.equals("200")){
										ActivityHelper.startGoldService("2");
									}
									else if(pts.equals("2")){
										ActivityHelper.startGoldService("7");
									}
									else if(pts.equals("4")){
										ActivityHelper.startGoldService("8");
									}
									else if(pts.equals("5")){
										ActivityHelper.startGoldService("4");
									}
									else if(pts.equals("20")){
										ActivityHelper.startGoldService("6");
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Shows stateViewId and hides every other panel in viewIds; an id not in the list leaves them
	 * all hidden.
	 */
	private void showStateView(int stateViewId){

		for(int id: viewIds) {
			if(stateViewId == id) {
				this.contentView.findViewById(id).setVisibility(View.VISIBLE);
			} else {
				this.contentView.findViewById(id).setVisibility(View.GONE);
			}
		}

		// The _wait panel is excluded so the offer-name lookup never shows the code input.
		if(((verifyType == 1) || isStopUser) && (stateViewId != R.id._wait)) {
			this.contentView.findViewById(R.id.check).setVisibility(View.VISIBLE);
			this.contentView.findViewById(R.id.btn_check).setOnClickListener(this);

			// A new helper is built on every qualifying call, tied to the code button, the content
			// view and levelCode; its callbacks write to the cached checkButton.
			this.smsCountdown = new CountDownButtonHelper(R.id.btn_check, this.contentView, this.levelCode) {
				@Override
				public void onCountDownFinished() {
					BusinessHandleDialog.this.checkButton.setText("重新获取");
				}

				@Override
				public void onTick2(long millisUntilFinished) {
					BusinessHandleDialog.this.checkButton.setText("获取 " + millisUntilFinished + "s");
				}

				@Override
				public void onCountDownStarted() {
					BusinessHandleDialog.this.checkButton.setText("等待下发");
				}
			};

			this.smsCountdown.resumeCountDown();
		}
	}
	/**
	 * Assigned only when the share panel is shown with iswchat "1"; a null value makes the share
	 * button just dismiss.
	 */
	private CheckBox shareCheckBox;
	/**
	 * Scans every installed package for the package id used by the share button's launcher intent,
	 * returning true at the first match.
	 */
	public static boolean isWeChatInstalled(Context context) {
		// Stays false when the list is null or has no match.
		boolean intellij = false;
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
					return  true;
				}
			}
		}
		return  intellij;
	}
}
