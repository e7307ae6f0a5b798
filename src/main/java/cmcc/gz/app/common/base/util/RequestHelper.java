/*
 * Builds a RequestBean from a URL, parameters and a cache time, then hands it with the callback to
 * a new RequestTask. request passes a cache time of 0, while requestWithCacheTime passes the
 * caller's value.
 */
package cmcc.gz.app.common.base.util;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.RequestTask;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {

    public static void request(String url, Map<String, Object> reqParam, AsyncExecuteCallback callback) {
        doRequest(url, reqParam, callback, 0);
    }

    public static void requestWithCacheTime(String url, Map<String, Object> reqParam, long cacheTime, AsyncExecuteCallback callback) {
        doRequest(url, reqParam, callback, cacheTime);
    }

    static void doRequest(String url, Map<String, Object> reqParam, AsyncExecuteCallback callback, long cacheTime) {
        RequestBean reqBean = new RequestBean();
        // A null parameter map becomes an empty HashMap, so the bean never holds a null map.
        if (reqParam != null)
            reqBean.setReqParamMap(reqParam);
        else
            reqBean.setReqParamMap(new HashMap<String, Object>());
        reqBean.setCacheTimes(cacheTime);
        reqBean.setReqUrl(url);
        RequestTask task = new RequestTask(reqBean);
        task.setCallback(callback);
        task.execute();
    }

}
