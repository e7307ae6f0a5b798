package cmcc.gz.gz10086.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Tells the user about gold coins just earned. type is the reward the server granted: "11" for a
 * share, otherwise the number of coins added.
 */
public class GoldShowService extends Service {

    static String goldText(String type) {
        // "11" is a code, not a count. Any other value is shown as the coin count: "5" gives
        // 恭喜您获得5个金币！
        if ("11".equals(type)) {
            return "分享成功，获得金币奖励！";
        }
        return "恭喜您获得" + type + "个金币！";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent == null ? null : intent.getStringExtra("type");
        // A missing or empty type shows nothing.
        if (type != null && type.length() > 0) {
            Toast.makeText(getApplicationContext(), goldText(type), Toast.LENGTH_LONG).show();
        }
        // This stops only if it is the latest start. START_NOT_STICKY keeps the service from being
        // restarted after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
