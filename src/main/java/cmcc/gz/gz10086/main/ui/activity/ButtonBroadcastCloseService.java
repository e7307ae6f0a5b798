/*
 * Turns off the resident notification when started: it sets the shared closed flag, stores false
 * under the notification preference key, cancels notification id 0 and clears the notification
 * objects held in MainUITabMainNew's static fields. When no manager is held, it fetches the system
 * NotificationManager just to cancel id 0. onDestroy clears the static close-service intent.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

public class ButtonBroadcastCloseService extends Service{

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
		// The flag and the preference are set before cancelling, so they are updated whether or
		// not a manager reference exists.
		MainUITabMainNew.notificationClosed=true;
		SharedPreferencesUtils.setValue(MainUITabMainNew.notificationPrefKey, false);
		if(MainUITabMainNew.notificationManager!=null){
			MainUITabMainNew.notificationManager.cancel(0);
			MainUITabMainNew.notificationManager=null;
			MainUITabMainNew.notification = null;
			MainUITabMainNew.remoteViews =null;
		}else{
			// The manager is stored back into the static field but not cleared afterwards, so the
			// next start of this service takes the other branch.
			MainUITabMainNew.notificationManager = (NotificationManager) ButtonBroadcastCloseService.this.getSystemService(ButtonBroadcastCloseService.this.NOTIFICATION_SERVICE);
			 MainUITabMainNew.notificationManager.cancel(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the intent lets MainUITabMainNew tell that this service is no longer running.
		if(MainUITabMainNew.closeServiceIntent!=null){
			MainUITabMainNew.closeServiceIntent = null;
		}
	}

}
