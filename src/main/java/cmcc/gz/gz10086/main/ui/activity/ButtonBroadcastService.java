/*
 * Refreshes the fee and data figures shown on the resident notification. On each start it checks
 * that a user is logged in; if not, it opens the login screen and stops. Otherwise it sends an
 * asynchronous request through DataManager with this service as the callback. onResult2 stores
 * commFee and availableAmount in SharedPreferences and calls refreshViews. refreshViews reads
 * those stored values back, writes them into MainUITabMainNew.remoteViews and re-posts
 * notification id 0.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.myZone.request.DataManager;
import cmcc.gz.gz10086.myZone.request.ResultCallback;

import com.lx100.personal.activity.R;

import java.util.Map;

public class ButtonBroadcastService extends Service implements ResultCallback<Map>{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		//先判断是否登录，没有登录则不查询费用流量
		if(UserUtil.getUserInfo()==null||AndroidUtils.isEmpty(UserUtil.getUserInfo().getUserId())){
			SsoAuthManager.startLoginActivity(getApplicationContext());
			return;
		}
		// The query is asynchronous, so the views are first shown with the values cached by an
		// earlier response and are refreshed again when this one arrives.
		queryFeeInfo();
		refreshViews();
	}

	private void refreshViews() {
		//没有费用显示为0，没有流量为0M
		String commFee = SharedPreferencesUtils.getStringValue("commFee", "0"+"元");
		String availableAmount = SharedPreferencesUtils.getStringValue("availableAmount", "0"+"M");
		if(MainUITabMainNew.remoteViews!=null){
			// A stored empty string bypasses the getter's default, so empty values are replaced
			// here as well.
			if(AndroidUtils.isEmpty(availableAmount)){
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_flow, "0"+"M");
			}else{
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_flow,availableAmount);
			}
			if(AndroidUtils.isEmpty(commFee)){
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_bill, "0"+"元");
			}else{
				MainUITabMainNew.remoteViews.setTextViewText(R.id.tv_bill, commFee);
			}
			// The text is still written into remoteViews when no notification exists, but nothing
			// is posted until one does.
			if(MainUITabMainNew.notification!=null){
				MainUITabMainNew.notification.contentView = MainUITabMainNew.remoteViews;
				// The fetched manager is kept in the shared static field that
				// ButtonBroadcastCloseService later uses to cancel id 0.
				MainUITabMainNew.notificationManager = (NotificationManager) ButtonBroadcastService.this.getSystemService(ButtonBroadcastService.this.NOTIFICATION_SERVICE);
				MainUITabMainNew.notificationManager.notify(0, MainUITabMainNew.notification);
			}
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(MainUITabMainNew.refreshServiceIntent!=null){
			MainUITabMainNew.refreshServiceIntent=null;
		}
	}
	private void queryFeeInfo(){// /app/queryPhFeeAndStarLevel.app 接口
		DataManager manager = DataManager.getInstance();
		// Repeats the login check so the method does nothing without a user id, whoever calls it.
		if(UserUtil.getUserInfo()==null||AndroidUtils.isEmpty(UserUtil.getUserInfo().getUserId())){
			return;
		}
		String userId = UserUtil.getUserInfo().getUserId();
		// Passing this as the callback routes the response to onResult2 below.
		manager.fetchMyInfo(this,"/app/queryPhFeeAndStarLevel.app", userId);
	}

	@Override
	public void onResult2(Map result) {
		// The cast and unboxing need a Boolean under "success"; a failed response only skips the
		// update, so the cached values remain shown.
		Boolean flag = (Boolean) result.get("success");
		if (flag) {
			Map<String, Object> response = (Map) result.get("responseData");
			SharedPreferencesUtils.setValue("commFee",
					response.get("commonFee") == null ? "0"+ "元": String.valueOf(response.get("commonFee")));
			SharedPreferencesUtils.setValue("availableAmount", String.valueOf(response.get("availableAmount")));
			refreshViews();
		}
	}

}
