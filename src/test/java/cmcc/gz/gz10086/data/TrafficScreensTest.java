package cmcc.gz.gz10086.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.traffic.ui.activity.TrafficDetailsActivity;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficRanklActivity;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficReportActivity;
import cmcc.gz.gz10086.traffic.view.RoundProgressBar;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Traffic details, report and ranking against the stand-in server's data packages. */
@RunWith(RobolectricTestRunner.class)
public class TrafficScreensTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
        for (String name : new String[] {"a.video", "b.music", "c.news"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.uid = 20000 + name.charAt(0);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void detailsCompareThisMonthWithThePackage() throws Exception {
        final TrafficDetailsActivity a = Robolectric.buildActivity(TrafficDetailsActivity.class).setup().get();
        final TextView value = (TextView) a.findViewById(R.id.TextView_value);
        waitUntil(() -> value.getText().length() > 0);
        // packages 1024 + 200 + 2048 M, used 300.5 + 50 + 1024 M
        assertEquals("本月套餐3272M,已使用1374.5M", value.getText().toString());
        RoundProgressBar max = (RoundProgressBar) a.findViewById(R.id.yuexf_zgao);
        assertEquals("1374.5M", max.getTextcontent());
        assertEquals(68, max.getProgress());
    }

    @Test
    public void detailsWithoutPackagesHideTheSummary() throws Exception {
        StubServer.start().account().setProperty("data.packages", "");
        final TrafficDetailsActivity a = Robolectric.buildActivity(TrafficDetailsActivity.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.TextView_value).getVisibility() == View.GONE);
    }

    @Test
    public void reportShowsWhatIsLeftAndTheTopApps() throws Exception {
        Intent fromArea = new Intent(RuntimeEnvironment.getApplication(), TrafficReportActivity.class)
                .putExtra("flowTotal", 1000d).putExtra("flowRemain", 250d);
        TrafficReportActivity given = Robolectric.buildActivity(TrafficReportActivity.class, fromArea).setup().get();
        assertEquals("250M", ((TextView) given.findViewById(R.id.benyueshengy)).getText().toString());
        assertEquals("750M", ((TextView) given.findViewById(R.id.benyueshiy)).getText().toString());
        assertEquals(25, ((RoundProgressBar) given.findViewById(R.id.RoundProgressBar_yua)).getProgress());

        final TrafficReportActivity asked = Robolectric.buildActivity(TrafficReportActivity.class).setup().get();
        final TextView remain = (TextView) asked.findViewById(R.id.benyueshengy);
        waitUntil(() -> remain.getText().length() > 0);
        assertEquals("1898M", remain.getText().toString());
        assertEquals(59, ((RoundProgressBar) asked.findViewById(R.id.RoundProgressBar_yua)).getProgress());
    }

    @Test
    public void reportWithTwoAppsShowsTheTwo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("b.music");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("c.news");
        Intent fromArea = new Intent(RuntimeEnvironment.getApplication(), TrafficReportActivity.class)
                .putExtra("flowTotal", 1000d).putExtra("flowRemain", 250d);
        // a.video and the app itself
        TrafficReportActivity a = Robolectric.buildActivity(TrafficReportActivity.class, fromArea).setup().get();
        assertEquals("250M", ((TextView) a.findViewById(R.id.benyueshengy)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.text_dier)).getText().toString().endsWith("%"));
        assertEquals("", ((TextView) a.findViewById(R.id.text_dashan)).getText().toString());
    }

    @Test
    public void rankListsTheInstalledApps() throws Exception {
        final TrafficRanklActivity a = Robolectric.buildActivity(TrafficRanklActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.pullListView);
        waitUntil(() -> list.getAdapter() != null);
        // the three installed here and the app itself
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("产生流量的软件( 4 )", ((TextView) a.findViewById(R.id.traffic_app_num)).getText().toString());
    }

    @Test
    public void amountsAreShownWithoutTrailingZeros() {
        assertEquals("1.5", TrafficDetailsActivity.trimTrailingZeros("1.50"));
        assertEquals("2", TrafficDetailsActivity.trimTrailingZeros("2.0"));
        assertEquals("100", TrafficReportActivity.trimZeros("100"));
    }
}
