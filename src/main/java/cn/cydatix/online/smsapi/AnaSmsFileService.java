/*
 * Uploads the locally stored analytics records to a server as one JSON string and deletes them
 * once the server accepts them. A run stops early when there is no network, when less than 24
 * hours (86400000 ms) have passed since the stored last-upload time, or when nothing is exported.
 */
package cn.cydatix.online.smsapi;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 此类负责向服务器上传统计记录
 */
public class AnaSmsFileService extends IntentService {
    private static final String TAG = "AnaSmsFileService";

    public AnaSmsFileService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "on handle intent");
        if (!NetworkChecker.isNetworkAvailable(this)) return;
        if (!shouldUploadLogs()) return;
        // 获取所有统计记录
        AnalyticsDatabase ad = AnalyticsDatabase.getInstance(this);
        String allRecord = ad.exportJson();
        // A null or empty export means there are no records, so no request is sent.
        if (allRecord == null || allRecord.length() == 0) return;
        // 记录现在的时间
        long now = System.currentTimeMillis();
        try {
            // 保持参数  FileRecord
            Map<String, String> p = new HashMap<String, String>();
            p.put("FileRecord", allRecord);
            // 发送日志
            byte[] data = HttpClient2.fetchWithCommonParams(getUploadUrl(this), p, this);
            JSONObject result = new JSONObject(new String(data));
            // 删除已经上传的日志
            if ("200".equals(result.getString("Returncode"))) {
                ad.deleteBefore(now);
                Log.d(TAG, "up logs");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 是否到达上传时间
     */
    private boolean shouldUploadLogs() {
        long lastUp = PreferenceManager.getDefaultSharedPreferences(this).getLong("cn.cydatix.online.smsapi.AnaSmsFileService.last_upload_time", -1);
        // 判断本次运行是否到了发送时间
        long now = System.currentTimeMillis();
        long timeKeep = now - lastUp;
        // A missing preference reads as -1, which counts as due at once.
        return lastUp == -1 || timeKeep >= 86400000L;
    }

    private String getUploadUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("cn.cydatix.online.smsapi.url_up_ana_file", null);
        // When no upload URL preference is set, the default address held in DefaultByteValues is
        // used.
        return url == null ? new String(DefaultByteValues.emptyByteSlotF) : url;
    }
}
