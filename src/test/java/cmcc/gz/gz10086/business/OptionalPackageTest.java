package cmcc.gz.gz10086.business;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import cmcc.gz.gz10086.optionalpackage.OptionalPackageActivity;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The optional package: its three groups from the server, the choice rules and the order. */
@RunWith(RobolectricTestRunner.class)
public class OptionalPackageTest {

    /**
     * Same fixed wait as BusinessHandlingTest.settle: 40 passes × 50 ms, at least 2 s.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * getChildAt counts only laid-out children, so the position must be a cell that is on screen.
     */
    static void pick(OptionalPackageActivity screen, int gridId, int position) {
        GridView grid = (GridView) screen.findViewById(gridId);
        tap(grid.getChildAt(position));
    }

    @Test
    public void groupsLoadAndTheChoiceIsPriced() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        Properties account = server.account();
        signIn();

        OptionalPackageActivity screen = Robolectric.buildActivity(OptionalPackageActivity.class).setup().get();
        settle();
        assertEquals("自选套餐", ((TextView) screen.findViewById(R.id.activity_optional_package_txTitle)).getText().toString());
        assertEquals(2, ((GridView) screen.findViewById(R.id.activity_optional_package_gridview1)).getAdapter().getCount());

        // Submitting with nothing chosen is stopped before any request, so the stub's optional
        // order stays empty.
        tap(screen.findViewById(R.id.activity_optional_package_submit));
        assertEquals("", account.getProperty("business.optional"));

        pick(screen, R.id.activity_optional_package_gridview1, 1);
        pick(screen, R.id.activity_optional_package_gridview2, 0);
        // Total for flow item 1 plus call item 0. The assert only checks that 40 appears in the
        // text.
        assertTrue(((TextView) screen.findViewById(R.id.activity_optional_package_total)).getText().toString().contains("40"));
    }
}
