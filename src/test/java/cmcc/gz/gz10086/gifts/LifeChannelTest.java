package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cmcc.gz.gz10086.start.Screens;
import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.life.LifeNewActivity;
import cmcc.gz.gz10086.life.LifeUpgradeNewActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The life channel's entries from the server: a grid whose entries open only for local users, and the sectioned page. */
@RunWith(RobolectricTestRunner.class)
public class LifeChannelTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void lifeGridOpensLocalEntriesAndRefusesOthers() throws Exception {
        LifeNewActivity a = Robolectric.buildActivity(LifeNewActivity.class).setup().get();
        final LinearLayout container = (LinearLayout) a.findViewById(R.id.life_new_vp_gv_ll);
        // The grid is added once the server's entries arrive.
        TrafficScreensTest.waitUntil(() -> container.getChildCount() == 1);
        GridView grid = (GridView) container.getChildAt(0);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.life_ll_new_three).getVisibility());
        // The second entry is not open to this user: a dialog shows and no screen starts.
        tap(grid.getChildAt(1));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The first entry opens its screen.
        tap(grid.getChildAt(0));
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void upgradedLifeSplitsEntriesByType() throws Exception {
        // The cast relies on this business-tab entry opening LifeUpgradeNewActivity.
        LifeUpgradeNewActivity a = (LifeUpgradeNewActivity) Screens.fromBusinessTab(7);
        final LinearLayout convenience = (LinearLayout) a.findViewById(R.id.life_bmsh);
        TrafficScreensTest.waitUntil(() -> convenience.getChildCount() > 0);
        // The section's grid is its last child, with two entries.
        assertEquals(2, ((GridView) convenience.getChildAt(convenience.getChildCount() - 1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.life_bmsh_nodata).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.life_gwyl_nodata).getVisibility());
    }
}
