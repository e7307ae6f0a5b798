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
}
