package cmcc.gz.gz10086.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cmcc.gz.gz10086.giftcenter_new.GiftCenterMainActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The gift centre as the main screen opens it: classes and the first class's gifts from the server. */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensWithTheClassesAndTheFirstClassGifts() throws Exception {
        GiftCenterMainActivity activity = Robolectric.buildActivity(GiftCenterMainActivity.class).setup().get();
        settle();
        assertEquals("流量券", ((TextView) activity.findViewById(R.id.gift_center_main_drop_down_textView)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.gift_center_main_recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void refusedUseLeavesTheGiftAndTellsWhy() throws Exception {
        StubServer server = StubServer.start();
        String before = server.account().getProperty("gifts.list");
        java.util.Map<String, Object> params = new java.util.HashMap<String, Object>();
        params.put("lottery_id", "L1002");
        params.put("g_code", "G2");
        java.util.Map<String, Object> answer = cmcc.gz.app.common.base.util.HttpClientUtil.getAppSIData("/app/makeUse.app", params, false);
        java.util.Map<?, ?> data = (java.util.Map<?, ?>) answer.get("responseData");
        assertEquals(Boolean.FALSE, data.get("success"));
        assertEquals(before, server.account().getProperty("gifts.list"));
    }

    private static void give(cmcc.gz.gz10086.giftcenter.GiveGiftActivity a, String phone, String code) throws Exception {
        ((android.widget.EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((android.widget.EditText) a.findViewById(R.id.et_vcode)).setText(code);
        a.findViewById(R.id.bt_submit).performClick();
        settle();
    }

    @Test
    public void givingAGiftNeedsAnotherNumberAndTheCode() throws Exception {
        android.content.Intent in = new android.content.Intent().putExtra("title", "500M流量券").putExtra("lottery_id", "L1001").putExtra("g_code", "G1");
        cmcc.gz.gz10086.giftcenter.GiveGiftActivity a = Robolectric.buildActivity(cmcc.gz.gz10086.giftcenter.GiveGiftActivity.class, in).setup().get();
        give(a, "", "246810");
        assertEquals("手机号不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        give(a, "13900000001", "111111");
        assertEquals("验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.start().account().getProperty("gifts.list").startsWith("L1001|G1|1|1|500M流量券|500|2030-12-31|0|"));
        give(a, "13900000001", "246810");
        assertTrue(StubServer.start().account().getProperty("gifts.list").startsWith("L1001|G1|1|1|500M流量券|500|2030-12-31|3|"));
    }
}
