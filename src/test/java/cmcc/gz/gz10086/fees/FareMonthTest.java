package cmcc.gz.gz10086.fees;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHistoryActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareMonthActivity;
import cmcc.gz.gz10086.start.Screens;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** This month's bill details as the fee home's month tile opens them, and a past month's total. */
@RunWith(RobolectricTestRunner.class)
public class FareMonthTest {

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        signIn();
    }

    @Test
    public void monthTileShowsThisMonthsTotalAndItems() throws Exception {
        FareHomeActivity home = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        Screens.tap(home.findViewById(R.id.ll_mouth));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FareMonthActivity.class.getName(), next.getComponent().getClassName());
        FareMonthActivity a = Robolectric.buildActivity(FareMonthActivity.class, next).setup().get();
        final TextView fare = (TextView) a.findViewById(R.id.tv_fare);
        final ListView list = (ListView) a.findViewById(R.id.fare_month_list);
        TrafficScreensTest.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(StubServer.start().account().getProperty("fees.realTimeFee"), fare.getText().toString());
        // a fee's amount unfolds its items
        Screens.tap(list.getChildAt(0).findViewById(R.id.tv_doller));
        assertEquals(true, list.getChildAt(0).findViewById(R.id.itemlist).isShown());
    }

    @Test
    public void offersOrderedAllGoAfterAPullToRefresh() throws Exception {
        orderEveryOfferThenRefresh(R.id.ll_mouth, FareMonthActivity.class);
    }

    /** Opens the fee home's tile, orders both offered items, pulls the page and sees the list empty. */
    static void orderEveryOfferThenRefresh(int tile, Class<? extends BaseActivity> screen) throws Exception {
        FareHomeActivity home = Robolectric.buildActivity(FareHomeActivity.class).setup().get();
        Screens.tap(home.findViewById(tile));
        BaseActivity a = Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView offers = (ListView) a.findViewById(R.id.recommend_lay).findViewById(R.id.listview);
        TrafficScreensTest.waitUntil(() -> offers.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            Screens.tap(offers.getChildAt(i).findViewById(R.id.handle_btn));
            TrafficScreensTest.waitUntil(() -> "业务办理成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            org.robolectric.shadows.ShadowToast.reset();
        }
        a.refreshActivity(); // what a pull on the page calls
        final ListView fresh = (ListView) a.findViewById(R.id.recommend_lay).findViewById(R.id.listview);
        TrafficScreensTest.waitUntil(() -> fresh.getAdapter().getCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, fresh.getChildCount());
    }

    @Test
    public void pastMonthShowsItsBillTotal() throws Exception {
        FareHistoryActivity history = Robolectric.buildActivity(FareHistoryActivity.class).setup().get();
        final LinearLayout months = (LinearLayout) history.findViewById(R.id.ll_his_detail);
        TrafficScreensTest.waitUntil(() -> months.getChildCount() == 6);
        Screens.tap(months.getChildAt(1));
        FareMonthActivity a = Robolectric.buildActivity(FareMonthActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        final TextView fare = (TextView) a.findViewById(R.id.tv_fare);
        TrafficScreensTest.waitUntil(() -> "61.50".equals(fare.getText().toString()));
    }
}
