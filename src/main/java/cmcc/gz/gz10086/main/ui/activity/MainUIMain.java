/*
 * Drives the home tab: a banner gallery with indicator dots, a function grid, a discount list, and
 * news, reading and video sections enabled by the stored recTypeStr codes 10, 11 and 12. onCreate
 * parses those codes, renders whatever data is already held or cached, and requests the rest; the
 * asynchronous results come back to onExecuteSuccess, keyed by request type. onResume refreshes
 * the login header, the zone view, the enabled sections and the unread-message badge, and
 * refetches the banner unless autoPlayEnabled is set. onCreate also starts the timer and SMS
 * services, and onDestroy cancels the banner auto-scroll.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AppUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.parent.callback.JsonUtil;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.main.ui.activity.index.StartApp;
import cmcc.gz.gz10086.main.ui.activity.index.util.MyGallery;
import cmcc.gz.gz10086.message.ui.activity.DiscountActivity;
import cmcc.gz.gz10086.message.ui.activity.Message2Activity;
import cmcc.gz.gz10086.myZone.view.MyZoneView;
import cmcc.gz.gz10086.receiver.SmsService;
import cmcc.gz.gz10086.setting.ui.activity.SetRecInfoActivity;

import com.androidquery.AQuery;
import com.lx100.personal.activity.R;

import java.util.HashMap;

/**
 * 类名称：MainUIMain
 * 类描述：首页页面
 */
public class MainUIMain extends StartApp {
	
	/**
	 * 消息小信封
	 */
	private Button msgButton;
	TextView phoneText;
	TextView yhnText;
	Button loginButton;
	
	public MainUIMain() {
		new MainUIMainHandler(this);
	}
	
	private LinearLayout containerLayout;
	/**
	 * True while zoneView holds a live view; pauseZoneView clears it, and onResume builds a new
	 * view whenever it is false.
	 */
	private boolean zoneViewCreated;
	private MyZoneView zoneView;
	/**
	 * 更新消息数显示
	 */
	private void updateMessageCount(int messageCount){
		// The unread count is the total minus the stored read count, which must parse as an
		// integer. Example: total 5 and read 3 shows 2; total 3 and read 5 gives -2 and hides the
		// badge.
		int mCount = messageCount - Integer.parseInt(Gz10086Application.messageHelper.getMsgReadCount());
		TextView messageText = (TextView) this.findViewById(R.id.messageLogo);
		if(mCount<=0){
			messageText.setVisibility(View.GONE);
		}else{
			messageText.setText(mCount+"");
			messageText.setVisibility(View.VISIBLE);
		}

	}
	
	private void renderIcons(){
		// One grey dot per banner item is rebuilt on each call; the dots must exist before
		// updateIndicator(0) lights the first one, and the gallery and auto-scroll start only
		// after that.
		indicatorContainer.removeAllViews();
		for (int i = 0; i < tipList.size(); i++) {
			// 显示底部圆点
			View icon = View.inflate(this, R.layout.img_icon, null);
			View img = icon.findViewById(R.id.image);
			img.setBackgroundResource(R.drawable.new_icon_g);
			indicatorContainer.addView(icon);
		}
		showTip(0);
		//设置轮播指示图标切换
		this.updateIndicator(0);
		
		setupGallery();
		
		startAutoScroll();
	}

	final void pauseZoneView() {
		// Clears the flag before releasing, so each created view is released at most once.
		if (this.zoneViewCreated && zoneView != null) {
			this.zoneViewCreated = false;
			zoneView.release();
		}
	}
	
	/**
	 * 点击返回按钮退出系统
	 */
	@Override
	public void onBackPressed() {
		exit();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// No break here: the header login button shares the btn_login logic. A user counts as
		// logged in when user info exists and its userId is not empty; a logged-in user must
		// confirm the logout, and anyone else is sent to the login screen.
		case R.id.main_userlogin_btn:

		case R.id.btn_login:
			if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
				// 判断是否登录
				new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定要退出登录吗？")
				.setPositiveButton("确定", new LogoutConfirmListener(this))
				.setNegativeButton("取消",new CancelDialogListener()).create().show();
			} else {
				AppUtil.toLogin((Context) this);
				this.do_Calnenix_log("首页", "登录按钮");
			}

			break;
		case R.id.main_msg_btn:
			this.do_Calnenix_log("首页", "消息信封");
			intent = new Intent(this, Message2Activity.class);
			this.startActivity(intent);
			break;
		case R.id.rv_news:
			intent = new Intent(MainUIMain.this, DiscountActivity.class);
			startActivity(intent);
			this.do_Calnenix_log("首页", "最新优惠按钮");
			break;
		// These three cases fall through, so a tap on news logs all three settings events, and a
		// tap on reading logs two, before SetRecInfoActivity opens.
		case R.id.rv_recNewsinfo://新闻信息设置
			this.do_Calnenix_log("首页", "新闻信息设置按钮");
		case R.id.rv_recRankInfo://阅读信息设置
			this.do_Calnenix_log("首页", "阅读信息设置按钮");
		case R.id.rv_recVideoInfo://视频信息设置
			intent = new Intent(MainUIMain.this, SetRecInfoActivity.class);
			startActivity(intent);
			this.do_Calnenix_log("首页", "视频信息设置按钮");
			break;
		// These also fall through; every title tap ends by switching the parent tab host to tab 2,
		// which requires the parent to be a MainUITabHostActivity.
		case R.id.rank_info_title://阅读信息标题
			this.do_Calnenix_log("首页", "阅读信息标题按钮");
		case R.id.video_info_title://视频信息标题
			this.do_Calnenix_log("首页", "视频信息标题按钮");
		case R.id.news_info_title://新闻信息标题
			this.do_Calnenix_log("首页", "新闻信息标题按钮");
			((MainUITabHostActivity)this.getParent()).switchTab(2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.main_ui_main);
		//字符串转换数组
		String str = SharedPreferencesUtils.getStringValue("recTypeStr");
		// Parses the comma-separated section codes, each of which must be an integer. Example:
		// null or empty gives 10, 11, 12; "10,12" gives 10 and 12; "11" gives 11 alone.
		if(str==null||"".equals(str)){
			extraList.add(10);
			extraList.add(11);
			extraList.add(12);
		}else{
			if(str.indexOf(",")>=0){
				String strArray[] = str.split(",");
				for (String strtemp : strArray) {
					extraList.add(Integer.parseInt(strtemp));
				}
			}else{
				extraList.add(Integer.parseInt(str));
			}
		}
		containerLayout = (LinearLayout) findViewById(R.id.main_container); 
		//登录按钮事件
		findViewById(R.id.main_userlogin_btn).setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.main_tv_phone);
		yhnText = (TextView) findViewById(R.id.main_tv_yhn);
		loginButton = (Button) findViewById(R.id.main_userlogin_btn);
		
		findViewById(R.id.btn_login).setOnClickListener(this);
		msgButton = (Button) findViewById(R.id.main_msg_btn);
		msgButton.setOnClickListener(this);
		
		this.aq = new AQuery(this);
		
		// 功能区
		this.gridView = (GridView) aq.id(R.id.function_gridView).getView();
		aq.id(R.id.lv_function).getView();
		
		// 优惠区
		this.discountContainerView = (LinearLayout) aq.id(R.id.lv_discount).getView();
		this.indicatorContainer = (LinearLayout) aq.id(R.id.iconLayout).getView();
		
		aq.id(R.id.viewFlipper).getView();
		
		AppUtil.bindClick(this, this, R.id.rv_news);
		
		//新闻信息
		this.newsContainer = (LinearLayout) aq.id(R.id.lv_recNewsInfoList).getView();
		AppUtil.bindClick(this, this, R.id.rv_recNewsinfo);
		
		//阅读信息
		this.bookContainer = (LinearLayout) aq.id(R.id.lv_recRankInfoList).getView();
		AppUtil.bindClick(this, this, R.id.rv_recRankInfo);
		
		//视频信息
		this.videoContainer = (LinearLayout) aq.id(R.id.lv_recVideoInfoList).getView();
		AppUtil.bindClick(this, this, R.id.rv_recVideoInfo);
		
		AppUtil.bindClick(this, this, R.id.news_info_title);
		AppUtil.bindClick(this, this, R.id.rank_info_title);
		AppUtil.bindClick(this, this, R.id.video_info_title);
		
		this.newsSection = (LinearLayout) aq.id(R.id.lv_recNews).getView();
		this.bookSection = (LinearLayout) aq.id(R.id.lv_recRank).getView();
		this.videoSection = (LinearLayout) aq.id(R.id.lv_recVideo).getView();
		
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gallery = (MyGallery) findViewById(R.id.gallery);

		//渲染轮播版块
		if(autoPlayEnabled){
			tipList.clear();
			String imageList = SharedPreferencesUtils.getStringValue("imageList");
			if(!ValidUtil.isNullOrEmpty(imageList)){
				tipList = JsonUtil.jsonArray2List(imageList);
				renderIcons();
			}else{
				//请求数据
				requestHomeImages();
			}
		}

		//渲染功能区
		if(gridItems.size() > 0){
			setupGrid();
		}else{

			//请求数据
			doRequest(2, "/app/getActionList.app", new HashMap<String, Object>());

		}

		if(discountActivities.size() >0){
			showDiscounts();
		}else{
			//请求数据
			requestNewestActivities();
		}

		if(extraList!=null&&extraList.size()>0){
			// The enabled sections are requested only when all three lists are empty; if any list
			// has data, only the enabled, non-empty sections are shown here.
			if(newsList.size()<=0&&bookList.size()<=0&&videoList.size()<=0){
				//获取新闻
				if(extraList.contains(10)){
					requestRecMobileNews();
				}
				//获取阅读
				if(extraList.contains(11)){
					requestReadingRanking();
				}
				//获取视频
				if(extraList.contains(12)){
					requestVideoList();
				}

			}	else{
				//展现新闻
				if(extraList.contains(10) && newsList.size() >0){
					showNews();
				}
				//展现阅读
				if(extraList.contains(11) && bookList.size() >0){
					showBooks();
				}
				//展现视频
				if(extraList.contains(12) && videoList.size() >0){
					showVideos();
				}
			}
		}
		
		// The handler is created on the main thread, so MainUIMainDelayedTask runs there 2000 ms
		// after creation.
		new Handler().postDelayed(new MainUIMainDelayedTask(this), 2000);
  
		this.do_Calnenix_log("首页", null);
		
		// Both services are started every time this activity is created.
		launchIntent = new Intent(this, TimerService.class);
		this.startService(launchIntent);
		portalIntent = new Intent(this, SmsService.class);
		this.startService(portalIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the auto-scroll timer and its task and drops both references.
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}
		if (autoScrollTask != null) {
			autoScrollTask.cancel();
			autoScrollTask = null;
		}
	}

	@Override
	protected void onExecuteFail(int requestType, ResultObject responseMap) {
		super.onExecuteFail(requestType, responseMap);
	}


	@Override
	protected void onExecuteSuccess(int requestType, ResultObject resultObject) {

		// Results are routed by request type: 1 banner images, 2 grid, 3 discounts, 4 message
		// badge, 5 scroll the banner to tip 1; other types are ignored. Each list is cleared
		// before it is refilled, so an empty result leaves it empty and skips rendering.
		if(requestType == 1) {
			
			tipList.clear();
			tipList.addAll(resultObject.getListMap());
			
			if(tipList.size() >0){
				renderIcons();
				
				handler.post(new MainUIMainGalleryTask(this));
			}
			
			// Reset after any type-1 success, even when no images came back.
			imagesRequested = false;
		} else if(requestType == 2) {

			gridItems.clear();
			gridItems.addAll(resultObject.getListMap());
			
			if(gridItems.size() >0){
				setupGrid();
			}
		} else if(requestType == 3) {
			
			discountActivities.clear();
			discountActivities.addAll(resultObject.getListMap());
			
			if(discountActivities.size() >0){
				showDiscounts();
			}
			
		} else if(requestType == 4) {
			int msgCount = SharedPreferencesUtils.getIntValue("msgcount");
			//显示消息小信封
			updateMessageCount(msgCount);
		} else if(requestType == 5) {

			scrollToTip(1);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		TouchDispatcher.currentActivity = this;
		// The first resume consumes a set autoPlayEnabled and skips the request, because onCreate
		// already handled the banner; later resumes refetch the images with setShowDialog(false).
		if(autoPlayEnabled){
			autoPlayEnabled =false;
		}else{
			this.setShowDialog(false);
			requestHomeImages();
		}
		//用户登录设置
		if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
			// Masks the middle four digits and needs a userId of at least 7 characters. Example:
			// 12345678901 shows as 123****8901.
			phoneText.setText(UserUtil.getUserInfo().getUserId().substring(0, 3) + "****" + UserUtil.getUserInfo().getUserId().substring(7));

			loginButton.setVisibility(View.GONE);
			yhnText.setVisibility(View.VISIBLE);

		} else {
			phoneText.setText(this.getResources().getString(R.string.setting_nologin));
			
			loginButton.setVisibility(View.VISIBLE);
			yhnText.setVisibility(View.GONE);
			// A logged-out user's zone view is released here and rebuilt just below, because the
			// cleared flag triggers recreation.
			this.pauseZoneView();
		}

		// 初始化我的视图
		if (!this.zoneViewCreated) {
			this.zoneView = new MyZoneView(this, this.containerLayout);
			this.zoneViewCreated = true;
		} 

		// A section is hidden when its code is not enabled; otherwise its held items are shown or
		// a request is made.
		if(!extraList.contains(10)){
			newsSection.setVisibility(View.GONE);
		}else{
			if(newsList != null && newsList.size() > 0){
				showNews();
			}else{
				requestRecMobileNews();
			}
		}
		if(!extraList.contains(11)){
			bookSection.setVisibility(View.GONE);
		}else{
			if(bookList != null && bookList.size() > 0){
				showBooks();
			}else{
				requestReadingRanking();
			}
		}
		if(!extraList.contains(12)){
			videoSection.setVisibility(View.GONE);
		}else{
			if(videoList != null && videoList.size() > 0){
				showVideos();
			}else{
				requestVideoList();
			}
		}

		// The badge is recomputed from the stored msgcount on every resume.
		int msgCount = SharedPreferencesUtils.getIntValue("msgcount");
		//显示消息小信封
		updateMessageCount(msgCount);

	}


	/**
	 * 处理触摸事件
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return TouchDispatcher.dispatch(event);
	}
}
