package com.chinamobile.icloud.im.sync.interval;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

/**
 * Woken by the interval sync alarm (and after a reboot): takes the app's current Auth, then runs
 * the scheduled sync, which also sets the next alarm.
 */
public abstract class IntervalSyncReceiver extends BroadcastReceiver {

    /** The app's sign-in for the sync, or null when nobody is signed in. */
    public abstract Auth getAuth(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // Every other action is ignored.
        if (!ContactSyncManager.CONTACT_SYNC_ALARM.equals(action) && !Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            return;
        }
        Auth auth = getAuth(context);
        // With no Auth, the saved one is kept, and the sync still runs with it.
        if (auth != null) {
            ContactSyncManager.saveAuth(context, auth);
        }
        ContactSyncManager.init(context);
        ContactSyncManager.getInstance().startContactSync(context);
    }
}
