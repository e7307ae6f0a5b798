/*
 * Builds a menu screen of extra services and keeps a status-bar fee notification up to date.
 * onCreate wires the entries to onClick, which mostly logs the tap through do_Calnenix_log and
 * then opens a screen or web page, starts an update check or a survey request, or runs login and
 * logout. onResume attaches the screen to the shared float window. When the reminder setting is on
 * and the main tab is not showing, it also fills the static notification objects held in
 * MainUITabMainNew with cached fee values or login prompts. Fee data returns through the
 * ResultCallback method onResult2, which stores it in shared preferences, and the survey request
 * returns through onExcute. A separate upload path keeps an image path from onActivityResult for
 * uploadSelectedFile.
 */
package cmcc.gz.gz10086.myZone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.FileUploadTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebViewActivity;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastCloseService;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastService;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMainNew;
import cmcc.gz.gz10086.message.ui.activity.MessageCenterActivity;
import cmcc.gz.gz10086.myZone.request.DataManager;
import cmcc.gz.gz10086.myZone.request.ResultCallback;
import cmcc.gz.gz10086.setting.ui.activity.SetFwznActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetHmgsdActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetYdcxActivity;
import cmcc.gz.gz10086.setting.ui.activity.SettingActivity;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;
import cmcc.gz.gz10086.welcome.ui.activity.update.AppUpdater;

import com.lx100.personal.activity.R;
import com.zxing.CaptureActivity;

import java.util.Map;

/**
 * Implements ResultCallback<Map> so that DataManager can hand the fee query made in loadFeeInfo
 * back to onResult2 on this instance.
 */
public class MoreActivity extends BaseActivity implements ResultCallback<Map> {
    /**
     * Created in the upload task's onPreExecute and dismissed in onUploadResult, so it only exists
     * while an upload started by uploadSelectedFile is running.
     */
    private ProgressDialog uploadProgressDialog;
    /**
     * Path of the picked image, written by onActivityResult. An empty string means nothing was
     * picked; uploadSelectedFile calls equals on it, so it must stay non-null.
     */
    private String selectedFilePath = "";
    /**
     * Serves as both the login and the logout button; its label is set only by updateLoginText.
     */
    private TextView logText;

    /**
     * These views form an expandable section under the v_stqdzm entry; onClick shows or hides them
     * together and swaps the arrow icon.
     */
    private RelativeLayout stqdzmApplyLayout;
    private RelativeLayout stqdzmQueryLayout;
    private ImageView stqdzmArrowImage;
    private View activityMoreView;
    private View stqdzmLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more, false);
        setHeadView(0, "", "更多", 0, "", true, null, null, null);
        // Records the visit to the screen itself; the tap handlers pass the entry name as the
        // second argument instead of null.
        do_Calnenix_log("更多",null);

        findViewById(R.id.layout_dzfp).setOnClickListener(this);
        findViewById(R.id.ydcx_lay).setOnClickListener(this);
        findViewById(R.id.v_scanning).setOnClickListener(this);
        findViewById(R.id.v_app).setOnClickListener(this);
        findViewById(R.id.v_service).setOnClickListener(this);
        findViewById(R.id.v_qcellcore).setOnClickListener(this);
        findViewById(R.id.v_nearby_outlets).setOnClickListener(this);
        findViewById(R.id.v_sales_query).setOnClickListener(this);
        findViewById(R.id.v_survey).setOnClickListener(this);
        findViewById(R.id.v_password).setOnClickListener(this);
        findViewById(R.id.v_update).setOnClickListener(this);
        findViewById(R.id.v_setting).setOnClickListener(this);
        findViewById(R.id.v_stqdzm).setOnClickListener(this);
        // The login label and the two section sub-entries are also kept as fields, so their
        // listeners are attached after lookup and not in the list above.
        logText = (TextView) findViewById(R.id.tv_more_log);
        stqdzmApplyLayout = (RelativeLayout)  findViewById(R.id.v_stqdzm_sq);
        stqdzmQueryLayout = (RelativeLayout)  findViewById(R.id.v_stqdzm_cx);
        activityMoreView = findViewById(R.id.activity_more_v);
        stqdzmArrowImage =(ImageView) findViewById(R.id.v_imgv_stqdzm);
        logText.setOnClickListener(this);
        stqdzmQueryLayout.setOnClickListener(this);
        stqdzmApplyLayout.setOnClickListener(this);
        stqdzmLine = findViewById(R.id.stqdzm_line);
        // The label is set here and again in onResume and onPause, because the login state can
        // change on other screens while this one is in the back stack.
        updateLoginText();
    }

    private void updateLoginText() {
        // The user counts as logged in when user info exists and its userId is not empty; onResume
        // and onClick use the same test.
        if(UserUtil.getUserInfo()!=null&&!UserUtil.getUserInfo().getUserId().equals("")){
            logText.setText("退出账号");
        }else{
            logText.setText("登录");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the float window's host. onDestroy sets it back to null only
        // while it still points here, so a later screen must set it again in its own onResume.
        FloatWindowManager.currentActivity=this;
        ViewUtil.createFloatWindow(true, true);
        // The reminder setting defaults to true when it has never been stored.
        boolean isCanOpen = SharedPreferencesUtils.getBooleanValue(
                "SettingTssdStatusRemind", true);
        // The shared notification objects are built here only when the reminder is on and the main
        // tab is not on screen; every later block that touches them repeats this same condition.
        if (isCanOpen&&!MainUITabMainNew.inMainTab) {
            // The Notification is created once and then reused through the static field, with the
            // ic_update icon and a timestamp ten seconds in the future.
            if (MainUITabMainNew.statusNotification == null) {
                MainUITabMainNew.statusNotification = new Notification(
                        R.drawable.ic_update, null,
                        System.currentTimeMillis() + 10000);
            }
            if (MainUITabMainNew.statusNotification != null) {
                MainUITabMainNew.statusNotification.defaults = 0;
                MainUITabMainNew.statusNotification.defaults = 0;
            }
            // The RemoteViews for the notification layout is created once. The logged-in,
            // logged-out and close-button blocks below all write into it, so they depend on this
            // guard having run under the same condition.
            if (MainUITabMainNew.notificationViews == null) {
                MainUITabMainNew.notificationViews = new RemoteViews(getPackageName(), R.layout.notification);
            }
        }
        if(UserUtil.getUserInfo()!=null&&!UserUtil.getUserInfo().getUserId().equals("")){

            if (isCanOpen&&!MainUITabMainNew.inMainTab) {
                // Starts the fee query. The values shown below are read from preferences that
                // onResult2 fills, not from this call, so they reflect the last stored result.
                loadFeeInfo();
                String couldUse = SharedPreferencesUtils.getStringValue("commFee", "");
                String bill = SharedPreferencesUtils.getStringValue("availableAmount", "");
                // Preference "availableAmount" goes to tv_flow and "commFee" to tv_bill. An empty
                // value shows "0M" or "0元" instead.
                if (!AndroidUtils.isEmpty(bill)) {
                    MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_flow, bill);
                } else {
                    MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_flow, "0M");
                }
                if (!AndroidUtils.isEmpty(couldUse)) {
                    MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_bill, couldUse);
                } else {
                    MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_bill, "0元");
                }
                MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_btn, "刷新");
                MainUITabMainNew.statusNotification.defaults = 0;
                MainUITabMainNew.statusNotification.defaults = 0;
                // The refresh button targets ButtonBroadcastService with ButtonId 1.
                // FLAG_UPDATE_CURRENT keeps a single pending intent and replaces its extras on
                // each resume.
                MainUITabMainNew.flowIntent = new Intent(this, ButtonBroadcastService.class);
                MainUITabMainNew.flowIntent.putExtra("ButtonId", 1);
                PendingIntent flowIntentService = PendingIntent.getService(
                        this, 0, MainUITabMainNew.flowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.tv_btn, flowIntentService);

                // Tapping the lv_flowpmpt area opens TrafficWaterActivity. FLAG_ACTIVITY_NEW_TASK
                // is set because the launch comes from the notification, outside any activity
                // task.
                Intent badgeIntent = new Intent(this, TrafficWaterActivity.class);
                badgeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent badgePendingIntent = PendingIntent.getActivity(this, 0, badgeIntent, 0);
                MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.lv_flowpmpt, badgePendingIntent);

                // The views must be attached before notify. Posting again with id 0 replaces the
                // existing notification rather than adding a second one.
                MainUITabMainNew.statusNotification.contentView = MainUITabMainNew.notificationViews;
                MainUITabMainNew.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                MainUITabMainNew.notificationManager.notify(0, MainUITabMainNew.statusNotification);
            }

        } else{
            // For a logged-out user, the session is cleared and the notification shows "?" values
            // with a quick-login button that opens the login intent.
            LogoutHelper.logoutDefault();
            if (isCanOpen&&!MainUITabMainNew.inMainTab) {
                MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_flow, "?");
                MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_bill, "?");
                MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_btn, "快速登录");
                Intent badgeIntent = SsoAuthManager.getLoginIntent(this);
                badgeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent badgePendingIntent = PendingIntent.getActivity(this, 0, badgeIntent, 0);
                MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.tv_btn, badgePendingIntent);
            }

        }
        // The close button is wired in both login states, pointing at ButtonBroadcastCloseService.
        if (isCanOpen&&!MainUITabMainNew.inMainTab) {
            MainUITabMainNew.closeIntent = new Intent(this, ButtonBroadcastCloseService.class);//通知栏取消事件
            PendingIntent closeIntentService = PendingIntent.getService(
                    this, 0, MainUITabMainNew.closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.tv_close_btn, closeIntentService);
        }
        ActivityAnimator.overrideMyDataRight(this);
        // Refreshes the label after onResume, since returning from a login or logout screen lands
        // here.
        updateLoginText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the screen go to the float window manager, and its return value decides
        // whether the event counts as consumed.
        return FloatWindowManager.handleTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The float view's position is saved before the view is removed; onResume creates the
        // window again when the screen returns.
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
        updateLoginText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so a newer screen that registered
        // itself in its own onResume keeps its registration.
        if (FloatWindowManager.currentActivity == this) {
            FloatWindowManager.currentActivity=null;
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.bz_lay:// 消息
                do_Calnenix_log(centerTitle, "我的消息");
                startActivity(new Intent(MoreActivity.this,MessageCenterActivity.class));
                break;
            case R.id.ydcx_lay://物流运单查询
                do_Calnenix_log(centerTitle, "物流运单查询");
                startActivity(new Intent(MoreActivity.this, SetYdcxActivity.class));
                break;
            case R.id.layout_dzfp://电子发票

                // A logged-in user reaches the e-invoice page only if the "isLocalProvince"
                // preference is non-empty and not "0"; otherwise a dialog explains the
                // restriction. A logged-out user is sent straight to the page.
                if (null != UserUtil.getUserInfo() && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
                    String isLocalProvince = SharedPreferencesUtils.getStringValue("isLocalProvince");
                    //0:非本地用户
                    if (AndroidUtils.isEmpty(isLocalProvince) || "0".equals(isLocalProvince)) {
                        dialogShow("您当前登录账号为非示例通信用户，暂无法为您提供服务，建议您使用示例通信号码登录。");
                    } else {
                        Intent dzfpIntent = new Intent(this, ParticipateActWebActivity.class);
                        dzfpIntent.putExtra("url", "http://wap.telecom.example/wap/cb/einvoiceList.jsp");
                        dzfpIntent.putExtra("name", "电子发票专区");
                        startActivity(dzfpIntent);
                        do_Calnenix_log(centerTitle, "电子发票专区");
                    }
                } else {
                    Intent dzfpIntent = new Intent(this, ParticipateActWebActivity.class);
                    dzfpIntent.putExtra("url", "http://wap.telecom.example/wap/cb/einvoiceList.jsp");
                    dzfpIntent.putExtra("name", "电子发票专区");
                    startActivity(dzfpIntent);
                    do_Calnenix_log(centerTitle, "电子发票专区");
                }
                break;
            case R.id.tv_more_log:
                // For a logged-in user, confirming the dialog logs out, sends a message through
                // HandlerRegistry and resets the notification views to the same login prompts that
                // onResume sets for a logged-out user.
                if (UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
                    dialogConfirm("确定要退出登录吗？", "", "", null, new CommonDialogClick() {
                        @Override
                        public void dialogClick(View view) {
                            do_Calnenix_log(centerTitle, "退出");
                            LogoutHelper.logoutDefault();
                            HandlerRegistry.send(101002);

                            MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_flow, "?");
                            MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_bill, "?");
                            MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_btn, "快速登录");
                            // Called after logoutDefault, so the label already reads as logged
                            // out.
                            updateLoginText();
                            // The quick-login button gets a fresh pending intent, because the one
                            // from the logged-in state pointed at the refresh service.
                            Intent badgeIntent = SsoAuthManager.getLoginIntent(MoreActivity.this);
                            badgeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingIntent badgePendingIntent = PendingIntent.getActivity(MoreActivity.this, 0, badgeIntent, 0);
                            MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.tv_btn, badgePendingIntent);
                        }
                    });
                }else{
                    do_Calnenix_log(centerTitle, "登录");
                    // 前往登录操作
                    SsoAuthManager.checkLoginOrRedirect(this);
                    updateLoginText();
                }

            break;

            case R.id.v_scanning://扫一扫
                do_Calnenix_log(centerTitle, "扫一扫");
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            case R.id.v_app://应用推荐
                do_Calnenix_log(centerTitle, "应用推荐");
                Intent intent = new Intent(this, ApplicationRecommendActivity.class);
                intent.putExtra("name", "应用推荐");
                startActivity(intent);
                break;
            case R.id.v_service://服务指南
                do_Calnenix_log(centerTitle, "服务指南");
                startActivity(new Intent(this, SetFwznActivity.class));
                break;
            case R.id.v_qcellcore://号码归属地
                do_Calnenix_log(centerTitle, "号码归属地");
                startActivity(new Intent(this, SetHmgsdActivity.class));
                break;
            case R.id.v_nearby_outlets://附近网点查询
                do_Calnenix_log(centerTitle, "附近网点查询");
                Intent business = new Intent(this, BusinessHallAndWlanActivity.class);
                business.putExtra("name", "附近网点查询");
                startActivity(business);
                break;
            case R.id.v_sales_query://终端售后查询
                do_Calnenix_log(centerTitle, "终端售后查询");
                Intent unusual = new Intent(this, WebViewActivity.class);
                unusual.putExtra("url", "http://www.telecom.example/b2b/shop/toAfterSaleQuery.action");
                unusual.putExtra("name", "终端售后查询");
                startActivity(unusual);
                break;
            case R.id.v_survey://提升调研
                do_Calnenix_log(centerTitle, "提升调研");
                // The progress dialog stays up until the request started here returns through
                // onExcute.
                progressDialog.showProgessDialog("", "", false);
                startAsyncThread(UrlManager.getNpsInfo, null);
                break;
            case R.id.v_password://重置密码
                do_Calnenix_log(centerTitle, "重置密码");
                Intent pwdChange = new Intent(this, BusinessHandelLevelData.class);
                pwdChange.putExtra("levelcode", "2015061603");
                startActivity(pwdChange);
                break;
            case R.id.v_update://检查更新
                do_Calnenix_log(centerTitle, "检查更新");
                AppUpdater appUpdater = new AppUpdater(this, 1);
                // The current version number is passed to the update checker as a string.
                appUpdater.checkUpdate(AndroidUtils.getAppCurVersionNum() + "");
                break;
            case R.id.v_setting://系统设置
                do_Calnenix_log(centerTitle, "系统设置");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.v_stqdzm:
                do_Calnenix_log(centerTitle, "实体渠道招募");
                // The query sub-entry's visibility stands for the whole section. Example: if it is
                // VISIBLE, a tap sets all four views to GONE and shows ic_more_arrow; otherwise
                // all four become VISIBLE with more_stqdzm_down.
                if (stqdzmQueryLayout.getVisibility() == View.VISIBLE) {
                    stqdzmQueryLayout.setVisibility(View.GONE);
                    stqdzmApplyLayout.setVisibility(View.GONE);
                    stqdzmLine.setVisibility(View.GONE);
                    activityMoreView.setVisibility(View.GONE);
                    stqdzmArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_arrow));
                } else {
                    stqdzmQueryLayout.setVisibility(View.VISIBLE);
                    stqdzmApplyLayout.setVisibility(View.VISIBLE);
                    stqdzmLine.setVisibility(View.VISIBLE);
                    activityMoreView.setVisibility(View.VISIBLE);
                    stqdzmArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.more_stqdzm_down));
                }
                break;
                // The two sub-entries log under the fixed title "更多", not centerTitle.
                case R.id.v_stqdzm_cx:
                    do_Calnenix_log("更多", "查询");
                    Intent  intentcx = new Intent(this, ParticipateActWebActivity.class);
                    intentcx.putExtra("url", "http://www.telecom.example/channel-recruit/channel2/PhysicalChannelRecruit/code/FindPhysicalChannelRecruitList.jsp");
                    intentcx.putExtra("name", "查询");
                    startActivity(intentcx);
                    break;
                case R.id.v_stqdzm_sq:
                    do_Calnenix_log("更多", "申请");
                    Intent  intentsq = new Intent(this, ParticipateActWebActivity.class);
                intentsq.putExtra("url", "http://www.telecom.example/channel-recruit/channel2/PhysicalChannelRecruit/code/PhysicalChannelRecruit.jsp");
                    intentsq.putExtra("name", "申请");
                    startActivity(intentsq);

                    break;
        }
    }

    /*****************************************文件上传****************************************************************************************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with returned data is handled. The picked content URI is resolved
        // through the MediaStore DATA column, and the first row's value becomes the path that
        // uploadSelectedFile sends.
        if (requestCode == 1 && data != null) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = managedQuery(data.getData(), filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            selectedFilePath = cursor.getString(columnIndex);
        }
    }

    /**
     * Only the survey request is handled here. The response has two levels: the outer "success"
     * reports the call itself and the inner responseData "success" reports the result. Example:
     * outer true, inner true opens the returned url; inner false shows its "msg"; outer false maps
     * "status" to a message.
     */
    @Override
    public void onExcute(Map<String, Object> responseMap, RequestBean
            requestBean) {
        super.onExcute(responseMap, requestBean);
        if (UrlManager.getNpsInfo.equals(requestBean.getReqUrl())) {
            if ((Boolean) responseMap.get("success")) {
                Map<String, Object> responseData = (Map<String, Object>) responseMap.get("responseData");
                if ((Boolean) responseData.get("success")) {
                    Intent npsIntent = new Intent(this, ParticipateActWebActivity.class);
                    npsIntent.putExtra("url", responseData.get("url") + "");
                    npsIntent.putExtra("name", "NPS满意度调研");
                    startActivity(npsIntent);
                } else {
                    showInfo(responseData.get("msg") + "");
                }
            } else {
                showInfo(ErrorMessageUtil.getErrorMessage(responseMap.get("status") + ""));

            }
        }
    }

    /**
     * Does nothing but show a toast while no image path is stored. Otherwise it runs an upload
     * task that shows a progress dialog before starting and routes its result to onUploadResult.
     */
    public void uploadSelectedFile() {
        if (selectedFilePath.equals("")) {
            ToastUtil.showShortToast(this, "未选择图片文件");
        } else {
            FileUploadTask fileUploadTask = new FileUploadTask(this) {

                @SuppressWarnings({"unchecked"})
                @Override
                protected void onPostExecute(Object result) {
                    // The task's raw result is cast to a response map and handed to
                    // onUploadResult, which also calls the parent onPostExecute.
                    onUploadResult((Map<String, Object>) result);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    uploadProgressDialog = new ProgressDialog(MoreActivity.this);
                    uploadProgressDialog.setTitle("请等待");
                    uploadProgressDialog.setMessage("正在加载，请稍后...");
                    uploadProgressDialog.show();
                }

                // Dismisses the dialog created in onPreExecute first, so it closes whatever the
                // response holds. A "msg" toast appears only when "success" is true, and any
                // exception from reading the map is caught and printed.
                protected void onUploadResult(Map<String, Object> responseMap) {
                    uploadProgressDialog.dismiss();

                    super.onPostExecute(responseMap);
                    Log.d("MoreActivity", responseMap.toString());
                    try {
                        if ((Boolean) responseMap.get("success")) {
                            ToastUtil.showLongToast(MoreActivity.this, (String) responseMap.get("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            FileBean file = new FileBean();
            // The upload address is the "appRemoteIP" value from app.properties with a fixed path
            // appended. If the property is empty, only the path remains.
            String url = PropertyUtil.getPropertyValue("app.properties", "appRemoteIP", "");
            url = url + "/bdp-test/appcommon/file/upload.app";
            file.setUrl(url);
            file.setFilePath(selectedFilePath);
            // The save path sent with the file is the app's current name.
            file.setSaveFilePath(AndroidUtils.getAppCurName());
            fileUploadTask.execute(file);
        }
    }

    /**
     * The same logged-in test as onResume is repeated here, so the query runs only with a real
     * userId. The reply comes back to onResult2 because this activity is passed as the callback.
     */
    private void loadFeeInfo() {
        DataManager manager = DataManager.getInstance();
        if (null != UserUtil.getUserInfo() && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
            manager.fetchMyInfo(this, "/app/queryPhFeeAndStarLevel.app", UserUtil.getUserInfo().getUserId());
        }
    }

    /**
     * On success, the fee fields are copied into shared preferences, where onResume reads
     * "commFee" and "availableAmount" for the notification. Example: a null commonFee is stored as
     * "0元". On failure, a long toast shows the message that ErrorMessageUtil maps from "status".
     */
    @Override
    public void onResult2(Map responseMap) {
        if ((Boolean) responseMap.get("success")) {
            Map<String, Object> responseData = (Map<String, Object>) responseMap.get("responseData");
            SharedPreferencesUtils.setValue("commFee", responseData.get("commonFee") == null ? "0元" : String.valueOf(responseData.get("commonFee")));
            SharedPreferencesUtils.setValue("availableAmount", String.valueOf(responseData.get("availableAmount")));
            // Concatenating with an empty string turns each value into text before the checks
            // below, so only empty text is skipped.
            String accuntBalance = responseData.get("oweFee") + "";
            String specificFee = responseData.get("specificFee") + "";

            if (accuntBalance != null && !TextUtils.isEmpty(accuntBalance)) {
                SharedPreferencesUtils.setValue("accountBalance", accuntBalance);

            }

            if (specificFee != null && !TextUtils.isEmpty(specificFee)) {
                SharedPreferencesUtils.setValue("specificFee", specificFee);
            }
        } else {
            String msg = String.valueOf(responseMap.get("msg"));
            Toast.makeText(MoreActivity.this, ErrorMessageUtil.getErrorMessage(responseMap.get("status") + ""), Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Reloads the screen by finishing this instance and starting a new MoreActivity, which runs
     * onCreate and onResume again.
     */
    @Override
    public void refreshActivity() {


        do_Calnenix_log(centerTitle, "刷新");
        finish();
        startActivity(new Intent(this, MoreActivity.class));
    }
    /**
     * Back goes to the base class's exit() instead of the default behavior of finishing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        exit();
    }
}
