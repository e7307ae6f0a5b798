/*
 * Implements the data manager's bill and personal-info queries. Each one turns the positional args
 * into a request parameter map, hands it to RequestHelper.request, and relays the asynchronous
 * response to the caller's ResultCallback on the thread that owns the handler. Every fetch that
 * starts a request first checks the argument count, and returns false without sending anything
 * when too few are given. Args are read by position: index 0 is the request URL, 1 the phone
 * number and 2 the billing cycle. fetchNetBill and fetchAccountInfo start no request and return
 * null.
 */
package cmcc.gz.gz10086.myZone.request;

import android.os.Handler;
import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.gz10086.myZone.bean.FlowDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManagerImpl extends DataManager {
    /**
     * Switch for the debug traces; it is false here, so only the missing-args warnings are logged.
     */
    private boolean debugEnabled = false;
    private String logTag = "MyInfoDataManagerIml";
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of whichever
     * thread creates this object. DataManager.getInstance must therefore first run on a thread
     * that has a Looper, normally the main thread, and every onResult2 call lands on that thread.
     */
    private Handler handler;
    public DataManagerImpl() {
        handler = new Handler();
    }

    @Override
    public Object fetchMyInfo(final ResultCallback callback, final String... args) {
        Object result;
        // Needs the URL and the phone number; with fewer args nothing is sent and Boolean false
        // comes back, e.g. fetchMyInfo(cb, url) returns false.
        if (args == null || args.length < 2) {
            Log.w(logTag, "fetchMyInfoData args is missed");
            result = false;
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("phoneNum", args[1]);

            RequestHelper.request(args[0], params,
                    new AsyncExecuteCallback() {
                        @Override
                        public void asyncExcute(final Map<String, Object> data, RequestBean reqBean) {
                            // Posting moves delivery onto the handler's thread, whatever thread
                            // asyncExcute runs on; a null callback simply drops the result.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult2(data);
                                    }
                                }
                            });
                        }
                    });

            if (debugEnabled) {
                Log.d(this.logTag, "start fetchMyInfoData:url=" + args[0]
                        + ",phoneNum:" + args[1]);
            }
            // Null, not true, marks a request that was started; the data reaches the caller only
            // through the callback.
            result = null;
        }
        return result;
    }

    @Override
    public Object fetchBillDetail(final ResultCallback callback, final String... args) {
        Object result;
        // Bill queries need three args, so URL and phone alone, as in fetchBillDetail(cb, url,
        // phone), yield false.
        if (args == null || args.length < 3) {
            Log.w(this.logTag, "fetchBalanceData args is missed");
            result = false;
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("phoneNum", args[1]);
            params.put("billingCycle", args[2]);

            RequestHelper.request(args[0], params,
                    new AsyncExecuteCallback() {
                        @Override
                        public void asyncExcute(final Map<String, Object> data, RequestBean reqBean) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (debugEnabled) {
                                        Log.d(DataManagerImpl.this.logTag, "end fetchMyInfoData:url=" + args[0]
                                                + ",phoneNum:" + args[1] + "billingCycle:" + args[2] + " result:" + String.valueOf(data));
                                    }
                                    if (callback != null) {
                                        callback.onResult2(data);
                                    }
                                }
                            });
                        }
                    });

            if (this.debugEnabled) {
                Log.d(this.logTag, "start fetchMyInfoData:url=" + args[0]
                        + ",phoneNum:" + args[1]);
            }
            result = null;
        }
        return result;
    }

    @Override
    public Object fetchBillTotal(final ResultCallback callback, final String... args) {
        Object result;
        if (args == null || args.length < 3) {
            Log.w(this.logTag, "fetchBalanceData args is missed");
            result = false;
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("phoneNum", args[1]);
            params.put("billingCycle", args[2]);

            RequestHelper.request(args[0], params,
                    new AsyncExecuteCallback() {
                        @Override
                        public void asyncExcute(final Map<String, Object> data, RequestBean reqBean) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (debugEnabled) {
                                        Log.d(DataManagerImpl.this.logTag, "end fetchMyInfoData:url=" + args[0]
                                                + ",phoneNum:" + args[1] + "billingCycle:" + args[2] + " result:" + String.valueOf(data));
                                    }
                                    if (callback != null) {
                                        callback.onResult2(data);
                                    }
                                }
                            });
                        }
                    });

            if (this.debugEnabled) {
                Log.d(this.logTag, "start fetchMyInfoData:url=" + args[0]
                        + ",phoneNum:" + args[1]);
            }

            // Unlike the other fetches, this one returns a value at once: the fixed list from
            // getFlowPackages, built before any response arrives, while the callback still gets
            // the response map later.
            result = getFlowPackages();
        }
        return result;
    }

    @Override
    public Object fetchNetBill(ResultCallback callback, String... args) {
        return null;
    }

    @Override
    public Object fetchAccountInfo(ResultCallback callback, String... args) {
        return null;
    }

    /**
     * Builds a new list on each call, holding three fixed FlowDetail entries: two package
     * allowances and one out-of-package usage entry, as their descriptions say.
     */
    public List<FlowDetail> getFlowPackages() {
        List<FlowDetail> details = new ArrayList<>();
        details.add(new FlowDetail(1, "30M", "移动数据5元套餐30M免费流量资源", "20M", "65%"));
        details.add(new FlowDetail(1, "100M", "移动数据30元套餐100M免费流量资源", "20M", "65%"));
        details.add(new FlowDetail(0, "60M", "套餐外已使用流量", "20M", "0%"));
        return details;
    }
}
