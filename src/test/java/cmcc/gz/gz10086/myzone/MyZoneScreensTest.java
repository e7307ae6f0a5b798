package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.myZone.BookBusinessActivity;
import cmcc.gz.gz10086.myZone.pojo.BusinessBean;
import cmcc.gz.gz10086.setting.ui.activity.SetHmgsdActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetMessageReportActivity;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Booked offers, number-area lookup and SMS reports. These tests do not sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyZoneScreensTest {
    Properties account;

    @Before
    public void fresh() throws Exception {
        // The stub is reset before its account is read, so the properties asserted below start
        // from its initial values.
        StubServer server = StubServer.start();
        server.reset();
        account = server.account();
    }

    /** Waits for the request thread, then runs what it posted to the main looper. */
    static void settle() throws InterruptedException {
        // Fixed 40 rounds of 50 ms, about 2 s, with no early exit. A reply slower than that makes
        // the following assertion fail.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void bookedValueAddedOffersListAndUnsubscribe() throws Exception {
        // indexpage 1 selects the value-added offers. Without the extra the plan offers are shown,
        // which the next test relies on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookBusinessActivity.class).putExtra("indexpage", 1);
        BookBusinessActivity screen = Robolectric.buildActivity(BookBusinessActivity.class, intent).setup().get();
        settle();
        ListView list = (ListView) screen.findViewById(R.id.lv_book_business);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("V201", ((BusinessBean) list.getAdapter().getItem(0)).offerId);

        // Unsubscribing V201 should remove it from both the list and the account's vasOffer entry.
        tap(list.getChildAt(0).findViewById(R.id.btn_unsubscribe));
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(account.getProperty("myzone.offers.vasOffer").contains("V201"));
    }

    @Test
    public void planOffersCannotBeUnsubscribed() throws Exception {
        BookBusinessActivity screen = Robolectric.buildActivity(BookBusinessActivity.class).setup().get();
        settle();
        ListView list = (ListView) screen.findViewById(R.id.lv_book_business);
        assertEquals("P100", ((BusinessBean) list.getAdapter().getItem(0)).offerId);
        // isShown is false if the button or any parent is not visible.
        assertFalse(list.getChildAt(0).findViewById(R.id.btn_unsubscribe).isShown()); // no 退订 for the plan
    }

    @Test
    public void numberAreaChecksTheNumberBeforeAsking() throws Exception {
        SetHmgsdActivity screen = Robolectric.buildActivity(SetHmgsdActivity.class).setup().get();
        EditText number = (EditText) screen.findViewById(R.id.et_hmgsd_number);
        TextView result = (TextView) screen.findViewById(R.id.tv_hmgsd_result);
        // 12345 has 5 digits, not 11, so it is refused on the spot. No settle is needed before the
        // check.
        number.setText("12345");
        tap(screen.findViewById(R.id.btn_hmgsd_query));
        assertEquals("请输入正确的11位手机号码", result.getText().toString());

        number.setText("13908511234");
        tap(screen.findViewById(R.id.btn_hmgsd_query));
        settle();
        assertEquals("贵州 贵阳", result.getText().toString());

        // A well-formed number the stub does not know gives the not-found text.
        number.setText("15000000000");
        tap(screen.findViewById(R.id.btn_hmgsd_query));
        settle();
        assertEquals("未查询到该号码的归属地", result.getText().toString());
    }

    @Test
    public void smsReportNeedsNumberAndContent() throws Exception {
        SetMessageReportActivity screen = Robolectric.buildActivity(SetMessageReportActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_report_number)).setText("10658888");
        // The content is empty, so nothing is counted and reports stay at 0.
        tap(screen.findViewById(R.id.btn_report_submit));
        settle();
        assertEquals("0", account.getProperty("myzone.reports"));

        ((EditText) screen.findViewById(R.id.et_report_content)).setText("中奖信息，请点击链接");
        tap(screen.findViewById(R.id.btn_report_submit));
        settle();
        assertEquals("1", account.getProperty("myzone.reports"));
    }
}
