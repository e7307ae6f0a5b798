package cn.evledex.dm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.evledex.dm.DMSDK;
import cn.evledex.dm.report.ReportManager;
import cn.evledex.dm.util.SPUtils;

/** Sends the device registration off the main thread; a successful report marks the day as done. */
public class SdkService extends Service {

    public static final String ACTION_REPORT_SUCCESS = "com.dmyk.android.action.REPORT_SUCCESS";

    /** Declared in the manifest, so it also hears the success broadcast sent as the service stops. */
    public static class ReportSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The time this broadcast arrives is stored as the last successful report.
            SPUtils.saveReportSuccessTime(context, System.currentTimeMillis());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The worker is given the application context, so the report does not hold on to this
        // service.
        final Context app = getApplicationContext();
        DMSDK.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance(app).report();
            }
        });
        // If the process is killed, the system does not restart the service, so only a new start
        // command reports again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
