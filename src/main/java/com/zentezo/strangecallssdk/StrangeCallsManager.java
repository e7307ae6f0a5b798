/*
 * Process-wide singleton for looking up, reporting and flagging phone numbers. Lookups go to a
 * server through PhoneApi or to three local stores tried in order: the mark table, the cache table
 * and the local blacklist. Server results are written back into the mark or cache table as
 * fire-and-forget tasks on the shared cached thread pool. Construction copies a bundled database
 * and registers the device once in the background, and starts location capture only when every
 * location permission passes. init must run before getInstance. lastType carries the tag of the
 * last local hit into a later background refresh.
 */
package com.zentezo.strangecallssdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.config.SdkInfo;
import com.zentezo.strangecallssdk.db.LocalMarkDao;
import com.zentezo.strangecallssdk.database.dao.CacheNumberDao;
import com.zentezo.strangecallssdk.database.dao.MarkNumberDao;
import com.zentezo.strangecallssdk.location.LocationCallback;
import com.zentezo.strangecallssdk.location.LocationFetcher;
import com.zentezo.strangecallssdk.location.MapSdkInitializer;
import com.zentezo.strangecallssdk.model.CallerInfo;
import com.zentezo.strangecallssdk.model.CategoryInfo;
import com.zentezo.strangecallssdk.model.LocationInfo;
import com.zentezo.strangecallssdk.model.NumberEntity;
import com.zentezo.strangecallssdk.rpc.CommonNumberApi;
import com.zentezo.strangecallssdk.rpc.DataUploader;
import com.zentezo.strangecallssdk.rpc.OfflineDataApi;
import com.zentezo.strangecallssdk.rpc.PhoneApi;
import com.zentezo.strangecallssdk.rpc.RegisterApi;
import com.zentezo.strangecallssdk.util.DeviceUtils;
import com.zentezo.strangecallssdk.util.FileLogWriter;
import com.zentezo.strangecallssdk.util.NetworkUtils;
import com.zentezo.strangecallssdk.util.PermissionHelper;
import com.zentezo.strangecallssdk.util.SettingsStore;
import com.zentezo.strangecallssdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 陌生号码黑名单
 */
public class StrangeCallsManager {

    /**
     * Set by init on its first call only; later init calls leave it, and the context it holds,
     * unchanged.
     */
    public static StrangeCallsManager instance;
    private static final String TAG = StrangeCallsManager.class
            .getSimpleName();
    /**
     * Unbounded shared pool for every background task here: the asset copy, registration,
     * write-back of server results, log uploads and refreshes. Callers never wait on these tasks.
     */
    public static ExecutorService executor = Executors
            .newCachedThreadPool();
    private Context context;
    private SettingsStore prefs;
    /**
     * Tag of the most recent local hit, written by lookupNumber and lookupNumberOnWifi. It is read
     * when the refresh task runs, not when that task is scheduled, so a lookup made in between
     * changes the tag that is sent.
     */
    private String lastType = "";

    /**
     * The asset copy and then registration run on the pool, while the permission check runs on the
     * caller's thread. The database file may therefore not exist yet when the constructor returns.
     */
    private StrangeCallsManager(final Context context) {
        this.context = context;
        prefs = new SettingsStore(this.context);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 拷贝db文件
                copyDbFromAssets();
                // 注册接口

                markRegistered();
            }
        });

        // 获取坐标信息
        checkLocationPermissions();
    }

    /**
     * initMap runs only if all three permissions pass. The loop stops at the first refusal, so one
     * missing permission skips location setup entirely.
     */
    private void checkLocationPermissions() {
        List<String> scanList = Arrays.asList(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_MOCK_LOCATION");
        boolean checkInfo = true;
        for (int i = 0; i < scanList.size(); i++) {
            boolean checkMode = PermissionHelper.checkPermission(context,
                    scanList.get(i), 0);
            if (!checkMode) {
                checkInfo = false;
                break;
            }
        }
        if (checkInfo) {
            initMap();
        }
    }

    /**
     * Only the first call builds the manager. The context passed here is held by the static
     * instance for the rest of the process.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new StrangeCallsManager(context);
        }
    }

    /**
     * Checks the static field, not this object.
     */
    public boolean isInitialized() {
        if (instance == null) {
            return false;
        }
        return true;
    }

    /**
     * Throws NullPointerException with a message, rather than returning null, when init has not
     * run.
     */
    public static StrangeCallsManager getInstance() {
        if (instance == null)
            throw new NullPointerException(
                    "StrangeCallsManager not init instance!");
        return instance;
    }

    /**
     * 批量查询号码信息(从云端批量查询获取)
     *
     * @param phones 要查询的号码
     * @return List<CallerInfo>
     */
    public List<CallerInfo> queryBatch(List<String> phones) {

        // phones must not be null, since isEmpty is called before any check. Returns null for an
        // empty list or no connection; otherwise returns whatever queryPhones gives, possibly
        // null. Storage happens after the return, on the pool.
        if (!phones.isEmpty() && NetworkUtils.isNetworkConnected(context)) {
            // 如果当前网络连接 优先网络获取
            PhoneApi api = new PhoneApi(context);
            final List<CallerInfo> list = api.queryPhones(phones);
            if (list != null) {
                //新开线程插入到表里
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Entries whose count equals TYPE_THREE go into the mark table keyed by
                        // info.name, and only when no row exists for it; an existing row is left
                        // untouched. All other entries go to the cache table.
                        for (CallerInfo info : list) {
                            // 该号码已经标记 特殊处理
                            if (info.count == CallerInfo.TYPE_THREE) {
                                MarkNumberDao mDao = new MarkNumberDao(context);
                                CallerInfo cInfo = mDao
                                        .queryByNumber(info.name);
                                if (cInfo == null) {

                                    // Via insertRecord, info.name becomes the row's name and
                                    // info.phone its phone field, tagged MARKED_TAG.
                                    insertRecord(info.name, info.phone, mDao,
                                            CallerInfo.MARKED_TAG);
                                }
                            } else {

                                new CacheNumberDao(context)
                                        .insertNumber(info);
                            }
                        }
                    }
                });
            }
            return list;
        }
        return null;
    }

    /**
     * 从服务器上获取号码信息
     *
     * @param phone 电话号码
     * @param url   查询地址
     * @return CallerInfo
     */
    private CallerInfo fetchRemote(final String phone, String url,
                                   int register, String source) {
        // Same write-back as fetchRemoteAndSave, but it also passes url, register and source
        // through to queryPhone. In the marked branch the key is the requested phone, not
        // cInfo.name. The only caller is lookupNumber's refresh, which passes an empty url and
        // register 1 and discards the result.
        CallerInfo info = null;
        if (!TextUtils.isEmpty(phone)
                && NetworkUtils.isNetworkConnected(context)) {
            PhoneApi api = new PhoneApi(context);

            final CallerInfo cInfo = api.queryPhone(phone, url, register,
                    source);
            if (cInfo != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 已标记的号码 不在标记表里则插入
                        if (cInfo.count == CallerInfo.TYPE_THREE) {
                            MarkNumberDao mDao = new MarkNumberDao(context);
                            CallerInfo info = mDao.queryByNumber(phone);
                            if (info == null) {
                                insertRecord(phone, cInfo.phone, mDao,
                                        CallerInfo.MARKED_TAG);
                            }
                        } else {
                            CacheNumberDao cacheNumberDao = new CacheNumberDao(
                                    context);
                            // 存储到缓存表
                            cacheNumberDao.insertNumber(cInfo);
                        }
                    }
                });
                // Returned at once; the table write may not have happened yet.
                info = cInfo;
            }
        }
        return info;
    }

    /**
     * 有网络时从服务器查询号码信息
     *
     * @return CallerInfo
     */
    public CallerInfo fetchInfo(String phone, String source) {
        // Network-only query that stores nothing. source goes into queryPhone's second parameter,
        // the one fetchRemote calls url, with register 0 and an empty last argument. Returns null
        // for an empty number or no connection.
        CallerInfo info = null;
        if (!TextUtils.isEmpty(phone)
                && NetworkUtils.isNetworkConnected(context)) {
            PhoneApi api = new PhoneApi(context);
            info = api.queryPhone(phone, source, 0, "");
        }
        return info;

    }

    /**
     * 从服务器获取号码信息，并插入到缓存表(如果是标记表里面 也会插入到标记表)
     *
     * @param phone  电话号码
     * @param source 查询地址
     * @return CallerInfo
     */
    public CallerInfo fetchRemoteAndSave(final String phone, String source) {
        // The server call runs on the caller's thread and blocks it, and only the storing is moved
        // to the pool. Returns null for an empty number, no connection or no server result.
        CallerInfo info = null;
        if (!TextUtils.isEmpty(phone)
                && NetworkUtils.isNetworkConnected(context)) {
            PhoneApi api = new PhoneApi(context);

            final CallerInfo cInfo = api.queryPhone(phone, source, 0, "");
            if (cInfo != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 已标记的号码 不在标记表里则插入
                        if (cInfo.count == CallerInfo.TYPE_THREE) {
                            MarkNumberDao mDao = new MarkNumberDao(context);
                            CallerInfo info = mDao.queryByNumber(phone);
                            if (info == null) {
                                insertRecord(phone, cInfo.phone, mDao,
                                        CallerInfo.MARKED_TAG);
                            }
                        } else {
                            // A failed cache insert is printed and dropped, which leaves the
                            // already-returned value unaffected.
                            try {
                                CacheNumberDao cacheNumberDao = new CacheNumberDao(
                                        context);
                                // 存储到缓存表
                                cacheNumberDao.insertNumber(cInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                info = cInfo;
            }
        }
        return info;
    }

    /**
     * 查询号码信息
     *
     * @param isOnLine true : 从表里面获取号码信息后 上报日志并在后台从网络端刷新 false ： 只从表里面获取号码信息
     * @return CallerInfo
     */
    public CallerInfo lookupNumber(final String phone, boolean isOnLine) {
        // Returns the first hit from the mark table (delete status "0"), then the cache table,
        // then the local blacklist. Example: a number absent from the mark and cache tables but
        // present in the blacklist, with isOnLine true, uploads a hit log with "0", sets lastType
        // to that row's tag, schedules fetchRemote with it and returns the blacklist entry.
        CallerInfo info = null;
        if (TextUtils.isEmpty(phone)) {
            return info;
        }
        // 优先从标记表里面获取数据
        MarkNumberDao markNumberDao = new MarkNumberDao(context);
        // Rows whose delete status isSpam has set to "1" are skipped, so the search falls through
        // to the cache table.
        info = markNumberDao.queryByNumberAndDeleteStatus(phone, "0");
        if (info == null) {
            // 从缓存表获取
            CacheNumberDao cacheNumberDao = new CacheNumberDao(context);
            info = cacheNumberDao.queryNumber(phone);
            if (info == null) {
                //从本地黑名单获取
                LocalMarkDao localMarkDao = LocalMarkDao.getInstance(context);
                info = localMarkDao.queryByNumber(phone);
                // Logs are uploaded only when both the mark and cache tables miss. "0" records a
                // blacklist hit. "1" records a miss, and in that case finalInfo is null.
                if (isOnLine) {
                    if (info != null) {
                        // A separate final copy is needed because info is reassigned, and
                        // anonymous classes can capture only final locals.
                        final CallerInfo finalInfo = info;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                new DataUploader(context).uploadLog(finalInfo, FileLogWriter.HIT_LOG_FILE_NAME, "0", phone);
                            }
                        });
                    } else {
                        final CallerInfo finalInfo = info;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                new DataUploader(context).uploadLog(finalInfo, FileLogWriter.HIT_LOG_FILE_NAME, "1", phone);
                            }
                        });
                    }
                }

            }

            // A complete miss leaves lastType at the value from the previous lookup.
            if (info != null) {
                lastType = info.tag;
            }

        } else {
            // A mark-table hit always reports SOURCE_CLIENT_TAG, whatever tag the row holds.
            lastType = CallerInfo.SOURCE_CLIENT_TAG;
        }

        // 查到号码信息且在线时 后台再从服务器查询
        if (info != null && isOnLine) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The refreshed result is not returned to anyone. Its write-back updates the
                    // tables that the next lookup reads.
                    fetchRemote(phone, "", 1, lastType);
                }
            });
        }
        return info;
    }

    /**
     * 查询号码信息 离线查询时仅在wifi环境下上报日志
     *
     * @param isOnLine true : 强制从网络获取号码信息 false ： 离线下从表里面获取号码信息(此参数为true
     *                 注意不能放在主线程调用 否则 抛异常)
     */
    public CallerInfo lookupNumberOnWifi(String phone, boolean isOnLine) {
        // With isOnLine true the local tables are skipped: fetchRemoteAndSave blocks on the
        // network and returns null when offline. With false it uses the same local order as
        // lookupNumber, but it schedules no server refresh.
        CallerInfo info = null;
        if (TextUtils.isEmpty(phone)) {
            return info;
        }
        if (isOnLine) {
            info = fetchRemoteAndSave(phone, "");
        } else {
            // 优先从标记表里面获取数据
            MarkNumberDao markNumberDao = new MarkNumberDao(context);
            info = markNumberDao.queryByNumberAndDeleteStatus(phone, "0");
            if (info == null) {
                // 从缓存表获取
                CacheNumberDao cacheNumberDao = new CacheNumberDao(context);
                info = cacheNumberDao.queryNumber(phone);
                if (info == null) {
                    //从本地黑名单获取
                    LocalMarkDao localMarkDao = LocalMarkDao.getInstance(context);
                    info = localMarkDao.queryByNumber(phone);
                    // The hit/miss log is sent only when getNetworkType returns exactly "WIFI"; on
                    // any other network type nothing is uploaded.
                    if ("WIFI".equals(NetworkUtils.getNetworkType(context))) {
                        if (info != null) {

                            final CallerInfo finalInfo = info;
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    new DataUploader(context).uploadLog(finalInfo, FileLogWriter.HIT_LOG_FILE_NAME, "0", phone);
                                }
                            });
                        } else {
                            final CallerInfo finalInfo = info;
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    new DataUploader(context).uploadLog(finalInfo, FileLogWriter.HIT_LOG_FILE_NAME, "1", phone);
                                }
                            });
                        }
                    }
                }
                if (info != null) {
                    lastType = info.tag;
                }

            } else {
                lastType = CallerInfo.SOURCE_CLIENT_TAG;

            }

        }
        return info;
    }

    /**
     * 手动上传拦截记录
     *
     * @param phone   上传号码
     * @param address 上传的备注内容
     * @return boolean
     */
    public boolean reportNumber(String phone, String address) {

        // Returns false without touching storage if the number or remark is empty, the remark is
        // over 20 characters or the number is over 23. Example: an 11-digit number with a
        // 4-character remark passes. If offline it is stored with UNMARK_TAG, if the server
        // accepts it with MARKED_TAG, and if the server rejects it with UNMARK_TAG. The return
        // value reports the local write, not the server outcome.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address)
                && address.length() <= 20 && phone.length() <= 23) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                return storeLocal(phone, address, CallerInfo.UNMARK_TAG);
            }
            PhoneApi api = new PhoneApi(context);
            if (api.markPhone(phone, address)) {
                return storeLocal(phone, address, CallerInfo.MARKED_TAG);
            } else {
                return storeLocal(phone, address, CallerInfo.UNMARK_TAG);
            }
        }
        return false;
    }

    /**
     * Upserts into the mark table keyed by phone. A missing row is inserted with the current
     * timestamp and del as its status. An existing row has its remark and tag replaced through
     * updateTagAndStatus. Returns the DAO's result.
     */
    private boolean storeLocal(String phone, String address, String del) {
        MarkNumberDao mDao = new MarkNumberDao(context);
        final CallerInfo cInfo = mDao.queryByNumber(phone);
        if (cInfo == null) {
            return insertRecord(phone, address, mDao, del);
        } else {
            return mDao.updateTagAndStatus(phone, address, del);
        }
    }

    /**
     * "0" 拦截，“1”删除
     */
    public boolean isSpam(String phoneNumber) {
        // Returns false for an empty number. With a connection it asks the server through
        // checkPhone: true deletes the mark-table row, and false sets its delete status to "1".
        // Offline, it always sets "1". Either way the number stops matching lookupNumber's
        // mark-table query, which asks for status "0".
        boolean flag = false;
        if (!TextUtils.isEmpty(phoneNumber)) {
            MarkNumberDao mDao = new MarkNumberDao(context);
            if (NetworkUtils.isNetworkConnected(context)) {
                boolean isSpam = new PhoneApi(context).checkPhone(phoneNumber);
                if (isSpam) {
                    //设备有网络 且服务器返回true
                    flag = mDao.deleteNumber(phoneNumber);
                } else {
                    //设备有网络 且服务器返回false
                    flag = mDao.updateDeleteStatus(phoneNumber, "1");
                }
            } else {
                //设备无网络
                flag = mDao.updateDeleteStatus(phoneNumber, "1");
            }

        }
        return flag;
    }

    /**
     * 检测服务器端的离线数据是否可以更新到本地底库 true 可以更新 false 不可以更新
     */
    public boolean isUpdateAvailable() {
        // Returns false offline without contacting the server; otherwise returns syncOffline's
        // answer.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return false;
        }
        OfflineDataApi api = new OfflineDataApi(context);
        return api.syncOffline();
    }

    /**
     * 更新云端的离线数据到本地
     */
    public boolean downloadDb() {
        // The version string is saved under "offLine_version" only when uploadRecords succeeds. A
        // failed import therefore keeps the previously recorded version and returns false.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return false;
        }
        boolean flag = false;
        OfflineDataApi api = new OfflineDataApi(context);
        CategoryInfo info = api.fetchOfflineData();
        if (info != null) {
            flag = DeviceUtils.uploadRecords(context, info.numbers);
            if (flag) {
                // A fresh SettingsStore is built rather than reusing prefs; both are made from the
                // same context.
                SettingsStore settings = new SettingsStore(
                        context);
                settings.setString("offLine_version", info.name);
                Logger.error(TAG, "更新缓存库数据成功");
            }
        }
        return flag;
    }

    /**
     * 查询常用号码
     */
    public List<NumberEntity> listNumbers() {
        // Returns null offline; otherwise returns the server list directly, with no local caching.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        CommonNumberApi api = new CommonNumberApi(context);
        return api.getCommonNumbers();
    }

    /**
     * 插入记录
     */
    @SuppressLint("SimpleDateFormat")
    private boolean insertRecord(String name, String company, MarkNumberDao dao,
                                 String status) {

        // A new formatter is made per call because SimpleDateFormat is not thread-safe and this
        // runs on pool threads. The output is a 19-character local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date getpublicName = new Date(System.currentTimeMillis());
        String demoData = simpleDateFormat.format(getpublicName);
        // The fields do not follow the parameter names. name goes to name, company to phone, the
        // timestamp to company and status to address. So a row's tag ends up in address.
        CallerInfo info = new CallerInfo();
        info.name = name;
        info.phone = company;
        info.company = demoData;
        info.address = status;
        return dao.insertNumber(info);
    }


    /**
     * Copies the bundled StrangeCalls.db into the app's files directory only when the target is
     * missing or has zero length. An existing non-empty file is never overwritten.
     */
    private void copyDbFromAssets() {
        File desFile = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            //从assets中拷贝数据库
            desFile = new File(context.getFilesDir(), "StrangeCalls.db");

            //判断本地数据库有无需要拷贝
            if (!desFile.exists() || desFile.length() <= 0) {
                is = context.getAssets().open("StrangeCalls.db");
                os = new FileOutputStream(desFile);

                byte[] bytes = new byte[1024];
                int length = 0;
                // Copies in 1 KB chunks until read returns -1, writing only the length actually
                // read so that the last partial chunk is not padded.
                while ((length = is.read(bytes)) != -1) {
                    os.write(bytes, 0, length);
                }
                is.close();
                os.close();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手机的经纬度信息
     */
    private void requestLocation() {
        // On success, latitude and longitude are stored as strings in settings. onFailure does
        // nothing, so any coordinates saved earlier stay in place. 5000L is passed to
        // LocationFetcher as its third argument.
        LocationFetcher locationFetcher = new LocationFetcher(context, new LocationCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onLocation(LocationInfo locationInfo) {
                if (locationInfo != null) {

                    SettingsStore settingsStore = new SettingsStore(context);
                    settingsStore.setString("latitude", String.valueOf(locationInfo.latitude));
                    settingsStore.setString("longitude", String.valueOf(locationInfo.longitude));
                }
            }
        }, 5000L);
        locationFetcher.start();
    }

    private void initMap() {


        // Nothing happens unless SdkInfo.imeiEnabled is set. With testMode set,
        // MapSdkInitializer.init runs and its exceptions are printed. Otherwise an error is logged
        // and requestLocation is used instead.
        if (SdkInfo.imeiEnabled) {
            if (SdkInfo.testMode) {
                try {
                    MapSdkInitializer.init(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error("StrangeCallsManager", "无百度地图SDK");
                requestLocation();
            }
        }
    }

    /**
     * 未注册过则注册
     */
    private void markRegistered() {
        // "register_gen" is set only after register() returns true. A failed attempt is therefore
        // retried the next time the constructor runs, after the asset copy in the same pool task.
        boolean resgier = prefs.getBoolean("register_gen", false);
        if (!resgier) {
            //注册
            RegisterApi registerApi = new RegisterApi(context);
            boolean result = registerApi.register();
            if (result == true) {
                //修改本地存储，注册已经成功
                prefs.setBoolean("register_gen", true);
            }
        }
    }
}
