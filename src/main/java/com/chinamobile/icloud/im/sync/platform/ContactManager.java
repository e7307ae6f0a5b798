/*
 * Runs contact synchronisation between the device's contacts provider and a remote JSON-RPC
 * service. It also provides login and session helpers, monitoring records and an optional debug
 * log file. init creates one process-wide instance, reached through getInstance, and syncContacts
 * starts at most one SyncThread. That thread runs checkUserData, commitUserData, updateUserData,
 * updateUserState and group cleanup in that order, reporting through the caller's SyncListener.
 * The public relay methods (onProgress, onThrowException and the others) forward to the same
 * listener only while mVCardReadThread is set. The caller's thread and the worker share mCanceled,
 * isRunning, methodInfoList, monitorLog and the cache file cache_data.txt.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.exception.NoPermissionException;
import com.chinamobile.icloud.im.exception.NoRWDException;
import com.chinamobile.icloud.im.log.util.LogDatabaseManager;
import com.chinamobile.icloud.im.log.util.LogHttpManager;
import com.chinamobile.icloud.im.monitor.ClockTime;
import com.chinamobile.icloud.im.monitor.HttpMLog;
import com.chinamobile.icloud.im.monitor.MLDBManager;
import com.chinamobile.icloud.im.monitor.mode.MethodLogInfo;
import com.chinamobile.icloud.im.monitor.mode.MonitorLogEntity;
import com.chinamobile.icloud.im.monitor.utils.DateUtil;
import com.chinamobile.icloud.im.monitor.utils.MobileInfoUtil;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.util.AppUtils;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * manage account & contact
 */
public class ContactManager {
    /**
     * Assigned once by init; getInstance returns null until then, which is why static helpers such
     * as isCanceled and getVersion test it before use.
     */
    private static ContactManager sInstance;

    private Context mContext;
    /**
     * Log helper shared by the manager and its inner SyncThread; the debug file log goes through
     * writeToLogJson instead.
     */
    LogUtils log = new LogUtils("ContactManager");
    /**
     * Used only by SyncThread.init to copy the value of getDeviceId into Auth's imei field before
     * each run.
     */
    private TelephonyManager tm;
    /**
     * The current worker: set by syncContacts and cleared to null in the worker's finally block;
     * every listener relay method is a no-op while it is null.
     */
    private SyncThread mVCardReadThread = null;
    private boolean hasLoseTask = false;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Master switch for writeToLogJson; it starts false, so nothing reaches sync_contact.log until
     * setWriteFileLog(true) is called.
     */
    private boolean isWriteFile = false;
    /**
     * Only stored and returned by setIsDeletedBackup/getIsDeletedBackup; no sync step in this
     * class reads it.
     */
    private boolean isDeletedBackup = false;
    /**
     * Set at the top of SyncThread.run; loggingAction subtracts it from the current time to fill
     * the record's user cost.
     */
    private long startTime;
    /**
     * Opened lazily by getPrintWriter and closed and nulled by writeToLogJson after every call, so
     * each log line reopens the file in append mode.
     */
    private PrintWriter outputStream = null;
    /**
     * Timing entries for the monitor record: setMethodEndInfo and checkUserData append to it, and
     * the same list object is attached to monitorLog in both initMonitorLogInfo and loggingAction.
     */
    private final List<MethodLogInfo> methodInfoList = new ArrayList();
    /**
     * Rebuilt at the start of every run by initMonitorLogInfo; it is null before the first run,
     * which is why setErrorInfo, setUserBehavior and the change-log setters check it.
     */
    private MonitorLogEntity monitorLog;
    /**
     * Read in the worker's finally block: true stores the monitor record through loggingAction,
     * false cancels the upload alarm instead.
     */
    private boolean mLogSwitch = true;
    /**
     * Set true in SyncThread.init on the caller's thread, before the worker starts, so a second
     * syncContacts call made immediately afterwards is already refused; cleared in run's finally.
     */
    private boolean isRunning;

    /**
     * Broadcast by startContactObserver/stopContactObserver with the app's package name in the
     * "pkg" extra; a run stops the observer after upload and restarts it after group cleanup and
     * again in finally.
     */
    public static final String ACTION_START_CONTACTOBSERVER = "com.chinamobile.contact.im.ACTION_START_CONTACTOBSERVER";
    public static final String ACTION_STOP_CONTACTOBSERVER = "com.chinamobile.contact.im.ACTION_STOP_CONTACTOBSERVER";

    /**
     * Action codes come from SyncListener.getAction; getBackUpMode turns them into the sync_mode
     * request value and getActionMap into display labels.
     */
    public final static int FIRST = 1;
    public final static int CONTACT_SYNC1 = 2;
    public final static int CONTACT_SYNC2 = 3;
    public final static int CONTACT_UPLOAD = 4;
    public final static int CONTACT_DOWNLOAD = 5;
    public final static int CONTACT_QUERY_COUNTS = 22;
    public final static int CONTACT_UPLOAD_APPEND = 23;
    public final static int CONTACT_DOWNLOAD_APPEND = 24;
    public final static int CONTACT_DOWNLOAD_FORCE = 25;
    /**
     * 将手机通讯录完全替换为云通讯录
     */
    public final static int CONTACT_UPLOAD_KEEP_MAPPING = 26;
    /**
     * 将云端通讯录完全替换为手机通讯录
     */
    public final static int CONTACT_DOWNLOAD_KEEP_MAPPING = 27;

    /**
     * A second two-way action: isSyncAction and isUpdateRelationMapAction treat it like
     * CONTACT_SYNC2, and only getBackUpMode gives it a different pair of mode strings.
     */
    public final static int CONTACT_SYNC2_DIN = 28;
    /**
     * 错误码-通讯录网络异常
     */
    public final static int NETWORK_ERROR = -100;
    /**
     * 错误码-json解析错误
     */
    public final static int JSON_PARSE_ERROR = -101;
    /**
     * 错误码-无权限异常
     */
    public final static int NO_RWD_RIGHT_ERROR = -103;
    /**
     * 错误码-系统读写权限受限异常
     */
    public final static int NO_PERMISSION_ERROR = -10018;
    /**
     * 错误码-同步异常
     */
    public final static int SYNC_ERROR = -22000;
    /**
     * 错误码-未知异常
     */
    public final static int UNKNOW_ERROR = -22001;
    /**
     * 错误码-用户取消操作
     */
    public final static int USER_CANCEL_ERROR = -3;

    /**
     * Request-type codes given to SyncContentProducer and SyncContactJsonProducer; getContactList
     * also uses CONTACT_ADD as the type of its LogDatabaseManager entries.
     */
    public final static int CONTACT_ADD = 13;
    public final static int CONTACT_DEL = 14;
    public final static int CONTACT_REP = 15;
    public final static int CONTACT_QUERY = 11;
    public final static int ADD_CONTACT = 17;
    public final static int READ_CONTACT = 16;
    public final static int REP_CONTACT = 18;
    public final static int DEL_CONTACT = 19;
    public final static int ACK_STATE = 20;
    /**
     * Stored as Auth's result code: checkUserData sets RESULT_OK only when the reply holds a
     * "result" object, and run and commitUserData continue only on that value.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = 0;

    /**
     * Returned by getSdkVersion, and by getVersion for third-party callers or when the package
     * version cannot be read.
     */
    private static String sdk_version = "3.1.6";

    /**
     * When true, loginByOtherToken also prints the login URL and raw reply to the log helper; the
     * file log is governed separately by isWriteFile.
     */
    private static boolean debugMode = true;

    /**
     * Static and overwritten by every SyncThread.init from Auth.getThirdPart, so one run's value
     * stays in force for getVersion and getFrom until the next run.
     */
    private static boolean isThirdParty = false;

    /**
     * Set by cancel() and cleared by SyncThread.init and run's finally; the worker checks it
     * between steps and inside its loops, so cancellation takes effect at the next check, not
     * immediately.
     */
    private boolean mCanceled;

    /**
     * Passed to PermissionManage at the start of every run; READ_PHONE_STATE is included alongside
     * the two contacts permissions.
     */
    String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * 缺少任何系统权限时抛出 NoPermissionException
     */
    PermissionManage.ICheckPermission checkPerMissionObj = new PermissionManage.ICheckPermission() {
        // Throws from inside the permission callback whenever any permission is denied; run has a
        // matching NoPermissionException branch that reports NO_PERMISSION_ERROR.
        @Override
        public void result(String[] deniedPermissions) throws Exception {
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                throw new NoPermissionException();
            }
        }
    };


    /**
     * Keeps the application context, so the singleton does not hold on to the context object it
     * was given. It then joins the SIM selection arguments with commas and saves them under
     * load_contact_filter; for example, args x, y, z give "x,y,z". ContactAccessor.getFilterArgs
     * runs before the arguments are read.
     */
    private ContactManager(Context context) {
        mContext = context.getApplicationContext();
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        ContactAccessor.getFilterArgs(context);
        StringBuffer buffer = new StringBuffer();
        int l = ContactAccessor.getSimSelectionArgs().length;
        for (int i = 0; i < l; i++) {
            buffer.append(ContactAccessor.getSimSelectionArgs()[i]);
            // The separator is skipped after the last element, so the stored list has no trailing
            // comma; a single argument is stored alone, and no arguments store an empty string.
            if (i != l - 1) {
                buffer.append(",");
            }
        }
        setContactFilter(mContext, buffer.toString());
    }

    /**
     * Filled lazily by the first getActionMap call and shared by all callers.
     */
    private static HashMap<Integer, String> actionMap = new HashMap<Integer, String>();

    /**
     * 初始化sdk
     *
     * @param context
     */
    public static void init(Context context) {
        // Only the first call has an effect: later calls with another context are ignored, and
        // LogDatabaseManager is also initialised just once.
        if (sInstance == null) {
            sInstance = new ContactManager(context);
            LogDatabaseManager.init(context);
        }
    }

    public static ContactManager getInstance() {
        return sInstance;
    }

    /**
     * Returns false before init instead of throwing, so code outside a sync can poll it at any
     * time.
     */
    public static boolean isCanceled() {
        return getInstance() == null ? false : getInstance().isCancel();
    }

    public static void setDebugMode(boolean debugMode) {
        ContactManager.debugMode = debugMode;
    }

    /**
     * 是否在操作通讯录
     *
     * @return
     */
    private boolean isInit(int action) {
        // Actions for which commitUserData drops this user's mapping rows and saved token before
        // uploading; CONTACT_SYNC2 and CONTACT_SYNC2_DIN are absent, so two-way sync keeps its
        // mapping.
        return action == CONTACT_DOWNLOAD
                || action == CONTACT_UPLOAD
                || action == CONTACT_SYNC1
                || action == CONTACT_UPLOAD_APPEND
                || action == CONTACT_DOWNLOAD_APPEND
                || action == CONTACT_DOWNLOAD_FORCE
                || action == CONTACT_UPLOAD_KEEP_MAPPING
                || action == CONTACT_DOWNLOAD_KEEP_MAPPING
                ;
    }

    /**
     * 是双向同步
     *
     * @param action
     * @return
     */
    public static boolean isSyncAction(int action) {
        return action == CONTACT_SYNC2
                || action == CONTACT_SYNC2_DIN;
    }

    /**
     * 更新本地数据
     *
     * @param action
     * @return
     */
    public static boolean isUpdateRelationMapAction(int action) {
        // For these actions updateUserData saves the token to preferences and updateUserState
        // posts an acknowledgement; every other action just reports success after the local
        // update.
        return action == CONTACT_UPLOAD_KEEP_MAPPING
                || action == CONTACT_DOWNLOAD_KEEP_MAPPING
                || action == CONTACT_SYNC2
                || action == CONTACT_SYNC2_DIN;
    }

    /**
     * Deletes this user's rows from the sync-state provider and blanks the token stored under the
     * user id in token_setting, so the next SyncThread.init loads an empty token. Any exception is
     * swallowed; if the delete throws, the token is left unchanged because the preference write
     * comes after it.
     */
    public static void clearAutoSyncRelationMap(Context ctx, String user) {
        try {
            ctx.getContentResolver().delete(SyncStateContract.SyncState.CONTENT_URI, "userid = ? ",
                    new String[]{user});
            if (sInstance != null) {
                sInstance.writeToLogJson("删除映射关系完成", 0);
            }
            SharedPreferences appSetting = ctx.getSharedPreferences("token_setting", Context.MODE_PRIVATE);
            appSetting.edit().putString(user, "").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null for any action without a label, for example CONTACT_SYNC2_DIN or CONTACT_QUERY.
     */
    public static String getActionMap(int action) {
        if (actionMap.size() == 0) {
            actionMap.put(CONTACT_SYNC1, "合并联系人");
            actionMap.put(CONTACT_SYNC2, "自动同步");
            actionMap.put(CONTACT_UPLOAD, "上传通讯录");
            actionMap.put(CONTACT_DOWNLOAD, "下载通讯录");
            actionMap.put(CONTACT_UPLOAD, "上传通讯录");
            actionMap.put(CONTACT_UPLOAD_APPEND, "通讯录增量上传");
            actionMap.put(CONTACT_DOWNLOAD_APPEND, "通讯录增量下载");
            actionMap.put(CONTACT_DOWNLOAD_FORCE, "通讯录还原下载");
            actionMap.put(CONTACT_DOWNLOAD_KEEP_MAPPING, "将云端联系人完全替换为手机联系人");
            actionMap.put(CONTACT_UPLOAD_KEEP_MAPPING, "将手机联系人完全替换为云端联系人");
        }
        return actionMap.get(action);
    }

    /**
     * 得到 sdk 版本
     * @return
     */
    public static String getSdkVersion() {
        return sdk_version;
    }

    /**
     * 是否是第三方渠道
     *
     * @return
     */
    public static boolean getisThirdParty() {
        return isThirdParty;
    }

    /**
     * 判断是否有通讯录权限
     *
     * @param ctx
     * @return
     */
    public static boolean hasContactOperationPermission(Context ctx) {
        return AppUtils.hasRightReadWrite(ctx);
    }

    /**
     * try to read contact,then get the count of the list.
     * this function will be block the thread.
     *
     * @param auth
     * @return -1/0/...
     */
    public int getContactChanged(Auth auth) {
        // Passes a null listener, so the read/write check is skipped and the changed-contact count
        // is always computed.
        return getContectChangedWithPermission(auth, null);
    }


    /**
     * 回调异常消息
     *
     * @param ex
     */
    public void onThrowException(Exception ex) {
        // Forwards to the running worker's listener, passing the Auth and action that listener
        // holds; with no sync running the exception is dropped.
        if (mVCardReadThread != null) {
            SyncListener listener = mVCardReadThread.getListener();
            listener.onThrowException(listener.getAuth(), listener.getAction(), ex);
        }
    }

    /**
     * Relay used while a sync is running; SyncContactJsonProducer is given this manager through
     * setContactManager during upload.
     */
    public void onDeletedActon(List<RawContact> deletedList) {
        if (mVCardReadThread != null) {
            mVCardReadThread.getListener().onDeleteContacts(deletedList);
        }
    }

    public void onProgress(int total, int current, int type) {
        if (mVCardReadThread != null) {
            SyncListener listener = mVCardReadThread.getListener();
            listener.onProgress(listener.getAuth(), total, current, type);
        }
    }

    public void onSyncFailData(List failList) {
        if (mVCardReadThread != null) {
            mVCardReadThread.getListener().onSyncFailData(failList);
        }
    }

    public void httpResponseText(String url, String response) {
        if (mVCardReadThread != null) {
            mVCardReadThread.getListener().httpResponseText(url, response);
        }
    }

    /**
     * 异常消息
     */
    private void throwNoRWDException(SyncListener listener) throws Exception {
        // Writes NO_RWD_RIGHT_ERROR into the listener's Auth before throwing, so the code is set
        // even before run's NoRWDException branch sets it again.
        NoRWDException ex = new NoRWDException();
        if (listener != null) listener.getAuth().setError_code(NO_RWD_RIGHT_ERROR);
        throw ex;
    }

    /**
     * Shared with most HTTP calls made by this class; cancel() notifies its observers.
     * getContactListcount(Auth) passes a fresh instance instead, so cancel() does not reach that
     * request.
     */
    private ConnObservable observable = new ConnObservable();

    public ConnObservable getObservable() {
        return observable;
    }


    /**
     * Sets the flag, notifies the shared observable and deletes the cache file through
     * setRetry(false); it always returns true. The worker notices the flag only at its next check.
     */
    public boolean cancel() {
        mCanceled = true;
        getInstance().getObservable().notifyObservers();
        setRetry(false);
        return mCanceled;
    }

    /**
     * 返回错误码对应的异常信息
     * @param defaultMsg
     * @param ex
     * @return
     */
    private String getExceptionMsg(String defaultMsg, Exception ex) {
        // Prefers the exception's own message; a null exception or an empty message falls back to
        // defaultMsg.
        String msg = "";
        if (ex != null) {
            msg = ex.getMessage();
        }
        return !TextUtils.isEmpty(msg) ? msg : defaultMsg;
    }

    /**
     * 默认开启
     *
     * @param isLogging
     * @return
     */
    public ContactManager setMLogSwitch(boolean isLogging) {
        // Returns this so it can be chained after getInstance().
        mLogSwitch = isLogging;
        return this;
    }

    /**
     * 当前日志开关状态
     *
     * @return
     */
    public boolean isOpeningLogSwitch() {
        return mLogSwitch;
    }

    public void setWriteFileLog(boolean isWriteFile) {
        this.isWriteFile = isWriteFile;
    }

    /**
     * The app version falls back from Auth's apk version, to the package versionName from
     * getVersion, to "0.0". Contact count and cost start as "-1", and whitelist and mobile start
     * as "0" and "", as placeholders that loggingAction overwrites at the end of the run.
     */
    private void initMonitorLogInfo(Context context, Auth auth) {
        String appVersion = auth.getApkVersion();
        monitorLog = new MonitorLogEntity();
        appVersion = TextUtils.isEmpty(appVersion) ? ContactManager.getVersion(context) : appVersion;
        appVersion = TextUtils.isEmpty(appVersion) ? "0.0" : appVersion;
        monitorLog.setAppVersion(appVersion);
        monitorLog.setDeviceId(auth.getDeviceId());
        monitorLog.setUserId(auth.getUserId());
        monitorLog.setSession(auth.getSession());
        monitorLog.setDeviceName(Build.MODEL);
        monitorLog.setFrom(auth.getChannelId());
        monitorLog.setImei(auth.getImei());
        monitorLog.setNetwork(MobileInfoUtil.getNetworkType(context));
        int ope = MobileInfoUtil.getOperators(context);
        monitorLog.setOperator(ope + "");
        monitorLog.setOsVersion(Build.VERSION.RELEASE);
        monitorLog.setUserBehaviorStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        monitorLog.setLocalContactsCount(-1 + "");
        monitorLog.setUserCost("-1");
        monitorLog.setIswhiteList("0");
        monitorLog.setMobile("");
        monitorLog.setUserBehaviorEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        // The record times its own creation, so the first entry in methodInfoList is always
        // initMonitorLogInfo.
        MethodLogInfo methodLog = createMethodStartInfo("0", "initMonitorLogInfo");
        monitorLog.setMethodInfoList(methodInfoList);
        setMethodEndInfo(methodLog, DateUtil.getCurrentTime());
    }

    /**
     * Uses the sync_mode string as the behaviour; an action with no mode, such as CONTACT_QUERY
     * (11), is stored as "11". It runs before checkUserData, so the two-way mode reflects the
     * enable-sync flag Auth held before the server replied.
     */
    private void setUserBehavior(int action, Auth auth) {
        String mAction = getBackUpMode(action, auth);
        if (TextUtils.isEmpty(mAction)) mAction = "" + action;
        if (monitorLog != null) {
            monitorLog.setUserBehavior(mAction);
        }
    }

    /**
     * Stops getContactList from starting another report thread while one is running; the thread
     * itself sets and clears it.
     */
    private boolean isQuerying = false;

    public List<MethodLogInfo> getMethodList() {
        return methodInfoList;
    }

    /**
     * First half of a timing pair: the caller also records DateUtil.getCurrentTime() and passes it
     * to setMethodEndInfo.
     */
    public MethodLogInfo createMethodStartInfo(String behavior, String name) {
        MethodLogInfo methodLog = new MethodLogInfo();
        methodLog.setInterfaceStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        methodLog.setInterfaceBehavior(behavior);
        methodLog.setInterfaceName(name);
        return methodLog;
    }

    /**
     * The cost is the current time minus the start value given by the caller; for example, start
     * 1000 and end 1450 store "450". The entry goes into the singleton's list through
     * getInstance().
     */
    public void setMethodEndInfo(MethodLogInfo methodLog, long startTime) {
        methodLog.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
        methodLog.setInterfaceCost((DateUtil.getCurrentTime() - startTime) + "");
        getInstance().getMethodList().add(methodLog);
    }

    /**
     * run uses the type codes "1" for IO and illegal-state errors, "2" for JSON errors, "3" for
     * permission errors and "4" for anything else; a missing message becomes "未知错误".
     */
    private void setErrorInfo(String type, Exception ex) {
        if (monitorLog != null) {
            monitorLog.setErrorType(type);
            String errorCause = "";
            if (ex != null) {
                errorCause = ex.getMessage();
            }
            errorCause = TextUtils.isEmpty(errorCause) ? "未知错误" : errorCause;
            monitorLog.setErrorCause(errorCause);
        }
    }

    /**
     * 上传本地联系人统计
     *
     * @param ack
     */
    public void setClientChangeLog(JSONObject ack) {
        // Counts the keys in the three id objects of an acknowledgement; updateUserState builds
        // them with createACKJson, which always puts all three, so optJSONObject finds each one
        // there.
        if (ack != null) {
            if (monitorLog != null) {
                JSONObject add_ids = ack.optJSONObject("add_ids");
                JSONObject update_ids = ack.optJSONObject("update_ids");
                JSONObject delete_ids = ack.optJSONObject("delete_ids");
                monitorLog.setClientAddCount(add_ids.length() + "");
                monitorLog.setClientDeleteCount(update_ids.length() + "");
                monitorLog.setClientUpdateCount(delete_ids.length() + "");
            }
        }
    }

    /**
     * 后台更新所有联系人
     *
     * @param ack
     */
    public void setServiceChangeLog(JSONObject ack) {
        // optInt yields 0 for any missing key, so a partial reply records zeros instead of
        // failing.
        if (ack != null) {
            if (monitorLog != null) {
                int add_count = ack.optInt("add_count");
                int update_count = ack.optInt("update_count");
                int delete_count = ack.optInt("delete_count");
                int after_count = ack.optInt("after_count");
                monitorLog.setServiceAddCount(add_count + "");
                monitorLog.setServiceDeleteCount(update_count + "");
                monitorLog.setServiceUpdateCount(delete_count + "");
                monitorLog.setServiceContactsCount(after_count + "");
            }
        }
    }

    /**
     * Completes the monitor record with the end time, the local contact count and the total cost
     * since run start, then asks the server for the log settings. Any exception, including a
     * network failure, is printed and ignored, so logging can never fail the sync.
     */
    private void loggingAction(Auth auth) {
        try {
            String currentTime = DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
            String localUpload = "0";
            if (!TextUtils.isEmpty(currentTime)) {
                monitorLog.setUserBehaviorEndTime(currentTime);
            }
            int counts = ContactAccessor.getInstance().getLocalContactsCount(mContext);

            monitorLog.setLocalContactsCount(counts + "");
            long ct = DateUtil.getCurrentTime();
            monitorLog.setUserCost((ct - startTime) + "");
            monitorLog.setMethodInfoList(methodInfoList);
            // The reply sets the whitelist type, account and upload frequency; with no reply,
            // mobile keeps its "" placeholder and the record is dropped below.
            JSONObject result = HttpMLog.getUserLogInfo("https://logupload.example/logupload/api/logSetting/getLogSetting",
                    auth.getSession(), auth.getChannelId());
            if (result != null) {
                String type = result.optString("type", "0");
                String account = result.optString("account", "");
                String uploadFrequency = result.optString("uploadFrequency", "0");
                monitorLog.setIswhiteList(type);
                monitorLog.setMobile(account);
                localUpload = uploadFrequency;
            }
            // The record is saved only when the settings gave an account.
            if (!TextUtils.isEmpty(monitorLog.getMobile())) {
                Gson serializer = new Gson();
                String jsons = serializer.toJson(monitorLog);
                // Caps the local store: once isExceedMaxNum(2500) is true, every stored record is
                // deleted before the new one is added, so the store empties rather than trims.
                if (MLDBManager.getInstance(mContext).isExceedMaxNum(2500)) {
                    MLDBManager.getInstance(mContext).deleteLogAllData();
                }

                MLDBManager.getInstance(mContext).addLogData(auth.getUserId(), monitorLog.getIswhiteList(), jsons);

                // The frequency "0" cancels the upload alarm; any other value is parsed as a long
                // and passed to ClockTime. A non-numeric value throws NumberFormatException, which
                // the surrounding catch absorbs.
                if (!TextUtils.equals("0", localUpload)) {
                    long clockTime = Long.valueOf(localUpload);
                    startClockUpLoad(mContext, clockTime);
                } else {
                    stopClockUpLoad(mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成header
     *
     * @param request
     * @param auth
     * @throws Exception
     */
    private void createJsonContentHeader(JSONObject request, Auth auth) throws Exception {
        // Fixed JSON-RPC envelope for the upload; the id comes from HttpUtils.generateString(2)
        // and auth is not read.
        request.put("jsonrpc", "2.0");
        request.put("method", "contact/syncn");
        request.put("id", "" + HttpUtils.generateString(2));
    }

    /**
     * Fills the upload parameters. Id maps stay in the request object, while the full JSON of
     * updated and new contacts is appended to file, so large bodies never sit in memory at once.
     * The file is opened in append mode, so anything already in it stays in front of the new
     * fragments.
     */
    private void createJsonContentParam(JSONObject request, List<RawContact> rawContacts, Auth auth, int action, File file) throws Exception {
        request.put("session", auth.getSession());
        request.put("push_sn", auth.getSyncSn());
        request.put("client_id", "4");
        // contact_count is the whole local count, read again here, not the size of rawContacts.
        int count = ContactAccessor.getInstance().getLocalContactsCount(mContext);
        request.put("contact_count", count + "");
        request.put("device_id", auth.getDeviceId());
        if (!TextUtils.isEmpty(auth.getSyncFrequency()))
            request.put("sync_frequency", auth.getSyncFrequency());
        request.put("sync_mode", getBackUpMode(action, auth));
        request.put("from", auth.getChannelId());
        request.put("format", "json");
        if (!TextUtils.isEmpty(auth.getToken()))
            request.put("sync_token", auth.getToken());
        request.put("version", TextUtils.isEmpty(auth.getApkVersion()) ? getVersion(mContext) : auth.getApkVersion());
        writeToLogJson("current channel:" + auth.getChannelId(), 0);
        JSONObject contacts_delete = new JSONObject();
        JSONObject contacts_update = new JSONObject();
        JSONObject contacts_origin = new JSONObject();
        JSONArray contacts_add = new JSONArray();
        log.i("start write file:");
        boolean first = false;
        // A cancel stops the loop early and leaves a partial request; commitUserData then checks
        // mCanceled before sending anything.
        for (int i = 0; i < rawContacts.size() && !mCanceled; i++) {
            RawContact rc = rawContacts.get(i);
            // A contact with more than 50 phone numbers is left out of every map and the file; for
            // example, 51 numbers skip it and 50 keep it.
            if (rc.getPhones().size() > 50) {
                // 超大本地联系人，不处理!
                continue;
            }
            String raw_id = Long.toString(rc.getContactId());
            String server_id = Long.toString(rc.getServerContactId());
            // DEL goes to delete_id_map and EQUAL to equal_id_map, raw id to server id. REP goes
            // to update_id_map and also writes its body to the file. Every other state counts as
            // new: its raw id goes into add_ids and its body into the file.
            if (rc.getState() == SyncAction.DEL) {
                if (isNormalData(raw_id, server_id)) contacts_delete.put(raw_id, server_id);
            } else if (rc.getState() == SyncAction.REP) {
                // The body is written even when isNormalData rejects the ids, so an updated
                // contact can appear in the file without an update_id_map entry.
                if (isNormalData(raw_id, server_id)) contacts_update.put(raw_id, server_id);
                // The first fragment has no leading comma, so the file reads like
                // "12":{…},"15":{…}, the inside of a JSON object keyed by raw id.
                if (!first) {
                    first = true;
                    wirteToCacheJsonItemFile(file, "\"" + raw_id + "\":" + rc.toJSONObject().toString());
                } else {
                    wirteToCacheJsonItemFile(file, ",\"" + raw_id + "\":" + rc.toJSONObject().toString());
                }
            } else if (rc.getState() == SyncAction.EQUAL) {
                if (isNormalData(raw_id, server_id)) contacts_origin.put(raw_id, server_id);
            } else {
                contacts_add.put(raw_id);

                if (!first) {
                    first = true;
                    wirteToCacheJsonItemFile(file, "\"" + raw_id + "\":" + rc.toJSONObject().toString());
                } else {
                    wirteToCacheJsonItemFile(file, ",\"" + raw_id + "\":" + rc.toJSONObject().toString());
                }
            }
        }
        log.i("write file over:");
        request.put("add_ids", contacts_add);
        request.put("delete_id_map", contacts_delete);
        request.put("update_id_map", contacts_update);
        request.put("equal_id_map", contacts_origin);
    }

    /**
     * Rejects empty ids and the literal "0"; for example, a contact whose server id is 0 gives "0"
     * and is logged and left out of the map.
     */
    private boolean isNormalData(String raw_id, String server_id) {
        boolean isNormal = true;
        if (TextUtils.isEmpty(raw_id) || TextUtils.isEmpty(server_id) || TextUtils.equals("0", raw_id) || TextUtils.equals("0", server_id)) {
            isNormal = false;
            writeToLogJson("不正常数据，raw_id：" + raw_id + "server_id: " + server_id, 0);
        }
        return isNormal;
    }

    /**
     * Runs one sync. Its fields are copied from the listener's Auth when it is constructed, and
     * run drives the steps in order, sharing the outer manager's flags and logs.
     */
    private class SyncThread extends Thread {

        private static final String LOG_TAG = "SyncThread";

        private Pattern p;

        private Context context;
        private SyncListener listener;
        private Auth auth;
        private ContentResolver resolver;
        private int syncAction;

        /**
         * Passed to VCardParser.parse: 2 when enable-sync loaded changed contacts, 1 for a two-way
         * action that loaded the full list, 0 otherwise.
         */
        private int SYNC_MODE = 0;

        public SyncThread(Context context, SyncListener listener) {
            init(context, listener);
        }

        public SyncListener getListener() {
            return listener;
        }

        /**
         * Runs on the caller's thread from the constructor, so isRunning is already true and
         * mCanceled false before start(). auth is the listener's own object, so the token, imei
         * and every error code set here or later are visible to the caller.
         */
        private void init(Context context, SyncListener listener) {
            isRunning = true;
            this.context = context;
            this.listener = listener;
            resolver = this.context.getContentResolver();
            mCanceled = false;
            isThirdParty = listener.getAuth().getThirdPart();
            auth = listener.getAuth();
            auth.setUserId(listener.getAuth().getUserId());
            String apkVersion = listener.getAuth() != null ? TextUtils.isEmpty(listener.getAuth().getApkVersion()) ? ContactManager.getVersion(mContext) : listener.getAuth().getApkVersion() : ContactManager.getVersion(mContext);
            auth.setApkVersion(apkVersion);
            // The token saved by the last relation-map run is loaded by user id; it is null if
            // none was ever saved or "" after clearAutoSyncRelationMap.
            SharedPreferences appSetting = mContext.getSharedPreferences("token_setting", Context.MODE_PRIVATE);
            String mToken = appSetting.getString(auth.getUserId(), null);
            auth.setToken(mToken);
            auth.setImei(tm.getDeviceId());
            syncAction = listener.getAction();
            auth.setChannelId(listener.getAuth().getChannelId());
            auth.setThirdPart(listener.getAuth().getThirdPart());
            auth.setSession(listener.getAuth().getSession());
            auth.setDeviceId(listener.getAuth().getDeviceId());
            String regx = "(?ms)BEGIN:AUTH\n(.*?)\nEND:AUTH\n(BEGIN:INFO\nuuid=(.*?)\nenable_sync=(.*?)\n(token=(.*?)\n)?END:INFO)?";
            p = Pattern.compile(regx);
        }

        /**
         * 检查权限是否正常
         *
         * @throws Exception
         */
        private void checkUserData() throws Exception {
            //检查权限
            MethodLogInfo methodLog = new MethodLogInfo();
            methodLog.setInterfaceName("checkUserData");
            methodLog.setInterfaceStartTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
            methodLog.setInterfaceBehavior("5");
            long ct = DateUtil.getCurrentTime();
            // Example: CONTACT_SYNC2, local intent, auto sync on, zero mapped ids and 120 local
            // contacts sets RESULT_FAIL here; with zero local contacts the request is sent as
            // usual.
            if (isSyncAction(syncAction) && auth.isLocalIntent() && auth.isAutoSync() && (ContactAccessor.getInstance().loadContactIdsByState(resolver, auth).size() == 0 && getLocalContactsCount(mContext) > 0)) {
                auth.setResult_code(RESULT_FAIL);
                methodLog.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
                methodLog.setInterfaceCost((DateUtil.getCurrentTime() - ct) + "");
                methodInfoList.add(methodLog);
            } else {
                listener.onPreExecuteAuthSession(auth);
                JSONObject params = JSONObjectFactory.getInstance().create(auth, 2);
                writeToLogJson(params, 0);
                // A null reply means either cancel or a network failure; the else branch further
                // down tells them apart through mCanceled.
                String jsonReq = HttpUtils.HttpPost(mContext, HttpUtils.getSyncUrl(),
                        observable, new SyncContactJsonProducer(auth, syncAction, false, params), false);
                if (!mCanceled && jsonReq != null) {
                    JSONObject jsonObject = new JSONObject(jsonReq);
                    writeToLogJson(jsonObject, 0);
                    // A "result" object means the session is valid. Only two-way actions then read
                    // enable_sync, where "1" means true, and disabled sync clears this user's
                    // mapping rows and saved token.
                    if (VCardParser.getJSONObject("result", jsonObject) != null) {
                        // 有权限成功
                        auth.setResult_code(RESULT_OK);
                        listener.onAuthSession(auth, false);

                        if (isSyncAction(syncAction)) {
                            String enableSync = jsonObject.getJSONObject("result")
                                    .getString("enable_sync");
                            // getString throws JSONException if enable_sync is missing, which run
                            // reports as JSON_PARSE_ERROR.
                            boolean openSync = enableSync.equals("1");
                            auth.setEnableSync(openSync);
                            setRetry(false);
                            if (!openSync) {
                                clearAutoSyncRelationMap(mContext, auth.getUserId());
                            }
                        }
                    } else {
                        // A non-numeric error code throws inside the try, is printed, and skips
                        // the registration attempt; the failure is still reported below.
                        JSONObject error = VCardParser.getJSONObject("error", jsonObject);
                        if (error != null) {
                            try {
                                auth.setError_code(Integer.parseInt(error.getString("code")));
                                auth.setError_message(error.getString("message"));
                                //注册一次
                                register(auth.getChannelId(), auth.getApkVersion(), new PermissionManage.ICheckPermission() {
                                    @Override
                                    public void result(String[] permission) {
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // On every failure path here the second argument to onAuthSession is true;
                        // the success path above passes false.
                        auth.setResult_code(RESULT_FAIL);
                        listener.onAuthSession(auth, true);
                    }
                } else {
                    if (mCanceled) {
                        auth.setResult_code(RESULT_FAIL);
                        auth.setError_code(USER_CANCEL_ERROR);
                        auth.setError_message("用户取消同步操作!");
                        listener.onAuthSession(auth, true);
                    } else {
                        // 网络连接失败
                        auth.setResult_code(RESULT_FAIL);
                        auth.setError_message("网络链接超时，请稍后重试!");
                        auth.setError_code(NETWORK_ERROR);
                        listener.onAuthSession(auth, true);
                    }
                }
                // Timing is recorded on every outcome of the network branch, and separately in the
                // early-fail branch above.
                methodLog.setInterfaceEndTime(DateUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss"));
                methodLog.setInterfaceCost((DateUtil.getCurrentTime() - ct) + "");
                methodInfoList.add(methodLog);
            }
        }

        /**
         * 上传本地数据
         *
         * @return
         * @throws Exception
         */
        private String commitUserData() throws Exception {
            MethodLogInfo methodLog = createMethodStartInfo("5", "commitUserData");
            long ct = DateUtil.getCurrentTime();
            String jsonResp = null;
            if (!mCanceled && auth.getResult_code() == RESULT_OK) {
                // Same path that setRetry(false) deletes; it receives the contact bodies written
                // by createJsonContentParam.
                File file = new File(mContext.getCacheDir() + "/cache_data.txt");
                if (auth.getEnableSync()) {
                    setRetry(false);
                }

                if (isInit(syncAction)) {
                    log.e("清除映射关系");
                    writeToLogJson("清除映射关系", 0);
                    // Locks the SyncThread object itself; the token is blanked on auth as well as
                    // in preferences, so the sync_token parameter is left out of this request.
                    synchronized (this) {
                        clearAutoSyncRelationMap(mContext, auth.getUserId());
                        auth.setToken("");
                        setRetry(false);
                    }
                }

                JSONObject jsonParam = new JSONObject();
                List<RawContact> rawContacts = null;
                log.e("cache file not exists! create ag!");
                // With enable-sync the accessor loads contacts for this action and Auth; otherwise
                // the full local list is read with loadInitContactsDatas and its size is logged.
                if (auth.getEnableSync()) {
                    rawContacts = ContactAccessor.getInstance().loadContacts(resolver, syncAction, auth);
                    SYNC_MODE = 2;
                } else {
                    MethodLogInfo methodInfo = createMethodStartInfo("1", "loadInitContactsDatas");
                    long ctt = DateUtil.getCurrentTime();
                    rawContacts = ContactAccessor.getInstance().loadInitContactsDatas(resolver, null);
                    writeToLogJson("读取联系人,上传联系人数量：" + rawContacts.size(), 0);
                    setMethodEndInfo(methodInfo, ctt);
                    if (isSyncAction(syncAction)) {
                        SYNC_MODE = 1;
                    } else {
                        SYNC_MODE = 0;
                    }
                }

                long ctt = DateUtil.getCurrentTime();
                MethodLogInfo methodInfo4 = createMethodStartInfo("5", "contact/sync");
                createJsonContentHeader(jsonParam, auth);
                JSONObject jsonObject = new JSONObject();
                createJsonContentParam(jsonObject, rawContacts, auth, syncAction, file);
                // The bodies are already in the file and the ids in jsonObject, so the list is
                // emptied before posting to free memory.
                rawContacts.clear();
                jsonParam.put("params", jsonObject);

                final int HTTP_RETRY_TIMES = 3;
                if (!mCanceled) {
                    // 步长为 2，最多请求两次，第二次失败时抛出异常
                    for (int i = 0; i < HTTP_RETRY_TIMES && !mCanceled; i++, i = i + 1) {
                        listener.onExecuting(auth, listener.getAction());
                        try {
                            jsonResp = HttpUtils.syncContacts(mContext, HttpUtils.getSyncUrl(), observable,
                                    new SyncContactJsonProducer(auth, syncAction, true, jsonParam, file).setContactManager(ContactManager.this));
                            writeToLogJson(jsonResp, 0);
                            setMethodEndInfo(methodInfo4, ctt);
                            // Replies under 10240 characters are logged in full; longer ones log
                            // only their length.
                            if (jsonResp.length() < 10240) {
                                log.e("commitUserData Resp:" + jsonResp);
                            } else {
                                log.e("commitUserData Resp:" + jsonResp.length() + "超大数据量");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (i == HTTP_RETRY_TIMES - 1) {
                                throw e;
                            }
                        }
                        if (!TextUtils.isEmpty(jsonResp)) {
                            break;
                        }
                    }
                } else {
                    setRetry(false);
                }
            }
            setMethodEndInfo(methodLog, ct);
            // Reached on a cancel as well as on an empty reply, so a cancelled upload ends in
            // run's generic catch branch.
            if (TextUtils.isEmpty(jsonResp)) {
                throw new Exception("同步数据返回空,接口失败或同步被用户中止！");
            }
            return jsonResp;
        }

        /**
         * 更新本地联系人数据
         *
         * @return
         */
        private VCardProperty updateUserData(String jsonResp) throws Exception {
            VCardProperty property = VCardParser.parse(mContext, jsonResp, auth, SYNC_MODE);

            if (!mCanceled && property != null) {
                if (isUpdateRelationMapAction(syncAction)) {
                    SharedPreferences appSetting = mContext.getSharedPreferences("token_setting",
                            Context.MODE_PRIVATE);
                    appSetting.edit().putString(auth.getUserId(), auth.getToken()).commit();
                }
                writeToLogJson("开始更新联系人数据 updateContacts", 0);
                ContactAccessor.getInstance().updateContacts(mContext, property);
            } else {
                if (!mCanceled) listener.onSync(auth, listener.getAction(), false);
            }
            return property;
        }

        /**
         * 更新本地数据状态信息
         *
         * @param property
         * @throws Exception
         */
        private void updateUserState(VCardProperty property) throws Exception {
            if (!mCanceled && property != null) {
                if (isUpdateRelationMapAction(syncAction)) {
                    String jsonReq = null;

                    MethodLogInfo methodInfo = createMethodStartInfo("5", "updateUserState");
                    long ctt = DateUtil.getCurrentTime();
                    ContactAccessor.getInstance().updateStates(resolver, property, auth);
                    JSONObject ackParam = JSONObjectFactory.getInstance().create(auth, 3);
                    ContactManager.createACKJson(ackParam, property);
                    JSONObject ack = ackParam.getJSONObject("params");
                    setClientChangeLog(ack);
                    writeToLogJson(ackParam, 0);
                    log.i("ACK Request:");
                    getListener().onPreAck(auth);
                    // Up to three posts with a 2000 ms sleep after each failed one, including the
                    // last, so three failures spend about 6 s sleeping; the first non-empty reply
                    // ends the loop.
                    for (int i = 0; i < 3; i++) {
                        jsonReq = HttpUtils.HttpPost(mContext, HttpUtils.getSyncUrl(), observable, new SyncContactJsonProducer(auth, syncAction, false, ackParam), false);
                        // Puts the run's action code back on the listener after every attempt.
                        listener.setAction(syncAction);
                        if (!TextUtils.isEmpty(jsonReq)) {
                            break;
                        }
                        Thread.sleep(2000);
                    }
                    writeToLogJson(jsonReq, 0);
                    getListener().onAck(auth, jsonReq);
                    if (jsonReq != null) {
                        if (jsonReq.length() < 10240) {
                            log.e("更新映射表  ACK Resp:" + jsonReq);
                        } else {
                            log.e("更新映射表 ACK Resp:" + jsonReq.length() + "超大数据量");
                        }
                        JSONObject json = new JSONObject(jsonReq);
                        String result = VCardParser.getJSONString("result", json);
                        if (result != null && result.equals("1")) {
                            listener.onSync(auth, listener.getAction(), true);
                        } else {
                            listener.onSync(auth, listener.getAction(), false);

                        }
                    } else {
                        listener.onSync(auth, listener.getAction(), false);
                    }
                    setMethodEndInfo(methodInfo, ctt);
                } else {
                    // Actions that keep no mapping count as successful once the local update has
                    // finished.
                    listener.onSync(auth, listener.getAction(), true);
                }
                property.clear();
            }
            setRetry(false);
        }

        /**
         * 处理分组变化
         *
         * @param beforeGroupList
         */
        private void dealWithGroupChange(Hashtable<Long, GroupKind> beforeGroupList) {
            if (beforeGroupList.size() > 0) {
                ContactAccessor accessor = ContactAccessor.getInstance();
                GroupList afterGroupList = accessor.getGroupList(context.getContentResolver(), false);
                if (afterGroupList != null && afterGroupList.size() > 0) {

                    long gid;
                    List<Long> groupIds = new ArrayList<Long>();
                    for (int i = 0; i < afterGroupList.size(); i++) {
                        GroupKind gk = afterGroupList.get(i);
                        if (gk.getCount() == 0) {
                            gid = gk.getGroupId();
                            GroupKind old = beforeGroupList.get(gid);
                            if (old != null && old.getCount() > 0) {
                                log.e("add del group id:" + old.getGroupId());
                                groupIds.add(old.getGroupId());
                            }
                        }
                    }
                    log.e("start to delete group.");
                    // Runs even when no group matched, with an empty id list.
                    accessor.deleteGroupByIds(context, context.getContentResolver(), groupIds);

                    beforeGroupList.clear();
                    afterGroupList.clear();
                    groupIds.clear();
                }
            }
        }

        /**
         * 获取到分组信息
         * @param action
         * @return
         */
        private GroupList getBeforeGroupList(int action) {
            // Only two-way actions take a snapshot; every other action gets null, which becomes an
            // empty table.
            return isSyncAction(action) ? ContactAccessor.getInstance().getGroupList(context.getContentResolver(), false) : null;
        }

        /**
         * 转成组hashtable
         *
         * @param beforeGroupList
         * @return
         */
        private Hashtable<Long, GroupKind> groupListToHashtable(GroupList beforeGroupList) {
            // Keys are group ids; groups with zero members are left out, so they can never be
            // chosen for deletion later.
            Hashtable<Long, GroupKind> localGroup = new Hashtable<Long, GroupKind>();

            if (beforeGroupList != null) {
                log.e("auto sync. lookup group list convert to hash.");
                for (int i = 0; i < beforeGroupList.size(); i++) {
                    if (beforeGroupList.get(i).getCount() > 0)
                        localGroup.put(beforeGroupList.get(i).getGroupId(), beforeGroupList.get(i));
                }
            }
            return localGroup;
        }

        /**
         * The steps are: permission checks, session check, group snapshot taken before upload,
         * upload, observer stop, local update, acknowledgement, group cleanup, observer restart.
         * Each exception type sets its own error code and message, then goes to the listener
         * through onThrowException.
         */
        @Override
        public void run() {
            isRunning = true;
            try {
                startTime = DateUtil.getCurrentTime();
                initMonitorLogInfo(mContext, auth);
                setUserBehavior(syncAction, auth);
                // Clears any error code left from a previous run before new failures are recorded.
                listener.getAuth().setError_code(0);
                if (mContext != null) {
                    PermissionManage.getInstance().checkSelfPermissionWithResult(mContext, checkPerMissionObj, permissions);
                }
                // start sync.
                if (!listener.isContactCanReadAndWrite()) {
                    writeToLogJson("系统读取删联系人限制,或者您没有设置SyncListener#isContactCanReadAndWrite 接口返回false", 0);
                    throwNoRWDException(listener);
                }

                checkUserData();
                if (auth.getResult_code() == RESULT_OK) {
                    // The snapshot is taken before commitUserData and the server changes, so
                    // dealWithGroupChange compares membership before and after.
                    Hashtable<Long, GroupKind> localGroup = groupListToHashtable(getBeforeGroupList(syncAction));
                    String jsonResp = commitUserData();
                    stopContactObserver(mContext);
                    //服务器返回的报文
                    VCardProperty property = updateUserData(jsonResp);
                    writeToLogJson("更新联系数据结束，开始更新映射表信息", 0);
                    updateUserState(property);
                    if (property != null) {
                        property.clear();
                    }
                    writeToLogJson("更新映射表信息结束，比较分组变化", 0);
                    //将分组问题放在最后处理
                    MethodLogInfo methodLog = createMethodStartInfo("3", "dealWithGroupChange");
                    long ct = DateUtil.getCurrentTime();
                    dealWithGroupChange(localGroup);
                    startContactObserver(mContext);
                    setMethodEndInfo(methodLog, ct);
                }
            } catch (IOException e) {
                // A network failure after cancel() is not reported to the listener, but is still
                // recorded in the monitor record and log file.
                setErrorInfo("1", e);
                writeToLogJson(e, 0);
                if (!mCanceled) {
                    listener.getAuth().setError_code(NETWORK_ERROR);
                    listener.getAuth().setError_message("网络异常，请稍后重试!");
                    onThrowException(e);
                }
            } catch (IllegalStateException e) {
                setErrorInfo("1", e);
                writeToLogJson(e, 0);
                listener.getAuth().setError_message("联系人同步失败，请稍候重试！");
                listener.getAuth().setError_code(SYNC_ERROR);
                onThrowException(e);
            } catch (JSONException e) {
                setErrorInfo("2", e);
                writeToLogJson(e, 0);
                listener.getAuth().setError_message("解析错误，请稍后重试!");
                listener.getAuth().setError_code(JSON_PARSE_ERROR);
                onThrowException(e);
            } catch (NoRWDException e) {
                if (e == null) e = new NoRWDException();
                setErrorInfo("3", e);
                writeToLogJson(e, 0);
                listener.getAuth().setError_message(getExceptionMsg("无读写删联系人权限，请设置!", e));
                listener.getAuth().setError_code(NO_RWD_RIGHT_ERROR);
                onThrowException(e);
            } catch (NoPermissionException e) {
                if (e == null) e = new NoPermissionException();
                setErrorInfo("3", e);
                writeToLogJson(e, 0);
                listener.getAuth().setError_message(getExceptionMsg("无系统权限，请设置!", e));
                listener.getAuth().setError_code(NO_PERMISSION_ERROR);
                onThrowException(e);
            } catch (Exception e) {
                setErrorInfo("4", e);
                writeToLogJson(e, 0);
                listener.getAuth().setError_code(UNKNOW_ERROR);
                listener.getAuth().setError_message(getExceptionMsg("未知异常,请稍后重试!", e));
                onThrowException(e);
            } finally {
                // mCanceled, isRunning and mVCardReadThread are reset first, so a new sync can
                // start while logging runs; from then on the relay methods no longer reach this
                // listener.
                try {
                    mCanceled = false;
                    isRunning = false;
                    mVCardReadThread = null;
                    listener.setAction(syncAction);
                    // Restarts the observer on every exit, including failures before the stop
                    // broadcast was ever sent.
                    startContactObserver(mContext);
                    if (isOpeningLogSwitch()) {
                        // loggingAction may make a network request, which still runs on this
                        // worker thread after the sync has ended.
                        loggingAction(auth);
                    } else {
                        stopClockUpLoad(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    System.gc();
                }
            }
        }
    }

    /**
     * clear the notify.
     *
     * @return
     */
    public boolean isCancel() {
        return mCanceled;
    }

    /**
     * get new contacts,don't have permission
     *
     * @param auth
     * @return
     */
    public int getContactChangedWithPermission(Auth auth, SyncListener listener) {
        return getContectChangedWithPermission(auth, listener);
    }

    /**
     * Returns -1 when there is no context, no cursor or an exception. The mapping row count is
     * only logged; the return value is the changed-contact count, or USER_CANCEL_ERROR (-3) when
     * the listener denies read/write access.
     */
    private int getContectChangedWithPermission(Auth auth, SyncListener listener) {
        int result = -1;
        if (mContext == null) return result;
        Cursor resultCursor = null;
        try {
            resultCursor = mContext.getContentResolver().query(SyncStateContract.SyncState.CONTENT_URI, null, "userid=?", new String[]{auth.getUserId()}, null);
            if (resultCursor == null) return result;

            // getCount does not depend on cursor position, so the move does not change the count.
            resultCursor.moveToLast();
            result = resultCursor.getCount();
            writeToLogJson("tag:读取本地人数量方法 --》读取映射关系表   " + result, 0);
            resultCursor.close();
            // getCount never returns a negative number, so this test always passes once the cursor
            // is read.
            if (result >= 0) {

                if (listener == null || listener.isContactCanReadAndWrite()) {

                    result = ContactAccessor.getInstance().loadContactIdsByChangedState(mContext.getContentResolver(), auth);
                    writeToLogJson("tag:读取本地人数量方法 --》比较映射关系表后数量   " + result, 0);
                    return result;
                } else {
                    return USER_CANCEL_ERROR;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            writeToLogJson("tag:获取联系人变化的数量抛出异常 " + ex.getMessage(), 0);
        }
        return result;
    }

    /**
     * 按映射关系读取有变化的联系人，去掉未变化的
     *
     * @param resolver
     * @param auth
     * @return
     * @throws Exception
     */
    public List<RawContact> getChangedContactsListByMapping(ContentResolver resolver, Auth auth) throws Exception {
        // Drops EQUAL entries in place; i-- after each removal re-checks the index that the next
        // element shifted into. Example: [EQUAL, EQUAL, REP] becomes [REP] without skipping the
        // second EQUAL.
        List<RawContact> rawContacts = ContactAccessor.getInstance().loadContactIdsByState(resolver, auth);
        if (rawContacts != null && rawContacts.size() > 0) {
            for (int i = 0; i < rawContacts.size(); i++) {
                if (rawContacts.get(i).getState() == SyncAction.EQUAL) {
                    rawContacts.remove(i);
                    i--;
                }
            }
        }
        return rawContacts;
    }

    /**
     * return number of the response.
     *
     * @param auth
     * @param start
     * @param pagecount
     * @return null or json
     */
    public String getContactList(final Auth auth, int start, int pagecount) {
        // At most two attempts: i=0 with a null reply loops, and i=1 breaks whatever the result.
        String result;
        for (int i = 0; ; i++) {
            result = HttpUtils.HttpPost(mContext, HttpUtils.BASE_URL_MCLOUD, observable, new SyncContactJsonProducer(auth, CONTACT_QUERY, true, start, pagecount), true);
            if (result != null || i == 1) {
                break; // result is not null, or we try it once. stop it!!!
            }
        }
        // A null reply is logged as NETWORK_ERROR + 1, that is -99; a reply containing neither
        // "result" nor "error" is logged as -92.
        if (result == null) {
            LogDatabaseManager.getInstance().insert(CONTACT_ADD, 0, NETWORK_ERROR + 1);
        } else if ((!result.contains("result")) && (!result.contains("error"))) {
            LogDatabaseManager.getInstance().insert(CONTACT_ADD, 0, -92);
        }
        // 上报用户日志信息
        if (!isQuerying) {
            // The report runs on its own thread and does not delay the returned page; a report is
            // skipped while one is already running.
            new Thread() {
                @Override
                public void run() {
                    isQuerying = true;
                    LogHttpManager.report(mContext, HttpUtils.getReportUrl(), null, auth);
                    isQuerying = false;
                }
            }.start();
        }
        return result;
    }

    /**
     * URL-encodes the ticket with the single-argument URLEncoder.encode and sends a GET query with
     * either the mcontact_session or session parameter. A result of 1 returns contact_count, with
     * empty read as 0; every other outcome returns -1.
     */
    @Deprecated
    public int getContactListcount(String authTicket) {
        Auth auth = new Auth();
        String sessionValue = URLEncoder.encode(authTicket);
        auth.setmContact_session(sessionValue);

        String url;
        if (TextUtils.isEmpty(auth.getSession())) {
            url = String.format(
                    "http://203.0.113.35/mcontact_api.php" + "?from=%s&platform=mcontact&client_id=4&" +
                            "version=%s&action=%s&%s=%s", new Object[]{getFrom(),
                            getVersion(mContext), "queryContactCount", "mcontact_session", auth.getmContact_session()});

        } else {
            url = String.format("http://203.0.113.35/mcontact_api.php" + "?from=%s&platform=mcontact&client_id=4&" +
                            "version=%s&action=%s&session=%s", new Object[]{getFrom(),
                            getVersion(mContext), "queryContactCount", auth.getSession()});
        }
        int count = -1;
        try {
            String str = HttpUtils.HttpGet(mContext, url, observable);
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject = VCardParser.getJsonObj(str);
                // optString never returns null, so the result is always parsed with
                // Integer.parseInt; a non-numeric value throws and ends in the catch with -1.
                int result = jsonObject.optString("result") == null ? 0 : Integer
                        .parseInt(jsonObject.getString("result"));
                if (result == 1) {

                    String obj = jsonObject.optString("contact_count");

                    count = Integer.valueOf(TextUtils.isEmpty(obj) ? "0" : obj
                            .toString());
                    return count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * get contact count in server
     *
     * @param auth
     * @return
     */
    public int getContactListcount(final Auth auth) {
        // Sends a contact/count JSON-RPC request. A result object gives its count; an error object
        // gives its code in place of a count; anything else, including an empty count, gives -1.
        int count = -1;
        JSONObject jsonParam = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("session", auth.getSession());
            jsonParams.put("from", auth.getChannelId());
            jsonParams.put("version", TextUtils.isEmpty(auth.getApkVersion()) ? getVersion(mContext) : auth.getApkVersion());
            jsonParam.put("id", HttpUtils.generateString(2)).put("jsonrpc", "2.0").put("params", jsonParams).put("method", "contact/count");
            SyncContactJsonProducer producer = new SyncContactJsonProducer(auth, CONTACT_QUERY_COUNTS, false, jsonParam);
            // Uses a fresh ConnObservable, so cancel() does not notify this request; a null byte
            // array makes new String throw, which the catch turns into -1.
            byte[] byts = HttpUtils.doRequest(mContext, HttpUtils.BASE_URL + "mcloud/jsonrpc_api.php", new ConnObservable(), producer, false);
            String jsonResp = new String(byts).toString();
            JSONObject json = VCardParser.getJsonObj(jsonResp);
            if (json != null && !TextUtils.isEmpty(json.optString("result"))) {
                String countJStr = json.getJSONObject("result").optString("count");
                count = Integer.valueOf(TextUtils.isEmpty(countJStr) ? "-1" : countJStr);
            } else if (json != null && !TextUtils.isEmpty(json.optString("error"))) {
                String countJStr = json.optJSONObject("error").optString("code");
                count = Integer.valueOf(TextUtils.isEmpty(countJStr) ? "-1" : countJStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 新增联系人
     *
     * @param session
     * @param content
     * @return 1 成功, 0 失败, -1 无响应
     */
    private int addContactList(String session, String content) {
        int result = 1;
        Auth auth = new Auth();
        auth.setmContact_session(session);
        String resp = HttpUtils.HttpPost(mContext, HttpUtils.BASE_URL_MCLOUD, observable,
                new SyncContentProducer(CONTACT_ADD, auth, content), false);
        log.e(resp);
        if (resp != null) {
            if (!Pattern.compile("auth:ok\n\nBEGIN:AUTH\n(.*?)\nEND:AUTH\n").matcher(resp).find()) {
                result = 0;
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * 更新联系人
     *
     * @param session
     * @param content
     * @return 1 成功, 0 失败, -1 无响应
     */
    private int updateContacts(String session, String content) {
        int result = 1;
        Auth auth = new Auth();
        auth.setmContact_session(session);
        String resp = HttpUtils.HttpPost(mContext, HttpUtils.getSyncUrl(), observable,
                new SyncContentProducer(CONTACT_REP, auth, content), false);
        if (resp != null) {
            Matcher matcher = Pattern.compile("BEGIN:AUTH\n(.*?)\nEND:AUTH\nBEGIN:JSON\n(.*?)\nEND:JSON").matcher(resp);
            boolean success = matcher.find();
            if (success) {
                try {
                    JSONObject json = new JSONObject(matcher.group(2));
                    if (json != null && json.getInt("result") != 0 && json.getInt("failcount") == 0
                            && json.getInt("successcount") != 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            if (!success) {
                result = 0;
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * login by token
     *
     * @param auth
     * @param authToken
     * @param exInfo
     * @return
     */
    public String loginByOtherToken(final Auth auth, String authToken, String exInfo, String deviceIden, String cardNum, final List<String> numbers, AbAsyncTask task) {
        final String user_token = authToken;
        final String token_type = TextUtils.isEmpty(exInfo) ? "RCS" : exInfo;
        final List<String> contexts = numbers;
        final String deviceId = deviceIden;
        final String worldId = cardNum;
        if (task != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (task != null)
                        task.onPreAsyncTask(task.getAction());
                    String return_value = loginByOtherToken(auth, user_token, token_type, deviceId, worldId, contexts);
                    if (task != null)
                        task.onAsyncTaskResult(task.getAction(), return_value);
                }
            };
            thread.start();
        } else {
            return loginByOtherToken(auth, user_token, token_type, deviceId, worldId, contexts);
        }
        return null;
    }

    /**
     * Builds the request with createAuthTokenLogin and posts its text to the pim sync URL. Request
     * and reply both go to the file log, and also to the log helper when debugMode is set. It
     * returns the raw reply, or null if there was none.
     */
    private String loginByOtherToken(final Auth auth, String authToken, String exInfo, String deviceIden, String cardNum, final List<String> numbers) {
        final String personalTel = cardNum;
        final String authStr = authToken;
        final String token_type = TextUtils.isEmpty(exInfo) ? "RCS" : exInfo;
        final List<String> contexts = numbers;
        String devId = deviceIden;

        JSONObject request = JSONObjectFactory.getInstance().createAuthTokenLogin(auth, authStr,
                token_type, devId, personalTel, contexts);
        if (ContactManager.debugMode) {
            log.e(HttpUtils.getPimSyncUrl());
        }
        writeToLogJson(request, 0);
        String xml = HttpUtils.HttpPost(mContext, HttpUtils.getPimSyncUrl(),
                request.toString());
        if (ContactManager.debugMode) {
            log.e(xml);
        }
        writeToLogJson(xml, 0);
        return xml;
    }

    /**
     * 解析登录结果并写入 auth
     *
     * @param auth
     * @param result
     * @param updateSession 是否更新 session
     */
    public void initAuth(Auth auth, String result, boolean updateSession) {
        HashMap<String, String> loginMap = VCardParser.getLoginMap(result);
        int resultCode;
        if (loginMap.get("code") == null) {
            resultCode = 1;
        } else {
            resultCode = 0;
        }
        auth.setResult_code(resultCode);
        if (resultCode == 0) {
            Object code = loginMap.get("code");
            auth.setError_code(Integer.parseInt(code == null ? "0" : code.toString()));
        }
        Object upgradeStatus = loginMap.get("upgrade_status");
        auth.setUpgrade_status(Integer.parseInt(upgradeStatus == null ? "0" : upgradeStatus.toString()));
        auth.setError_message(loginMap.get("message"));
        auth.setUpgrade_title(loginMap.get("title"));
        auth.setUpgrade_content(loginMap.get("content"));
        auth.setUpgrade_url(loginMap.get("upgrade_url"));
        if (updateSession) {
            auth.setSession(loginMap.get("session"));
        }
        auth.isAutoSync();
        auth.setSession_key(loginMap.get("session_key"));
        auth.setUser_id_139(loginMap.get("user_id"));
        if (!TextUtils.isEmpty(loginMap.get("user_id"))) {
            auth.setUserId(loginMap.get("user_id"));
        }
        auth.setCcid(loginMap.get("ccid"));
        auth.setmContact_session(loginMap.get("mcontact_session"));
        // A non-numeric password value throws NumberFormatException out of this method.
        if (loginMap.get("password") != null) {
            auth.setPasswordState(Integer.parseInt(loginMap.get("password").toString()));
        }
        auth.setUsername(loginMap.get("mobile"));
        auth.setContactUserId(loginMap.get("contact_user_id"));
        loginMap.clear();
    }

    /**
     * get version of the lib
     *
     * @return version code |0.0|1.1|...
     */
    public static String getVersion(Context context) {
        String result = sdk_version;
        if (isThirdParty)
            return sdk_version;
        if (context == null && sInstance == null) return result;
        if (context == null) {
            if (sInstance == null) return result;
            context = sInstance.mContext;
        }
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            result = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the comma-joined SIM selection list written by the constructor; null if it was never
     * saved.
     */
    public static String getContactFilter(Context context) {
        return context.getSharedPreferences(
                "setting_contact_sync", Context.MODE_PRIVATE).getString(
                "load_contact_filter", null);
    }

    private static boolean setContactFilter(Context context,
                                            String dec_filter_ids) {
        context.getSharedPreferences("setting_contact_sync",
                Context.MODE_PRIVATE).edit()
                .putString("load_contact_filter", dec_filter_ids).commit();
        return true;
    }

    /**
     * Two-way actions pick their mode from the enable-sync flag; an unlisted action returns "",
     * which setUserBehavior replaces with the numeric code.
     */
    private String getBackUpMode(int action, Auth auth) {
        String mode = "";
        switch (action) {
            case CONTACT_SYNC2:
                mode = auth.getEnableSync() ? "d" : "di";
                break;
            case CONTACT_SYNC2_DIN:
                mode = auth.getEnableSync() ? "dn" : "din";
                break;
            case CONTACT_SYNC1:
                mode = "m";
                break;
            case CONTACT_UPLOAD:
                mode = "i";
                break;
            case CONTACT_DOWNLOAD:
                mode = "o";
                break;
            case CONTACT_DOWNLOAD_FORCE:
                mode = "or";
                break;
            case CONTACT_UPLOAD_KEEP_MAPPING:
                mode = "dii";
                break;
            case CONTACT_DOWNLOAD_KEEP_MAPPING:
                mode = "dio";
                break;
            case CONTACT_UPLOAD_APPEND:
                mode = "id";
                break;
            case CONTACT_DOWNLOAD_APPEND:
                mode = "od";
                break;

            default:
                break;
        }
        return mode;
    }

    public Context getContext() {
        return mContext;
    }

    private void register(String channelId, String apkVersion, PermissionManage.ICheckPermission check) {

        if (!AOEHelperUtils.is_reg_success(getContext()))
            AOEHelperUtils.doRegister(getContext(), channelId, apkVersion, check);
        else
            log.i("已经注册");
    }

    /**
     * 设置是否提示重试，不重试时删除缓存文件
     */
    public void setRetry(boolean retry) {
        // Only false has an effect: it deletes cache_data.txt if present, and true does nothing.
        // cancel, checkUserData, commitUserData and updateUserState all call it with false.
        File cacheFile = new File(mContext.getCacheDir() + "/cache_data.txt");
        if (!retry) {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }

    /**
     * 是否删除备份
     *
     * @param retry
     */
    public void setIsDeletedBackup(boolean retry) {
        isDeletedBackup = retry;
    }

    /**
     * 获取是否删除备份
     *
     * @return
     */
    public boolean getIsDeletedBackup() {
        return isDeletedBackup;
    }

    /**
     * Third-party mode and an idle manager both return the vendor string; during a sync the
     * listener's value is used, with "mcontact_www" when it is empty.
     */
    public String getFrom() {
        if (isThirdParty) return "mcontact_sdk_vendor";
        if (mVCardReadThread != null) {
            String from = mVCardReadThread.getListener().getFrom();
            if (TextUtils.isEmpty(from)) {
                from = "mcontact_www";
            }
            return from;
        } else {
            return "mcontact_sdk_vendor";
        }
    }

    public boolean hasloseTask() {
        return hasLoseTask;
    }

    public void setHasLoseTask(boolean b) {
        hasLoseTask = b;
    }

    /**
     * 是否在运行通信录同步
     *
     * @return
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Sends a type-4 login request with the session. A "result" object stores user_id and sets
     * result code 0; an "error" object copies its code and message; neither gives -1 and the raw
     * reply. All three non-success cases set result -1. No reply or a parse failure returns null.
     */
    public String getUserIdBySession(Auth auth) {
        String apkVersion = TextUtils.isEmpty(auth.getApkVersion()) ? getVersion(mContext) : auth.getApkVersion();
        JSONObject req = JSONObjectFactory.getInstance().createLoginJSONObject(4, auth.getSession(), "", auth.getDeviceId(),
                auth.getChannelId(), apkVersion);

        SyncContactJsonProducer producer = new SyncContactJsonProducer(auth, 0, false, req);
        log.i(req.toString());
        String result = HttpUtils.HttpPost(mContext, HttpUtils.getSyncUrl(), observable, producer, false);
        String userId = null;
        if (result == null) return null;
        log.e("result:" + result);
        try {
            JSONObject json = new JSONObject(result);
            if (json != null) {
                JSONObject resultJson = VCardParser.getJSONObject("result", json);
                if (resultJson != null) {
                    userId = VCardParser.getJSONString("user_id", resultJson);
                    auth.setUserId(userId);
                    auth.setResult_code(0);
                } else {
                    JSONObject errorJson = VCardParser
                            .getJSONObject("error", json);
                    if (errorJson != null) {
                        auth.setError_code(Integer.valueOf(errorJson
                                .getString("code")));
                        auth.setError_message(errorJson.getString("message"));
                    } else {
                        auth.setError_code(-1);
                        auth.setError_message("未知错误  返回串:" + result);
                    }
                    auth.setResult_code(-1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userId;
    }

    public static interface SyncSwitchListener {
        void onPreOpenSwitch();

        void onOpenSwitch(String result, boolean isOpen);
    }

    /**
     * Runs the request on a new thread, so both listener callbacks run on that thread, not the
     * caller's.
     */
    public void openSyncSwitch(final Context ctx, final Auth auth, final boolean open,
                               final SyncSwitchListener listener) {
        new Thread() {
            public void run() {
                if (listener != null) listener.onPreOpenSwitch();
                String result = openSyncSwitchStatus(ctx, auth, open);
                if (listener != null) listener.onOpenSwitch(result, open);
            }
        }.start();
    }

    /**
     * Uses the UUID from AOEHelperUtils as device_id, not Auth's device id. open picks the set
     * method and false the unset method. A failure building the JSON returns the string
     * "JSONException" in place of a reply.
     */
    public static String openSyncSwitchStatus(Context ctx, Auth auth, boolean open) {
        JSONObject root = new JSONObject();
        JSONObject params = new JSONObject();
        String result;
        try {
            String uuid = AOEHelperUtils.getUUID(ctx);
            params.put("session", auth.getSession()).put("device_id", uuid);
            String method = "contact/auto/sync/unset";
            if (open) method = "contact/auto/sync/set";
            root.put("id", HttpUtils.generateString(2)).put("jsonrpc", "2.0")
                    .put("params", params).put("method", method);
            result = HttpUtils.HttpPost(ctx, HttpUtils.getSyncUrl(), root.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
            result = "JSONException";
        }
        return result;
    }

    /**
     * Same request shape as openSyncSwitchStatus with the contact/sync/status method; the raw
     * reply is returned without parsing.
     */
    public static String querySyncStatus(Context ctx, Auth auth) {
        JSONObject root = new JSONObject();
        JSONObject params = new JSONObject();
        String result;
        try {
            String uuid = AOEHelperUtils.getUUID(ctx);
            params.put("session", auth.getSession()).put("device_id", uuid);
            String method = "contact/sync/status";
            root.put("id", HttpUtils.generateString(2)).put("jsonrpc", "2.0")
                    .put("params", params).put("method", method);
            result = HttpUtils.HttpPost(ctx, HttpUtils.getSyncUrl(), root.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
            result = "JSONException";
        }
        return result;
    }

    /**
     * 解析同步状态响应，提取 result、enable_sync 和 sync_result
     */
    public static HashMap<String, String> parseVerify(String jsonResult) {
        HashMap<String, String> hashResult2 = new HashMap<String, String>();
        String reg = "\"result\":";
        int indS, indE = 0;
        if (jsonResult.contains(reg)) {
            indS = jsonResult.indexOf(reg);
            if (indS != -1) {
                indE = jsonResult.indexOf("\"", indS + reg.length() + 1);
                hashResult2.put("result", jsonResult.substring(
                        indS + reg.length() + 1, indE));
            }
        }

        // The search starts at indE, which stays 0 when the quoted result was not found, so the
        // whole string is then searched.
        reg = "enable_sync=";
        indS = jsonResult.indexOf(reg, indE);
        if (indS != -1) {
            indE = jsonResult.indexOf("\n", indS);
            hashResult2.put("enable_sync",
                    jsonResult.substring(indS + reg.length(), indE));
        }

        reg = "result:";
        indS = jsonResult.indexOf(reg);
        if (indS != -1) {
            indE = jsonResult.indexOf("\n", indS);
            hashResult2.put("sync_result",
                    jsonResult.substring(indS + reg.length(), indE));
        }
        return hashResult2;
    }

    /**
     * 按行解析 key:value 形式的结果
     *
     * @param body
     * @return Key-Value pair
     */
    public static HashMap<String, String> parseResultStatus(String body) {
        HashMap<String, String> hashResult = new HashMap<String, String>();

        StringTokenizer st = new StringTokenizer(body, "\n");
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            int index = str.indexOf(":");
            if (index == -1) continue;

            String key = str.substring(0, index);
            String value = str.substring(index + 1);
            hashResult.put(key, value);
        }
        return hashResult;
    }

    /**
     * Fills the add, update and delete id maps from each contact's map item, skipping pairs where
     * either side is empty or "0". request must already hold a "params" object, and a map item
     * missing "key" or "value" throws JSONException.
     */
    public static void createACKJson(JSONObject request, VCardProperty property) throws Exception {
        JSONObject may = new JSONObject();
        JSONObject change = new JSONObject();
        JSONObject delete = new JSONObject();

        List<RawContact> lists = property.getNewContacts();
        JSONObject jsonObject = null;
        if (lists != null) {
            for (RawContact raw : lists) {
                jsonObject = raw.getJsonMapItem();
                String key = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || TextUtils.equals("0", key) || TextUtils.equals("0", value))
                    continue;
                may.put(key, value);
            }
        }
        lists = property.getUpdateContacts();
        if (lists != null) {
            for (RawContact raw : lists) {
                jsonObject = raw.getJsonMapItem();
                String key = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || TextUtils.equals("0", key) || TextUtils.equals("0", value))
                    continue;
                change.put(key, value);
            }
        }
        lists = property.getDeleteContacts();
        if (lists != null) {
            for (RawContact raw : lists) {
                jsonObject = raw.getJsonMapItem();
                String key = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || TextUtils.equals("0", key) || TextUtils.equals("0", value))
                    continue;
                delete.put(key, value);
            }
        }

        JSONObject params = request.getJSONObject("params");
        params.put("add_ids", may);
        params.put("update_ids", change);
        params.put("delete_ids", delete);
    }

    /**
     * Reuses an open writer, or opens sync_contact.log in append mode. A file above 12582912 bytes
     * (12 × 1024 × 1024) is deleted and recreated first. Returns null if opening fails.
     */
    private PrintWriter getPrintWriter() {
        PrintWriter writer = null;
        if (outputStream != null) {
            writer = outputStream;
        } else {
            try {
                File file = new File(mContext.getFilesDir(), "sync_contact.log");
                String filePath = file.getPath();
                if (file.length() > 12582912L) {
                    file.delete();
                    log.i("delete file size:" + filePath);
                    file.createNewFile();
                }
                outputStream = new PrintWriter(new FileWriter(file, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = outputStream;
        }
        return writer;
    }

    /**
     * A null obj only closes the writer. Exceptions write their message and then every stack frame
     * with timestamps; byte arrays are written raw with no timestamp; anything else is written as
     * a timestamped line. Everything is also sent to logcat, and the writer is closed after each
     * call, which re-runs the size check next time.
     */
    public void writeToLogJson(Object obj, int type) {
        if (!isWriteFile) return;
        if (obj == null) {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            return;
        }
        try {
            if (getPrintWriter() == null) {
                return;
            }
            if (obj instanceof Exception) {
                Exception e = (Exception) obj;
                String log = "\r\n" + mDateFormat.format(new Date()) + " "
                        + e.getMessage();
                outputStream.write(log);
                Log.e("writeToLogJson", e.getMessage());
                for (StackTraceElement ste : e.getStackTrace()) {
                    outputStream.write(mDateFormat.format(new Date()) + " "
                            + ste.toString() + "\r\n");
                }
            } else if (obj instanceof byte[]) {
                outputStream.write(new String((byte[]) obj));
                Log.e("writeToLogJson", new String((byte[]) obj));
            } else {
                String log = "\r\n" + mDateFormat.format(new Date()) + " "
                        + obj.toString();
                outputStream.write(log);
                Log.e("writeToLogJson", obj.toString());
            }
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        }
    }

    /**
     * Overwrites the file with every non-DEL contact's text. For two-way actions it then appends a
     * MAP block that includes the map items of deleted contacts too.
     */
    private void writeToCacheFile(File file, List<RawContact> rawContactFiles) {
        PrintWriter writer = null;
        try {
            StringBuilder apBuilder = null;
            if (mVCardReadThread != null && isSyncAction(mVCardReadThread.getListener().getAction())) {
                apBuilder = new StringBuilder();
                apBuilder.append("BEGIN:MAP\n");
            }

            if (rawContactFiles != null) {
                writer = new PrintWriter(new FileWriter(file));
                for (int i = 0, len = rawContactFiles.size(); i < len; i++) {
                    if (rawContactFiles.get(i).getState() != SyncAction.DEL) {
                        writer.write(rawContactFiles.get(i).toString());
                        log.i(rawContactFiles.get(i).toString());
                    }
                    if (apBuilder != null) {
                        apBuilder.append(rawContactFiles.get(i).getMApItem());
                        log.i(rawContactFiles.get(i).getMApItem());
                    }
                }
            }
            if (apBuilder != null) {
                apBuilder.append("END:MAP\n");
                log.i(apBuilder.toString());
                writer.write(apBuilder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
    }

    /**
     * 写json文件
     *
     * @param file     缓存地址
     * @param jsonItem 每项的json数据
     */
    private void wirteToCacheJsonItemFile(File file, String jsonItem) {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file, true));
            writer.write(jsonItem);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
    }

    /**
     * 写json文件
     *
     * @param file    缓存地址
     * @param jsonObj 第一个需要操作的json数据
     * @return 数据长度 byte长度
     */
    private int wirteToCacheJsonFile(File file, JSONObject jsonObj) {
        PrintWriter writer = null;
        int length = 0;
        try {

            String content = jsonObj.toString();
            length = content.length();
            writer = new PrintWriter(new FileWriter(file));
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
        return length;
    }

    /**
     * FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps get the broadcast; the "pkg"
     * extra carries this app's package name.
     */
    private void startContactObserver(Context context) {
        Intent intent = new Intent();
        intent.putExtra("pkg", context.getPackageName());
        intent.setAction(ACTION_START_CONTACTOBSERVER);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        writeToLogJson("开启联系人变化监听", 0);
    }

    private void stopContactObserver(Context context) {
        Intent intent = new Intent();
        intent.putExtra("pkg", context.getPackageName());
        intent.setAction(ACTION_STOP_CONTACTOBSERVER);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
        writeToLogJson("取消联系人变化监听", 0);
    }

    /**
     * 开启上报时间间隔
     *
     * @param mContext
     * @param interval
     */
    public void startClockUpLoad(Context mContext, long interval) {
        ClockTime.sendAlarm(mContext, interval);
        getInstance().writeToLogJson("tag:监控日志--->设置上传监控日志定时器，设置时间-->" + interval + "分      ", 0);
    }

    /**
     * 停止上报时间间隔
     *
     * @param mContext
     */
    public void stopClockUpLoad(Context mContext) {
        ClockTime.cancelAlarm(mContext);
        getInstance().writeToLogJson("tag:监控日志--->停止上传监控日志定时器-->    ", 0);
    }

    /**
     * 获取本地联系人数量
     *
     * @return 本地联系人数量
     */
    private int getLocalContactsCount(Context context) {
        int size = 0;
        ContactAccessor localAccessor = ContactAccessor.getInstance();
        if (localAccessor != null) {
            size = localAccessor.getLocalContactsCount(context);
        }
        return size;
    }

    /**
     * A sync already running is answered with listener.isRuning and no new thread. Otherwise a
     * thread starts only when none is referenced; its constructor sets isRunning at once.
     */
    public void syncContacts(SyncListener listener) {
        if (isRunning) {
            listener.isRuning(listener.getAuth());
            return;
        }
        if (mVCardReadThread == null) {
            mVCardReadThread = new SyncThread(mContext, listener);
            mVCardReadThread.start();
        }
    }

    /**
     * In SyncThread the order is onPreExecuteAuthSession, onAuthSession, onExecuting for each
     * upload attempt, onPreAck, onAck, then onSync, with onThrowException on errors. The Auth from
     * getAuth is changed in place throughout, and onAuthSession gets true on failure and false on
     * success.
     */
    public static abstract interface SyncListener {

        /**
         * call this function before sync.
         */
        public void onPreExecuteAuthSession(Auth auth);

        /**
         * call this function after sync.
         */
        public void onAuthSession(Auth auth, boolean successfully);

        /**
         * call this function on upload or download contacts.
         */
        public void onExecuting(Auth auth, int action);

        /**
         * call this function before execute contact ack
         */
        public void onPreAck(Auth auth);

        /**
         * call this function
         */
        public void onAck(Auth auth, String response);

        /**
         * call this function on update progress
         */
        public void onProgress(Auth auth, int total, int current, int type);

        /**
         * call this function after sync contact
         */
        public void onSync(Auth auth, int syncType, boolean isSuccessed);

        /**
         * call this function before sync
         */
        public boolean isContactCanReadAndWrite();

        /**
         * call this function before sync
         */
        public String getAuthToken();

        /**
         * call this function before sync
         */
        public String getUser();

        /**
         * call this function before sync
         */
        public void setAction(int action);

        /**
         * call this function before sync
         */
        public int getAction();

        /**
         * call this function on running.
         */
        public void isRuning(Auth auth);

        /**
         * 当发生异常
         */
        public void onThrowException(Auth auth, int syncType, Exception ex);

        /**
         * call this function after delete contacts
         */
        public void onDeleteContacts(List<RawContact> appendList);

        /**
         * call this function before sync
         */
        public void onSyncFailData(List<RawContact> failList);

        /**
         * Reached through the manager's httpResponseText relay, only while this listener's sync is
         * running.
         */
        public void httpResponseText(String url, String response);

        /**
         * Read by ContactManager.getFrom during a sync; an empty value is replaced by
         * "mcontact_www".
         */
        public String getFrom();

        /**
         * Must return the same Auth object on each call, because the thread reads from it and
         * writes to it throughout the run.
         */
        public Auth getAuth();
    }

}
