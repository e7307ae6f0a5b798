package cmcc.gz.gz10086.business;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.optionalpackage.OptionalPackageActivity;
import cmcc.gz.gz10086.start.Screens;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The optional package: its three groups from the server, the choice rules and the order. */
@RunWith(RobolectricTestRunner.class)
public class OptionalPackageTest {

    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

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

        tap(screen.findViewById(R.id.activity_optional_package_submit));
        assertEquals("", account.getProperty("business.optional"));

        pick(screen, R.id.activity_optional_package_gridview1, 1);
        pick(screen, R.id.activity_optional_package_gridview2, 0);
        assertTrue(((TextView) screen.findViewById(R.id.activity_optional_package_total)).getText().toString().contains("40"));
    }

    /** A message level chosen before the float window's refresh (the business list shows it) is not ordered after it. */
    @Test
    public void afterARefreshOnlyTheNewChoiceIsOrdered() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        signIn();
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), BusinessHandleActivity.class));
        OptionalPackageActivity screen = (OptionalPackageActivity) Robolectric.buildActivity(OptionalPackageActivity.class,
                IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "optionalPackage", "")).setup().get();
        settle();
        pick(screen, R.id.activity_optional_package_gridview3, 0);
        tap(ViewUtil.refresh_ibtn);
        settle();
        pick(screen, R.id.activity_optional_package_gridview1, 1);
        pick(screen, R.id.activity_optional_package_gridview2, 0);
        tap(screen.findViewById(R.id.activity_optional_package_submit));
        BusinessHandlingTest.confirm();
        assertEquals("OPT_F2#OPT_C1", server.account().getProperty("business.optional"));
    }
}
