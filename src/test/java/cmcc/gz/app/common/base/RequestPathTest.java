package cmcc.gz.app.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.FileTransferManager;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.app.common.base.util.HttpClientUtil;
import cmcc.gz.app.common.base.util.RequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The base library's request paths against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    private static final String UPDATE = "/app/getUpdateAppInfo.app";

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    private static Map<String, Object> version(String num) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("appCurVersionNum", num);
        return p;
    }

    private static Map<String, Object> viaAsyncThread(String url, Map<String, Object> params) throws Exception {
        final AtomicReference<Map<String, Object>> got = new AtomicReference<Map<String, Object>>();
        final CountDownLatch done = new CountDownLatch(1);
        AsyncHttpClient.startAsyncThread(url, params, new HttpCallback() {
            public void asyncExcuteCache(Map<String, Object> result, RequestBean reqBean) {
            }

            public void asyncExcute(Map<String, Object> result, RequestBean reqBean) {
                got.set(result);
                done.countDown();
            }
        });
        done.await(20, TimeUnit.SECONDS);
        return got.get();
    }

    private static Map<String, Object> viaRequestTask(long cacheTime, Map<String, Object> params) throws Exception {
        final AtomicReference<Map<String, Object>> got = new AtomicReference<Map<String, Object>>();
        RequestHelper.requestWithCacheTime(UPDATE, params, cacheTime, new AsyncExecuteCallback() {
            public void asyncExcute(Map<String, Object> result, RequestBean reqBean) {
                got.set(result);
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got.get();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> inner(Map<String, Object> result) {
        return (Map<String, Object>) ((Map<String, Object>) result.get("responseData")).get("responseData");
    }

    @Test
    public void asyncThreadReachesTheServerAndHandsBackItsAnswer() throws Exception {
        Map<String, Object> result = viaAsyncThread(UPDATE, version("1"));
        assertEquals(String.valueOf(result), true, result.get("success"));
        assertEquals("http://127.0.0.1:8086/download/app.apk", inner(result).get("appurl"));
        // the current version gets no update
        assertEquals(null, inner(viaAsyncThread(UPDATE, version("2"))));
    }

    @Test
    public void requestTaskServesAnUnexpiredCacheUntilItExpires() throws Exception {
        assertEquals("2.0", inner(viaRequestTask(60000, version("1"))).get("externalVersion"));
        StubServer.start().account().setProperty("latestVersion", "2.1");
        assertEquals("2.0", inner(viaRequestTask(60000, version("1"))).get("externalVersion"));
        assertEquals("2.1", inner(viaRequestTask(0, version("1"))).get("externalVersion"));
    }

    @Test
    public void offlineAndFailedRequestsAnswerWithTheirStatus() throws Exception {
        assertEquals("1303", HttpClientUtil.getAppSIData("/app/noSuchPath.app", version("1"), false).get("status"));
        Map<String, Object> refused = HttpClientUtil.getAppSIData("http://127.0.0.1:1/app/x.app", version("1"), false);
        assertEquals(false, refused.get("success"));
        assertEquals("1302", refused.get("status"));

        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Map<String, Object> offline = viaAsyncThread(UPDATE, version("1"));
        assertNotNull(offline);
        assertFalse((Boolean) offline.get("success"));
        assertEquals("1307", offline.get("status"));
    }

    @Test
    public void downloadFailsWhenTheNetworkStaysDownForItsBlocks() throws Exception {
        AtomicBoolean down = new AtomicBoolean(true);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/f.bin", ex -> {
            if (down.get() && ex.getRequestHeaders().containsKey("Range")) {
                throw new IOException("network down");
            }
            ex.sendResponseHeaders(200, 8);
            ex.getResponseBody().write(new byte[8]);
            ex.close();
        });
        files.start();
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 100, 100);
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/f.bin";
        FutureTask<Map<String, Object>> task = new FutureTask<Map<String, Object>>(() -> new FileTransferManager(
                BaseApplication.getInstance()).download(null, url, BaseApplication.getInstance().getCacheDir(), null));
        new Thread(task).start();
        Object status;
        try {
            status = task.get(10, TimeUnit.SECONDS).get("status");
        } catch (TimeoutException e) {
            status = "still retrying";
        }
        down.set(false);
        task.get();
        files.stop(0);
        assertEquals("1404", status);
    }
}
