/*
 * Sends personal-data requests through AsyncHttpClient and passes each response map to the
 * caller's callback on the handler's thread. Each fetch checks its string arguments and builds a
 * parameter map holding the phone number, plus the billing cycle for balance and flow. It then
 * starts the request with args[0] as the path. A fetch returns null once a request starts and
 * false when arguments are short, except the flow fetch, which returns the list from
 * generateFlowDataMock; the booked-business and points fetches send nothing and return null.
 */
package cmcc.gz.gz10086.myZone.biz;

import android.os.Handler;
import android.util.Log;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.gz10086.myZone.pojo.MyFlowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoDataManagerIml extends MyInfoDataManager {

	/**
	 * Setting this to true turns on the request start and end logs.
	 */
	private boolean debug = false;
	private String tag = MyInfoDataManagerIml.class.getSimpleName();
	/**
	 * Binds to the Looper of the thread that constructs this object, and getInstance constructs it
	 * on the first call, so callbacks run on that first caller's thread; that thread must have a
	 * Looper.
	 */
	private Handler handler = new Handler();

	@Override
	public Object fetchMyInfoData(final FetchMyInfoDataCallback onCallback, final String... args) {
		Object obj = null;
		// Needs at least a path and a phone number; with fewer, nothing is sent and false is
		// returned so the caller can tell.
		if (null != args && args.length >= 2) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNum", args[1]);

			AsyncHttpClient.startAsyncThread(args[0], map, new HttpCallback() {
				@Override
				public void asyncExcuteCache(Map<String, Object> result, RequestBean reqBean) {

				}

				@Override
				public void asyncExcute(final Map<String, Object> result, RequestBean reqBean) {
					// Posting moves the callback off the network thread onto the handler's thread,
					// where views can be updated.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (onCallback != null) {
								onCallback.onCallback(result);
							}
						}
					});
				}
			});
			if (debug) {
				Log.d(tag, "start fetchMyInfoData:url=" + args[0] + ",phoneNum:" + args[1]);
			}
		} else {
			obj = false;
			Log.w(tag, "fetchMyInfoData args is missed");
		}

		return obj;
	}

	@Override
	public Object fetchBalanceData(final FetchMyInfoDataCallback onCallback, final String... args) {
		Object obj = null;
		// Needs three arguments: path, phone number and billing cycle.
		if (null != args && args.length >= 3) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNum", args[1]);
			map.put("billingCycle", args[2]);

			AsyncHttpClient.startAsyncThread(args[0], map, new HttpCallback() {
				@Override
				public void asyncExcuteCache(Map<String, Object> result, RequestBean reqBean) {

				}

				@Override
				public void asyncExcute(final Map<String, Object> result, RequestBean reqBean) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (debug) {
								Log.d(tag, "end fetchMyInfoData:url=" + args[0] + ",phoneNum:" + args[1] + "billingCycle:" + args[2]
										+ " result:" + String.valueOf(result));
							}
							if (onCallback != null) {
								onCallback.onCallback(result);
							}
						}
					});
				}
			});
			if (debug) {
				Log.d(tag, "start fetchMyInfoData:url=" + args[0] + ",phoneNum:" + args[1]);
			}
		} else {
			obj = false;
			Log.w(tag, "fetchBalanceData args is missed");
		}

		return obj;
	}

	@Override
	public Object fetchFlowData(final FetchMyInfoDataCallback onCallback, final String... args) {
		Object obj = null;
		if (null != args && args.length >= 3) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNum", args[1]);
			map.put("billingCycle", args[2]);

			AsyncHttpClient.startAsyncThread(args[0], map, new HttpCallback() {
				@Override
				public void asyncExcuteCache(Map<String, Object> result, RequestBean reqBean) {

				}

				@Override
				public void asyncExcute(final Map<String, Object> result, RequestBean reqBean) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (debug) {
								Log.d(tag, "end fetchMyInfoData:url=" + args[0] + ",phoneNum:" + args[1] + "billingCycle:" + args[2]
										+ " result:" + String.valueOf(result));
							}
							if (onCallback != null) {
								onCallback.onCallback(result);
							}
						}
					});
				}
			});
			if (debug) {
				Log.d(tag, "start fetchMyInfoData:url=" + args[0] + ",phoneNum:" + args[1]);
			}
			// The returned list is built from constants and does not depend on the request, whose
			// response map still arrives later through the callback.
			obj = generateFlowDataMock();
		} else {
			obj = false;
			Log.w(tag, "fetchBalanceData args is missed");
		}
		return obj;
	}

	@Override
	public Object fetchMyBookedBusinessData(FetchMyInfoDataCallback onCallback, String... args) {
		return null;
	}

	@Override
	public Object fettchMyPointsData(FetchMyInfoDataCallback onCallback, String... args) {
		return null;
	}

	/**
	 * Builds three entries from constant values: two with the first field set to 1 and totals of
	 * 30M and 100M, and one with 0 and a total of 60M.
	 */
	public List<MyFlowBean> generateFlowDataMock() {
		List<MyFlowBean> dataList = new ArrayList<MyFlowBean>();
		MyFlowBean bean = new MyFlowBean(1, "30M", "移动数据5元套餐30M免费流量资源", "20M", "65%");
		dataList.add(bean);
		MyFlowBean bean1 = new MyFlowBean(1, "100M", "移动数据30元套餐100M免费流量资源", "20M", "65%");
		dataList.add(bean1);
		MyFlowBean bean2 = new MyFlowBean(0, "60M", "套餐外已使用流量", "20M", "0%");
		dataList.add(bean2);

		return dataList;
	}

}
