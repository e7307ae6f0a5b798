package cmcc.gz.gz10086.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cmcc.gz.app.common.base.bean.RequestBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Orders sent the way the detail screen sends them: refused orders leave stock and cart alone and say why. */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderRulesTest {
    private StubServer server;

    @Before
    public void fresh() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    private Map order(String billId, String sku, String num) throws Exception {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("billId", billId);
        p.put("goods_id", "G1");
        p.put("goods_sku_id", sku);
        p.put("num", num);
        p.put("contract_id", "C1");
        p.put("shop_id", "523");
        p.put("shop_boss_id", "53010504");
        RequestBean bean = new RequestBean();
        bean.setReqUrl("/app/submitOrder.app");
        bean.setReqParamMap(p);
        final Map[] answer = new Map[1];
        new RequestTask(RuntimeEnvironment.application, new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                answer[0] = StoreResults.data(RuntimeEnvironment.application, msg.obj);
                return true;
            }
        }), 2).execute(bean);
        for (int i = 0; i < 60 && answer[0] == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void anOrderWithinStockGoesIntoTheCart() throws Exception {
        String phone = server.account().getProperty("phone");
        assertEquals("下单成功", order(phone, "S13", "2").get("msg"));
        assertTrue(server.account().getProperty("store.skus.G1").contains("S13#1999#0"));
        assertTrue(server.account().getProperty("store.cart").startsWith("O1|G1|S13|2|C1"));
    }

    @Test
    public void refusedOrdersSayWhyAndChangeNothing() throws Exception {
        String phone = server.account().getProperty("phone");
        assertNull(order(phone, "S12", "1"));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(order("13900000000", "S11", "1"));
        assertEquals("号码不符", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.account().getProperty("store.cart"));
    }
}
