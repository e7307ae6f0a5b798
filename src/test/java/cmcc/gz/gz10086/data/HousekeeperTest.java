package cmcc.gz.gz10086.data;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gz10086.flowhousekeeper.activity.FlowBillFragment;
import cmcc.gz.gz10086.flowhousekeeper.activity.FlowHousekeeperActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The data housekeeper's flow bill: what is used and left, by package. */
@RunWith(RobolectricTestRunner.class)
public class HousekeeperTest {

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        signIn();
    }

    /**
     * setup() attaches the housekeeper's fragments, and the bill page is found by type; a missing
     * one fails the test. Its view comes back before the data arrives, so callers wait on it.
     */
    private static View billPage() throws Exception {
        FlowHousekeeperActivity a = Robolectric.buildActivity(FlowHousekeeperActivity.class).setup().get();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlowBillFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no flow bill page");
    }

    @Test
    public void billShowsUsedAndLeftByPackage() throws Exception {
        final View page = billPage();
        final TextView used = (TextView) page.findViewById(R.id.tv_flow_use);
        TrafficScreensTest.waitUntil(() -> used.getText().length() > 0);
        assertEquals("1374.5", used.getText().toString());
        // common packages: 1024 - 300.5 left, the carried-over 200 - 50 shown apart
        assertEquals("873", ((TextView) page.findViewById(R.id.tv_flow_overplus)).getText().toString());
        // 1024 - 300.5 = 723.5 shows as 723, with the fraction dropped. The total above, 723.5 +
        // 150 = 873.5, shows as 873 the same way.
        assertEquals("723", ((TextView) page.findViewById(R.id.tv_common_overplus_all)).getText().toString());
        assertEquals("已用50M/200M", ((TextView) page.findViewById(R.id.tv_lm_common_used)).getText().toString());
    }

    @Test
    public void billWithoutPackagesShowsDashes() throws Exception {
        // An empty package list turns the used figure into "--".
        StubServer.start().account().setProperty("data.packages", "");
        final TextView used = (TextView) billPage().findViewById(R.id.tv_flow_use);
        TrafficScreensTest.waitUntil(() -> "--".contentEquals(used.getText()));
    }
}
