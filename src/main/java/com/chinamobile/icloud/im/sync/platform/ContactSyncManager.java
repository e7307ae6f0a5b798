/*
 * Exposes the contact sync SDK through one class. A static init creates ContactManager and the
 * singleton. startSyncTask stores the requested action code and Auth in fields, then hands
 * mSyncListener to ContactManager.syncContacts, which reads those fields back and reports through
 * it. mSyncListener turns ContactManager's integer action and progress codes into SyncAction and
 * ContactAction values before passing them to the caller's ContactSyncListener. Timed sync is kept
 * in IntervalSP preferences and driven by one AlarmManager broadcast: sendAlarm stores the
 * interval data, schedules a single wake-up and starts a sync at once unless the network check
 * forbids it.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.aoe.util.AoiManager;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 本类为集成SDK的对外接口类
 * 
 */
public class ContactSyncManager {
    /**
     * 日志打印TAG
     */
    private static final String TAG = "ContactSyncManager";

    /**
     * 同步广播监听action intent
     */
    public static final String CONTACT_SYNC_ALARM = "com.intent.action.INTERVAL_CONTACT_SYNC_ALARM";

    /**
     * Auth of the most recent startSyncTask call; mSyncListener returns it from getAuth and reads
     * its session for getAuthToken.
     */
    private Auth sync_auth;

    /**
     * 同步操作
     */
    private int contact_sync_action = 0;

    /**
     * Caller's callback sink, set by setContactSyncListener; it may stay null, and every
     * forwarding method in mSyncListener checks it before use.
     */
    private ContactSyncListener sync_listener;

    /**
     * 是否开启日志
     */
    public static boolean debug = true;

    /**
     * 枚举 联系人的同步操作
     * 
     */
    public static enum SyncAction {

        /**
         * The second constructor argument is the integer code exchanged with ContactManager and
         * stored in IntervalSP; modeToSyncAction maps back only 4, 23, 5 and 24, so the other
         * constants arrive in callbacks as CONTACT_SYNC_UNKONW.
         */
        CONTACT_DOWNLOAD("联系人下载", 5),
        CONTACT_DOWNLOAD_APPEND("联系人合并下载", 24),
        CONTACT_UPLOAD("联系人上传", 4),
        CONTACT_UPLOAD_APPEND("联系人合并上传", 23),
        CONTACT_UPLOAD_KEEP_MAPPING("同步初始化覆盖上传", 26),
        CONTACT_DOWNLOAD_KEEP_MAPPING("同步初始化覆盖下载", 27),
        CONTACT_SYNC2("\t同步初始化合并", 3),
        CONTACT_SYNC_UNKONW("未开启同步操作", -1);

        private int id;

        private String name;

        SyncAction(String name, int id) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Enum constants are single shared instances, so setId changes the code that getId returns
         * everywhere, including the values later written by setEnableAutoSync and
         * startIntervalSync.
         */
        public void setId(int id) {
            this.id = id;
        }

    }

    /**
     * 间隔定时同步操作
     * 
     */
    public static enum IntervalAction {
        /**
         * startIntervalSync turns these into the stored type codes 1 (day), 2 (week), 3 (month)
         * and 4 (self-defined), the codes sendAlarm switches on.
         */
        INTERVAL_SYNC_ONE_DAY, INTERVAL_SYNC_ONE_WEEK, INTERVAL_SYNC_ONE_MONTH, INTERVAL_SYNC_SELF_DEFINE,
    }

    /**
     * 联系人操作
     * 
     */
    public static enum ContactAction {
        // 根据ProgressMessage 的 Type 对应
        CONTACT_ACTION_READ("读取联系人", 16), CONTACT_ACTION_ADD("添加联系人", 17), CONTACT_ACTION_DELETE(
                "删除联系人", 19), CONTACT_ACTION_UPDATE("更新联系人", 18), CONTACT_ACTION_UNKNOWN("未知操作",
                -1);

        /**
         * Matches the progress type codes 16 to 19 that mSyncListener.onProgress receives; any
         * other code becomes CONTACT_ACTION_UNKNOWN.
         */
        private int id;

        private String name;

        ContactAction(String name, int id) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Mutates a shared constant like SyncAction.setId, but onProgress picks constants by
         * literal codes, so a changed id does not change that mapping.
         */
        public void setId(int id) {
            this.id = id;
        }

    }

    /**
     * Stays null until init runs; getInstance returns it as is.
     */
    private static ContactSyncManager instance;

    /**
     * The context argument is not kept; the instance holds only the sync fields and the listener
     * adapter.
     */
    private ContactSyncManager(Context context) {
    }

    /**
     * Adapter handed to ContactManager.syncContacts: it exposes the current action and Auth fields
     * and relays ContactManager's events to sync_listener, translating integer action codes with
     * modeToSyncAction.
     */
    private ContactManager.SyncListener mSyncListener = new ContactManager.SyncListener() {

        @Override
        public int getAction() {

            return contact_sync_action;
        }

        @Override
        public Auth getAuth() {

            return sync_auth;
        }

        @Override
        public String getAuthToken() {

            // Dereferences sync_auth, so it relies on startSyncTask having stored a non-null Auth,
            // the only case in which startSyncTask starts ContactManager.
            return sync_auth.getSession();
        }

        @Override
        public String getFrom() {

            return null;
        }

        @Override
        public String getUser() {
            return null;
        }

        @Override
        public void httpResponseText(String url, String response) {

            if (sync_listener != null) {
                sync_listener.onHttpResponeText(url, response);
            }
        }

        @Override
        public boolean isContactCanReadAndWrite() {

            // With no listener registered, contact access is reported as allowed.
            return sync_listener != null ? sync_listener.isContactCanReadAndWrite() : true;
        }

        @Override
        public void isRuning(Auth auth) {

            if (sync_listener != null) {
                sync_listener.onRunning();
            }

        }

        @Override
        public void onAck(Auth auth, String json) {

            if (sync_listener != null) {

            }

        }

        @Override
        public void onAuthSession(Auth auth, boolean isSeccessful) {

            if (sync_listener != null) {
                sync_listener.onAuthSession(auth, isSeccessful);
            }
        }

        @Override
        public void onDeleteContacts(List<RawContact> rawContacts) {
        }

        @Override
        public void onExecuting(Auth auth, int action) {

            if (sync_listener != null) {
                SyncAction sa = modeToSyncAction(action);
                sync_listener.onExecuting(auth, sa);
            }
        }

        @Override
        public void onPreAck(Auth auth) {

            if (sync_listener != null) {
            }
        }

        @Override
        public void onPreExecuteAuthSession(Auth auth) {

            if (sync_listener != null) {
                sync_listener.onPreExecuteAuthSession(auth);
            }

        }

        @Override
        public void onProgress(Auth auth, int pm, int complete, int count) {

            if (sync_listener != null) {
                ContactAction ca;
                // Codes follow the ContactAction ids; for example pm 18 gives
                // CONTACT_ACTION_UPDATE, while pm 20 gives CONTACT_ACTION_UNKNOWN.
                switch (pm) {
                case 16:
                    ca = ContactAction.CONTACT_ACTION_READ;
                    break;
                case 17:
                    ca = ContactAction.CONTACT_ACTION_ADD;
                    break;
                case 18:
                    ca = ContactAction.CONTACT_ACTION_UPDATE;
                    break;
                case 19:
                    ca = ContactAction.CONTACT_ACTION_DELETE;
                    break;
                default:
                    ca = ContactAction.CONTACT_ACTION_UNKNOWN;
                    break;

                }

                sync_listener.onProgress(auth, ca, complete, count);
            }

        }

        @Override
        public void onSync(Auth auth, int action, boolean isSeccessful) {

            if (sync_listener != null) {
                // Example: an action code of 26 (CONTACT_UPLOAD_KEEP_MAPPING) is reported as
                // CONTACT_SYNC_UNKONW because modeToSyncAction has no case for it.
                SyncAction sa = modeToSyncAction(action);
                sync_listener.onSync(auth, sa, isSeccessful);

            }
        }

        @Override
        public void onSyncFailData(List<RawContact> rawContacts) {

            if (sync_listener != null) {
                sync_listener.onSyncFailData(rawContacts);

            }
        }

        @Override
        public void onThrowException(Auth auth, int action, Exception e) {

            if (sync_listener != null) {
                SyncAction sa = modeToSyncAction(action);
                sync_listener.onThrowException(auth, sa, e);

            }

        }

        @Override
        public void setAction(int action) {

            // action不由调用服务层进行设置

        }

    };

    /**
     * Reverses SyncAction ids for the four plain upload and download operations only; every other
     * code, including -1 and 3, yields CONTACT_SYNC_UNKONW. getAutoSync, getIntervalSyncMode and
     * sendAlarm also use it to read stored modes.
     */
    private static SyncAction modeToSyncAction(int action) {
        SyncAction sa;
        switch (action) {
        case 4:
            sa = SyncAction.CONTACT_UPLOAD;
            break;
        case 23:
            sa = SyncAction.CONTACT_UPLOAD_APPEND;
            break;
        case 5:
            sa = SyncAction.CONTACT_DOWNLOAD;
            break;
        case 24:
            sa = SyncAction.CONTACT_DOWNLOAD_APPEND;
            break;
        default:
            sa = SyncAction.CONTACT_SYNC_UNKONW;
            break;
        }
        return sa;
    }

    /**
     * 设定外部开发日志打印
     * 
     * @param debug
     */
    public static void setDebugMode(boolean debug) {

        ContactSyncManager.debug = debug;
        // Keeps ContactManager's logging flag in step with the static debug flag used by this
        // class.
        ContactManager.setDebugMode(debug);

    }

    public void setEnableWriteLog(boolean writeFileLog) {
        ContactManager.getInstance().setWriteFileLog(writeFileLog);
    }

    /**
     * 取消“同步类”所有操作
     */
    public void cancel() {
        ContactManager.getInstance().cancel();
    }

    /**
     * 设置同步监听器
     * 
     * @param listener
     */
    public void setContactSyncListener(ContactSyncListener listener) {
        // Replaces any earlier listener; passing null silences all callbacks.
        sync_listener = listener;
    }

    /**
     * 注册设备
     * 
     */
    public static void registerDevice(Context context, String AppID, final String jsonSting,
            PermissionManage.ICheckPermission iCheckPermission) {

        // Registration is delegated to AOEHelperUtils; getRegisterStatus and getDeviceId read its
        // results.
        AOEHelperUtils.doRegister(context, AppID, jsonSting, iCheckPermission);
    }

    public static void registerDevice(Context context, String AppID, final String jsonSting,
            AoiManager.OnAoiListener listener, PermissionManage.ICheckPermission iCheckPermission) {

        AOEHelperUtils.doRegister(context, AppID, jsonSting, iCheckPermission);
    }

    /**
     * 通过token登录
     * 
     * 
     * @param auth
     * @param token
     * @param accout
     * @param region
     * @param loginHost
     * @return 报文Send()方法所用参数
     */
    public String loginByOtherToken(Auth auth, String token, String accout, String region, List<String> loginHost,
            AbAsyncTask asyncTask) {

        // The null sits in the parameter slot between region and loginHost of
        // ContactManager.loginByOtherToken.
        return ContactManager.getInstance().loginByOtherToken(auth, token, accout, region, null, loginHost, asyncTask);
    }

    /**
     * 异步调用。通知调用者联系人操作的结果
     * 1. 进度：读取 操作 (联系人，进度)<br>
     * 2. 进度：新增 操作 (联系人，进度)<br>
     * 3. 进度：更新 操作 (联系人，进度)<br>
     * 4. 进度：删除 操作 (联系人，进度)<br>
     * 5. 错误：联系人ID 未找到<br>
     * 6. 错误：联系人服务不可用<br>
     * 7. 错误：联系人服务错误，请稍后重试<br>
     * 8. 错误：联系人ID到本地联系人ID映射关系丢失<br>
     * 9. 错误：联系人ID到本地联系人ID映射关系丢失
     * 
     * @param action
     *            联系人操作：CONTACT_DOWNLOAD,CONTACT_UPLOAD
     */
    public void startSyncTask(Auth auth, SyncAction action) {

        // The action id is stored even when auth is null, so a later getAction on mSyncListener
        // reports it.
        contact_sync_action = action.getId();
        sync_auth = auth;
        // A null Auth ends the call after an optional log; no callback reaches the listener in
        // that case.
        if (sync_auth != null) {
            ContactManager.getInstance().syncContacts(mSyncListener);
        } else {
            if (debug)
                Log.e(TAG, "Auth 为非法数据或为空 同步已经终止.");
        }

    }

    /**
     * 获取AUTH 对象
     * 
     * @param context
     * @return
     */
    public static Auth getAuth(Context context) {

        // Returns the Auth last stored through saveAuth.
        return IntervalSP.fetchAuth(context);
    }

    /**
     * 获取手机联系人数
     * 
     * @param context
     * @return
     */
    public static int getLocalContactCounts(Context context) {

        // Both read and write contact permissions are required; if either is missing the count is
        // -1 and ContactAccessor is not queried.
        String[] permissions = {
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
        };
        boolean canRead = PermissionManage.hasPermission(context, permissions[0], 0);
        boolean canWrite = PermissionManage.hasPermission(context, permissions[1], 0);
        boolean isCan = canRead && canWrite;
        int counts = -1;
        if (isCan) {
            counts = ContactAccessor.getInstance().getLocalContactsCount(context);

        }
        return counts;
    }

    /**
     * 获取服务器联系人数
     * 
     * @param auth
     * @return
     */
    public int getRemoteContactCounts(Auth auth) {

        return ContactManager.getInstance().getContactListcount(auth);
    }

    /**
     * 获取设备 ID
     * 
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {

        return AOEHelperUtils.getAndSaveDevice_id(context);
    }

    /**
     * 获取同步SDK版本号
     * 
     * @return
     */
    public static String getSdkVersion() {
        return ContactManager.getSdkVersion();

    }

    /**
     * 获取注册状态
     * 
     * @param context
     * @return
     */
    public static boolean getRegisterStatus(Context context) {

        return AOEHelperUtils.is_reg_success(context);
    }

    /**
     * 获取是否启动定时同步:
     * 
     * @param context
     * @return 返回 ture 开启：false 关闭。
     */
    public static boolean getEnableAutoSync(Context context) {

        return IntervalSP.getEnableAutoSync(context);
    }

    /**
     * 获取定时 同步操作 ：包括上传/下载/初始化
     * 
     * @param context
     * @return
     */
    public static SyncAction getAutoSync(Context context) {

        int mode = IntervalSP.getSyncMode(context);
        // Example: a stored mode of 5 maps to CONTACT_DOWNLOAD, which the check below replaces
        // with CONTACT_UPLOAD_APPEND; an unknown stored code ends up as CONTACT_UPLOAD_APPEND too.
        SyncAction action = modeToSyncAction(mode);

        // 定时同步 只支持 上传、合并上传
        if (action != SyncAction.CONTACT_UPLOAD && action != SyncAction.CONTACT_UPLOAD_APPEND) {
            action = SyncAction.CONTACT_UPLOAD_APPEND;
        }

        return action;
    }

    /**
     * 获取定时同步 是否开启wifi
     * 
     * @param context
     * @return true 仅在wifi条件下同步 ；false 为不区分Wifi 网络同步
     */
    public static boolean getOnlySyncEnableViaWifi(Context context) {

        return IntervalSP.getSyncWifiEnable(context);
    }

    public static void setOnlySyncEnableViaWifi(Context context, boolean onlyWifi) {
        IntervalSP.saveSyncWifiEnable(context, onlyWifi);
    }

    /**
     * 设置是否开发定时同步
     * 
     * @param context
     * @param enable
     *            true 开启 ，false 关闭
     * @param action
     *            定时同步 操作 ：包括上传/下载/初始化
     * 
     */
    public static void setEnableAutoSync(Context context, boolean enable, SyncAction action) {

        IntervalSP.saveEnableAutoSync(context, enable);
        // Applies the getAutoSync restriction on write: passing CONTACT_DOWNLOAD stores 23, the
        // CONTACT_UPLOAD_APPEND id. The enable flag is saved first, whatever action is passed.
        if (action != SyncAction.CONTACT_UPLOAD && action != SyncAction.CONTACT_UPLOAD_APPEND) {
            IntervalSP.saveSyncMode(context, SyncAction.CONTACT_UPLOAD_APPEND.getId());
        } else {
            IntervalSP.saveSyncMode(context, action.getId());
        }

    }

    /**
     * 启动定时 同步操作
     * 
     * @param context
     * 
     */
    public void startContactSync(Context context) {

        // The stored interval type picks the branch: a missing Auth or a type of -1 cancels the
        // alarm, and any other type reschedules through sendAlarm.
        int intervalTime = IntervalSP.getAutoSyncInterval(context);
        long triggerAtTime;
        Auth auth = IntervalSP.fetchAuth(context);
        if (auth == null) {
            if (debug) {
                Log.e(TAG, "Auth 为非法数据或为空 已经清除定时同步.");
            }
            cancelIntervalSync(context);
        } else if (intervalTime == -1 || auth == null) {
            cancelIntervalSync(context);
            if (debug) {
                Log.e(TAG, "定时同步已经取消");
            }
        } else {
            // The monthly branch reads the stored next time; the others read the stored interval.
            if (intervalTime == 3) {

                triggerAtTime = IntervalSP.getAutoSyncIntervalTime(context);
            } else { // 自定义或 周期

                triggerAtTime = IntervalSP.getAutoSyncIntervalMillis(context);
            }
            // Used only for the log line below; for a type outside 1 to 4 it stays null, and
            // sendAlarm falls back to its daily default.
            String msg = null;
            switch (intervalTime) {
            case 1: // 每天
                msg = "每天同步";
                break;
            case 2: // 每周
                msg = "每周同步";
                break;
            case 3: // 每月
                msg = "每月同步";
                break;
            case 4: // 自定义
                msg = "自定义同步";
                break;
            default:
                break;
            }

            // The stored value is passed on as triggerAtTime. sendAlarm only uses it as the
            // interval for type 4 (custom).
            sendAlarm(context, auth, intervalTime, triggerAtTime);
            if (debug) {
                Log.e(TAG, msg + " 执行时间:" + triggerAtTime);
            }
        }

    }

    /**
     * 启动间隔时间同步
     * 
     * @param context
     * @param auth
     *            调用ock的 getLoginInfo()结果
     * @param action
     *            定时同步 操作 ：包括上传/下载/初始化
     * @param intervalAction
     *            间隔定时 同步类型
     * @param intervalTime
     *            间隔时间 ：单位 毫秒
     */
    public static void startIntervalSync(Context context, Auth auth, SyncAction action, IntervalAction intervalAction,
            long intervalTime) {

        if (auth == null) {
            if (debug)
                Log.e(TAG, "非法发的Auth 对象");
        } else {
            // An unmapped value keeps -1, which sendAlarm's default branch treats as daily.
            int intervalType = -1;
            switch (intervalAction) {
            case INTERVAL_SYNC_ONE_DAY:
                intervalType = 1;
                break;
            case INTERVAL_SYNC_ONE_MONTH:
                intervalType = 3;
                break;
            case INTERVAL_SYNC_ONE_WEEK:
                intervalType = 2;
                break;
            case INTERVAL_SYNC_SELF_DEFINE:
                intervalType = 4;
                break;
            default:
                break;
            }

            // The action is saved before sendAlarm because sendAlarm reads it back with
            // getIntervalSyncMode to choose what to sync; cancelling first drops the pending alarm
            // and resets the stored interval data before new values are written.
            IntervalSP.saveIntervalSyncMode(context, action.getId());
            cancelIntervalSync(context);
            // intervalTime only matters for INTERVAL_SYNC_SELF_DEFINE; the other types use fixed
            // lengths in sendAlarm.
            sendAlarm(context, auth, intervalType, intervalTime);

        }

    }

    /**
     * 取消定时同步
     * 
     * @param context
     */
    public static void cancelIntervalSync(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same action and request code 100 as sendAlarm, so the PendingIntent matches the
        // scheduled one and AlarmManager cancels it; the extra plays no part in the match.
        Intent intent = new Intent(CONTACT_SYNC_ALARM);
        intent.putExtra("title", "定时同步功能开始设定");
        PendingIntent sender = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
        // All three stored interval values (interval, next time, type) are reset to -1.
        IntervalSP.saveAutoSyncIntervalData(context, -1, -1, -1);

    }

    /**
     * for Test 获取定时同步的操作
     * 
     * @param context
     * @return
     */
    public static SyncAction getIntervalSyncMode(Context context) {
        // Reads the mode saved by startIntervalSync through saveIntervalSyncMode.
        return modeToSyncAction(IntervalSP.getIntervalSyncMode(context));
    }

    /**
     * 发送同步alarm 广播
     * 
     * @param context
     * @param intervalType
     *            同步间隔类型
     * @param triggerAtTime
     *            自定义同步的间隔时间 ：单位 毫秒
     */
    private static void sendAlarm(Context context, Auth auth, int intervalType, long triggerAtTime) {

        // 设置同步间隔
        long interval = 86400000L;
        // 同步文案
        String msg = null;
        // 同步频率(天)
        int frequency = 1;
        // Fixed lengths are in milliseconds: 86,400,000 is one day and 604,800,000 is seven days.
        // triggerAtTime is used only for type 4. frequency is the day count later written into the
        // Auth.
        switch (intervalType) {
        case 1: // 每天
            interval = 86400000L;
            frequency = 1;
            msg = "每天同步";
            break;
        case 2: // 每周
            interval = 604800000L;
            frequency = 7;
            msg = "每周同步";
            break;
        case 3: // 每月
            // The monthly alarm interval is 864,000,000 ms, ten days, matching frequency 10. A
            // date 30 days from now is stored separately as text through saveSyncMonthDate, after
            // the month time is reset to 0.
            interval = 864000000L;
            frequency = 10;
            msg = "每月同步";

            IntervalSP.saveMonthTime(context, 0);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            calendar.add(Calendar.DATE, 30);
            Date resultDate = calendar.getTime(); // 结果
            IntervalSP.saveSyncMonthDate(context, formatter.format(resultDate));
            break;
        case 4: // 自定义
            interval = triggerAtTime;
            frequency = 1;
            msg = "自定义同步";
            break;
        default:
            // Any other type code, such as -1 from an unmapped IntervalAction or an out-of-range
            // send call, gets the daily values.
            interval = 86400000L;
            frequency = 1;
            msg = "默认每天同步";
            break;
        }

        // 当前系统时间
        long currentDate = new Date().getTime();
        // 计算下次同步时间
        long nextSyncTime = (currentDate + interval);

        // Example: a weekly request at time T stores interval 604,800,000, next time T +
        // 604,800,000 and type 2 before the alarm is armed.
        IntervalSP.saveAutoSyncIntervalData(context, interval, nextSyncTime, intervalType);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ContactSyncManager.CONTACT_SYNC_ALARM);
        intent.putExtra("title", "定时同步功能开始设定");
        // FLAG_UPDATE_CURRENT with request code 100 makes each call reuse the same PendingIntent,
        // so the set below replaces any earlier alarm instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            Date d = new Date(nextSyncTime);
            // 内置现在第一次只能执行一次，等里面自己写循环吧
            am.set(AlarmManager.RTC_WAKEUP, nextSyncTime, sender);

            // The sync started here uses the mode saved by startIntervalSync, so calls that reach
            // sendAlarm without it, such as startContactSync or send, run whatever mode was stored
            // last.
            SyncAction action = modeToSyncAction(IntervalSP.getIntervalSyncMode(context));
            // Frequency is written into the Auth as a decimal string, for example "7" for weekly,
            // before the Auth is passed to startSyncTask.
            auth.setSyncFrequency("" + frequency);

            if (debug) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Log.e(TAG, msg + " 此次执行时间:" + format.format(new Date()) + " 下次时间:" + format.format(d));
            }
            // 安全策略：不允许非Wi-Fi的条件下执行（非wifi状态下，取消执行同步操作）
            if (Utility.isForbiddenExecuteSyncViaNetwork(context)) {
                if (debug)
                    Log.e(TAG, "当前网络非Wifi网络，取消同步操作:");

            } else {
                // 开始执行同步操作
                getInstance().startSyncTask(auth, action);

            }

        } catch (Exception e) {
            // Any exception from scheduling or starting the sync, including one from a null
            // getInstance result when init has not run, is printed and swallowed, so callers get
            // no signal.
            e.printStackTrace();
        }
    }

    /**
     * 设置Auth 对象
     * 
     * @param context
     * @param auth
     */
    public static void saveAuth(Context context, Auth auth) {

        // The Auth saved here is what getAuth and startContactSync read back.
        IntervalSP.saveAuth(context, auth);

    }

    /**
     * 发送间隔定时同步广播 选择同步频率： 1：每天；2：每周；3：每月；4：自定义
     * 
     * @param context
     * 
     * @param auth
     * @param time
     * 
     */
    public static void send(Context context, Auth auth, int time, long customTime) {
        // Type codes are 1 day, 2 week, 3 month and 4 custom, with customTime in milliseconds; any
        // other code takes the daily default, and this path saves no new sync mode.
        sendAlarm(context, auth, time, customTime);
    }

    /**
     * 获取单例
     * 
     * @return
     */
    public static ContactSyncManager getInstance() {
        // Null until init has been called.
        return instance;
    }

    /**
     * 联系人同步SDK初始化方法
     * 
     * @param context
     */
    public static void init(Context context) {
        // Repeated calls leave existing objects alone: ContactManager is initialised only when
        // absent, and an existing singleton is kept.
        if (ContactManager.getInstance() == null) {
            ContactManager.init(context);
        }
        if (instance == null) {
            instance = new ContactSyncManager(context);
        }
    }

    /**
     * 联系人同步 对外监听器
     * 
     * 
     */
    public static interface ContactSyncListener {

        /**
         * Called from mSyncListener.isRuning.
         */
        public void onRunning();

        public boolean isContactCanReadAndWrite();

        public void onAuthSession(Auth auth, boolean isSeccessful);

        public void onPreExecuteAuthSession(Auth auth);

        public void onExecuting(Auth auth, SyncAction action);

        public void onProgress(Auth auth, ContactAction action, int current, int count);

        /**
         * Receives the RawContact list passed to mSyncListener.onSyncFailData.
         */
        public void onSyncFailData(List failDatas);

        public void onThrowException(Auth auth, SyncAction action, Exception e);

        public void onSync(Auth auth, SyncAction action, boolean isSeccessful);

        /**
         * Receives each URL and response body that ContactManager reports through
         * httpResponseText.
         */
        public void onHttpResponeText(String urlString, String body);

    }

}
