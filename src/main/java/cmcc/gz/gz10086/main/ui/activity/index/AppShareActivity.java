/*
 * Shows one app's size, description, icon and a QR code of its personal share link, and lets a
 * logged-in user send that link to phone numbers or hand it to other share channels. onCreate
 * checks login, takes the title and an optional phone number from the intent extras, and requests
 * the app data. onExcute stores the share text, app name, code, id and built link in fields that
 * onClick and sendShare later read, so those fields hold null until a successful, non-empty
 * response has arrived. Phone-number sharing runs validateInputContacts, then sendShare, which
 * sends request id 1; onExecuteSuccess and onExecuteFail report its outcome.
 */
package cmcc.gz.gz10086.main.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.QRCodeUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.message.ui.activity.ContactsActivity;
import cmcc.gz.gz10086.message.util.ShareEncoder;

import com.lx100.personal.activity.R;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppShareActivity extends BaseActivity {

	/**
	 * Starts as the default label and becomes the name extra whenever any extras exist; if that
	 * extra is absent, the concatenation yields the text null. It also serves as the first
	 * argument of every do_Calnenix_log call.
	 */
	private String title;
	/**
	 * Set to this activity in onCreate and used for the contact-picker intent and the toasts.
	 */
	public Context context;

	// 分享内容
	private String shareText;
	// 分享 链接
	private String shareUrl;
	// app code
	private String appCode;
	// 应用名称
	private String appName;
	/**
	 * Filled from the response and joined into the token that is encoded into shareUrl.
	 */
	private Integer appId;
	private ProgressBar progressBar;
	private TextView titleView;
	private String shareSubject;
	// 应用大小
	private TextView sizeView;
	// 应用描述
	private TextView descView;

	// 显示logo
	private ImageView iconView;
	// 显示二维码
	private ImageView qrCodeView;
	// 好友输入框
	private EditText contactsInput;
	// 内容区 布局
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appshare);
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.pb_mProgress);
		titleView = (TextView) findViewById(R.id.tv_title);
		sizeView = (TextView) findViewById(R.id.textView1);
		descView = (TextView) findViewById(R.id.textView3);
		iconView = (ImageView) findViewById(R.id.imageView1);
		qrCodeView = (ImageView) findViewById(R.id.im_code);
		contactsInput = (EditText) findViewById(R.id.et_contacts);
		contentLayout = (LinearLayout) findViewById(R.id.ll);

		// Only a logged-in user gets the screen wired up; otherwise the activity closes at once.
		if (SsoAuthManager.checkLoginOrRedirect(this)) {
			title = "应用分享";
			if (getIntent().getExtras() != null) {
				Object obj = getIntent().getExtras().get("name");
				title = "" + obj;
				Object phoneObj = getIntent().getExtras().get("phoneNum");
				String phoneNum = "" + phoneObj;
				if (AndroidUtils.isNotEmpty(phoneNum)) {
					contactsInput.setText("" + phoneObj);
				}
			}

			setHeadView(R.drawable.common_return_button, "", title, 0, "", true,
					null, null, null);
			super.do_Calnenix_log(title);
			TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
			centerTitle.setText(title);

			// Asks for the app details with an empty parameter map; refreshActivity repeats this
			// same request.
			startAsyncThread("/app/get10086Client.app",
					new HashMap());

			// This activity is the listener for all seven views, and onClick routes each of them
			// by view id.
			findViewById(R.id.btn_contact).setOnClickListener(this);
			findViewById(R.id.btn_sendshare).setOnClickListener(this);
			findViewById(R.id.tv_friends).setOnClickListener(this);
			findViewById(R.id.tv_micromessage).setOnClickListener(this);
			findViewById(R.id.tv_microblog).setOnClickListener(this);
			findViewById(R.id.tv_email).setOnClickListener(this);
			findViewById(R.id.tv_qq).setOnClickListener(this);
		} else {
			finish();
		}

	}

	// ============================================= 添加悬浮窗 开始
	// =============================================
	@Override
	protected void onResume() {
		super.onResume();
		// Reassigned on every resume so the floating window is tied to the screen that is
		// currently in front.
		FloatWindowManager.context = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The floating window is created, and super is called, only when focus is gained; losing
		// focus does nothing here.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on this screen is handed to the floating-window manager, and its answer is
		// returned unchanged.
		return FloatWindowManager.handleTouchEvent(event);
	}

	// 保存悬浮窗位置并删除
	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved before the view is removed, so the next onWindowFocusChanged can
		// recreate it in the same place.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	// ============================================= 添加悬浮窗 结束
	// =============================================

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_contact:// 跳转到联系页面
			super.do_Calnenix_log(title, "联系人");
			Intent intent = new Intent(context, ContactsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// onActivityResult does not check this request code or the result code, so any return
			// refills the input from the picker's selection.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_sendshare:// 发送分享
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				super.do_Calnenix_log(title, "发送分享");
				if (validateInputContacts()) {
					sendShare(1);
					// The box is cleared as soon as the request is queued, before the server has
					// answered.
					contactsInput.setText("");
				}
			}
			break;
		case R.id.tv_email:// 邮箱
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				super.do_Calnenix_log(title, "邮箱");
				// Each channel passes its own code to shareUtil.share together with the same app
				// name, text and link held in the fields.
				shareUtil.share(5, appName, shareText, shareUrl);
			}
			break;
		case R.id.tv_friends:// 朋友圈
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				super.do_Calnenix_log(title, "朋友圈");
				shareUtil.share(2, appName, shareText, shareUrl);
			}
			break;
		case R.id.tv_micromessage:// 微信
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				super.do_Calnenix_log(title, "微信");
				shareUtil.share(1, appName, shareText, shareUrl);
			}
			break;
		case R.id.tv_microblog:// 微博
			// Unlike the other channels, this one runs without a login check, and it appends the
			// template to a copy of shareText for this share only.
			String microblogText = shareText + MessageFormat
					.format(PropertyUtil.getPropertyValue("app.properties",
							"app_share_info",
							"您的好友{0}已经下载安装{1}，现在推荐您使用，请点击:{2}"), UserUtil
							.getUserInfo().getUserId(), appName, shareUrl);
			shareUtil.share(3, appName, microblogText, shareUrl);
			super.do_Calnenix_log(title, "微博");
			break;
		case R.id.tv_qq:// QQ
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				super.do_Calnenix_log(title, "QQ好友");
				shareUtil.share(6, appName, shareText, shareUrl);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 校验输入的联系人号码
	 */
	boolean validateInputContacts() {
		String contacts = ((EditText) findViewById(R.id.et_contacts)).getText()
				.toString().trim();
		// Stays false and is returned on each failing path. An empty box skips the loop and
		// returns true, and sendShare then shows its own prompt for that case.
		boolean valid = false;
		if (!ValidUtil.isNullOrEmpty(contacts)) {

			// Pieces are not trimmed, so an input like a, b checks " b" with its space. The first
			// failing piece is named in the toast and stops the loop.
			String[] contact = contacts.split(",");
			for (int i = 0; i < contact.length; i++) {
				if (!ValidUtil.isMobile(contact[i])) {
					Toast.makeText(this,
							"对不起，您输入的" + contact[i] + "号码不正确，请重新输入！",
							Toast.LENGTH_LONG).show();
					return valid;
				}
				// Blocks sharing to the logged-in user's own number.
				if (contact[i].equals(UserUtil.getUserInfo().getUserId())) {
					Toast.makeText(this, "对不起，不能分享给自己，请重新输入",
							Toast.LENGTH_LONG).show();
					return valid;
				}
			}

		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The selected phone numbers are the keys of the picker's static map. A set printed as [a,
		// b] becomes a,b once the regex strips brackets and whitespace.
		Set<String> keySet = ContactsActivity.SELECTED_NAMES.keySet();
		String keyword = keySet.toString();
		keyword = keyword.replaceAll("(\\[|\\]|\\s)*", "");
		((EditText) findViewById(R.id.et_contacts)).setText(keyword);
	}

	/**
	 * Runs the same checks as validateInputContacts, but with wording about choosing. sendShare
	 * applies it to the cleaned comma list.
	 */
	boolean validateContactList(String keyword) {
		boolean valid = false;
		Log.d("sharedebug", "keyword:" + keyword);
		if (!ValidUtil.isNullOrEmpty(keyword)) {

			String[] contact = keyword.split(",");
			for (int i = 0; i < contact.length; i++) {
				if (!ValidUtil.isMobile(contact[i])) {
					Toast.makeText(this,
							"对不起，您选择的" + contact[i] + "号码不正确，请重新选择！",
							Toast.LENGTH_LONG).show();
					return valid;
				}
				if (contact[i].equals(UserUtil.getUserInfo().getUserId())) {
					Toast.makeText(this, "对不起，不能分享给自己，请重新选择",
							Toast.LENGTH_LONG).show();
					return valid;
				}
			}

		}
		return true;
	}

	// 分享
	private void sendShare(int type) {
		String keyword = ((EditText) findViewById(R.id.et_contacts)).getText()
				.toString().trim();
		Log.d("sharedebug", keyword);
		// Strips one leading and one trailing comma. For example, ",a,b," loses the first comma
		// through replaceFirst, giving "a,b,", and then the substring drops the last one, giving
		// "a,b".
		String contentStr = "";
		Map params = new HashMap();
		if (!ValidUtil.isNullOrEmpty(keyword)) {

			if (!ValidUtil.isNullOrEmpty(keyword)) {
				contentStr += keyword.startsWith(",") ? keyword.replaceFirst(
						",", "") : keyword;
			}
			if (contentStr.endsWith(",")) {
				contentStr = contentStr.substring(0, contentStr.length() - 1);
			}
			if (validateContactList(contentStr)) {

				params.put("appCode", appCode);
				params.put("sendPhone", UserUtil.getUserInfo().getUserId());

				params.put("receivePhones", contentStr);

				// The message is shareText followed by the app_share_info template from
				// app.properties. In it, {0} is the sender's user id, {1} is appName and {2} is
				// shareUrl; the third argument carries the same template inline.
				params.put(
						"userShareInfo",
						shareText
								+ MessageFormat.format(
										PropertyUtil.getPropertyValue(
												"app.properties",
												"app_share_info",
												"您的好友{0}已经下载安装{1}，现在推荐您使用，请点击:{2}"),
										UserUtil.getUserInfo().getUserId(),
										appName, shareUrl));
				// Id 1 is the value that onExecuteSuccess and onExecuteFail test for before
				// showing a share result.
				doRequest(1, "/app/appShare.app", params);

			}

		} else {
			ToastUtil.showLongToast(context, "请先选择您要分享的小伙伴");
		}

	}

	@Override
	protected void onExecuteSuccess(int id, ResultObject result) {
		super.onExecuteSuccess(id, result);

		if (id == 1) {// 发送分享

			Map<String, Object> resultMap = result.getDataMap();
			if (null != resultMap) {
				// A true success flag gives the success toast; otherwise the error text is looked
				// up by the result code turned into a string.
				boolean isSuccess = (Boolean) resultMap.get("success");
				if (isSuccess) {
					ToastUtil.showLongToast(context, "分享成功");
				} else {
					ToastUtil.showLongToast(context,
							"分享失败" + ErrorMessageUtil.getErrorMessage(""+result.getCode()));

				}

			}
		}

	}
	@Override
	protected void onExecuteFail(int id, ResultObject result) {
		super.onExecuteFail(id, result);
		if (id == 1) {// 发送分享
			// A failed request reports the same way as an unsuccessful response, through the
			// result code.
			ToastUtil.showLongToast(context, "分享失败"+ErrorMessageUtil.getErrorMessage(""+result.getCode()));

		}
		
		
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean reqBean) {
		super.onExcute(result, reqBean);
		Log.i("sharelog", "AppShare-- result: " + result.toString());
		// The spinner is hidden and the content shown before the flag is read, so the layout
		// appears even when the request did not succeed.
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		this.progressDialog.dismissProgessBarDialog();
		boolean isSuccess = (Boolean) result.get("success");
		if (isSuccess) {
			Map<String, Object> responseData = (Map<String, Object>) result
					.get("responseData");
			// A missing or empty responseData leaves the fields and views as they were.
			if (null != responseData && 0 < responseData.size()) {
				shareText = (String) responseData.get("sharetext");
				appName = (String) responseData.get("appname");

				// appCode is forced to text with "" +, while appid must arrive as an Integer for
				// the cast.
				appCode = "" + responseData.get("appcode");
				appId = (Integer) responseData.get("appid");

				// The link is appRemoteWapUrl, then the http_url_share string, then a URL-encoded
				// ShareEncoder token of appId#userId#time, with the time in pattern mm:ss. For app
				// 12, user 13800000000 at 05:09, the token source is 12#13800000000#05:09.
				shareUrl = UrlManager.appRemoteWapUrl
						+ getResources().getString(R.string.http_url_share)
						+ URLEncoder.encode(ShareEncoder.encode(appId + "#"
								+ UserUtil.getUserInfo().getUserId() + "#"
								+ AndroidUtils.getCurDate("mm:ss")));
				Log.d("sharedebug", "url:" + shareUrl);
				// The QR code encodes the same link just built, at 200 by 200.
				Bitmap bitmap = QRCodeUtil.getQRCode(2,
						shareUrl, 200, 200);
				sizeView.setText("" + responseData.get("appsize"));
				titleView.setText((String) responseData.get("appname"));
				descView.setText((String) responseData.get("appdesc"));
				// The icon path from the response is joined to the remote file base URL.
				ImageLoader
						.load(UrlManager.appRemoteFileUrl
								+ (String) responseData.get("imageurl"),
								iconView, this);
				qrCodeView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void refreshActivity() {
		// Shows the progress dialog again before re-requesting the app data; onExcute dismisses
		// it.
		this.progressDialog.showProgessDialog(null, null, true);
		startAsyncThread("/app/get10086Client.app",
				new HashMap());
	}

}
