package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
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

/** The gift centre as the gift menu opens it: classes and gifts from the server, taking and using them; giving a gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterTest {

    /**
     * Each test edits the stub account's properties, so every test starts again from the server's
     * default account.
     */
    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    /**
     * 40 rounds of a 50 ms sleep and a main-looper idle, about 2 s in all. The sleep lets
     * background requests finish, and the idle runs the callbacks they posted. A single idle would
     * run before the responses arrive.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensWithTheClassesAndTheFirstClassGifts() throws Exception {
        // setup() takes the activity through create, start and resume, so it sends its class and
        // gift requests here.
        GiftCenterMainActivity activity = Robolectric.buildActivity(GiftCenterMainActivity.class).setup().get();
        settle();
        // The first class's name shows in the drop-down once the classes have arrived.
        assertEquals("流量券", ((TextView) activity.findViewById(R.id.gift_center_main_drop_down_textView)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.gift_center_main_recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    /** Taps the get/use stamp of the gift shown with this id and confirms. */
    private static void use(RecyclerView list, String id) throws Exception {
        // Only rows that are attached and laid out are searched. A gift scrolled out of view ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View stamp = list.getChildAt(i).findViewById(R.id.gift_center_main_recyclerview_item_status_tag_imageView);
            // Each stamp carries its GiftInfo as its tag, and the gift is matched on the lottery
            // id.
            if (id.equals(((cmcc.gz.gz10086.giftcenter_new.entity.GiftInfo) stamp.getTag()).getLottery_id())) {
                tap(stamp);
                // The confirm dialog's positive button is read through its "positiveButton" field.
                // Tapping it sends the request.
                tap((android.view.View) org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "positiveButton"));
                settle();
                return;
            }
        }
        // No shown row holds this id, so the test fails with the id.
        throw new AssertionError(id);
    }

    @Test
    public void aStaleGiftIsRefusedAndAnotherClassGiftIsFetched() throws Exception {
        StubServer server = StubServer.start();
        GiftCenterMainActivity activity = Robolectric.buildActivity(GiftCenterMainActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.gift_center_main_recyclerView);
        // L1001 is marked 3 on the server after the client has loaded the list, so the client's
        // copy is stale. Only records containing "2030-12-31|0|" are changed.
        server.account().setProperty("gifts.list", server.account().getProperty("gifts.list").replace("2030-12-31|0|", "2030-12-31|3|"));
        // A snapshot of the list, to show that the refused use leaves the server's list untouched.
        String before = server.account().getProperty("gifts.list");
        use(list, "L1001");
        assertEquals("礼券已使用或不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.account().getProperty("gifts.list"));

        tap(activity.findViewById(R.id.gift_center_main_drop_down_textView));
        // The class popup is read from the activity's "popupWindow" field.
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(activity, "popupWindow");
        // getChildAt(1) is a child index, so this assumes the popup list shows from its first
        // entry.
        tap(((android.widget.ListView) popup.getContentView().findViewById(R.id.gift_center_main_popup_window_listview)).getChildAt(1));
        settle();
        assertEquals("话费券", ((TextView) activity.findViewById(R.id.gift_center_main_drop_down_textView)).getText().toString());
        use(list, "L1002");
        // After use, the eighth field of L1002's record goes from its earlier value to 2.
        assertTrue(server.account().getProperty("gifts.list").contains("L1002|G2|2|5|10元话费券|10|2030-06-30|2|"));
        // The adapter's own "gifts" list is updated as well, so the row shows as used without a
        // reload.
        assertEquals("2", ((cmcc.gz.gz10086.giftcenter_new.entity.GiftInfo) ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(list.getAdapter(), "gifts")).get(0)).getIsused());
    }

    /**
     * Fills in the number and code, submits, and waits for the response.
     */
    private static void give(cmcc.gz.gz10086.giftcenter.GiveGiftActivity a, String phone, String code) throws Exception {
        ((android.widget.EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((android.widget.EditText) a.findViewById(R.id.et_vcode)).setText(code);
        tap(a.findViewById(R.id.bt_submit));
        settle();
    }

    @Test
    public void givingAGiftNeedsAnotherNumberAndTheCode() throws Exception {
        // The extras the give screen reads: title, lottery id and gift code.
        android.content.Intent in = new android.content.Intent().putExtra("title", "500M流量券").putExtra("lottery_id", "L1001").putExtra("g_code", "G1");
        cmcc.gz.gz10086.giftcenter.GiveGiftActivity a = Robolectric.buildActivity(cmcc.gz.gz10086.giftcenter.GiveGiftActivity.class, in).setup().get();
        // An empty number is refused with a toast.
        give(a, "", "246810");
        assertEquals("手机号不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The stub accepts only 246810, so this code is refused.
        give(a, "13900000001", "111111");
        assertEquals("验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the refused code, the record's eighth field is still 0.
        assertTrue(StubServer.start().account().getProperty("gifts.list").startsWith("L1001|G1|1|1|500M流量券|500|2030-12-31|0|"));
        give(a, "13900000001", "246810");
        // The correct code marks L1001 with 3, the same value the stale-gift test uses.
        assertTrue(StubServer.start().account().getProperty("gifts.list").startsWith("L1001|G1|1|1|500M流量券|500|2030-12-31|3|"));
    }
}
