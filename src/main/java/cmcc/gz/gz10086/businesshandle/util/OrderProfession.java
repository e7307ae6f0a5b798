/*
 * Runs one business-order flow inside a full-height confirmation dialog. The constructor reads the
 * level fields from the data map and builds the dialog. submit() and setParas() then validate
 * on-screen input and fill the shared params map according to levelinterface, and showDialog()
 * shows a confirmation panel. Button taps reach onClick, which may request or check an SMS code
 * before myAsyncHttpClient posts params to the URL picked by getUrl(). AsyncHttpClient callbacks
 * post their view work through the Handler. setVisible() shows one panel of the dialog, and
 * operateFlag, stopFlag and updateUserMainOfferflag carry state between these steps.
 */
package cmcc.gz.gz10086.businesshandle.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelActivity;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.message.ui.activity.DiscountActivity;

import com.dallera.CountTime;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One instance serves one order dialog and is the click listener for every dialog button it wires,
 * so each id handled in onClick must belong to a view inside viewView or to the activity.
 */
public class OrderProfession implements View.OnClickListener {

	/**
	 * Level description map; values are read as "" + get, so a missing key becomes the text "null"
	 * rather than null.
	 */
	private Map<String, Object> data = null;
	/**
	 * Set only on the orderVasOffer path from BusinessHandelLevelActivity.isFreeTrial(); when true
	 * it swaps the offerId sent and the name shown in the dialog.
	 */
	private boolean iffreeTrialtest = false;

	private Activity activity = null;
	private String levelinterface = null;
	private String str_level_name = null;
	/**
	 * A value of 1 means confirming needs an SMS code; an absent value is turned into -1 in the
	 * constructor.
	 */
	private Integer levelverify;
	private String levelcode = null;
	/**
	 * Name used in every dialog text and result message; it is set in showDialog, so it is null
	 * before the first confirmation.
	 */
	private String temp_name = null;
	/**
	 * Current main offer name from queryUserMainOffer; once it is non-empty, later showDialog
	 * calls skip the fetch and reuse it.
	 */
	private String offerName;
	/**
	 * Static, so the panel ids from R.array.bh_view_show are loaded by the first instance and
	 * shared by all later ones.
	 */
	private static int[] layouts;
	private Dialog viewDialog;
	private View viewView;
	private Button btn_check;
	private ProgressBarUtil progressDialog = null;
	private Handler handler;
	/**
	 * Countdown for the SMS-code button; it is created only in setVisible when a code is needed,
	 * so the btn_check case relies on setVisible having run first.
	 */
	private CountTime ct;
	/**
	 * Request body shared by setParas, setDynamicCode, showDialog and myAsyncHttpClient; nothing
	 * removes keys, so values from an earlier submit stay in it.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * False while an order request is in flight; onClick ignores every tap until the callback sets
	 * it back to true.
	 */
	private boolean operateFlag = true;
	/**
	 * True only for updateUserMainOffer; it switches the confirmation text, the logged step label
	 * and enables the monthly gold request after success.
	 */
	private boolean updateUserMainOfferflag = false;
	/**
	 * True when stopOrStartUser asks to stop service; the confirm button then needs a type-14 SMS
	 * code checked before ordering. Close, cancel and a successful check reset it.
	 */
	private boolean stopFlag = false;
	/**
	 * Assigned only when data has iswchat "1", so the share handler checks it for null.
	 */
	private CheckBox cb;

	private static final String SERVICE_CODE = "servicecode";// 业务编码
	private static final String LEVEL_INTERFACE = "levelinterface";
	private static final String LEVEL_VERIFY = "levelverify";
	private static final String LEVEL_NAME = "levelname";
	private static final String LEVEL_CODE = "levelcode";

	/**
	 * A LEVEL_VERIFY value must be an Integer or absent, because the cast fails for any other
	 * type. Other level fields become strings, with missing ones reading as "null".
	 */
	@SuppressLint("Recycle")
	public OrderProfession(Map<String, Object> data, Activity activity, ProgressBarUtil progressDialog) {
		this.data = data;
		this.activity = activity;
		levelinterface = "" + data.get(LEVEL_INTERFACE);
		str_level_name = "" + data.get(LEVEL_NAME);
		levelverify = (Integer) data.get(LEVEL_VERIFY);
		levelcode = "" + data.get(LEVEL_CODE);
		Log.d("yly", data.toString());
		// 是否需要验证码
		levelverify = (levelverify != null) ? levelverify : -1;
		this.progressDialog = progressDialog;
		handler = new Handler();
		// The TypedArray is copied into a plain int array and recycled, so setVisible can loop
		// over the ids without holding the resource.
		if (layouts == null) {
			TypedArray temp = activity.getResources().obtainTypedArray(R.array.bh_view_show);
			int len = temp.length();
			layouts = new int[len];
			for (int i = 0; i < len; i++) {
				layouts[i] = temp.getResourceId(i, 0);
			}
			temp.recycle();
		}
		// Built once per instance and not cancelable, so only the dialog's own buttons close it;
		// other buttons are wired later as their panels appear.
		viewDialog = new Dialog(activity, R.style.FullHeightDialog);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewView = inflater.inflate(R.layout.dialog_bh, null);
		viewView.findViewById(R.id.btn_close).setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btn_check = (Button) viewView.findViewById(R.id.btn_check);
		viewDialog.addContentView(viewView, layoutParams);
		viewDialog.setCancelable(false);

	}

	/**
	 * resetUserPassword goes ahead without a login check; every other interface continues only
	 * when LoginUtil.IsLogin returns true.
	 */
	public void submit() {
		if ("resetUserPassword".equals(levelinterface)) {
			setParas();
		} else {
			if (LoginUtil.IsLogin(activity)) {
				setParas();
			}
		}
	}

	/**
	 * Stores the typed SMS code under the "password" key so it travels with the next order
	 * request.
	 */
	private void setDynamicCode(String shortmessage) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		params.put("password", shortmessage);
	}

	/**
	 * Each branch adds the fields its interface needs. A failed check shows a toast, through
	 * getmessage or the validators, and leaves isCheck false, so the dialog is not opened.
	 */
	private void setParas() {
		boolean isCheck = true;
		String offerId = "" + data.get(LEVEL_CODE);
		String serviceCode = "" + data.get(SERVICE_CODE);// 业务编码
		String operType = "0";// 办理
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		params.put(LEVEL_INTERFACE, levelinterface);
		params.put("offerId", offerId);
		params.put("serviceCode", serviceCode);
		// With a free trial active, the offerId put a few lines above is overwritten before the
		// request is built.
		if ("orderVasOffer".equals(levelinterface)) {
			params.put("operType", operType);
			iffreeTrialtest = BusinessHandelLevelActivity.isFreeTrial();
			if (iffreeTrialtest) {
				params.put("offerId", "310000456801");
			}
		} else if ("updateUserMainOffer".equals(levelinterface)) {
			updateUserMainOfferflag = true;
		} else if ("exchangeScoreToFee".equals(levelinterface)) {
			// Both values are read from the activity's views, not the dialog, so these ids must
			// exist in the activity layout.
			String points = getRidText(R.id.change_integral);
			String fee_str = getRidText(R.id.change_bill);
			if ("--".equals(fee_str)) {
				getmessage("大账户积分不可兑换！");
				isCheck = false;
			} else {
				// Converts yuan to the integer amount sent as fee: "5元" gives 5 * 100 = 500, sent
				// as "500". Text that is not a whole number once 元 is removed makes
				// Integer.valueOf throw.
				int fee_int = Integer.valueOf(fee_str.replace("元", "")) * 100;
				params.put("points", points);
				params.put("fee", "" + fee_int);
			}
		} else if ("gzOrderInnerRoam".equals(levelinterface)) {
			params.put("operType", "1");
			params.put("roamNum", "");
			params.put("roamNumType", "1");
		} else if ("updateUserPassword".equals(levelinterface)) {
			String oldPwd = getRidText(R.id.editText1);
			String newPwd = getRidText(R.id.editText2);
			String newPwdCheck = getRidText(R.id.editText3);
			// Checks run in order: six-digit format for all three fields (noPassword toasts
			// itself), then the two new entries must match, then the new password must differ from
			// the old.
			if (noPassword(oldPwd) || noPassword(newPwd) || noPassword(newPwdCheck)) {
				isCheck = false;// 密码格式
			} else if (!newPwdCheck.equals(newPwd)) {
				getmessage("两次录入的新密码不一致！");
				isCheck = false;
			} else if (oldPwd.equals(newPwd)) {
				getmessage("新密码不能与旧密码一致！");
				isCheck = false;
			} else {
				params.put("oldPwd", oldPwd);
				params.put("newPwd", newPwd);
			}
		} else if ("gzChangeMobilePaymentSwitch".equals(levelinterface)) {
			params.put("operType", "1");
			params.put("certType", "1");
			params.put("certCode", "");
		} else if ("orderSPOffer".equals(levelinterface)) {
			params.put("operType", "0");
		} else if ("setCallForwardingNumber".equals(levelinterface)) {
			String forwardType = "" + data.get("forwardType");
			String forwardNum = getRidText(R.id.editText1);
			if (!isPhoneNum(forwardNum)) {
				isCheck = false;
			} else if (forwardNum.equals(UserUtil.getUserInfo().getUserId())) {
				getmessage("不能呼叫转移本机号码");
				isCheck = false;
			} else {
				params.put("operType", "1");
				params.put("forwardType", "" + forwardType);
				params.put("forwardNum", "" + forwardNum);
			}
		} else if ("resetUserPassword".equals(levelinterface)) {
			String phoneNum = getRidText(R.id.resetnumber);
			String certCode = getRidText(R.id.id_num);
			String code = getRidText(R.id.smchecknum);
			// Only the ID number is validated; phoneNum and the SMS code are sent exactly as
			// typed.
			if (!isIDcard(certCode)) {
				isCheck = false;
			} else {
				Log.d("dxx", "证件号码校验通过");
				params.put("certType", "1");
				params.put("certCode", certCode);
				params.put("phoneNum", phoneNum);
				params.put("code", code);
			}
		} else if ("orderInterRoam".equals(levelinterface)) {
			params.put("servId", offerId);
		}
		if (isCheck) {
			showDialog(params);
		}
	}

	/**
	 * The params argument is the same map as the field, so the operType written for
	 * stopOrStartUser lands in the request that myAsyncHttpClient sends.
	 */
	private void showDialog(final Map<String, Object> params) {

		viewView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		viewView.findViewById(R.id.btn_confirm).setOnClickListener(this);
		final TextView tv = (TextView) viewView.findViewById(R.id.tv_confirm);
		if (iffreeTrialtest) {
			temp_name = "来电提醒(体验)";
		} else {
			temp_name = str_level_name;
		}
		// For a main-offer change with no known offerName and a logged-in user, the wait panel
		// shows first and the confirmation appears only after the server returns a non-empty
		// offer. If the call fails or returns no data, the dialog stays on the wait panel.
		if (updateUserMainOfferflag && AndroidUtils.isEmpty(offerName) && UserUtil.getUserInfo() != null) {
			// 获取原来资费目前只是用于更换基本套餐 提交之前获取原来的资费信息 不影响资费业务的办理
			setVisible(R.id._wait);
			String phoneNum = UserUtil.getUserInfo().getUserId();
			Map<String, Object> map = new HashMap<String, Object>();
			if (AndroidUtils.isNotEmpty(phoneNum)) {
				map.put("phoneNum", phoneNum);
			}
			AsyncHttpClient.startAsyncThread("/app/queryUserMainOffer.app", map, new HttpCallback() {

				@Override
				public void asyncExcute(final Map<String, Object> result, RequestBean req) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// The callback runs through handler.post, so views are touched from
							// the thread that owns the Handler. A missing "success" value would
							// fail the Boolean unboxing.
							boolean success = (Boolean) result.get("success");
							if (success) {
								Map<String, Object> dataResult = (Map<String, Object>) result.get("responseData");
								if (dataResult != null && dataResult.size() > 0) {
									offerName = "" + dataResult.get("offerName");
									TextView tv = (TextView) viewView.findViewById(R.id.tv_confirm);
									tv.setText(new StringBuffer().append("您即将从 ").append(offerName).append(" 变更成 ").append(temp_name).append(" 套餐，是否办理？"));
									setVisible(R.id.confirm);
								}
							}
						}
					});
				}

				@Override
				public void asyncExcuteCache(Map<String, Object> resultMap, RequestBean req) {

				}

			});
		} else {
			if (updateUserMainOfferflag) {
				tv.setText(new StringBuffer().append("您即将从 ").append(offerName).append(" 变更成 ").append(temp_name).append(" 套餐，是否办理？"));
			} else if("stopOrStartUser".equals(levelinterface)){
				if(("" + data.get("operType")).equals("2")){//停机
					params.put("operType", "2");
					temp_name = "停机";
					stopFlag = true;
				}else{
					params.put("operType", "3");
					temp_name = "开机";
				}
				tv.setText(new StringBuffer().append("您即将开通 ").append(temp_name).append(" 业务"));
			} else {
				tv.setText(new StringBuffer().append("您即将开通 ").append(temp_name).append(" 业务"));
			}
			setVisible(R.id.confirm);
		}
		// In the fetch case the dialog opens at once on the wait panel and switches to the
		// confirmation text when the response arrives.
		viewDialog.show();
	}

	/**
	 * Toasts are posted through the Handler so callers on callback threads can use this as well.
	 */
	public void getmessage(final String message) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Returns true when the input is invalid: "12345" or "12a456" give true plus a toast, and
	 * "123456" gives false.
	 */
	public boolean noPassword(String password) {
		boolean invalid = Pattern.matches("^\\d{6}$", password) ? false : true;
		if (invalid) {
			getmessage("服务密码需为6位数字！");
		}
		return invalid;
	}

	/**
	 * Pattern.matches needs the whole input to match one branch: 15 digits, 17 digits followed by
	 * x or X, or 18 digits. A 16-digit string fails and shows the toast.
	 */
	public boolean isIDcard(String idnum) {
		boolean ischecked = Pattern.matches("^\\d{15}|\\d{17}(x|X)|\\d{18}$", idnum);
		if (!ischecked) {
			getmessage("请输入正确的身份证号！");
		}
		return ischecked;
	}

	/**
	 * Accepts exactly 11 digits with a leading 1; 10 digits or a leading 0 fail and show the
	 * toast.
	 */
	public boolean isPhoneNum(String phoneNum) {
		boolean ischecked = Pattern.matches("^[1]\\d{10}$", phoneNum);
		if (!ischecked) {
			getmessage("请输入正确的手机号码！");
		}
		return ischecked;
	}

	/**
	 * Reads a view from the activity, not the dialog. Only empty text counts as null here, so
	 * whitespace alone returns false, unlike the String overload.
	 */
	public boolean isNull(int id) {
		boolean ischecked = false;
		TextView temp = (TextView) activity.findViewById(id);
		String str = temp.getText().toString();
		if (str == null || "".equals(str)) {
			ischecked = true;
		}
		return ischecked;
	}

	/**
	 * A null, empty or whitespace-only string all return true.
	 */
	public boolean isNull(String str) {
		boolean ischecked = false;
		if (str == null) {
			ischecked = true;
		} else if ("".equals(str.trim())) {
			ischecked = true;
		}
		return ischecked;
	}

	/**
	 * Looks the id up in the activity, so a view that exists only inside the dialog is not found
	 * here.
	 */
	public String getRidText(int id) {
		TextView temp = (TextView) activity.findViewById(id);
		return temp.getText().toString();
	}

	public void setRidText(int id, String str) {
		TextView temp = (TextView) activity.findViewById(id);
		temp.setText(str);
	}

	/**
	 * Interface names are checked before levelcode, so a password or roaming interface keeps its
	 * own URL even with levelcode "212030503006". Any other combination falls back to
	 * orderProfessionExpand.
	 */
	private String getUrl() {
		String url = "/app/orderProfessionExpand.app";
		if ("updateUserPassword".equals(levelinterface)) {
			url = "/app/updateUserPassword.app";
		} else if ("resetUserPassword".equals(levelinterface)) {
			url = "/app/resetUserPassword.app";
		} else if ("orderInterRoam".equals(levelinterface)) {
			url = "/app/orderInterRoam.app";
		} else if ("212030503006".equals(levelcode)) {// 现在运行的是4G+接口
			// 在这里判断的是普通的4G+1对应接口的判断
			Log.d("dxx", "现在运行的是4G+接口");
			url = "/app/checkGprsAndOrderVolte.app";
		}
		return url;
	}

	/**
	 * Only data is replaced; levelinterface, levelcode, str_level_name and levelverify keep the
	 * values from the constructor.
	 */
	public void resetData(Map<String, Object> data) {
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		// While operateFlag is false, every button in the dialog does nothing, which blocks a
		// second tap during a pending order.
		if (operateFlag) {
			int id = view.getId();
			switch (id) {
			case R.id.btn_close:
				stopFlag = false;
				viewDialog.dismiss();
				break;
			case R.id.btn_warmming:
				Intent intent = new Intent(activity, ParticipateActWebActivity.class);
				// Opens the in-app web page with the user's number appended as the phoneNum query
				// value; user info must be present.
				String phoneNum = UserUtil.getUserInfo().getUserId();
				intent.putExtra("name", "充值页面");
				intent.putExtra("url", "http://wap.carrier.example/wap/cb/khdhfczEC.jsp?phoneNum=" + phoneNum);
				activity.startActivity(intent);
				break;
			case R.id.btn_warmming_gprs:// 这里判断确认是否办理4G+业务
				Log.d("dxx", "我在测试自定义弹框3333");
				// Posts the same params map to the Gprs-and-VoLTE order URL instead of the one
				// from getUrl.
				myAsyncHttpClient("/app/openGprsAndOrderVolte.app");// 请求办理接口
				break;
			case R.id.btn_confirm:
				Log.d("dxx", "我在测试自定义弹框2222");
				// With levelverify 1 the code goes into params and is sent with the order. For a
				// stop request the code is checked first by stopCheckDynamicCode, which places the
				// order only if the check succeeds. Otherwise the order goes out at once.
				if (1 == this.levelverify) {
					EditText et = (EditText) viewView.findViewById(R.id.smchecknum);
					String smchecknum = et.getText().toString();
					if (smchecknum == null || "".equals(smchecknum)) {
						Log.d("dxx", "验证码为空");
						getmessage("验证码不能为空");
					} else {
						Log.d("dxx", "验证码不为空");
						setDynamicCode(smchecknum);
						myAsyncHttpClient();
					}
				} else {
					if (stopFlag) {
						EditText et = (EditText) viewView.findViewById(R.id.smchecknum);
						String smchecknum = et.getText().toString();
						if (smchecknum == null || "".equals(smchecknum)) {
							Log.d("dxx", "验证码为空");
							getmessage("验证码不能为空");
						} else {
							Log.d("dxx", "验证码不为空");
							stopCheckDynamicCode(smchecknum);
						}
					} else {
						myAsyncHttpClient();
					}
				}
				break;
			case R.id.btn_cancel:
				stopFlag = false;
				viewDialog.dismiss();
				break;
			case R.id.btn_check:
				Log.d("dxx", "我在获取二次验证短信");
				// ct exists here because setVisible creates it in the same step that wires this
				// button.
				ct.click();
				myDynamicCode();
				break;
			case R.id.btn_result:
				viewDialog.dismiss();
				break;
			// The share app is opened only when the checkbox was shown and ticked. The dialog is
			// dismissed in every case, including when the package is not installed.
			case R.id.btn_success_share:
				if (cb != null && cb.isChecked()) {
					if (isWeixinAvilible(activity)) {
						Intent intent_WeiXin = new Intent();
						ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
						intent_WeiXin.setAction(Intent.ACTION_MAIN);
						intent_WeiXin.addCategory(Intent.CATEGORY_LAUNCHER);
						intent_WeiXin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent_WeiXin.setComponent(cmp);
						activity.startActivityForResult(intent_WeiXin, Activity.RESULT_CANCELED);
						// 记录服务分享微信跳转量
						ActionClickUtil.do_Calnenix_log(str_level_name, "微信跳转", "");
					} else {
						getmessage("尚未安装微信！");
					}
				}
				viewDialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Type 14 is requested while stopFlag is set and type 5 otherwise. On success the button
	 * counts down 60 * 1000 = 60000 ms. On failure its label goes back to 获取 and the mapped status
	 * text is shown.
	 */
	private void myDynamicCode() {
		Map<String, Object> para = new HashMap<String, Object>();
		String phoneNum = UserUtil.getUserInfo().getUserId();
		para.put("phoneNum", phoneNum);
		if (stopFlag) {
			para.put("type", 14);
			Log.d("dxx", "type:14   我是停机验证码");
		} else {
			para.put("type", 5);
		}
		AsyncHttpClient.startAsyncThread("/app/getDynamicCode.app", para, new HttpCallback() {

			@Override
			public void asyncExcuteCache(Map<String, Object> resultMap, RequestBean req) {

			}

			@Override
			public void asyncExcute(Map<String, Object> resultMap, RequestBean req) {
				boolean success = (Boolean) resultMap.get("success");
				Log.d("dxx", "动态密码返回::" + resultMap.toString() + "  success::" + success);
				Map<String, Object> map1 = (Map<String, Object>) resultMap.get("responseData");
				if (success) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							ct.startCDT(60 * 1000L);
						}
					});
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							ct.setBtn("获取");
						}
					});
					getmessage(StatusUtil.getStatusInfo(resultMap.get("status") + ""));
				}
			}

		});
	}

	/**
	 * Success needs both the outer success flag and the success inside responseData. stopFlag is
	 * cleared first, so the order request that follows and later setVisible calls no longer treat
	 * this as a stop needing a code.
	 */
	private void stopCheckDynamicCode(String sm) {
		Map para = new HashMap<String, Object>();
		String phoneNum = UserUtil.getUserInfo().getUserId();
		para.put("phoneNum", phoneNum);
		para.put("type", 14);
		Log.d("dxx", "type:14   我是停机验证码");
		// 14 暂停用户
		// 5 标准类：包括内部类和专业类
		para.put("code", sm);
		Log.d("dxx","myAsync params3:");
		AsyncHttpClient.startAsyncThread("/app/commonValidateCode.app", para, new HttpCallback() {

			@Override
			public void asyncExcuteCache(Map<String, Object> resultMap, RequestBean req) {

			}

			@Override
			public void asyncExcute(final Map<String, Object> resultMap, RequestBean req) {
				boolean success = (Boolean) resultMap.get("success");
				final Map<String, Object> dataResult = (Map<String, Object>) resultMap.get("responseData");
				if (success) {
					Log.d("dxx", "接下来我想办理停机业务::" + resultMap.toString());
					final boolean success1 = (Boolean) dataResult.get("success");
					stopFlag = false;
					handler.post(new Runnable() {

						@Override
						public void run() {
							EditText et = (EditText) viewView.findViewById(R.id.smchecknum);
							et.setText("");
							if (success1) {
								myAsyncHttpClient();
							} else {
								setVisible(R.id.result);
								TextView tv_result1 = (TextView) viewView.findViewById(R.id.tv_result1);
								TextView tv_result2 = (TextView) viewView.findViewById(R.id.tv_result2);
								viewView.findViewById(R.id.btn_result).setOnClickListener(OrderProfession.this);
								tv_result1.setText(new StringBuilder(String.valueOf(temp_name)).append(" 业务开通失败！").toString());
								// A null msg in responseData would fail toString here.
								tv_result2.setText(dataResult.get("msg").toString());

							}
						}

					});
				} else {
					getmessage(StatusUtil.getStatusInfo(resultMap.get("status") + ""));
				}
			}

		});
	}

	private void myAsyncHttpClient() {
		myAsyncHttpClient(getUrl());
	}

	/**
	 * Sets operateFlag to false, shows the wait panel and logs step "20" before sending. The
	 * callback sets the flag back to true before posting its view work.
	 */
	private void myAsyncHttpClient(String url) {
		this.operateFlag = false;
		setVisible(R.id.wait);
		Log.d("dxx","myAsync params2:" );
		if (updateUserMainOfferflag) {
			ActionClickUtil.doStepCalnenixLog(data.get("servicename") + "", str_level_name, "20", "换套餐", "");
		} else {
			ActionClickUtil.doStepCalnenixLog(data.get("servicename") + "", str_level_name, "20", "办理", "");
		}

		AsyncHttpClient.startAsyncThread(url, params, new HttpCallback() {

			@Override
			public void asyncExcuteCache(Map<String, Object> resultMap, RequestBean req) {

			}

			@Override
			public void asyncExcute(final Map<String, Object> resultMap, RequestBean req) {
				operateFlag = true;
				Log.d("dxx","myAsync resultMap:" + resultMap.toString());
				handler.post(new Runnable() {

					@Override
					public void run() {
						EditText et = (EditText) viewView.findViewById(R.id.smchecknum);
						et.setText("");
						// The code field is cleared first so a used SMS code is not left in the
						// dialog for the next attempt.
						boolean success = (Boolean) resultMap.get("success");
						final Map<String, Object> dataResult = (Map<String, Object>) resultMap.get("responseData");
						if (success) {
							viewView.findViewById(R.id.btn_close).setOnClickListener(OrderProfession.this);
							boolean isOrderInterRoam = false;
							setVisible(R.id.iv_x);
							// A flag is expected only for orderInterRoam; isOrderInterRoam is true
							// only when it is non-null, which keeps the flag.intValue() calls in
							// the failure branch from seeing null.
							final Integer flag = (Integer) dataResult.get("flag");
							if ("orderInterRoam".equals(levelinterface) && flag != null) {
								isOrderInterRoam = true;
							}

							String flag_4g = dataResult.get("checkResult") + "";
							boolean isGprsAndVolte = false;
							// For levelcode "212030503006", checkResult "0" brings up the extra
							// panel whose button posts to openGprsAndOrderVolte.
							if ("212030503006".equals(levelcode) && "0".equals(flag_4g)) {
								isGprsAndVolte = true;
							}

							if (isOrderInterRoam) {
								setVisible(R.id.warmming);
								TextView view = (TextView) viewView.findViewById(R.id.tv_warmming);
								viewView.findViewById(R.id.btn_warmming).setOnClickListener(OrderProfession.this);
							} else if (isGprsAndVolte) {
								setVisible(R.id.warmming_gprs);
								TextView tv_result1 = (TextView) viewView.findViewById(R.id.tv_warmming_gprs);
								tv_result1.setText(dataResult.get("msg") + "");
								viewView.findViewById(R.id.btn_warmming_gprs).setOnClickListener(OrderProfession.this);
							}

							boolean success1 = (Boolean) dataResult.get("success");
							if (success1) {
								// Data operType "3" shows the result panel with a link to
								// DiscountActivity. Every other successful order shows the share
								// panel, with the checkbox only when iswchat is "1".
								String operType = "" + data.get("operType");// 操作类型
								if (!HStringUtils.isEmpty(operType) && operType.equals("3")) {
									setVisible(R.id.result);
									TextView tv_result1 = (TextView) viewView.findViewById(R.id.tv_result1);
									TextView tv_result2 = (TextView) viewView.findViewById(R.id.tv_result2);
									viewView.findViewById(R.id.btn_result).setOnClickListener(OrderProfession.this);
									tv_result1.setText(dataResult.get("msg") + "");
									tv_result2.setText("看看你错过了哪些优惠");
									tv_result2.setGravity(Gravity.CENTER_HORIZONTAL);
									tv_result2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
									tv_result2.getPaint().setAntiAlias(true);
									tv_result2.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(activity, DiscountActivity.class);
											activity.startActivity(intent);
										}
									});

								} else {
									setVisible(R.id.success_share);
									TextView tv_result1 = (TextView) viewView.findViewById(R.id.tv_success_share1);
									String iswchat = "" + data.get("iswchat");
									if ("1".equals(iswchat)) {
										cb = (CheckBox) viewView.findViewById(R.id.cb_success_share);
										cb.setVisibility(View.VISIBLE);
									}
									viewView.findViewById(R.id.btn_success_share).setOnClickListener(OrderProfession.this);
									tv_result1.setText("您已开通 " + temp_name + " 业务！");
								}

								// 记录服务开通量
								ActionClickUtil.doStepCalnenixLog(data.get("servicename") + "", str_level_name, "99", "", "");
								// The stored key combines the current year-month, "_Main_" and the
								// user id, so the gold request runs at most until the server's
								// flag is stored for that month. A missing key reads as "false".
								if (updateUserMainOfferflag) {
									// 每月第一次套餐变更赠送金币，isFirst次数判断
									String mainFlag = SharedPreferencesUtils.getStringValue(AndroidUtils.getCurDate("yyyy-MM") + "_Main_" + UserUtil.getUserInfo().getUserId(), "false");
									if ("false".equals(mainFlag)) {
										final Map<String, Object> reqParamMap = new HashMap<String, Object>();
										reqParamMap.put("type", "4");
										reqParamMap.put("reLevelPrice", "" + data.get("levelprice"));
										AsyncHttpClient.startAsyncThread("/app/getGoldByOperateType.app", reqParamMap, new HttpCallback() {

											@Override
											public void asyncExcuteCache(Map<String, Object> resultMap, RequestBean req) {

											}

											@Override
											public void asyncExcute(Map<String, Object> resultMap, RequestBean req) {
												Boolean success = (Boolean) resultMap.get("success");
												if (success) {
													Map<String, Object> responseDataMap = (Map<String, Object>) resultMap.get("responseData");
													Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
													if (responseDataSuccess) {
														SharedPreferencesUtils.setValue(AndroidUtils.getCurDate("yyyy-MM") + "_Main_" + UserUtil.getUserInfo().getUserId(), responseDataMap.get("flag") + "");
														if (AndroidUtils.isNotEmpty(responseDataMap.get("scoreAdded") + "")) {
															// A scoreAdded of "100" starts the gold service with
															// "1" and "200" with "2"; any other value starts
															// nothing.
															if ((responseDataMap.get("scoreAdded") + "").equals("100")) {
																ActionClickUtil.startGoldService("1");
															} else if ((responseDataMap.get("scoreAdded") + "").equals("200")) {
																ActionClickUtil.startGoldService("2");
															}
														}

													}
												}

											}

										});
									}

								}
							} else {
								setVisible(R.id.result);
								TextView tv_result1 = (TextView) viewView.findViewById(R.id.tv_result1);
								TextView tv_result2 = (TextView) viewView.findViewById(R.id.tv_result2);
								viewView.findViewById(R.id.btn_result).setOnClickListener(OrderProfession.this);
								// Flag 1 and flag 2 get their fixed balance texts; any other flag
								// leaves tv_result1 unchanged and logs nothing.
								if (isOrderInterRoam) {
									if (1 == flag.intValue()) {
										tv_result1.setText("您当前话费不足1000元，\n暂不能办理此业务！");
									} else if (2 == flag.intValue()) {
										tv_result1.setText("您当前话费不足500元，\n暂不能办理此业务！");
									}
								} else {
									tv_result1.setText(new StringBuilder(String.valueOf(temp_name)).append(" 业务开通失败！").toString());
									tv_result2.setText(dataResult.get("msg").toString());
									ActionClickUtil.doStepCalnenixLog(data.get("servicename") + "", str_level_name, "-99", "", dataResult.get("msg").toString());
								}
							}
						} else {
							// An outer failure closes the dialog. The server status is logged as
							// "status_msg" with step "-99", and the text from StatusUtil is shown
							// as a toast.
							String msg = StatusUtil.getStatusInfo(resultMap.get("status") + "");
							ActionClickUtil.doStepCalnenixLog(data.get("servicename") + "", str_level_name, "-99", "", resultMap.get("status") + "_" + msg);
							viewDialog.dismiss();
							Toast.makeText(activity, msg, 1000).show();
						}
					}

				});
			}

		});
	}

	/**
	 * Shows the panel whose id equals rid and hides every other id from layouts. An id not in the
	 * array leaves all of them hidden.
	 */
	private void setVisible(int rid) {
		for (Integer i : layouts) {
			if (rid == i) {
				viewView.findViewById(i).setVisibility(View.VISIBLE);
			} else {
				viewView.findViewById(i).setVisibility(View.GONE);
			}
		}
		// 判断是否需要二次验证码
		if (((levelverify == 1) || stopFlag) && rid != R.id._wait) {
			viewView.findViewById(R.id.check).setVisibility(View.VISIBLE);
			viewView.findViewById(R.id.btn_check).setOnClickListener(this);
			ct = new CountTime(R.id.btn_check, viewView, levelcode) {

				@Override
				public void onFinishUI() {
					btn_check.setText("重新获取");
				}

				@Override
				public void onTickUI(long sec) {
					btn_check.setText("获取 " + sec + "s");
				}

				@Override
				public void setAfterClick() {
					btn_check.setText("等待下发");
				}
			};
			ct.judge();
		}
	}

	/**
	 * 判断手机是否安装微信应用
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Walks the installed packages looking for the exact name com.tencent.mm; a null list
		// returns false.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;

	}
}
