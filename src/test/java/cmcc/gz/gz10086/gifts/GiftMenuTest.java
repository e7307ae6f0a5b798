package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.giftcenter.GiftActivity;
import cmcc.gz.gz10086.giftcenter.GiveGiftActivity;
import cmcc.gz.gz10086.giftcenter.MyGiftActivity;
import cmcc.gz.gz10086.giftcenter.NewMainGiftActivity;
import cmcc.gz.gz10086.giftcenter.entity.Gift;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The gift centre menu the "my" page opens: its entries from the server, the gift pages' tabs, giving a gift, and it closes with no one signed in. */
@RunWith(RobolectricTestRunner.class)
public class GiftMenuTest {

    /**
     * Reset because the tests change gifts.list on the stub server.
     */
    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    /** The gift pages as the "my" page's gift menu opens them. */
    private static org.robolectric.android.controller.ActivityController<GiftActivity> giftPages() throws Exception {
        // Sign in first, since the menu finishes without a signed-in user.
        signIn();
        NewMainGiftActivity a = Robolectric.buildActivity(NewMainGiftActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lv_datas);
        // Wait for the two menu entries from the server.
        TrafficScreensTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Subtracting the first visible position turns adapter position 1 into a child index.
        tap(list.getChildAt(1 - list.getFirstVisiblePosition()));
        // Robolectric only records the started intent, so the next screen is built by hand.
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned so a caller can drive the lifecycle, as in pause().resume().
        return Robolectric.buildActivity(GiftActivity.class, next).setup();
    }

    /**
     * Taps tab index, lets the pager scroll, and waits until that tab's adapter holds exactly rows
     * items.
     */
    private static Object tab(GiftActivity gifts, int index, final int rows) throws Exception {
        tap(((android.view.ViewGroup) gifts.findViewById(R.id.gift_tab_indicator)).getChildAt(index));
        cmcc.gz.gz10086.message.MessageCentreTest.frames(gifts);
        // "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives its
        // fragments.
        Object tab = gifts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.gift_view_pager + ":" + index);
        final android.widget.BaseAdapter adapter = ReflectionHelpers.getField(tab, "adapter");
        HitEggTest.settle();
        TrafficScreensTest.waitUntil(() -> adapter.getCount() == rows);
        // Advancing the clock a second runs delayed posts before the caller reads the views.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return tab;
    }

    private static ListView rows(Object tab) {
        // The pull-to-refresh view wraps the real ListView, which has header rows ahead of the
        // gifts.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) ReflectionHelpers.getField(tab, "listView")).getRefreshableView();
    }

    @Test
    public void menuOpensTheGiftPagesWithTheWaitingGifts() throws Exception {
        GiftActivity gifts = giftPages().get();
        ListView rows = rows(tab(gifts, 0, 2));
        // Header count + 1 is the second gift row; subtracting the first visible position makes it
        // a child index.
        tap(rows.getChildAt(rows.getHeaderViewsCount() + 1 - rows.getFirstVisiblePosition()));
        final MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class, shadowOf(gifts).getNextStartedActivity()).setup().get();
        assertEquals("观影卡券", ((android.widget.TextView) mine.findViewById(R.id.my_gift_title)).getText().toString());
        assertEquals("礼品价值： 20元", ((android.widget.TextView) mine.findViewById(R.id.my_gift_prize)).getText().toString());
        tap(mine.findViewById(R.id.my_gift_receive));
        // The receive button goes away once the receive has succeeded.
        TrafficScreensTest.waitUntil(() -> mine.findViewById(R.id.my_gift_receive).getVisibility() == View.GONE);
        // Receiving sets the eighth field of L1003's record to 1.
        assertTrue(StubServer.start().account().getProperty("gifts.list").contains("L1003|G3|8|3|观影卡券|20|2029-01-31|1|"));
        assertTrue(((android.widget.TextView) mine.findViewById(R.id.my_gift_get_state)).getText().toString().startsWith("领取时间："));
        assertEquals("领取成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGiftGivenAwayLeavesTheWaitingTabForTheVoidTab() throws Exception {
        org.robolectric.android.controller.ActivityController<GiftActivity> pages = giftPages();
        GiftActivity gifts = pages.get();
        assertEquals("10元话费券", ((Gift) ((android.widget.Adapter) ReflectionHelpers.getField(tab(gifts, 1, 1), "adapter")).getItem(0)).getBrand());
        // The void tab starts empty, so its empty view shows.
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(tab(gifts, 2, 0), "emptyView")).getVisibility());
        ListView rows = rows(tab(gifts, 0, 2));
        // The first gift row after the headers opens a dialog with a give button.
        tap(rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_give));
        GiveGiftActivity give = Robolectric.buildActivity(GiveGiftActivity.class, shadowOf(gifts).getNextStartedActivity()).setup().get();
        ((EditText) give.findViewById(R.id.et_phone)).setText("13900000001");
        ((EditText) give.findViewById(R.id.et_vcode)).setText("246810");
        tap(give.findViewById(R.id.bt_submit));
        // Wait on the server's record, since the give screen submits in the background.
        TrafficScreensTest.waitUntil(() -> StubServer.start().account().getProperty("gifts.list").startsWith("L1001|G1|1|1|500M流量券|500|2030-12-31|3|"));
        // The tabs are expected to show the server's new state after this resume.
        pages.pause().resume();
        // The waiting tab drops from 2 rows to 1.
        tab(gifts, 0, 1);
        Object voided = tab(gifts, 2, 1);
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(voided, "emptyView")).getVisibility());
        // The given gift is the first void row after the headers.
        assertEquals("500M流量券", ((Gift) rows(voided).getAdapter().getItem(rows(voided).getHeaderViewsCount())).getBrand());
    }

    @Test
    public void menuClosesWithoutASignedInUser() throws Exception {
        // A blank user bean stands for no one signed in.
        SharedPreferencesUtils.setAppUserBean(new AppUserBean());
        assertTrue(Robolectric.buildActivity(NewMainGiftActivity.class).setup().get().isFinishing());
    }
}
