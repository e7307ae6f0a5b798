/*
 * Runs the personal-centre ("更多") screen. onCreate routes taps on the menu views to onClick, which
 * logs most taps and then opens the matching screen, starts the login or logout flow, or uploads a
 * picked image. onResume shows the login state in the phone text, login button and avatar. When
 * the status-reminder preference is on and this is not the first launch, it also rebuilds the
 * ongoing notification kept in MainUITabMain's static fields, filling it with fee values stored
 * earlier by onResult2. onActivityResult records the path of a picked image for the upload button,
 * and the floating window is created on resume and saved and removed on pause.
 */
package cmcc.gz.gz10086.myZone;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.task.FileUploadTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.BitmapUtil;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.ErrorMessages;
import cmcc.gz.gz10086.common.LoginGuard;
import cmcc.gz.gz10086.common.SessionCleaner;
import cmcc.gz.gz10086.common.SessionTracker;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebViewActivity;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastCloseService;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastService;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMain;
import cmcc.gz.gz10086.main.ui.activity.index.util.ClickBinder;
import cmcc.gz.gz10086.message.ui.activity.MessageCenterActivity;
import cmcc.gz.gz10086.message.util.TokenEncoder;
import cmcc.gz.gz10086.myZone.request.DataManager;
import cmcc.gz.gz10086.myZone.request.ResultCallback;
import cmcc.gz.gz10086.myZone.store.AvatarManager;
import cmcc.gz.gz10086.myZone.view.CircularImage;
import cmcc.gz.gz10086.setting.ui.activity.SetFwznActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetHmgsdActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetMessageReportActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetYdcxActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingActivity;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;

import com.lx100.personal.activity.R;
import com.zxing.CaptureActivity;

import java.util.Map;

public class MyDataActivity
  extends BaseActivity
  implements ResultCallback
{
  /**
   * Shows the avatar resource chosen by the index stored under "avater_index_key" while logged in,
   * and a default drawable while logged out.
   */
  CircularImage avatarView;
  /**
   * An empty string means no image has been picked yet; the upload branch tests for exactly this
   * value. onActivityResult sets it.
   */
  private String imagePath = "";
  TextView loginButton = null;
  private ImageView photoView;
  TextView phoneText = null;
  ProgressDialog progressDialog;
  
  public MyDataActivity() {}
  
  @Override
  public final void onResult2(Object result)
  {
    // The result must be a Map whose "success" entry is a Boolean; if that entry is missing, the
    // unboxing throws a NullPointerException.
    Map resultMap = (Map)result;
    if (((Boolean)resultMap.get("success")).booleanValue())
    {
      Map responseData = (Map)resultMap.get("responseData");
      String commFee;
      // A missing commonFee is stored as "0元", so the notification built in onResume shows zero
      // yuan instead of a null text.
      if (responseData.get("commonFee") == null) {
        commFee = "0元";
      } else {
        commFee = String.valueOf(responseData.get("commonFee"));
      }
      // These preference values are what onResume later copies into the notification. This method
      // only stores them and touches no views.
      SharedPreferencesUtils.setValue("commFee", commFee);
      SharedPreferencesUtils.setValue("availableAmount", String.valueOf(responseData.get("availableAmount")));
      String oweFee = "" + responseData.get("oweFee");
      String specificFee = "" + responseData.get("specificFee");
      if ((oweFee != null) && (!TextUtils.isEmpty(oweFee))) {
        SharedPreferencesUtils.setValue("accountBalance", oweFee);
      }
      if ((specificFee != null) && (!TextUtils.isEmpty(specificFee))) {
        SharedPreferencesUtils.setValue("specificFee", specificFee);
      }
    }
    else
    {
      String.valueOf(resultMap.get("msg"));
      // On failure the toast text is looked up in ErrorMessages using the status value turned into
      // a string.
      Toast.makeText(this, ErrorMessages.getMessage("" + resultMap.get("status")), Toast.LENGTH_LONG).show();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request code 1 is handled, and only when result data came back, because a result
    // without data carries no image URI.
    if ((requestCode == 1) && (data != null))
    {
      Uri uri = data.getData();
      // Reads the "_data" column, the file-path column of media content rows, from the first row
      // of the picked URI.
      Cursor cursor = managedQuery(uri, new String[] { "_data" }, null, null, null);
      int i = cursor.getColumnIndexOrThrow("_data");
      cursor.moveToFirst();
      this.imagePath = cursor.getString(i);
      String str = this.imagePath;
      if (this.photoView != null) {
        this.photoView.setImageBitmap(BitmapUtil.transform(BitmapUtil.decode(this.imagePath), ""));
      }
    }
  }
  
  @Override
  public void onClick(View v)
  {
    // The base class sees every click first; the switch below then handles this screen's own ids,
    // and any other id ends in the default branch.
    super.onClick(v);
    Intent intent;
    switch (v.getId())
    {
    default: 
      return;
    case R.id.my_data_number_area: 
      // Most branches log a section and item label before navigating; the report, avatar-select
      // and upload branches log nothing.
      do_Calnenix_log("个人中心", "号码归属地");
      startActivity(new Intent(this, SetHmgsdActivity.class));
      return;
    case R.id.my_data_scan: 
      do_Calnenix_log("个人中心", "扫一扫");
      startActivity(new Intent(this, CaptureActivity.class));
      return;
    case R.id.my_data_reset_pwd: 
      do_Calnenix_log("个人中心", "重置密码");
      intent = new Intent(this, BusinessHandleActivity.class);
      intent.putExtra("pageindex", 4);
      startActivity(intent);
      return;
    case R.id.my_data_research: 
      do_Calnenix_log("个人中心", "提升调研");
      // The survey page opens only when checkLogin reports a logged-in user. The URL ends with the
      // encoded text userId + "#" + current minutes:seconds; for user id "123" at 05:07 past the
      // minute that is "123#05:07".
      if (LoginGuard.checkLogin(this))
      {
        intent = new Intent(this, ParticipateActWebActivity.class);
        intent.putExtra("name", "提升调研");
        intent.putExtra("url", UrlManager.enhanceResearch + TokenEncoder.encode(new StringBuilder().append(UserUtil.getUserInfo().getUserId()).append("#").append(AndroidUtils.getCurDate("mm:ss")).toString()));
        startActivity(intent);
      }
      return;
    case R.id.my_data_report: 
      startActivity(new Intent(this, SetMessageReportActivity.class));
      return;
    case R.id.my_data_nearby: 
      do_Calnenix_log("个人中心", "附近网点查询");
      intent = new Intent(this, BusinessHallAndWlanActivity.class);
      intent.putExtra("name", "附近网点查询");
      startActivity(intent);
      return;
    case R.id.my_data_after_sale: 
      do_Calnenix_log("个人中心", "终端售后查询");
      intent = new Intent(this, WebViewActivity.class);
      intent.putExtra("url", "http://shop.example/b2b/shop/toAfterSaleQuery.action");
      intent.putExtra("name", "终端售后查询");
      startActivity(intent);
      return;
    case R.id.my_data_waybill: 
      do_Calnenix_log("个人中心", "物流运单查询");
      startActivity(new Intent(this, SetYdcxActivity.class));
      return;
    case R.id.my_data_setting: 
      do_Calnenix_log("个人中心", "系统设置");
      startActivity(new Intent(this, SettingActivity.class));
      return;
    case R.id.my_data_guide: 
      do_Calnenix_log("个人中心", "服务指南");
      startActivity(new Intent(this, SetFwznActivity.class));
      return;
    case R.id.my_data_message: 
      do_Calnenix_log("个人中心", "我的消息");
      startActivity(new Intent(this, MessageCenterActivity.class));
      return;
    case R.id.my_data_login: 
      // A user counts as logged in when user info exists and its id is non-empty. In that case a
      // confirmation dialog offers logout; otherwise the tap is logged as a home-page login and
      // checkLogin starts the login flow.
      if ((UserUtil.getUserInfo() != null) && (!UserUtil.getUserInfo().getUserId().equals("")))
      {
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定要退出登录吗？").setPositiveButton("确定", new LogoutConfirmListener(this)).setNegativeButton("取消", new LogoutCancelListener(this)).create().show();
        return;
      }
      do_Calnenix_log("首页", "登录");
      LoginGuard.checkLogin(this);
      return;
    case R.id.my_data_avatar_select: 
      MyAvaterSelectActivity.start(this);
      return;
    case R.id.my_data_recommend: 
      do_Calnenix_log("个人中心", "分享推荐");
      intent = new Intent(this, ApplicationRecommendActivity.class);
      intent.putExtra("name", "应用推荐");
      startActivity(intent);
      return;
    case R.id.my_data_upload: 
      // Uploading needs a path chosen through onActivityResult; without one the user gets a toast
      // and nothing is sent.
      if (this.imagePath.equals(""))
      {
        ToastUtil.showShortToast(this, "未选择图片文件");
        return;
      }
      FileUploadTask uploadTask = new ImageUploadTask(this, this);
      FileBean fileBean = new FileBean();
      // The upload address is the appRemoteIP property from app.properties (empty if absent)
      // followed by a fixed path.
      fileBean.setUrl(PropertyUtil.getPropertyValue("app.properties", "appRemoteIP", "") + "/bdp-test/appcommon/file/upload.app");
      fileBean.setFilePath(this.imagePath);
      fileBean.setSaveFilePath(AndroidUtils.getAppCurName());
      uploadTask.execute(new FileBean[] { fileBean });
      return;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_data);
    setHeadView(0, "", "更多", 0, "", true, null, null, null);
    do_Calnenix_log("更多", null);
    // ClickBinder sends taps on each listed id to this activity's onClick. my_data_head has no
    // case there, so it reaches the default branch.
    ClickBinder.bind(this, this, new int[] { R.id.my_data_head, R.id.my_data_message, R.id.my_data_setting, R.id.my_data_guide, R.id.my_data_recommend, R.id.my_data_scan, R.id.my_data_number_area, R.id.my_data_login, R.id.my_data_avatar_select, R.id.my_data_waybill, R.id.my_data_after_sale, R.id.my_data_report, R.id.my_data_nearby, R.id.my_data_research, R.id.my_data_reset_pwd });
    // These references are cached here because onResume reads them on every resume, and onCreate
    // always runs before the first onResume.
    this.loginButton = ((TextView)findViewById(R.id.my_data_login));
    this.phoneText = ((TextView)findViewById(R.id.my_data_phone));
    this.avatarView = ((CircularImage)findViewById(R.id.my_data_avatar));
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Clears the static reference set in onResume, so the float window manager no longer points at
    // a destroyed activity.
    FloatWindowManager.currentActivity = null;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // The float view's position is saved before the view is removed, while it still exists.
    ViewUtil.saveFloatviewPosition();
    ViewUtil.removeFloatview();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Makes this activity the current target of FloatWindowManager, which also receives the touch
    // events forwarded by onTouchEvent.
    FloatWindowManager.currentActivity = this;
    ViewUtil.createFloatWindow(true, true);
    // The reminder preference defaults to true. Together with the first-launch flag it gates every
    // notification step below, so all of them run under the same condition.
    boolean statusRemind = SharedPreferencesUtils.getBooleanValue("SettingTssdStatusRemind", true);
    if ((statusRemind) && (!MainUITabMain.isFirstLaunch))
    {
      // The notification and its view are created lazily and kept in static fields, so each
      // activity that rebuilds them works on the same objects. The notification timestamp is set
      // 10 seconds ahead of now.
      if (MainUITabMain.statusNotification == null) {
        MainUITabMain.statusNotification = new Notification(R.drawable.icon_title, null, System.currentTimeMillis() + 10000L);
      }
      if (MainUITabMain.statusNotification != null)
      {
        MainUITabMain.statusNotification.defaults = 0;
        MainUITabMain.statusNotification.defaults = 0;
      }
      if (MainUITabMain.notificationView == null) {
        MainUITabMain.notificationView = new RemoteViews(getPackageName(), R.layout.custom_notification_view);
      }
    }
    Object localObject;
    if ((UserUtil.getUserInfo() != null) && (!UserUtil.getUserInfo().getUserId().equals("")))
    {
      // Masks the middle of the user id, keeping the first three characters and everything from
      // index 7 on: "12345678901" becomes "123****8901". The id must be at least 7 characters
      // long, or substring throws.
      this.phoneText.setText(UserUtil.getUserInfo().getUserId().substring(0, 3) + "****" + UserUtil.getUserInfo().getUserId().substring(7));
      this.loginButton.setText("退出");
      if ((statusRemind) && (!MainUITabMain.isFirstLaunch))
      {
        localObject = DataManager.getInstance();
        // The fee query runs only for a non-empty user id, and its answer arrives later.
        if ((UserUtil.getUserInfo() != null) && (AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId()))) {
          ((DataManager)localObject).fetchMyInfo(this, "/app/queryPhFeeAndStarLevel.app", UserUtil.getUserInfo().getUserId());
        }
        // These are the values already stored in preferences, for example by an earlier
        // onResult2. They are not the result of the query just issued.
        String commFee = SharedPreferencesUtils.getStringValue("commFee", "");
        String availableAmount = SharedPreferencesUtils.getStringValue("availableAmount", "");
        // Empty stored values fall back to "0M" for flow and "0元" for balance, so the notification
        // never shows blank fields.
        if (!AndroidUtils.isEmpty(availableAmount)) {
          MainUITabMain.notificationView.setTextViewText(R.id.notification_view_total_flow, availableAmount);
        } else {
          MainUITabMain.notificationView.setTextViewText(R.id.notification_view_total_flow, "0M");
        }
        if (!AndroidUtils.isEmpty(commFee)) {
          MainUITabMain.notificationView.setTextViewText(R.id.notification_view_totle_balance, commFee);
        } else {
          MainUITabMain.notificationView.setTextViewText(R.id.notification_view_totle_balance, "0元");
        }
        MainUITabMain.notificationView.setTextViewText(R.id.notification_view_refresh_button, "刷新");
        MainUITabMain.statusNotification.defaults = 0;
        MainUITabMain.statusNotification.defaults = 0;
        // The refresh button starts ButtonBroadcastService with ButtonId 1. FLAG_UPDATE_CURRENT
        // updates the extras of an existing matching PendingIntent instead of keeping stale ones.
        MainUITabMain.serviceIntent = new Intent(this, ButtonBroadcastService.class);
        MainUITabMain.serviceIntent.putExtra("ButtonId", 1);
        localObject = PendingIntent.getService(this, 0, MainUITabMain.serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        MainUITabMain.notificationView.setOnClickPendingIntent(R.id.notification_view_refresh_button, (PendingIntent)localObject);
        // NEW_TASK is set because the activity is launched from the notification, outside any
        // existing task of this screen.
        localObject = new Intent(this, TrafficWaterActivity.class);
        ((Intent)localObject).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localObject = PendingIntent.getActivity(this, 0, (Intent)localObject, 0);
        MainUITabMain.notificationView.setOnClickPendingIntent(R.id.notification_view_total_balance_view, (PendingIntent)localObject);
        MainUITabMain.statusNotification.contentView = MainUITabMain.notificationView;
        MainUITabMain.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
        // Notifying with id 0 replaces the earlier notification posted with the same id, so each
        // resume updates one notification instead of adding another.
        MainUITabMain.notificationManager.notify(0, MainUITabMain.statusNotification);
      }
      // The stored avatar index selects an AvatarManager entry, and the value from that entry's
      // getPageSize is used as the background resource id.
      int i = SharedPreferencesUtils.getIntValue("avater_index_key");
      try
      {
        this.avatarView.setBackgroundResource(AvatarManager.findAvatar(i).getPageSize());
      }
      catch (OutOfMemoryError e)
      {
        // avatar image could not be loaded; keep the current background
      }
    }
    else
    {
      // Logged-out state: default avatar, blank phone text, the button reads "登录", and
      // SessionCleaner clears session data.
      this.avatarView.setBackgroundResource(R.drawable.icon_my_mobile_avatar);
      this.phoneText.setText("");
      this.loginButton.setText("登录");
      SessionCleaner.clear();
      if ((statusRemind) && (!MainUITabMain.isFirstLaunch))
      {
        // Because this block runs under the same condition as the lazy creation above,
        // notificationView and statusNotification are non-null here. The fields show "?" and the
        // refresh button becomes a quick-login entry that opens AccountLoginMainActivity.
        MainUITabMain.notificationView.setTextViewText(R.id.notification_view_total_flow, "?");
        MainUITabMain.notificationView.setTextViewText(R.id.notification_view_totle_balance, "?");
        MainUITabMain.notificationView.setTextViewText(R.id.notification_view_refresh_button, "快速登录");
        localObject = new Intent(this, AccountLoginMainActivity.class);
        ((Intent)localObject).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localObject = PendingIntent.getActivity(this, 0, (Intent)localObject, 0);
        MainUITabMain.notificationView.setOnClickPendingIntent(R.id.notification_view_refresh_button, (PendingIntent)localObject);
        MainUITabMain.statusNotification.contentView = MainUITabMain.notificationView;
        MainUITabMain.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
        MainUITabMain.notificationManager.notify(0, MainUITabMain.statusNotification);
      }
    }
    if ((statusRemind) && (!MainUITabMain.isFirstLaunch))
    {
      // The close button is wired in both login states. Its PendingIntent shares request code 0
      // with the refresh service intent, but it targets a different service component, so the two
      // stay distinct PendingIntents.
      MainUITabMain.closeServiceIntent = new Intent(this, ButtonBroadcastCloseService.class);
      PendingIntent closePendingIntent = PendingIntent.getService(this, 0, MainUITabMain.closeServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      MainUITabMain.notificationView.setOnClickPendingIntent(R.id.notification_view_close_button, closePendingIntent);
    }
    // Session tracking runs at the end of every resume, after the views and the notification are
    // updated.
    SessionTracker.track(this);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // All touch handling is delegated to FloatWindowManager, and its return value decides whether
    // the event counts as consumed.
    return FloatWindowManager.handleTouchEvent(event);
  }
  
  @Override
  public void refreshActivity()
  {
    // Refreshes by logging an exit, finishing, and starting a new instance, so onCreate and
    // onResume run again with the current login state.
    do_Calnenix_exit_log("刷新个人中心页面");
    finish();
    startActivity(new Intent(this, MyDataActivity.class));
  }
}
