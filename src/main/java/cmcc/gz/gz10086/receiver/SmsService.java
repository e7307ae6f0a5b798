package cmcc.gz.gz10086.receiver;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/** Watches the SMS store while the app runs, so SmsObserver sees the service number's messages. */
public class SmsService extends Service {
    private SmsObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new SmsObserver(getContentResolver(), new SmsHandler(this));
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills the service it is restarted, so watching resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
