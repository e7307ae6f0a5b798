package cmcc.gz.gz10086.common.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import cmcc.gz.app.common.base.activity.BaseActivity;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.common.parent.callback.DefaultDataParser;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The common layer's request path and the parsing and input rules screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {

    public static class ProbeActivity extends BaseActivity {
        final List<ResultObject> results = new java.util.ArrayList<ResultObject>();

        @Override
        public void onExcute(Map<String, Object> result, RequestBean requestBean) {
            results.add(DefaultDataParser.getInstance().parseData(result));
        }
    }

    private static ResultObject request(String url, Map<String, Object> params) throws Exception {
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        a.startAsyncThread(url, params);
        long end = System.currentTimeMillis() + 20000;
        while (a.results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return a.results.get(0);
    }

    @Test
    public void requestReachesServerAndRoutesSuccessAndFailure() throws Exception {
        StubServer.start().reset();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appCurVersionNum", "1");
        ResultObject ok = request("/app/getUpdateAppInfo.app", params);
        assertTrue(ok.isSuccess());
        assertEquals("0000", ok.getCode());
        assertEquals(Boolean.TRUE, ok.getDataMap().get("success"));
        assertTrue(ok.getDataMap().get("responseData") instanceof Map);

        ResultObject failed = request("/app/noSuchPath.app", params);
        assertFalse(failed.isSuccess());
        assertEquals("1303", failed.getCode());
    }

    @Test
    public void parserReadsListsTotalsAndFailedEnvelopes() {
        Map<String, Object> inner = new HashMap<String, Object>();
        inner.put("success", true);
        inner.put("responseData", Arrays.asList(StubServer.map("id", 1), StubServer.map("id", 2)));
        inner.put("total", "7");
        inner.put("pageTotal", 3);
        ResultObject r = DefaultDataParser.getInstance().parseData(
                StubServer.map("success", true, "status", "0000", "msg", "", "responseData", inner));
        assertTrue(r.isSuccess());
        assertEquals(2, r.getListMap().size());
        assertEquals(7, r.getTotal());
        assertEquals(3, r.getTotalPage());

        ResultObject list = DefaultDataParser.getInstance().parseData(
                StubServer.map("success", true, "status", "0000", "responseData", Arrays.asList(inner)));
        assertEquals(1, list.getListMap().size());
        assertTrue(list.getDataMap().isEmpty());

        ResultObject offline = DefaultDataParser.getInstance().parseData(
                StubServer.map("success", false, "status", "1307", "msg", "无法连接网络"));
        assertFalse(offline.isSuccess());
        assertEquals("1307", offline.getCode());
        assertEquals("无法连接网络", offline.getDesc());

        ResultObject none = DefaultDataParser.getInstance().parseData(null);
        assertFalse(none.isSuccess());
        assertEquals("1303", none.getCode());
    }

    @Test
    public void inputRules() {
        assertTrue(ValidUtil.isNullOrEmpty(null));
        assertTrue(ValidUtil.isNullOrEmpty("  "));
        assertTrue(ValidUtil.isNullOrEmpty("" + new HashMap<String, Object>().get("list")));
        assertFalse(ValidUtil.isNullOrEmpty("0"));
        assertTrue(ValidUtil.isMobile("13912345678"));
        assertFalse(ValidUtil.isMobile("1391234567"));
        assertFalse(ValidUtil.isMobile("23912345678"));
        assertFalse(ValidUtil.isMobile(null));
        assertTrue(ValidUtil.isNumeric("12"));
        assertFalse(ValidUtil.isNumeric("1a"));
    }

    @Test
    public void dateRules() {
        assertEquals("2017-04", DateUtil.dateToString(DateUtil.String2Date("201704", "yyyyMM"), "yyyy-MM"));
        assertNull(DateUtil.String2Date("2017-13-40", "yyyy-MM-dd"));
        assertEquals("", DateUtil.dateToString(null, "yyyy-MM-dd"));
        long noon = DateUtil.String2Date("2017-04-11 12:00", "yyyy-MM-dd HH:mm").getTime();
        assertEquals("2017-04-11", DateUtil.getLongDate("" + noon));
        assertEquals("2017-04-11", DateUtil.getLongDate("2017-04-11"));
        assertEquals("", DateUtil.getLongDate(null));
    }

    @Test
    public void keyboardHidesWhenNoViewHasFocus() {
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(a.getWindow().getDecorView(), 0);
        ViewUtil.hideInputMethod(a);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
