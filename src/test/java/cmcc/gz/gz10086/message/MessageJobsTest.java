package cmcc.gz.gz10086.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cmcc.gz.gz10086.start.Screens;
import cmcc.gz.gz10086.message.ui.activity.DiscountActivity;
import cmcc.gz.gz10086.message.ui.activity.SecurityActivity;
import stubserver.StubServer;

import com.lx100.personal.activity.R;

/** Jobs of the message part, opened the way the program opens them. Pending: needs the base screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Resets the stub server only. These screens are opened without signing in.
     */
    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    /**
     * Thirty rounds of 100 ms give about 3 s for the list requests to answer.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void activitiesOfTheRegionListed() throws Exception {
        DiscountActivity a = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        settle();
        assertTrue(a.datalist.size() >= 1);
        assertEquals("充值送流量", a.datalist.get(0).get("acname"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pullListView).getVisibility());
        assertTrue(opened(a).endsWith("/activityinfo.jsp?acid=102"));
    }

    /** The page the list's first activity opens. */
    private static String opened(Activity list) {
        android.widget.ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pullListView)).getRefreshableView();
        // Position 0 is the list's header, so position 1 is the first activity. Subtracting the
        // first visible position turns it into a child index.
        Screens.tap(rows.getChildAt(1 - rows.getFirstVisiblePosition()));
        return shadowOf(list).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void securityThemeListedAndEmptyThemeShowsNullText() throws Exception {
        SecurityActivity a = (SecurityActivity) Screens.fromBusinessTab(9);
        settle();
        assertEquals("防范诈骗短信", a.datalist.get(0).get("acname"));
        assertTrue(opened(a).endsWith("/activityinfo.jsp?acid=401"));
        // The stub server has no activities for theme 99. Re-running request 1098 with it must
        // leave the list empty and show nullText.
        a.map.put("themeid", 99);
        a.request(1098);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nullText).getVisibility());
    }
}
