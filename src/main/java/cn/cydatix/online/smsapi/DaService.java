package cn.cydatix.online.smsapi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台存活记录：保存闹钟广播送来的后台存活时间
 */
public class DaService extends Service {
    static final String PREFS = "smsapi_background";
    static final String KEY_LIFE_TIME = "extra_background_life_time";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(KEY_LIFE_TIME)) {
            getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                    .putLong(KEY_LIFE_TIME, intent.getLongExtra(KEY_LIFE_TIME, 0)).apply();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
