package cmcc.gz.gz10086.main.ui.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;

import java.util.Timer;
import java.util.TimerTask;

/** While the home screen lives: every half hour a signed-in user's fee and data left in the status bar are refreshed. */
public class TimerService extends Service {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    static final long PERIOD = 30 * 60 * 1000L;
    private Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on every startService call; the null check keeps a single timer so
        // repeated starts don't stack refreshes.
        if (timer == null) {
            timer = new Timer();
            // The first refresh comes one period after start, not at once.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Only for a signed-in user whose status-bar reminder setting is on; it
                    // defaults to on.
                    if (UserUtil.getUserInfo() != null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())
                            && SharedPreferencesUtils.getBooleanValue("SettingTssdStatusRemind", true)) {
                        startService(new Intent(TimerService.this, ButtonBroadcastService.class));
                    }
                }
            }, PERIOD, PERIOD);
        }
        // START_STICKY lets the system recreate the service after killing it, which starts the
        // timer again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
