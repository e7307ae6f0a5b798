/*
 * Resets the app to a logged-out state. It clears the stored region id, swaps the persisted user
 * bean for an empty one, nulls the in-memory user, and then redraws the status bar notification as
 * logged out and starts FxService. When a logout is requested and a user id exists, the user reset
 * and the cached billing data wipe wait for the reply to an asynchronous request. Otherwise the
 * user reset happens at once and the billing cache is kept. The notification state lives in static
 * fields of MainUITabMainNew, which this class reads and replaces.
 */
package cmcc.gz.gz10086.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.parent.util.FxService;
import cmcc.gz.gz10086.main.ui.activity.ButtonBroadcastCloseService;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMainNew;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class ClearUserInfo {
	
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that first
	 * loads this class.
	 */
	static Handler handler = new Handler();
	
	/**clear information of user , it will do the same as operating BaseApplication.getInstance().setAppUserBean(null)
	 * 
	 */
	public static void clear(boolean needLogout){
		// When needLogout is true, the user reset is deferred until the server callback arrives.
		exetask(needLogout);
	}
	
	public static void clear(){
		// Same as clear(false): a local reset with no server call, and cached billing data is left
		// in place.
		exetask(false);
	}
	
	
	private static void exetask(boolean needLogout){
		 // Runs on both branches, before any request is sent.
		 SharedPreferencesUtils.setValue( "regionId", "");//当前登录号码归属地
		 // The server call is made only when logout is asked for and the current user has a
		 // non-empty id; every other case falls through to the immediate local reset.
		 if(needLogout&&UserUtil.getUserInfo()!=null&&!UserUtil.getUserInfo().getUserId().equals("")){
			 Map<String, Object> params = new HashMap<String, Object>();
			 RequestBean requestBean = new RequestBean();
			 requestBean.setReqUrl("/app/getDeleteUserId.app");
			 requestBean.setReqParamMap(params);
			 AsyncHttpClient.startAsyncThread("/app/getDeleteUserId.app", null, new HttpCallback(){
					@Override
					public void asyncExcuteCache(Map<String, Object> params,
							RequestBean requestBean) {
					}

					@Override
					public void asyncExcute(Map<String, Object> params,
							RequestBean requestBean) {
						// Posted to the handler so the user and cache reset run on the handler's
						// thread rather than the callback's thread.
						handler.post(new Runnable(){
							@Override
							public void run() {
								SharedPreferencesUtils.setAppUserBean(new AppUserBean());
								BaseApplication.getInstance().setAppUserBean(null);
								// Only the logout path wipes the cached billing and consumption
								// values.
								clearConsumeInfo();
							}
						});
					}
			    });
		 }else{
				SharedPreferencesUtils.setAppUserBean(new AppUserBean());
				BaseApplication.getInstance().setAppUserBean(null);
		 }
		 // Runs right after the request is started, so on the logout path the notification may
		 // show the logged-out look before the user bean is actually cleared.
		 clearStatusBar();
		 Intent intent = new Intent(Gz10086Application.getInstance(),FxService.class);
         intent.putExtra("isShow", "true");
         Gz10086Application.getInstance().startService(intent);
         // Dropping the static reference lets the main tab rebuild its service intent the next
         // time it needs one.
         if (MainUITabMainNew.intentService != null) {
        	 MainUITabMainNew.intentService = null;
         }
	}
	
	
	/**
	 * Clear Notification Bar when logout app
	 */
	public static void clearStatusBar(){
		
		// Built lazily so this method still works when the main tab never created the view.
		if(MainUITabMainNew.remoteView==null){
			MainUITabMainNew.remoteView = new RemoteViews(Gz10086Application.getInstance().getPackageName(), R.layout.notification);
		}
		boolean ztltxChecked = SharedPreferencesUtils.getBooleanValue("SettingTssdStatusRemind",true); //是否提示状态栏
		// The notification is redrawn only when the status reminder setting is on (default true)
		// and the user has not closed the bar; otherwise the remain flag is stored as false.
		if(ztltxChecked&&!MainUITabMainNew.isCloseStatusBar){
			SharedPreferencesUtils.setValue(MainUITabMainNew.STATUS_BAR_REMAIN, true);
		    // Placeholders replace the flow and bill figures of the previous user.
		    MainUITabMainNew.remoteView.setTextViewText(R.id.tv_flow, "?");
		    MainUITabMainNew.remoteView.setTextViewText(R.id.tv_bill, "?");
		    MainUITabMainNew.remoteView.setTextViewText(R.id.tv_btn, "快速登录");
		    Intent intent = new Intent(Gz10086Application.getInstance(), AccountLoginMainActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(Gz10086Application.getInstance(), 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			MainUITabMainNew.remoteView.setOnClickPendingIntent(R.id.tv_btn, contentIntent);
			
			Intent newintent = new Intent(Gz10086Application.getInstance(), AccountLoginMainActivity.class);
			newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Same request code 0 and same target activity as the intent above, so with
			// FLAG_UPDATE_CURRENT both views share one PendingIntent.
			PendingIntent mintent = PendingIntent.getActivity(Gz10086Application.getInstance(), 0,newintent, PendingIntent.FLAG_UPDATE_CURRENT);
			MainUITabMainNew.remoteView.setOnClickPendingIntent(R.id.lv_flowpmpt, mintent);
			
			MainUITabMainNew.broadcastCloseService = new Intent(Gz10086Application.getInstance(), ButtonBroadcastCloseService.class);
			PendingIntent intent_close = PendingIntent.getService(Gz10086Application.getInstance(), 0, MainUITabMainNew.broadcastCloseService,PendingIntent.FLAG_UPDATE_CURRENT);
			MainUITabMainNew.remoteView.setOnClickPendingIntent(R.id.tv_close_btn, intent_close);
			
			// Only a notification already built elsewhere is updated; nothing new is created here.
			if (MainUITabMainNew.notification != null) {
				MainUITabMainNew.notification.contentView = MainUITabMainNew.remoteView;
				if (MainUITabMainNew.mnotiManager != null) {
					MainUITabMainNew.mnotiManager = (NotificationManager) Gz10086Application.getInstance()
							.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
					// Id 0 replaces the notification this app posted under the same id.
					MainUITabMainNew.mnotiManager.notify(0, MainUITabMainNew.notification);
				}
			}
		}else{
			SharedPreferencesUtils.setValue(MainUITabMainNew.STATUS_BAR_REMAIN, false);
		}
	}
	
	/**
	 * The three fee keys reset to "0.0" while the other keys reset to empty strings, so readers
	 * that parse fees still get a number.
	 */
	public static void clearConsumeInfo(){
		//消费分析 本月本省的且没有退出的dbid 缓存
		SharedPreferencesUtils.setValue("consumeImageList", "");
		//消费分析 近6个月的dbid 缓存
		SharedPreferencesUtils.setValue("consumeMonthDataList", "");
		//定制业务包月费
		SharedPreferencesUtils.setValue("offerSetFee", "0.0");
		// 定制业务超套份额费
		SharedPreferencesUtils.setValue("offerOutFee", "0.0");
		// 其他费用
		SharedPreferencesUtils.setValue("otherFee", "0.0");
		// 个性化账单缓存
		SharedPreferencesUtils.setValue("commFee", "");
		//缓存话费
		SharedPreferencesUtils.setValue("RealTimeFee", "");
		//话费构成
		SharedPreferencesUtils.setValue("availableAmount", "");
		// 信用等级
		SharedPreferencesUtils.setValue("CreditLevel", ""); 
		// 账户余额
		SharedPreferencesUtils.setValue("accountBalance", ""); 
		// 特定费用
		SharedPreferencesUtils.setValue("specificFee", ""); 
		
	}
	

}
