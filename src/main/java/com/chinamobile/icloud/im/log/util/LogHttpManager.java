package com.chinamobile.icloud.im.log.util;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import org.json.JSONObject;

/** Sends the recorded operations to the report address; they are dropped once it answers. */
public class LogHttpManager {

    public static boolean report(Context context, String url, String extra, Auth auth) {
        LogDatabaseManager db = LogDatabaseManager.getInstance();
        // Without init or auth nothing is sent and the logs stay.
        if (db == null || auth == null) {
            return false;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("session", auth.getSession());
            body.put("device_id", auth.getDeviceId());
            body.put("from", auth.getChannelId());
            if (extra != null) body.put("extra", extra);
            body.put("logs", db.readAll());
            // Nothing recorded counts as success without a request.
            if (body.getJSONArray("logs").length() == 0) {
                return true;
            }
            // Logs are cleared only after a non-null answer; failures keep them for the next
            // report.
            if (HttpUtils.HttpPost(context, url, body.toString()) != null) {
                db.clear();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
