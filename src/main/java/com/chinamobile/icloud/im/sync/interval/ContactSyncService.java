package com.chinamobile.icloud.im.sync.interval;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

/**
 * The automatic sync: while it is switched on, a change to the phone's contacts starts the
 * automatic sync action ten seconds after the last change. Changes the sync itself writes are
 * ignored (ContactManager stops and starts the watching around them).
 */
public class ContactSyncService extends Service {

    static final long DELAY_MS = 10 * 1000;

    /**
     * Main looper: onChange and the sync both run on one thread, so watching needs no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so changes are watched until a stop broadcast arrives.
     */
    private boolean watching = true;

    private final Runnable sync = new Runnable() {
        public void run() {
            Context context = getApplicationContext();
            // The settings are checked again here because they can change during the ten second
            // wait.
            if (!IntervalSP.getEnableAutoSync(context) || Utility.isForbiddenExecuteSyncViaNetwork(context)
                    || IntervalSP.fetchAuth(context) == null) {
                return;
            }
            ContactSyncManager.init(context);
            ContactSyncManager.getInstance().startSyncTask(IntervalSP.fetchAuth(context),
                    ContactSyncManager.getAutoSync(context));
        }
    };

    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            if (watching && IntervalSP.getEnableAutoSync(getApplicationContext())) {
                // Every change pushes the sync back, so five changes in three seconds start one
                // sync, ten seconds after the last change.
                handler.removeCallbacks(sync);
                handler.postDelayed(sync, DELAY_MS);
            }
        }
    };

    private final BroadcastReceiver switcher = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than start turns watching off. The filter admits only start and
            // stop.
            watching = ContactManager.ACTION_START_CONTACTOBSERVER.equals(intent.getAction());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, observer);
        IntentFilter filter = new IntentFilter(ContactManager.ACTION_START_CONTACTOBSERVER);
        filter.addAction(ContactManager.ACTION_STOP_CONTACTOBSERVER);
        // Not exported, so only this app's own broadcasts switch watching. The flag exists from
        // API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(switcher, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(switcher, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts the service after killing it, so watching resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops a sync still waiting, so none runs after the service is gone.
        handler.removeCallbacks(sync);
        getContentResolver().unregisterContentObserver(observer);
        unregisterReceiver(switcher);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
