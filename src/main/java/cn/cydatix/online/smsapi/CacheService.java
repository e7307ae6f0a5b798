/*
 * Refreshes the server responses kept in CacheDatabase and tells registered listeners when a run
 * ends. onHandleIntent runs only with network and only after 8 hours since the last saved update.
 * It updates the API URLs first, so the fetches that follow use current addresses. updateCaches
 * then splits the stored URLs into port queries, which go to SmsServerFetcher in one batch, and
 * ordinary requests, whose accepted JSON replies are saved back. scheduleUpdates sets or cancels
 * an hourly alarm that starts this service, and isScheduled checks for that alarm's PendingIntent.
 */
package cn.cydatix.online.smsapi;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CacheService extends IntentService {
    private static final String TAG = "CacheService";

    public CacheService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "on handle intent");
        if (!NetworkChecker.isNetworkAvailable(this)) return;
        if (!shouldUpdate()) return;
        // 本次运行需要更新缓存
        // 更新需要用到的服务器地址
        ApiUrlUpdater.updateApiUrls(this);
        // 更新缓存
        updateCaches(this);
        // 更新完成
        notifyListeners(this);
    }

    /**
     * 是否已经到时间更新缓存了
     */
    private boolean shouldUpdate() {
        long lastUp = PreferenceManager.getDefaultSharedPreferences(this).getLong("cn.cydatix.online.smsapi.CacheService.UPDATE_CACHE_TIME", -1);
        // 判断本次运行是否到了更新的时间
        long now = System.currentTimeMillis();
        long timeKeep = now - lastUp;
        // 28800000 ms is 8 hours, so with the hourly alarm, a run 3 hours after the last saved
        // update returns false and does nothing.
        return lastUp == -1 || timeKeep >= 28800000L;
    }

    /**
     * 更新缓存
     */
    protected static void updateCaches(Context context) {
        // 获取需要缓存的Url
        CacheDatabase cacheDb = CacheDatabase.getInstance(context);
        List<UrlInfo> urls = cacheDb.listUrls();
        // Having nothing to cache still counts as a finished update, so the time is saved and the
        // next 8-hour wait begins.
        if (urls == null || urls.isEmpty()) {
            saveUpdateTime(context);
            return;
        }
        // 另外处理请求Sourport的Url
        List<String> sourportUrls = new ArrayList<String>();
        // 其他的一般urls
        List<UrlInfo> normalUrls = new ArrayList<UrlInfo>();
        // 处理两种请求
        for (UrlInfo info : urls) {
            // Such URLs are not fetched here; only their Sourport parameter value is kept, and a
            // URL without that parameter is dropped.
            if (info.getUrl().contains("Sourport") && info.getUrl().contains("Qrytype")) {
                // 从参数中找到Sourport
                for (StringKeyValuePair sp : info.getParams())
                    if (sp.getKey().equals("Sourport")) {
                        sourportUrls.add(sp.getValue());
                        break;
                    }
            } else normalUrls.add(info);
        }
        // 检测端口
        boolean success = SmsServerFetcher.prefetchPorts(context, sourportUrls);
        // 访问其它的缓存
        for (UrlInfo info : normalUrls) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                for (StringKeyValuePair kv : info.getParams())
                    params.put(kv.getKey(), kv.getValue());
                byte[] data = HttpClient2.fetchWithCommonParams(info.getBaseUrl(), params, context);
                if (data != null) {
                    String rawResult = new String(data);
                    JSONObject result = new JSONObject(rawResult);
                    // A reply with any other code is ignored without marking failure, so the
                    // previously cached result stays.
                    if ("200".equals(result.optString("Returncode")))
                        cacheDb.saveResult(info.getUrl(), result.toString());
                }
            } catch (Exception e) {
                // A failed request makes success false, so the time is not saved and the next
                // hourly alarm tries again.
                success = false;
            }
        }
        if (success) saveUpdateTime(context);
        Log.d(TAG, "update caches " + success);
    }

    /**
     * Static and shared by every call; created lazily by addListener.
     */
    private static List<WeakReference<IAfterCacheUpdated>> updatedListeners;

    /**
     * 通知回调接口更新完成了
     */
    private static void notifyListeners(Context context) {
        // This runs after every update attempt, whether or not it succeeded; references whose
        // listener was collected are skipped but stay in the list.
        if (updatedListeners != null) {
            for (WeakReference<IAfterCacheUpdated> l : updatedListeners) {
                IAfterCacheUpdated ll = l.get();
                if (ll != null) ll.afterUpdated(context);
            }
        }
    }

    /**
     * 设置缓存的定时更新闹钟
     */
    protected static void scheduleUpdates(Context context, boolean setAlarm) {
        // 调度更新
        Intent intent = new Intent(context, CacheService.class);
        // isScheduled uses the same request code 0 and the same target intent, so both methods
        // refer to the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        if (setAlarm)
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000L, 3600000L, pendingIntent);
        else {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well makes isScheduled return false afterwards,
            // because FLAG_NO_CREATE then finds nothing.
            pendingIntent.cancel();
        }
    }

    /**
     * 判断更新更新缓存的闹钟是否已经设置了
     */
    protected static boolean isScheduled(Context context) {
        return PendingIntent.getService(context, 0, new Intent(context, CacheService.class), PendingIntent.FLAG_NO_CREATE) != null;
    }

    private static void saveUpdateTime(Context context) {
        // 缓存本次更新的时间
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("cn.cydatix.online.smsapi.CacheService.UPDATE_CACHE_TIME", System.currentTimeMillis()).commit();
    }

    /**
     * The listener is held weakly, so registering it does not keep it alive; the caller must keep
     * its own strong reference.
     */
    protected static void addListener(IAfterCacheUpdated listener) {
        if (updatedListeners == null)
            updatedListeners = new ArrayList<WeakReference<IAfterCacheUpdated>>();
        updatedListeners.add(new WeakReference<IAfterCacheUpdated>(listener));
    }

    /**
     * 缓存更新后的回调接口
     */
    protected static interface IAfterCacheUpdated {
        /**
         * @param context 活动上下文
         */
        void afterUpdated(Context context);
    }
}
