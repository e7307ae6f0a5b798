package com.chinamobile.icloud.im.monitor;

import android.app.IntentService;
import android.content.Intent;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

import org.json.JSONArray;

/** Woken by ClockTime's alarm: uploads the kept monitor logs, 50 at a time, and drops those sent. */
public class MonitorLogService extends IntentService {

    private static final int BATCH = 50;

    public MonitorLogService() {
        super("MonitorLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ClockTime.ACTION_UPLOAD_LOG.equals(intent.getAction())) {
            return;
        }
        MLDBManager db = MLDBManager.getInstance(this);
        // Takes at most 50 of the kept logs, so a long backlog goes out over several alarms.
        JSONArray logs = db.getTopNumLogData(BATCH);
        // An empty read or a failed upload deletes nothing, so the same logs are offered again on
        // the next alarm.
        if (logs != null && logs.length() > 0 && HttpMLog.upLoadMLog(HttpUtils.MONITORLOG_LOGUPLOAD_URL, logs)) {
            db.deleteLogDataByNum(logs.length());
        }
    }
}
