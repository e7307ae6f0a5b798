package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cmcc.gz.gz10086.myZone.MyPointActivity;
import cmcc.gz.gz10086.myZone.PersonalDataActivity;
import cmcc.gz.gz10086.myZone.PukQueryActivity;
import cmcc.gz.gz10086.myZone.RechargePayActivity;

import com.lx100.personal.activity.R;

import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Personal data (stars, net age, PUK), my points by month, and paying with a recharge card. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    Properties account;

    @Before
    public void signedIn() throws Exception {
        account = StubServer.start().account();
        StubServer.start().reset();
        signIn();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running main-looper tasks between checks. It
     * then asserts once more so a timeout fails the test. done must be safe to call repeatedly.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * The id must name a TextView in a; otherwise the cast or the missing view throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void personalDataShowsStarsAndNetAgeAndOpensThePuk() throws Exception {
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // Both the net age and the three-star rating must arrive before reading.
        waitFor(() -> text(data, R.id.wn_text).length() > 0 && ((RatingBar) data.findViewById(R.id.bs_pi_startbar)).getNumStars() == 3);
        assertEquals(account.getProperty("myzone.netAge"), text(data, R.id.wn_text));

        tap(data.findViewById(R.id.puk_query_detail));
        Intent next = shadowOf(data).getNextStartedActivity();
        assertEquals(PukQueryActivity.class.getName(), next.getComponent().getClassName());
        PukQueryActivity puk = Robolectric.buildActivity(PukQueryActivity.class, next).setup().get();
        waitFor(() -> account.getProperty("myzone.puk").equals(text(puk, R.id.puk1_password)));
    }

    @Test
    public void myPointsListTheLastMonthsWithTheNewestTotal() throws Exception {
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        ListView list = (ListView) points.findViewById(R.id.mypoint_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Entries are ';'-separated and their fields '|'-separated. The entry starting with -1| is
        // last month and field 3 is its total, e.g. "-1|x|y|250" must show "250".
        for (String row : account.getProperty("myzone.points").split(";")) {
            if (row.startsWith("-1|")) { // last month
                assertEquals(row.split("\\|")[3], text(points, R.id.mypointCountTextView));
            }
        }
        // Six months are listed.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(account.getProperty("fees.points"), text(points, R.id.mypointCountTextView));
    }

    @Test
    public void rechargeCardNeedsANumberAndIsRefusedUnpaid() throws Exception {
        RechargePayActivity pay = Robolectric.buildActivity(RechargePayActivity.class).setup().get();
        tap(pay.findViewById(R.id.btn_recharge));
        // With no number entered, the page toasts without sending anything.
        assertEquals("请输入11位贵州移动手机号码！", ShadowToast.getTextOfLatestToast());

        ((EditText) pay.findViewById(R.id.et_recharge_tel)).setText(account.getProperty("phone"));
        ((EditText) pay.findViewById(R.id.et_recharge_pass)).setText("1234567890123456789");
        tap(pay.findViewById(R.id.btn_recharge));
        // A 19-digit card password and the account's own number are sent, and the card payment is
        // refused.
        waitFor(() -> "充值卡缴费暂未开通".equals(ShadowToast.getTextOfLatestToast()));
        // The balance must stay at 88.50 after the refusal.
        assertEquals("88.50", account.getProperty("balance"));
    }
}
