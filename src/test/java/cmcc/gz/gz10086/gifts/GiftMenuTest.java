package cmcc.gz.gz10086.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.giftcenter.GiftActivity;
import cmcc.gz.gz10086.giftcenter.MyGiftActivity;
import cmcc.gz.gz10086.giftcenter.NewMainGiftActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The gift centre menu the "my" page opens: its entries from the server, and it closes with no one signed in. */
@RunWith(RobolectricTestRunner.class)
public class GiftMenuTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void menuOpensTheGiftPagesWithTheWaitingGifts() throws Exception {
        AppUserBean user = new AppUserBean();
        user.setUserId(StubServer.start().account().getProperty("phone"));
        SharedPreferencesUtils.setAppUserBean(user);
        NewMainGiftActivity a = Robolectric.buildActivity(NewMainGiftActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lv_datas);
        TrafficScreensTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), next.getComponent().getClassName());
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, next).setup().get();
        Object tab = gifts.getSupportFragmentManager().getFragments().get(0);
        final android.widget.BaseAdapter waiting = org.robolectric.util.ReflectionHelpers.getField(tab, "adapter");
        TrafficScreensTest.waitUntil(() -> waiting.getCount() == 2);
        assertEquals(2, waiting.getCount());
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) org.robolectric.util.ReflectionHelpers.getField(tab, "listView")).getRefreshableView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class, shadowOf(gifts).getNextStartedActivity()).setup().get();
        assertEquals("500M流量券", ((android.widget.TextView) mine.findViewById(R.id.my_gift_title)).getText().toString());
        assertEquals("礼品价值： 500元", ((android.widget.TextView) mine.findViewById(R.id.my_gift_prize)).getText().toString());
    }

    @Test
    public void menuClosesWithoutASignedInUser() throws Exception {
        SharedPreferencesUtils.setAppUserBean(new AppUserBean());
        assertTrue(Robolectric.buildActivity(NewMainGiftActivity.class).setup().get().isFinishing());
    }
}
