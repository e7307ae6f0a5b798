/*
 * Clears the signed-in user's state on logout and resets the quick-login notification. Both public
 * logout calls go through clearUserData. With force set and a user ID present, the stored user is
 * wiped only when the server request's callback posts back through mainHandler, and cached fee
 * data is cleared there too; otherwise the user is wiped at once. The notification refresh, the
 * FxService start and the drop of MainUITabMainNew's user cache always run immediately, before any
 * server reply.
 */
package cmcc.gz.gz10086.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.util.FxService;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastCloseService;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMainNew;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出登陆
 */

public class LogoutHelper {
    /**
     * Created when the class is first initialised, so it posts to the Looper of that thread; the
     * logout callback relies on it for its clean-up.
     */
    private static Handler mainHandler = new Handler();
    /**
     * 用户登出
     * @param force   是否同时请求服务端注销
     */
    public static void logout(boolean force) {
        clearUserData(force);
    }

    /**
     * 直接退出登录
     */
    public static void logoutDefault(){
        clearUserData(false);
    }

    /**
     * 清理用户登录相关数据
     * @param force
     */
    private static void clearUserData(boolean force) {
        // The stored region ID is blanked first, on every path.
        SharedPreferencesUtils.setValue("regionId","");
        // The server request is sent only for a logged-in user with a non-empty ID; the null check
        // guards the getUserId call on the second getUserInfo read.
        if (force && UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")) {
            Map<String, Object> map = new HashMap<>();
            RequestBean requestBean = new RequestBean();
            requestBean.setReqUrl("/app/getDeleteUserId.app");
            requestBean.setReqParamMap(map);
            RequestHelper.request("/app/getDeleteUserId.app", null,
                    new AsyncExecuteCallback() {
                        @Override
                        public void asyncExcute(Map<String, Object> data,
                                                RequestBean info) {
                            // The reset is posted through mainHandler rather than run inline, so
                            // it happens on that handler's thread after the reply arrives.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferencesUtils.setAppUserBean(new AppUserBean());
                                    BaseApplication.getInstance().setUserBean(null);
                                    // Cached fee and consumption values are cleared only on this
                                    // server-confirmed path, not in the else branch.
                                    clearCachedData();

                                }
                            });
                        }
                    });
        } else {
            // Without force, or with no user ID, the user is replaced by an empty bean at once and
            // no request is sent.
            SharedPreferencesUtils.setAppUserBean(new AppUserBean());
            BaseApplication.getInstance().setUserBean(null);
        }
        // Runs right away on both paths, so in the forced case the user bean is still set at this
        // point.
        refreshNotification();

            Intent intent = new Intent(Gz10086Application.getInstance(), FxService.class);
            intent.putExtra("isShow", "true");
            Gz10086Application.getInstance().startService(intent);

            // Drops the main tab's static user cache.
            if(MainUITabMainNew.userDataCache!=null){
                MainUITabMainNew.userDataCache=null;
            }
    }

    /**
     * 刷新通知栏中的快速登录入口
     */
    public static void refreshNotification(){
        // The shared RemoteViews are created from the notification layout only if the main tab has
        // not built them yet.
        if(MainUITabMainNew.notificationViews==null){
            MainUITabMainNew.notificationViews=new RemoteViews(Gz10086Application.getInstance().getPackageName(),R.layout.notification);
        }

        // The quick-login entry is shown when the remind setting is on (default true) and the user
        // has not closed the notification; the outcome is recorded under notificationStateKey.
        if(SharedPreferencesUtils.getBooleanValue("SettingTssdStatusRemind",true)&&!MainUITabMainNew.notificationClosed){
            SharedPreferencesUtils.setValue(MainUITabMainNew.notificationStateKey,true);
            MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_flow,"?");
            MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_bill,"?");
            MainUITabMainNew.notificationViews.setTextViewText(R.id.tv_btn,"快速登录");
            Intent loginIntent= SsoAuthManager.getLoginIntent(Gz10086Application.getInstance());
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The button and the flow prompt area both open the intent from
            // SsoAuthManager.getLoginIntent. FLAG_ACTIVITY_NEW_TASK is set because the launch
            // comes from the notification, not from an Activity.
            PendingIntent loginPendingIntent=PendingIntent.getActivity(Gz10086Application.getInstance(),0,loginIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.tv_btn,loginPendingIntent);
            Intent f=SsoAuthManager.getLoginIntent(Gz10086Application.getInstance());
            f.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent fPendingIntent=PendingIntent.getActivity(Gz10086Application.getInstance(),0,f,PendingIntent.FLAG_UPDATE_CURRENT);
            MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.lv_flowpmpt,fPendingIntent);
            MainUITabMainNew.closeServiceIntent=new Intent(Gz10086Application.getInstance(),ButtonBroadcastCloseService.class);
            PendingIntent closePendingIntent=PendingIntent.getService(Gz10086Application.getInstance(),0,MainUITabMainNew.closeServiceIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            MainUITabMainNew.notificationViews.setOnClickPendingIntent(R.id.tv_close_btn,closePendingIntent);
            // The notification is re-posted under ID 0 only when both the Notification and its
            // manager already exist; the manager is then re-fetched from the system before notify.
            if(MainUITabMainNew.notification !=null) {
                MainUITabMainNew.notification.contentView = MainUITabMainNew.notificationViews;
                if(MainUITabMainNew.notificationManager !=null) {
                    MainUITabMainNew.notificationManager = (NotificationManager) Gz10086Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                    MainUITabMainNew.notificationManager.notify(0, MainUITabMainNew.notification);
                }
            }
        }else{
            // With the entry disabled nothing is posted; only the state flag is set to false.
            SharedPreferencesUtils.setValue(MainUITabMainNew.notificationStateKey,false);
        }
    }

    /**
     * Resets the cached consumption and fee values; the three fee totals go back to "0.0" and the
     * rest to empty strings.
     */
    public static void clearCachedData() {
        SharedPreferencesUtils.setValue("consumeImageList", "");
        SharedPreferencesUtils.setValue("consumeMonthDataList", "");
        SharedPreferencesUtils.setValue("offerSetFee", "0.0");
        SharedPreferencesUtils.setValue("offerOutFee", "0.0");
        SharedPreferencesUtils.setValue("otherFee", "0.0");
        SharedPreferencesUtils.setValue("commFee", "");
        SharedPreferencesUtils.setValue("RealTimeFee", "");
        SharedPreferencesUtils.setValue("availableAmount", "");
        SharedPreferencesUtils.setValue("CreditLevel", "");
        SharedPreferencesUtils.setValue("accountBalance", "");
        SharedPreferencesUtils.setValue("specificFee", "");
    }

}
