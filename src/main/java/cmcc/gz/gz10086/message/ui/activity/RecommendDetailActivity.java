/*
 * Lets a logged-in user share an app with chosen contacts by text message. initViews reads the
 * app's details from the intent extras and clears the static ContactsActivity.SELECTED_NAMES map,
 * which ContactsActivity and this class both read and write. Each onResume rebuilds the encoded
 * share link and the preview text from the current login state. A submit click checks login and
 * the typed numbers, then sendShare joins picked and typed numbers, checks them again and posts
 * the request. onExecuteSuccess reports the result, and onActivityResult redraws the picked
 * contacts as a three-column grid.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.message.util.ShareEncoder;

import com.lx100.personal.activity.R;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 应用分享页面
 */
public class RecommendDetailActivity extends BaseActivity {
	public static boolean enabled = true;
	private String appCode;
	private String imageUrl;
	private String appName;
	private String appDesc;
	/**
	 * Both share strings are rebuilt on every onResume, so they follow the current login state
	 * rather than the state at creation.
	 */
	private String shareUrl;
	private String shareText;
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 应用分享
		setContentView(R.layout.activity_recommend_detail);
		// Set before initViews because the toasts shown later use this context.
		context = this;
		// 初始化控件
		initViews();
		super.do_Calnenix_log("应用分享",null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the floating-window manager, and its return value decides whether the
		// event is consumed.
		return FloatWindowManager.handleTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating view's position is saved before removal so onWindowFocusChanged can
		// recreate it when focus returns.
		ViewUtil.saveFloatviewPosition();
		ViewUtil.removeFloatview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the manager's reference so it no longer points at this destroyed instance.
		FloatWindowManager.currentActivity = null;
	}

	@Override
	protected void onResume() {
		if(UserUtil.getUserInfo()!=null){
			// The encoded payload is "appid#userId#time", with the time in the pattern mm:ss. For
			// appid "A1", user "U" at minute 12 second 34 this gives "A1#U#12:34".
			shareUrl = UrlManager.appRemoteWapUrl + this.getResources().getString(R.string.http_url_share)+ ShareEncoder.encode(getIntent().getStringExtra("appid") +
					"#" + UserUtil.getUserInfo().getUserId() + "#" + AndroidUtils.getCurDate("mm:ss"));
		}else{
			// With no user the middle field is left empty ("A1##12:34"), so the payload keeps
			// three '#'-separated parts.
			shareUrl = UrlManager.appRemoteWapUrl + this.getResources().getString(R.string.http_url_share)+ ShareEncoder.encode(getIntent().getStringExtra("appid") +
					"##" + AndroidUtils.getCurDate("mm:ss"));
		}
		
		String appShareInfo=getIntent().getStringExtra("appShareInfo");
		// A blank user id after trim counts as anonymous. In the template, {0} is the user id, {1}
		// the app name from initViews and {2} the share link. The built-in default applies when
		// app.properties has no app_share_info.
		if(UserUtil.getUserInfo()!=null && !"".equals(UserUtil.getUserInfo().getUserId().trim())){
			shareText = appShareInfo+MessageFormat.format(PropertyUtil.getPropertyValue("app.properties", "app_share_info", "您的好友{0}已经下载安装{1}，现在推荐您使用，请点击:{2}"),UserUtil.getUserInfo().getUserId(), appName,shareUrl);
		}else{
			// The same template, with an empty string for {0}.
			shareText = appShareInfo+MessageFormat.format(PropertyUtil.getPropertyValue("app.properties", "app_share_info", "您的好友{0}已经下载安装{1}，现在推荐您使用，请点击:{2}"), "",appName,shareUrl);
		}
		TextView content=((TextView)this.findViewById(R.id.recommend_content));
		content.setText(shareText);
		// Registered before super.onResume so the floating-window manager already sees this
		// activity.
		FloatWindowManager.currentActivity = this;
		super.onResume();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only gaining focus is handled; it recreates the floating window removed in onPause.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true,false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	private void initViews() {
		// This activity is passed as the header listener; onClick treats R.id.rightImage as the
		// submit action.
		setHeadView(R.drawable.common_return_button, "", "应用分享", 0, "确定",false,null,null,this);
		// 联系人
		ContactsActivity.SELECTED_NAMES = new HashMap<String, String>();
		this.findViewById(R.id.btn_contact).setOnClickListener(this);
		// getExtras() must be non-null here, or this line throws.
		appCode = getIntent().getExtras().getString("appcode");
		imageUrl = getIntent().getExtras().getString("imageurl");
		appName = getIntent().getExtras().getString("appname");
		appDesc = getIntent().getExtras().getString("appdesc");

		TextView tv_app_name = (TextView) findViewById(cmcc.app.library.R.id.title);
		tv_app_name.setText(appName);

		TextView tv_app_info = (TextView) findViewById(R.id.desc);
		tv_app_info.setText(appDesc);

		if (!"".equals(imageUrl)) {
			ImageView iv = (ImageView) findViewById(R.id.logo_image);
			ImageLoader.loadImage(UrlManager.appRemoteFileUrl + imageUrl, iv, this);
		}

		EditText userInfo = (EditText) findViewById(R.id.user_info);
		userInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				TextView remark = (TextView) findViewById(R.id.remark);
				// Called on every edit and shows the current length out of 50.
				remark.setText("字数：" + s.length() + "/50");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		userInfo.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				// Only the key-down of Enter hides the keyboard and is consumed; every other key
				// returns false so the field handles it normally.
				if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					AndroidUtils.hideIME(RecommendDetailActivity.this, true);
					b = true;
				}
				return b;
			}
		});
	}

	/**
	 * 发送推荐
	 */
	private void sendShare(int shareType) {
		String strMobiles=((EditText) findViewById(R.id.et_mobiles)).getText().toString().trim();
		Map<String,String> selectedNames=ContactsActivity.SELECTED_NAMES;
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// Continues when at least one contact is picked or the mobile field has text; otherwise
		// the else branch shows a toast.
		if (selectedNames.size() > 0 || !ValidUtil.isNullOrEmpty(strMobiles)) {
			String receivePhones = "";
			Iterator<String> it = selectedNames.keySet().iterator();
			while (it.hasNext()) {
				String phone = it.next();
				// The map keys are the phone numbers. Spaces are stripped and each number is
				// followed by a comma.
				receivePhones += phone.replaceAll(" ", "").replaceAll(" ", "") + ",";
			}
			if(!ValidUtil.isNullOrEmpty(strMobiles)){
				// One leading comma is dropped so joining gives no empty entry. Picked "111 22"
				// plus typed ",333" gives "11122,333".
				strMobiles=strMobiles.startsWith(",") ? strMobiles.replaceFirst(",", "") : strMobiles ;
				receivePhones += strMobiles;
			}
			// When nothing was typed, the list ends with the comma added after the last picked
			// number.
			if (receivePhones.endsWith(",")) {
				receivePhones = receivePhones.substring(0, receivePhones.length() - 1);
			}
			// 电话号码校验
			if (!checkMobileList(receivePhones)) {
				return;
			}
			// 推荐附语
			EditText userInfo = (EditText) findViewById(R.id.user_info);

			requestMap.put("appCode", appCode);
			// getUserInfo() is dereferenced without a null check; onClick only reaches sendShare
			// after checkLoginOrRedirect returns true.
			requestMap.put("sendPhone", UserUtil.getUserInfo().getUserId());
			requestMap.put("receivePhones", receivePhones);
			// 应用下载链接
			String downloadUrl=getIntent().getStringExtra("downloadurl");
			String wapUrl=getIntent().getStringExtra("wapurl");
			String appShareInfo=getIntent().getStringExtra("appShareInfo");
			String urlStr = getIntent().getStringExtra("recommendurl");
			if(!ValidUtil.isNullOrEmpty(downloadUrl)){
				urlStr=""+downloadUrl;
			}else{
				urlStr=""+wapUrl;
			}
			// Uses the same template as onResume but always fills {0} with the user id and reuses
			// the shareUrl built there.
			String userShareInfo=appShareInfo+MessageFormat.format(PropertyUtil.getPropertyValue("app.properties", "app_share_info", "您的好友{0}已经下载安装{1}，现在推荐您使用，请点击:{2}"),UserUtil.getUserInfo().getUserId(),appName,this.shareUrl);
			requestMap.put("userShareInfo", userShareInfo);
			// The answer arrives in onExecuteSuccess.
			doRequest(1, "/app/appShare.app", requestMap);
		}else{
			ToastUtil.showLongToast(context, "请先选择您要分享的小伙伴");
		}
	}

	@Override
	public void onExecuteSuccess(int type, ResultObject result) {
		Map<String, Object> dataMap = result.getDataMap();
		// Converting to a string makes a Boolean true and the text "true" match alike; a missing
		// key becomes "null" and counts as failure.
		String flag = dataMap.get("success") + "";
		if ("true".equals(flag)) {
			ToastUtil.showLongToast(context, "分享成功");
			// 分享成功跳转到推荐页面
			Intent intent = new Intent(RecommendDetailActivity.this, RecommendActivity.class);
			// CLEAR_TOP brings back an existing RecommendActivity and finishes the activities
			// above it in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			ToastUtil.showLongToast(context, dataMap.get("msg")+"");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rightImage:
			// When not logged in, nothing is sent.
			if (SsoAuthManager.checkLoginOrRedirect(this)) {
				super.do_Calnenix_log("应用下载","提交");
				// The typed numbers are checked before sendShare merges them with picked contacts.
				if (!checkContactInput()) {
					return;
				}
				sendShare(1);
			}
			break;
		case R.id.btn_contact:
			super.do_Calnenix_log("应用下载","应用下载页面加载");
			// 跳转联系人
			Intent i = new Intent(context, ContactsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// onActivityResult ignores this request code and the result code, and simply redraws
			// from the shared map.
			startActivityForResult(i, 100);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits the typed field on commas. Each part must pass isMobile and differ from the user's
	 * own id. The first failure shows a toast and returns false, and empty input passes.
	 */
	boolean checkContactInput() {
		String inputMobiles = ((EditText) findViewById(R.id.et_mobiles)).getText().toString().trim();
		// 电话号码校验
		if (!ValidUtil.isNullOrEmpty(inputMobiles)) {
			String[] sms = inputMobiles.split(",");
			for (int i = 0; i < sms.length; i++) {
				if (!ValidUtil.isMobile(sms[i])) {
					Toast.makeText(this, "对不起，您输入的" + sms[i] + "号码不正确，请重新输入！", Toast.LENGTH_LONG).show();
					return false;
				} else {
					if (sms[i].equals(UserUtil.getUserInfo().getUserId())) {
						Toast.makeText(this, "对不起，不能分享给自己，请重新输入", Toast.LENGTH_LONG).show();
						return false;
					}
				}
			}
		}
		return true;
	}
	/**
	 * Applies the same rules as checkContactInput to the combined recipient list, with its own
	 * toast wording.
	 */
	boolean checkMobileList(String mobiles) {
		// 电话号码校验
		if (!ValidUtil.isNullOrEmpty(mobiles)) {
			String[] sms = mobiles.split(",");
			for (int i = 0; i < sms.length; i++) {
				if (!ValidUtil.isMobile(sms[i])) {
					Toast.makeText(this, "对不起，您选择的" + sms[i] + "号码不正确，请重新选择！", Toast.LENGTH_LONG).show();
					return false;
				} else {
					if (sms[i].equals(UserUtil.getUserInfo().getUserId())) {
						Toast.makeText(this, "对不起，不能分享给自己，请重新选择", Toast.LENGTH_LONG).show();
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshContactRows();
	}

	/**
	 * Clears and rebuilds the grid from SELECTED_NAMES on every call, so it always mirrors the
	 * shared map.
	 */
	void refreshContactRows() {
		LinearLayout rows = (LinearLayout) findViewById(R.id.layout_rows);
		ScrollView scrollView = (ScrollView) findViewById(R.id.bom_scroll);
		rows.removeAllViews();
		Map<String,String> names=ContactsActivity.SELECTED_NAMES;
		// With no picked contacts, the row container is hidden and nothing is built.
		if (names.size() < 1) {
			rows.setVisibility(View.GONE);
			return;
		} else {
			rows.setVisibility(View.VISIBLE);
		}
		int i = 0;
		contactRows = new HashMap<String, Object>();
		LinearLayout row = null;

		Iterator<String> it = names.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			final View view = View.inflate(this, R.layout.contact_layout_item2, null);
			// Three cells per row, less a margin. A scroll view 720 px wide gives 720/3 − 20 = 220
			// px per cell.
			int width = scrollView.getWidth() / 3 - 20;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView tv_name = (TextView) view.findViewById(R.id.row_name);
			view.setLayoutParams(layoutParams);
			tv_name.setText(names.get(key));
			// Every third cell starts a new row: cells 0, 1 and 2 share the first row, and cell 3
			// opens the second.
			if (i % 3 == 0) {
				row = (LinearLayout) View.inflate(this, R.layout.detail_item, null);
				row.addView(view);
				rows.addView(row);
			} else {
				row.addView(view);
			}
			// Records which row holds each phone key so a click can remove the cell from its own
			// row.
			contactRows.put(key, row);
			view.setTag(key);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout layout = (LinearLayout) contactRows.get(v.getTag());
					layout.removeView(v);
					// Removing from the shared map and rebuilding makes the later cells shift back
					// into place.
					ContactsActivity.SELECTED_NAMES.remove(v.getTag());
					refreshContactRows();
				}
			});
			i++;
		}
	}

	private Map<String, Object> contactRows = null;

	@Override
	public void refreshActivity() {
		do_Calnenix_log("应用推荐","刷新分享详情页面");
		// Reruns onCreate with no saved state, which re-inflates the layout and empties the
		// contact selection again.
		RecommendDetailActivity.this.onCreate(null);
	}
}
