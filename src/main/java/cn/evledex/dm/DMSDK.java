/*
 * Reports device registration at most once per calendar day. init compares today's date with the
 * stored time of the last successful report. Only when the dates differ does it create the shared
 * request queue, start file logging and check permissions. On Android M and later, storage
 * permission is requested only in log mode, and phone-state permission must be granted before the
 * report service starts. The host activity must forward its permission results to
 * onRequestPermissionsResult so that a later grant can start the service. Below M the service
 * starts directly.
 */
package cn.evledex.dm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import cn.a.a.a.RequestQueueFactory;
import com.android.volley.RequestQueue;
import cn.evledex.dm.service.SdkService;
import cn.evledex.dm.util.DMLog;
import cn.evledex.dm.util.DMToastUtil;
import cn.evledex.dm.util.LogToFile;
import cn.evledex.dm.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DMSDK {

    /**
     * Request codes handed to requestPermissions; onRequestPermissionsResult uses them to tell
     * which of the two single-permission requests came back.
     */
    public final static int PERMISSION_READ_PHONE_STATE = 1010;
    public final static int PERMISSION_WRITE_EXTERNAL_STORAGE = 1020;
    public static String TAG = "DMSDK";//logcat tag
    private static boolean DEBUG_MODE = false;//  是否调试模式
    private static boolean LOG_MODE = false;//  是否是log模式，保存日志到本地

    /**
     * Null until init finds a report due; getQueues returns whatever is here, so request code
     * needs init to have reached that branch first.
     */
    public static RequestQueue queues;

    /**
     * The first ten characters this pattern produces are the yyyy-MM-dd part that isCanReport
     * compares.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    /**
     * One worker thread, so tasks submitted through getExecutor run one at a time in submission
     * order.
     */
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return singleThreadExecutor;
    }

    public static RequestQueue getQueues() {
        return queues;
    }

    /**
     * 初始化DMSDK，当天已上报成功则不再上报
     */
    public static void init(Activity act) {

        // On a day that already has a recorded success, nothing below runs, including creation of
        // the queue.
        if (isCanReport(act)) {
            queues = RequestQueueFactory.newRequestQueue(act);
            LogToFile.init();
            permissionCheck(act);
        }
    }

    /**
     * Compares calendar dates in the default time zone, not elapsed time: a success at 23:59 and a
     * check at 00:01 the next day differ in date, so a report is due two minutes later.
     */
    private static boolean isCanReport (Context activity) {
        // 获取当前时间
        Date mCurDate = new Date(System.currentTimeMillis());
        String mCurTime = dateFormat.format(mCurDate).substring(0, 10);
        DMLog.i(TAG, "curTime: " + mCurTime);
        long timeV = SPUtils.getReportSuccessTime(activity);
        Date mLastDate = new Date(timeV);
        String mLastSuccessTime = dateFormat.format(mLastDate).substring(0, 10);
        DMLog.i(TAG, "lastSuccessTime: " + mLastSuccessTime);
        // Any difference counts, so a last-success date later than today, for example after the
        // clock moves back, also allows a report.
        if (!mCurTime.equals(mLastSuccessTime)) {
            return true;
        }
        return false;
    }

    public static boolean isDebugMode() {
        return DEBUG_MODE;
    }

    public static boolean isWriteLog() {
        return LOG_MODE;
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED; only the first entry is read because
     * each request asks for one permission, and an empty array, as from a cancelled dialog, counts
     * as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Activity activity) {
        if (requestCode == PERMISSION_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                upLoad(activity);
            } else {
                DMToastUtil.showToast(activity, "PERMISSION_READ_PHONE_STATE Denied");
            }
        } else if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                DMLog.isHavePermission = true;
            } else {
                DMToastUtil.showToast(activity, "PERMISSION_WRITE_EXTERNAL_STORAGE Denied");
            }
        }
    }

    private static void permissionCheck(final Activity activity) {
        final String STORAGE_PERMISSION_GROUP = "android.permission.WRITE_EXTERNAL_STORAGE";
        final String READ_PHONE_STATE_PERMISSION_GROUP = "android.permission.READ_PHONE_STATE";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DMLog.d(TAG, "WRITE_EXTERNAL_STORAGE check LOG_MODE : " + LOG_MODE);
                // With log mode off, the flag is set true without any storage check; the
                // phone-state check below runs either way, not after the storage dialog.
                if (LOG_MODE && activity.checkSelfPermission(STORAGE_PERMISSION_GROUP) != 0) {
                    DMLog.d(TAG, "WRITE_EXTERNAL_STORAGE check false-> Apply for it");
                    activity.requestPermissions(new String[]{STORAGE_PERMISSION_GROUP}, PERMISSION_WRITE_EXTERNAL_STORAGE);
                } else {
                    DMLog.isHavePermission = true;
                }
                DMLog.d(TAG, "READ_PHONE_STATE check");
                if (activity.checkSelfPermission(READ_PHONE_STATE_PERMISSION_GROUP) != 0) {
                    DMLog.d(TAG, "READ_PHONE_STATE check false-> Apply for it");
                    activity.requestPermissions(new String[]{READ_PHONE_STATE_PERMISSION_GROUP}, PERMISSION_READ_PHONE_STATE);
                } else {
                    // Already granted, so reporting starts now; otherwise it waits for
                    // onRequestPermissionsResult with PERMISSION_READ_PHONE_STATE.
                    upLoad(activity);
                }
            } else {
                // Before M permissions are granted at install time, so no runtime check is made.
                upLoad(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 空实现，不会修改调试模式
     */
    public static void setDebugMode(boolean mode) {
    }

    /**
     * 是否写日志
     */
    public static void setLogMode(boolean logModel) {
        // DEBUG_MODE is passed as is, and since no shown code assigns it, DMLog is always
        // initialised with false.
        LOG_MODE = logModel;
        DMLog.init(DEBUG_MODE);
    }

    /**
     * Matches the service by class, so it stops the instance that upLoad started; the reporter
     * calls this after every response or error.
     */
    public static void stopReportService(Context activity) {
        Intent serviceIntent = new Intent(activity, SdkService.class);
        activity.stopService(serviceIntent);
    }

    public static void upLoad(Activity activity) {
        DMLog.i(TAG, "Load SdkService");
        Intent serviceIntent = new Intent(activity, SdkService.class);
        // If SdkService is already running, Android delivers another start request to that
        // instance rather than creating a second one.
        activity.startService(serviceIntent);
    }

}
