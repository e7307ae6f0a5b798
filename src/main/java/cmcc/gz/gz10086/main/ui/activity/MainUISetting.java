/*
 * Runs the "more" tab. onCreate makes this activity the click handler for each menu row and the
 * logout button, and onClick maps each view id to a log entry and a target screen, some behind a
 * login check. onResume masks the logged-in number, toggles the logout button and recomputes the
 * unread badge from the stored message total; a code-4 result in onExecuteSuccess recomputes the
 * badge the same way. The floating window is created on window focus, saved and removed on pause,
 * and the shared current-activity reference is set on resume and cleared on destroy.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LoginGuard;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.message.ui.activity.Message2Activity;
import cmcc.gz.gz10086.message.ui.activity.RecommendActivity;
import cmcc.gz.gz10086.message.ui.activity.RecommendSetActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetBmfwActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetFaqActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetFwqdActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetFwznActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetHelpActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetHmgsdActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetYdcxActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingQRCodeActivity;

public class MainUISetting extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity, which onClick uses as the Intent context and for login checks.
	 */
	private Activity selfActivity = this;//本页上下文
    private LinearLayout loginLayout;
    private LinearLayout qrCodeLayout;
    private LinearLayout numberAreaLayout;
    private LinearLayout messageLayout;
    private LinearLayout systemSettingLayout;
    Button logoutButton;
    TextView phoneNumberText;
    private LinearLayout recommendLayout;
    private LinearLayout messageCenterLayout;
    private LinearLayout guideLayout;
    private LinearLayout serviceSubscribeLayout;
    /**
     * Set from the total of a code-4 result. The badge is computed from the stored msgcount, not
     * from this field.
     */
    public int msgTotal = 0;
	private LinearLayout convenienceLayout;
	private LinearLayout helpLayout;
    
	  /**
	   * Same rule as the home tab, except the read count comes from messageCounter and there is no
	   * envelope button to toggle. For example, total 5 with 5 read hides the badge, and total 6
	   * with 2 read shows 4.
	   */
	  private void updateMsgBadge(int msgNumber)
	  {
	    int unreadCount = msgNumber - Integer.parseInt(Gz10086Application.messageCounter.getReadCount());
	    TextView view = (TextView)findViewById(R.id.tvBadge_msg);
	    if (unreadCount <= 0)
	    {
	      view.setVisibility(View.GONE);
	      return;
	    }
	    view.setVisibility(View.VISIBLE);
	    view.setText(new StringBuilder(String.valueOf(unreadCount)).toString());
	  }
	  
	@Override
	public void onBackPressed() {
		this.exit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouch(event);
	}

	@Override
	public void refreshActivity() {
		// Re-runs onCreate with no saved state. That resets the content view, rebinds every
		// listener and logs the page again.
		this.onCreate(null);
	}

	@Override
	public void onClick(View view) {
		// ll_msg and ll_msg_center open the same screen with the same log label, as do
		// ll_recommend and llRecommend. ll_yycx is the only listed case that logs nothing.
		switch (view.getId()) {
		case R.id.ll_bmfw://便民服务
            super.do_Calnenix_log("更多","便民服务");
			startActivity(new Intent(selfActivity,SetBmfwActivity.class));
			break;
		case R.id.ll_faq://常见问题
            super.do_Calnenix_log("更多","常见问题");
			startActivity(new Intent(selfActivity,SetFaqActivity.class));
			break;
		case R.id.ll_help: // 使用帮助
            super.do_Calnenix_log("更多","使用帮助");
			startActivity(new Intent(selfActivity,SetHelpActivity.class));
			break;
		case R.id.ll_wdyd://我的推荐
            super.do_Calnenix_log("更多","我的推荐");
			if(LoginGuard.checkLogin(selfActivity)){
				startActivity(new Intent(selfActivity,RecommendSetActivity.class));
			}
			break;
		case R.id.ll_msg://消息
            super.do_Calnenix_log("更多","消息中心");
			startActivity(new Intent(selfActivity,Message2Activity.class));
			break;
		case R.id.ll_ydcx://运单查询
            super.do_Calnenix_log("更多","运单查询");
    		startActivity(new Intent(selfActivity,SetYdcxActivity.class));
    		break;
		case R.id.ll_msg_center:// 消息
            super.do_Calnenix_log("更多","消息中心");
			startActivity(new Intent(selfActivity,Message2Activity.class));
			break;
		case R.id.ll_qr_code://扫一扫
            super.do_Calnenix_log("更多","扫一扫");
  			startActivity(new Intent(selfActivity,SettingQRCodeActivity.class));
  			break;
		case R.id.ll_fwzn: // 服务指南
            super.do_Calnenix_log("更多","服务指南");
			startActivity(new Intent(selfActivity,SetFwznActivity.class));
			break;
		case R.id.ll_setting://系统设置
            super.do_Calnenix_log("更多","系统设置");
            startActivity(new Intent(selfActivity, SettingActivity.class));
			break;
		case R.id.ll_yycx:
    		startActivity(new Intent(selfActivity,SetFwqdActivity.class));
    		break;
		case R.id.ll_numbergsd://号码归属地
            super.do_Calnenix_log("更多","号码归属地");
    		startActivity(new Intent(selfActivity,SetHmgsdActivity.class));
    		break;
		case R.id.Button_qxsz://退出登陆
            super.do_Calnenix_log("更多","退出登录");
			// The dialog itself changes nothing. Logout happens only through the confirm listener,
			// and the cancel listener handles dismissal.
			final AlertDialog.Builder dialog = new AlertDialog.Builder(this);  
			dialog.setTitle("温馨提示");
			dialog.setMessage("确定要退出登录吗？");
			dialog.setPositiveButton("确定", new LogoutConfirmListener(this));
			dialog.setNegativeButton("取消", new LogoutCancelListener(this));
			dialog.show();
			break;
		case R.id.ll_login://登录层，文字
            super.do_Calnenix_log("更多","登录");
			// Called only for its login prompt, and its result is ignored.
			LoginGuard.checkLogin(selfActivity);
			break;
			case R.id.ll_recommend:// 应用推荐
               super.do_Calnenix_log("更多","应用推荐");
                startActivity(new Intent(selfActivity,RecommendActivity.class));
				break;
		case R.id.llRecommend://应用推荐
			super.do_Calnenix_log("更多","应用推荐");
            startActivity(new Intent(selfActivity,RecommendActivity.class));
			break;
		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main_ui);
		setHeadView(0, "", "更多", 0, "", false, null, null,null);
		// 查看登录状态
		loginLayout = (LinearLayout) findViewById(R.id.ll_login);
		qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code);
		numberAreaLayout = (LinearLayout) findViewById(R.id.ll_numbergsd);
		recommendLayout = (LinearLayout) findViewById(R.id.llRecommend);
		messageCenterLayout = (LinearLayout) findViewById(R.id.ll_msg_center);
		messageLayout = (LinearLayout) findViewById(R.id.ll_msg);
		guideLayout = (LinearLayout) findViewById(R.id.ll_fwzn);
		serviceSubscribeLayout = (LinearLayout) findViewById(R.id.ll_yycx);
		systemSettingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		logoutButton = (Button) findViewById(R.id.Button_qxsz);
		phoneNumberText = (TextView) findViewById(R.id.phone_number);
		findViewById(R.id.ll_help).setOnClickListener(this);//使用帮助
		findViewById(R.id.ll_faq).setOnClickListener(this);//常见问题
		findViewById(R.id.ll_ydcx).setOnClickListener(this);//运单查询
		findViewById(R.id.ll_recommend).setOnClickListener(this);//应用推荐
		loginLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		numberAreaLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		messageCenterLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		serviceSubscribeLayout.setOnClickListener(this);
		systemSettingLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		
		// Bound through aq rather than findViewById, but the click still reaches the ll_wdyd case,
		// which requires a login before opening the screen.
		aq.id(R.id.ll_wdyd).clicked(this);//我的推荐

		convenienceLayout = (LinearLayout)findViewById(R.id.ll_bmfw);
		convenienceLayout.setOnClickListener(this);
		helpLayout = (LinearLayout)findViewById(R.id.ll_help);
		helpLayout.setOnClickListener(this);
		
		super.do_Calnenix_log("更多");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is called only when focus is gained, so a focus loss does nothing here.
		if (hasFocus) {
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 保存浮窗
		ViewUtil.saveFloatviewPosition();
		// The position is saved before the view is removed, so the window can be recreated when
		// focus returns in onWindowFocusChanged.
		ViewUtil.removeFloatview();
	}
	
	@Override
	protected void onExecuteSuccess(int what, ResultObject resultObj) {
		super.onExecuteSuccess(what, resultObj);
		// Stores the result's total in msgTotal but draws the badge from the msgcount preference.
		if(what ==4){
			this.msgTotal = resultObj.getTotal();
			// //////////读取消息数目///////////
			int num = SharedPreferencesUtils.getIntValue("msgcount");
			// //////////读取消息数目///////////

			this.updateMsgBadge(num);
		}

	}
	
	@Override
	protected void onResume() {
		// 尝试修改界面内容
		if (UserUtil.getUserInfo() != null&& AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			// 显示已登录的号码，中间四位隐藏
			String txt = UserUtil.getUserInfo().getUserId();
			// Keeps the first three characters and everything from index 7, replacing indices 3 to
			// 6 with four stars; abcdefghijk becomes abc****hijk. The id must have at least seven
			// characters.
			phoneNumberText.setText(txt.substring(0, 3)
					+ "****" + txt.substring(7));
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			// 显示未登陆的样子，欢迎你
			phoneNumberText.setText(this.getResources().getString(R.string.welcome));
			logoutButton.setVisibility(View.GONE);
		}
		// //////////读取消息数目///////////
		int num = SharedPreferencesUtils.getIntValue("msgcount");
		// //////////读取消息数目///////////
		this.updateMsgBadge(num);

		// 刷新浮窗对象
		FloatWindowManager.currentActivity = this;

		// super.onResume runs last, after the number, logout button and badge have been refreshed
		// and the current activity has been set.
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the floating-window manager stops referring to this destroyed activity.
		// onResume sets it again on the next visible instance.
		FloatWindowManager.currentActivity = null;
	}

}
