/*
 * Drives the home tab. On creation it binds the click handlers, shows the banner gallery from a
 * cached JSON list (or loads it), shows the function menu from the application-wide cached list
 * (or loads it), queries the phone fee, and starts two services plus a delayed startup task.
 * Request results arrive in onExecuteSuccess keyed by a code: 1 banners, 2 menu list, 4 message
 * count, 5 refreshData(1). These fill the inherited banners and actions lists and redraw them.
 * onResume re-reads the stored fee, flow and message values, reloads banners on every resume after
 * the first, and rebuilds a status-bar notification whose buttons lead to refresh, close, login or
 * flow-detail targets.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.R;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.DisplayStatusHelper;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LoginGuard;
import cmcc.gz.gz10086.common.WebChatLauncher;
import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.AppTool;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivity;
import cmcc.gz.gz10086.main.ui.activity.index.AppShareActivity;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;
import cmcc.gz.gz10086.main.ui.activity.index.util.ClickBinder;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.message.ui.activity.MessageCenterActivity;
import cmcc.gz.gz10086.myZone.MyDataActivity;
import cmcc.gz.gz10086.myZone.PersonalDataActivity;
import cmcc.gz.gz10086.myZone.request.DataManager;
import cmcc.gz.gz10086.receiver.SmsService;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;

public class MainUINewMain extends StartNewApp {
	
	/**
	 * Static, so the intents built in onResume for the notification's refresh and close buttons
	 * stay reachable beyond this instance. Each resume that posts the notification replaces them.
	 */
	public static Intent refreshIntent;
	public static Intent closeIntent;
	
	/**
	 * They stay null until the first resume that posts the notification, and each later posting
	 * replaces all three.
	 */
	public static NotificationManager notificationManager = null;
	public static Notification notification = null;
	public static RemoteViews notificationView = null;
	
	
	private LinearLayout bannerLayout;

	/**
	 * Cleared when a code-2 result arrives, even an empty one. Together with hasCachedList it
	 * decides whether onResume reloads the menu.
	 */
	private boolean needLoadList = true;
	/**
	 * Set when the menu was drawn, either from the application cache in onCreate or from a
	 * non-empty code-2 result. While it is true, onResume leaves the menu alone.
	 */
	private boolean hasCachedList = false;
	private TextView titleText;
	private Button msgButton;//消息信封
	private RelativeLayout imageLayout;//轮播图布局
	/**
	 * onCreate clears this before any onResume of the instance runs, so the !isFirstLaunch test in
	 * onResume passes for this activity.
	 */
	public static boolean isFirstLaunch = true /**仅在第一次启动程序时设置为true**/;
	private boolean showNotifySetting = true;
	/**
	 * Counted before the notification setting is read. Sound and vibration are added only when the
	 * count is 1, so they play only if the very first resume posts the notification.
	 */
	private int resumeCount = 0;
	private TextView regionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shouye_new);
		isFirstLaunch = false;
		bannerLayout = (LinearLayout) findViewById(R.id.ly_banner);
		
		findViewById(R.id.iv_2).setOnClickListener(this);//商城热卖图片
		findViewById(R.id.llBlyyt).setOnClickListener(this);//在线客服
		
		titleText = (TextView) this.findViewById(R.id.tv_title);
		
		imageLayout = (RelativeLayout) this.findViewById(R.id.rl_banner);
		
		regionText = (TextView) this.findViewById(R.id.tv_tcity);
		msgButton = (Button) findViewById(R.id.btn_msg);
		msgButton.setOnClickListener(this);
		View personZone = findViewById(R.id.rl_person_zone);
		personZone.setOnClickListener(this);
		regionText.setOnClickListener(this);
		findViewById(R.id.ll_person_data).setOnClickListener(this);//个人资料
		findViewById(R.id.ll_sc).setOnClickListener(this);//分享
		findViewById(R.id.waterLine).setOnClickListener(this);
		findViewById(R.id.ll_admin).setOnClickListener(this);//话费管家
		findViewById(R.id.ll_ltguanjia).setOnClickListener(this);//流量管家
		findViewById(R.id.iv_4).setOnClickListener(this);//商城热卖图片
        findViewById(R.id.iv_3).setOnClickListener(this);//商城热卖图片

		// These inherited fields must be assigned before showImageBanner runs below, because it
		// clears and refills newsDotLayout.
		this.functionPager = (ViewPager) this.aq.id(R.id.llmenu)
				.getView();
		this.pageIndicator = (LinearLayout) this.aq.id(R.id.pageCursor)
				.getView();
		this.newsDotLayout = (LinearLayout) this.aq.id(R.id.imageCursor)
				.getView();
		// Clicks on both page arrows reach the ivSQueft and ivSQRight cases in onClick.
		ClickBinder.bind(this, this, R.id.ivSQueft);
		ClickBinder.bind(this, this, R.id.ivSQRight);
		this.gallery = (MyGallery) this.findViewById(R.id.my_gallery);
		// With a cached banner list the banner is shown from cache and not fetched now; onResume
		// fetches it on later resumes once isFirstShow is false.
		if (isFirstShow) {
			// banners is replaced wholesale by the cached list. A missing or empty cache falls
			// through to loadHomeImages instead.
			banners.clear();
			String listJsonString = SharedPreferencesUtils.getStringValue("imageList");
			if (!ValidUtil.isNullOrEmpty(listJsonString)) {
				banners = JsonUtil.jsonArray2List(listJsonString);
				imageLayout.setVisibility(View.VISIBLE);
				this.showImageBanner();

			} else {
				// 没有缓存则立即执行
				this.loadHomeImages();
			}
		}

		// 如果存在缓存则使用缓存刷新，否则重新加载
		if (Gz10086Application.cachedAppList != null && Gz10086Application.cachedAppList.size() > 0) {
			// Copies the application-wide list into actions. Setting hasCachedList here makes
			// onResume skip its own reload check.
			actions.addAll(Gz10086Application.cachedAppList);
			this.showActionData();
			hasCachedList = true;
		} else if (needLoadList) {
			// onResume will not retry this load until a code-2 result has cleared needLoadList.
			this.loadActionList();
		}

		// 查询话费信息
		queryPhoneFee();

		// 延迟执行初始化任务
		handler.postDelayed(new MainStartupRunnable(this), 2000);
		// 埋点统计
		super.do_Calnenix_log("首页", null);

		// timerIntent and noticeSmsIntent are inherited fields. Both services are started on every
		// creation of this activity.
		timerIntent = new Intent(this, TimerService.class);
		// 启动service
		startService(timerIntent);
		
		noticeSmsIntent = new Intent(this, SmsService.class);
	     startService(noticeSmsIntent);
	}

	 /**
	  * The unread count is the stored total minus the read count, which the helper returns as a
	  * string. For example, 7 total with 4 read shows badge 3 along with the envelope button,
	  * while 4 with 4 read hides both.
	  */
	 private void updateMsgBadge(int msgNumber)
	  {
	    int unreadCount = msgNumber - Integer.parseInt(Gz10086Application.messageHelper.getMsgReadCount());
	    TextView view = (TextView)findViewById(R.id.tvBadge_msg);
	    if (unreadCount <= 0)
	    {
	      view.setVisibility(View.GONE);
	      this.msgButton.setVisibility(View.GONE);
	      return;
	    }
	    view.setText(new StringBuilder(String.valueOf(unreadCount)).toString());
	    view.setVisibility(View.VISIBLE);
	    this.msgButton.setVisibility(View.VISIBLE);
	  }
	  
	  /**
	   * Returns without a request when there is no user or the user id is empty. Being in the
	   * background clears the inherited isShowDialog flag, and nothing here sets it back, so later
	   * calls also skip the dialog.
	   */
	  private void queryPhoneFee()
	  {
		DataManager dataManager = DataManager.getInstance();
	    if (UserUtil.getUserInfo() == null) return;
	    if (!AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) return;
	    if (AppTool.isApplicationBroughtToBackground(this))
	    	isShowDialog = false;
	    if (isShowDialog)
	      progressDialog.showProgessDialog("", "", isCancel);
	    dataManager.fetchMyInfo(this, "/app/queryPhFeeAndStarLevel.app", UserUtil.getUserInfo().getUserId());
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	@Override
	public void onBackPressed() {
		  this.exit();
  }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the floating-window manager, and its return value becomes this
		// activity's result.
		return FloatWindowManager.handleTouch(event);
	}
	
	/**
	 * Adds one placeholder item per banner to newsDotLayout; three banners give three children. It
	 * then marks index 0 for both the dots and the position, builds the gallery and starts the
	 * rotation timer.
	 */
	private void showImageBanner() {
		newsDotLayout.removeAllViews();
		for (int i = 0; i < banners.size(); i++) {
			View view = View.inflate(this, R.layout.gallery_item, null);
			View imageView = view.findViewById(R.id.imageView);
			imageView.setBackgroundResource(R.drawable.gallery_default);
			newsDotLayout.addView(view);
		}

		this.updateBannerDots(0);
		this.markBannerPosition(0);
		this.initBannerGallery();
		this.startTimer();
	}
	
	@Override
	public void onClick(View view) {
		// Each case logs the click under the home label before acting. Cases guarded by
		// LoginGuard.checkLogin navigate only when it returns true.
		switch (view.getId()) {
		case R.id.ll_sc:
			super.do_Calnenix_log("首页","分享");
			// 分享
			Intent intent = new Intent(this, AppShareActivity.class);
			intent.putExtra("name", "分享");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.tv_tcity:
			super.do_Calnenix_log("首页","选择地区");
			startActivity((new Intent(this, RegionActivity.class)));
			break;
		case R.id.ll_admin:
			super.do_Calnenix_log("首页","话费管家");
			if (LoginGuard.checkLogin(this)) {
				startActivity(new Intent(this,
						FareHomeActivity.class));
			}
			break;
		case R.id.ll_ltguanjia:
			super.do_Calnenix_log("首页","流量管家");
        	if(LoginGuard.checkLogin(this)){
        		startActivity(new Intent(this, TrafficWaterActivity.class));
        	}
			break;
		case R.id.iv_2:
		case R.id.iv_3:
		case R.id.iv_4:
			super.do_Calnenix_log("首页","商城热卖");
			((MainUITabHostActivity) getParent()).switchTab(1);
			break;
		case R.id.btn_msg:
			super.do_Calnenix_log("首页","消息信封");
			startActivity((new Intent(this, MessageCenterActivity.class)));
			break;
		case R.id.rl_person_zone:
			super.do_Calnenix_log("首页","个人中心");
			startActivity((new Intent(this, MyDataActivity.class)));
			break;
		case R.id.ll_person_data:
			// Logged in means a user object with a non-empty id. Otherwise checkLogin is called
			// only for its effect, and its result is ignored.
			if (UserUtil.getUserInfo()!= null && !UserUtil.getUserInfo().getUserId().equals("")) {
				super.do_Calnenix_log("首页","个人资料");
				startActivity(new Intent(this, PersonalDataActivity.class));
			} else {
				LoginGuard.checkLogin(this);
				super.do_Calnenix_log("首页","登录按钮");
			}
			break;
		case R.id.llBlyyt:
		   if (LoginGuard.checkLogin(this))
		    {
		      super.do_Calnenix_log("首页","在线客服");
		      WebChatLauncher.openWebPage(context, "在线客服","onlineCustomer",
		        "https://webchat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
		    }
			break;
		case R.id.ivSQueft:
			// 点击了功能区左翻按钮
			super.do_Calnenix_log("首页","功能区左翻页按钮");
			// The page index is kept within 0 to functionPageCount minus 1 before the pager is moved.
			if (functionPage > 0) {
				functionPager.setCurrentItem(--functionPage);
			} else {
				functionPage = 0;
			}
			break;
		case R.id.ivSQRight:
			// 点击了功能区右翻按钮
			super.do_Calnenix_log("首页","功能区右翻页按钮");
			// With 3 pages, a click on page 1 advances to page 2, while a click on page 2 keeps
			// the index at 2 and leaves the pager where it is.
			if (functionPage < (functionPageCount - 1)) {
				functionPager.setCurrentItem(++functionPage);
			} else {
				functionPage = functionPageCount - 1;
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onExecuteSuccess(int what, ResultObject resultObj) {
		// Code 1 is the banner list. A non-empty list is shown, and a BannerRefreshRunnable is
		// posted. An empty list clears the imageList cache, so the next onCreate loads banners
		// instead of showing stale ones, and hides the banner area. isBannerLoading is cleared
		// either way.
		if (what == 1) {
			banners.clear();
			banners.addAll(resultObj.getListMap());

			if (banners.size() > 0) {
				imageLayout.setVisibility(View.VISIBLE);
				this.showImageBanner();
				// 延迟开始图片轮播
				handler.post(new BannerRefreshRunnable(this));
			} else {
				// 清空本地缓存
				SharedPreferencesUtils.setValue("imageList", "");
				// 没有轮播图则隐藏
				imageLayout.setVisibility(View.GONE);
			}
			isBannerLoading = false;
		} else if (what == 2) {
			// Code 2 is the menu list. If the list is empty, hasCachedList can stay false while
			// needLoadList is now false, and onResume then requests the list again.
			needLoadList = false;
			actions.clear();
			actions.addAll(resultObj.getListMap());
			if (actions.size() > 0) {
				hasCachedList = true;
				this.showActionData();
			}
		} else if (what == 4) {
			// Code 4 redraws the badge from the stored msgcount rather than from resultObj.
			int num = SharedPreferencesUtils.getIntValue("msgcount");
			this.updateMsgBadge(num);
		} else if(what==5){
			super.refreshData(1);
		}
	}
	
	@Override
	protected void onExecuteFail(int what, ResultObject resultObj) {
		super.onExecuteFail(what, resultObj);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after a code-2 result has arrived without any menu having been drawn. It
		// redraws from actions if that list holds items, and otherwise requests the list again.
		if (!hasCachedList && !needLoadList) {
			// 判断内存中的列表是否存在
			if (actions.size() > 0) {
				this.showActionData();
			} else {
				// 否则直接重新加载
				this.loadActionList();
			}
		}

		regionText.setText(DisplayStatusHelper.getRegionName());

		FloatWindowManager.currentActivity = this;
		// The first resume after creation only clears isFirstShow, because onCreate already
		// handled the banners. Every later resume reloads them with the progress dialog turned
		// off.
		if (isFirstShow) {
			isFirstShow=false;
		} else {
			this.setShowDialog(false);
			this.loadHomeImages();
		}
		
		TextView tvBalance=(TextView)this.aq.find(R.id.tvBalance).getView();//剩余流量
		TextView tvPhoneFee=(TextView)this.aq.find(R.id.tvPhoneFee).getView();//话费
		// When logged in, the stored fee and flow are shown with their prefixes. If both are
		// empty, a fee query is issued instead and the labels keep their old text. When logged
		// out, the stored values are wiped and zero placeholders are shown.
		if(UserUtil.getUserInfo()!=null && !UserUtil.getUserInfo().getUserId().equals("")){//已登录
			String phfee=SharedPreferencesUtils.getStringValue("commFee", "");
			String availableAmount=SharedPreferencesUtils.getStringValue("availableAmount", "");//剩余流量
			if(AndroidUtils.isEmpty(availableAmount) && AndroidUtils.isEmpty(phfee)){
				//尝试查询话费信息
				queryPhoneFee();
			}else{
				tvPhoneFee.setText("余额"+phfee);//话费
				tvBalance.setText("剩余"+availableAmount);//剩余流量
			}
		}else{//未登录
			SharedPreferencesUtils.setValue("CreditLevel", "");
			SharedPreferencesUtils.setValue("availableAmount", "");
			SharedPreferencesUtils.setValue("commFee", "");
			SharedPreferencesUtils.setValue("RealTimeFee", "");
			tvPhoneFee.setText("余额0.00元");//话费0元
			tvBalance.setText("剩余0M");//流量0M
		}
		
		int msgCount=SharedPreferencesUtils.getIntValue("msgcount");
		updateMsgBadge(msgCount);
		
		
			
		//显示状态栏信息
		    resumeCount ++;
	        // The preference defaults to true when unset. On each qualifying resume the
	        // notification is rebuilt and posted under id 0, which replaces the earlier one.
	        showNotifySetting = SharedPreferencesUtils.getBooleanValue("SettingTssdStatusRemind",true);
	        if(showNotifySetting && !isFirstLaunch){//不是第一次启动程序 
				
				// The timestamp passed to the notification is 10000 ms after the current time.
				long when = System.currentTimeMillis() + 10000;
				
				// 实例化通知
				notification = new Notification(R.drawable.icon_view, null, when);

				// 第一次显示时响铃并震动
				if (resumeCount == 1) {
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}

				// 设置通知标志
				notification.flags |= Notification.FLAG_NO_CLEAR;//不可清除

				// 设置自定义视图
				notificationView = new RemoteViews(getPackageName(), R.layout.cuxiaobar_view);

				// 设置视图内容
				if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
					// The defaults 0元 and 0M apply only when the key is absent. A stored empty
					// string is caught by the isEmpty checks below.
					String phfee = SharedPreferencesUtils.getStringValue("commFee", "0元");
					String availableAmount = SharedPreferencesUtils.getStringValue("availableAmount", "0M");
					if(AndroidUtils.isEmpty(availableAmount))
						notificationView.setTextViewText(R.id.remain_gprs, "0M");//剩余流量
					else
						notificationView.setTextViewText(R.id.remain_gprs, availableAmount);//剩余流量
					
					if(AndroidUtils.isEmpty(phfee))
						notificationView.setTextViewText(R.id.remain_fee, "0元");//剩余话费				
					else
						notificationView.setTextViewText(R.id.remain_fee, phfee);//剩余话费				
					
					notificationView.setTextViewText(R.id.refresh, "刷新");
					notification.defaults |= 0;
					notification.defaults |= 0;

					// 点击的时候要刷新当前页面内容
					refreshIntent = new Intent(this,ButtonBroadcastService.class);

					// The refresh and close service PendingIntents both use request code 0 but
					// target different classes, so they stay distinct. FLAG_UPDATE_CURRENT updates
					// an existing one in place.
					PendingIntent refreshpendingIntent = PendingIntent.getService(this, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notificationView.setOnClickPendingIntent(R.id.refresh, refreshpendingIntent);

				} else {
					notificationView.setTextViewText(R.id.remain_gprs, "?");//剩余流量
					notificationView.setTextViewText(R.id.remain_fee, "?");//剩余话费				
					notificationView.setTextViewText(R.id.refresh, "快速登录");
					// When logged out, the refresh button becomes a quick-login entry that starts
					// the login screen in a new task.
					Intent loginIntent = new Intent(this,AccountLoginMainActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, 0, loginIntent, 0);
					notificationView.setOnClickPendingIntent(R.id.refresh, contentIntent);
				}

				// 流量详细
				if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
					Intent intent = new Intent(this,TrafficWaterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, 0, intent, 0);
					notificationView.setOnClickPendingIntent(R.id.llltyu, contentIntent);
				} else {
					Intent loginIntent = new Intent(this,AccountLoginMainActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, loginIntent, 0);
					notificationView.setOnClickPendingIntent(R.id.llltyu, contentIntent);
				}

				// 关闭按钮

				closeIntent = new Intent(this,ButtonBroadcastCloseService.class);

				PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationView.setOnClickPendingIntent(R.id.llMessage, closePendingIntent);

				notification.contentView = notificationView;
				// Fetched again on every posting, so the static field always holds the service
				// from the latest resume.
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// 用NotificationManager的notify方法显示通知

				notificationManager.notify(0, notification);
			
		}
	}

	@Override
	public void refreshActivity() {
		
	}


}
