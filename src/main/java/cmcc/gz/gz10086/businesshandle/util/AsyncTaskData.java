/*
 * Runs one asynchronous HTTP request and delivers its result to a subclass. getData passes the URL
 * and parameter map to AsyncHttpClient. The callback moves the result onto the Handler's thread,
 * stores "responseData" in data, then calls the abstract execute. Cached results are ignored.
 */
package cmcc.gz.gz10086.businesshandle.util;

import android.os.Handler;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class AsyncTaskData {
    private Map<String, Object> params = new HashMap<String, Object>();
    private String appurl = null;
    public Object data = null;
    private boolean success;
    /**
     * This Handler binds to the Looper of the thread that constructs the object, so construct it
     * on a thread that has one, such as the UI thread.
     */
    private Handler handler = new Handler();

    public AsyncTaskData(String appurl) {
        this.appurl = appurl;
    }

    public AsyncTaskData(String appurl, Object data) {
        this.data = data;
        this.appurl = appurl;
    }

    public AsyncTaskData(String appurl, Map<String, Object> params) {
        this.params = params;
        this.appurl = appurl;
    }

    public void getData() {
        AsyncHttpClient.startAsyncThread(this.appurl, this.params, new HttpCallback() {
            @Override
            public void asyncExcuteCache(Map<String, Object> cacheResult, RequestBean reqBean) {

            }

            @Override
            public void asyncExcute(final Map<String, Object> result,
                                    RequestBean reqBean) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result must carry a Boolean under "success", since the cast unboxes
                        // it directly.
                        success = (Boolean) result.get("success");
                        if (success) {
                            data = result.get("responseData");
                            // execute runs only for a successful response with non-null
                            // responseData. On failure, data keeps its earlier value.
                            if (data != null)
                                execute();
                        }
                    }
                });
            }

        });
    }

    /**
     * Runs on the Handler's thread, after data has been set to the response.
     */
    public abstract void execute();

}
