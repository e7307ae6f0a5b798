/*
 * Hosts the mobile butler menu: a one-tap full check, 4G check, assets inventory, package
 * evaluation, privilege tracking and a share action. Each tap first needs a working network, then
 * reads per-user counters and their last-check days from preferences. It either opens the feature
 * screen or shows a limit dialog that leads to the settings screen. A stored count of 3 or more
 * blocks a feature only when isDifferent returns false for its stored day and today, while a
 * full-check count of 3 or more blocks every other feature whatever its day.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.ShareManager;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.mobilebutler.d.TimesDialog;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.c.PrefsHelper;

import com.lx100.personal.activity.R;
import com.umeng.socialize.media.UMImage;

/**
 * 手机管家界面
 */

@SuppressWarnings("deprecation")
public class MobileButlerMainActivity extends BaseActivity implements OnClickListener {
	private ImageView allCheckImage;// 一键体检
	private RelativeLayout trackLayout;// 特权追踪
	private RelativeLayout assetsLayout;// 资产盘点
	private RelativeLayout packageLayout;// 套餐评估
	private RelativeLayout checkLayout4G;// 4G检测
	private ShareManager shareHelper = new ShareManager();
	private TextView shareText;// 分享
	private UMImage shareImage;
	/**
	 * Built during construction from the application instance's name, so SysApplication must be
	 * set up before this activity is created.
	 */
	private String shareContent = SysApplication.getInstance().getAppName() + "能体检了，优惠一个不落，快来跟我一起检查一下吧！";// 分享内容
	private String shareTitle = "一键体检";// 分享标题
	private TimesDialog dialog;
	private PrefsHelper checkStore;
	/**
	 * Combined with the user id in onCreate to match the preference name Inspect4GActivity uses,
	 * so counts written there are read here.
	 */
	private String checkTimesKey = "checktimes";
	/**
	 * Scratch copies of the stored counters, re-read from checkStore on each tap rather than kept
	 * between taps.
	 */
	private int allCheckTimes = 0, trackTimes = 0, assetsTimes = 0, packageTimes = 0, checkTimes4G = 0;
	/**
	 * Overwritten on each tap with the isDifferent result for the tapped feature's stored day.
	 */
	private boolean checkedToday;// 今天是否检测过
	private String checkDate;// 检测日期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebutler_main,false);
		String uID = UserUtil.getUserInfo().getUserId();
		checkStore = new PrefsHelper(this, checkTimesKey + uID);
		initViews();
		// Runs after initViews and also creates the limit dialog, which showLimitDialog needs
		// before any tap can show it.
		loadCheckDate();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the screen, not only on creation.
        SsoAuthManager.checkLoginOrRedirect(this);
    }
	
	private void loadCheckDate() {
		// Today's day string is taken once at creation and compared against each stored day on
		// later taps.
		checkDate = DateUtil2.currentDay();
		createDialog();
	}

	/**
	 * 界面返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置控件的显示
	 */
	private void initViews() {
		do_Calnenix_log("一键体检");
		hideBaseTitle();
		allCheckImage = (ImageView) findViewById(R.id.mobilebutler_image_allcheck);
		trackLayout = (RelativeLayout) findViewById(R.id.mobilebutler_rl_main_track);
		assetsLayout = (RelativeLayout) findViewById(R.id.mobilebutler_rl_main_assetsinventory);
		packageLayout = (RelativeLayout) findViewById(R.id.mobilebutler_rl_main_packageevaluation);
		checkLayout4G = (RelativeLayout) findViewById(R.id.mobilebutler_rl_main_4gcheck);
		shareText = (TextView) findViewById(R.id.mobilebutler_tv_main_share);
		allCheckImage.setOnClickListener(this);
		trackLayout.setOnClickListener(this);
		assetsLayout.setOnClickListener(this);
		packageLayout.setOnClickListener(this);
		checkLayout4G.setOnClickListener(this);
		shareText.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.online_set).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MobileButlerMainActivity.this, MobileButlerSetActivity.class));
			}
		});
	}

	/**
	 * 对应控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		// With no network, no counter is read and only a toast appears.
		if (AndroidUtils.networkStatusOK()) {
			switch (v.getId()) {
			case R.id.mobilebutler_image_allcheck:
				// 点击一键体检
				checkedToday = DateUtil2.isDifferent(checkStore.getString("outAllCheckDay"), checkDate);
				if (!checkedToday) {
					allCheckTimes = checkStore.getInt("allCheckTime");
					if (allCheckTimes >= 3) {
						showLimitDialog();
					} else {
						Intent intent = new Intent(this, AllCheckingActivity.class);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(this, AllCheckingActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.mobilebutler_rl_main_4gcheck:
				// 点击4G检测
				allCheckTimes = checkStore.getInt("allCheckTime");
				if (allCheckTimes >= 3) {
					showLimitDialog();
					return;
				}
				checkedToday = DateUtil2.isDifferent(checkStore.getString("outItCheckDay"), checkDate);
				if (!checkedToday) {
					checkTimes4G = checkStore.getInt("itCheckTime");
					// allCheckTimes is already below 3 here because of the return above, so only
					// checkTimes4G decides; for example, 3 shows the dialog and 2 opens the check.
					if (checkTimes4G >= 3 || allCheckTimes >= 3) {
						showLimitDialog();
					} else {
						// Started without an isFirst extra, so Inspect4GActivity takes its default
						// of true and opens OneCheckResultActivity itself.
						startActivity(new Intent(this, Inspect4GActivity.class));
					}
				} else {
					startActivity(new Intent(this, Inspect4GActivity.class));
				}
				break;
			case R.id.mobilebutler_rl_main_assetsinventory:
				// 点击资产盘点
				allCheckTimes = checkStore.getInt("allCheckTime");
				if (allCheckTimes >= 3) {
					showLimitDialog();
					return;
				}
				// Same pattern as the 4G case, using the outAICheckDay and aiCheckTime entries.
				checkedToday = DateUtil2.isDifferent(checkStore.getString("outAICheckDay"), checkDate);
				if (!checkedToday) {
					assetsTimes = checkStore.getInt("aiCheckTime");
					if (assetsTimes >= 3) {
						showLimitDialog();
					} else {
						startActivity(new Intent(this, AssetsInventoryActivity.class));
					}
				} else {
					startActivity(new Intent(this, AssetsInventoryActivity.class));
				}

				break;
			case R.id.mobilebutler_rl_main_packageevaluation:
				// 点击套餐评估
				allCheckTimes = checkStore.getInt("allCheckTime");
				if (allCheckTimes >= 3) {
					showLimitDialog();
					return;
				}
				// Same pattern, using the outAtCheckDay and atCheckTime entries.
				checkedToday = DateUtil2.isDifferent(checkStore.getString("outAtCheckDay"), checkDate);
				if (!checkedToday) {
					packageTimes = checkStore.getInt("atCheckTime");
					if (packageTimes >= 3) {
						showLimitDialog();
					} else {
						startActivity(new Intent(this, AssessmentActivity.class));
					}
				} else {
					startActivity(new Intent(this, AssessmentActivity.class));
				}
				break;
			case R.id.mobilebutler_rl_main_track:
				// 点击特权追踪
				allCheckTimes = checkStore.getInt("allCheckTime");
				if (allCheckTimes >= 3) {
					showLimitDialog();
					return;
				}
				// Same pattern, using the outPTCheckDay and ptCheckTime entries.
				checkedToday = DateUtil2.isDifferent(checkStore.getString("outPTCheckDay"), checkDate);
				if (!checkedToday) {
					trackTimes = checkStore.getInt("ptCheckTime");
					if (trackTimes >= 3) {
						showLimitDialog();
					} else {
						startActivity(new Intent(this, PrivilegeTrackActivity.class));
					}
				} else {
					startActivity(new Intent(this, PrivilegeTrackActivity.class));
				}
				break;
			case R.id.mobilebutler_tv_main_share:
				// 点击右上角分享
				shareApp();
				break;
			}
		} else {
			ToastUtil.showShortToast(this, "网络已断开，请重新连接");
		}

	}

	private void showLimitDialog() {
		dialog.show();
		// The listener is set again after each show. Its button closes the dialog and opens the
		// settings screen.
		dialog.setTimesClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(MobileButlerMainActivity.this, MobileButlerSetActivity.class));
			}
		});
	}

	// 限制提示框
	private void createDialog() {
		dialog = new TimesDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		Display m = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		LayoutParams p = dialog.getWindow().getAttributes();
		// Width is set to the full display width from Display.getWidth. The dialog is centred and
		// ignores taps outside it.
		p.width = m.getWidth();
		dialog.getWindow().setAttributes(p);
	}

	private void shareApp() {
		String reUrl = "";
		// The share link is the remote wap base from UrlManager plus a fixed path to the check
		// page.
		reUrl = UrlManager.appRemoteWapUrl + "/10086/wap/auto_exam/index.html";
		shareImage = new UMImage(this, R.drawable.mobilebutler_set_deskquick_icon);
		// init runs on every share tap, just before the share dialog is shown with the fixed
		// title, content and image.
		shareHelper.init(this);
		shareHelper.showShareDialogWithImage(shareContent, 4, shareTitle, reUrl, shareImage);
	}

	@Override
	public void refreshActivity() {

	}
}
