package cmcc.gz.gz10086.business;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessRecommendActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.RingActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.VolteActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelCallForwardingActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.start.Screens;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Business list, level detail, ordering through the confirmation dialog, VoLTE, ring tones, recommending. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHandlingTest {
    /**
     * Live account state of the stub server. Tests assert on it to see what the screens actually
     * sent.
     */
    Properties account;

    @Before
    public void fresh() throws Exception {
        // start() followed by reset() gives every test the same starting account, whichever test
        // ran before.
        StubServer server = StubServer.start();
        server.reset();
        account = server.account();
        signIn();
    }

    /**
     * A fixed wait of 40 looper passes spaced 50 ms apart, at least 2 s, so background requests
     * can answer and their callbacks run. It does not wait for any condition.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Opens the level's detail through BusinessHandelLevelData, as lists and links do. */
    static Activity openLevel(String code) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandelLevelData.class).putExtra("levelcode", code);
        Activity data = Robolectric.buildActivity(BusinessHandelLevelData.class, in).setup().get();
        settle();
        // Robolectric records the started activity instead of launching it, so the detail screen
        // is built from that recorded intent.
        Intent next = shadowOf(data).getNextStartedActivity();
        return Robolectric.buildActivity(BusinessHandelLevelActivity.class, next).setup().get();
    }

    /**
     * Only the most recently shown dialog is searched; views of earlier dialogs are no longer
     * reached.
     */
    static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.findViewById(id);
    }

    /**
     * Taps the dialog's confirm button, then waits for the resulting request to finish.
     */
    static void confirm() throws Exception {
        tap(dialogView(R.id.btn_confirm));
        settle();
    }

    @Test
    public void flowPageListsServicesAndHotLevels() throws Exception {
        Activity screen = Robolectric.buildActivity(BusinessHandleActivity.class).setup().get();
        settle();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.bh_listview))
                .getRefreshableView();
        // Header and footer views are part of the adapter count, so they are subtracted to leave 1
        // data row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(2, ((android.widget.AdapterView<?>) screen.findViewById(R.id.recommend_gridview)).getAdapter().getCount());
    }

    @Test
    public void orderingConfirmsThenOrdersOnceOnly() throws Exception {
        Activity level = openLevel("212030601");
        assertEquals("10元 100M", ((TextView) level.findViewById(R.id.level_name)).getText().toString());
        tap(level.findViewById(R.id.submitBtn));
        // The first tap only shows the confirmation. Nothing is ordered until confirm().
        assertEquals(View.VISIBLE, dialogView(R.id.confirm).getVisibility());
        confirm();
        assertTrue(account.getProperty("business.ordered").contains("212030601"));

        // Ordering the same level a second time must not order again; the result panel reports it
        // instead.
        tap(level.findViewById(R.id.submitBtn));
        confirm();
        assertEquals(View.VISIBLE, dialogView(R.id.result).getVisibility());
        assertTrue(((TextView) dialogView(R.id.tv_result2)).getText().toString().contains("已订购"));
    }

    @Test
    public void unknownLevelSaysSo() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandelLevelData.class).putExtra("levelcode", "000");
        Activity data = Robolectric.buildActivity(BusinessHandelLevelData.class, in).setup().get();
        settle();
        assertEquals("无该业务信息", ((TextView) data.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void passwordChangeChecksInputBeforeAsking() throws Exception {
        Activity level = openLevel("212030700");
        ((EditText) level.findViewById(R.id.editText1)).setText("123456");
        ((EditText) level.findViewById(R.id.editText2)).setText("654321");
        ((EditText) level.findViewById(R.id.editText3)).setText("654320");
        tap(level.findViewById(R.id.submitBtn));
        // The mismatch is caught locally, so one looper pass shows the toast without a settle.
        ShadowLooper.idleMainLooper();
        assertEquals("两次录入的新密码不一致！", ShadowToast.getTextOfLatestToast());

        ((EditText) level.findViewById(R.id.editText3)).setText("654321");
        tap(level.findViewById(R.id.submitBtn));
        confirm();
        assertEquals("654321", account.getProperty("password"));
    }

    @Test
    public void callForwardingSetsTheChosenTypeAndRefusesOwnNumber() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandelLevelData.class).putExtra("levelcode", "212030702");
        Activity data = Robolectric.buildActivity(BusinessHandelLevelData.class, in).setup().get();
        settle();
        Activity types = Robolectric.buildActivity(BusinessHandelLevelCallForwardingActivity.class,
                shadowOf(data).getNextStartedActivity()).setup().get();
        tap(types.findViewById(R.id.busy_transfer));
        Activity level = Robolectric.buildActivity(BusinessHandelLevelActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();

        ((EditText) level.findViewById(R.id.editText1)).setText(account.getProperty("phone"));
        // The signed-in number as the forwarding target is refused locally, before any dialog.
        tap(level.findViewById(R.id.submitBtn));
        ShadowLooper.idleMainLooper();
        assertEquals("不能呼叫转移本机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) level.findViewById(R.id.editText1)).setText("13912345678");
        tap(level.findViewById(R.id.submitBtn));
        confirm();
        // Stored as type:number; busy forwarding arrives as type 0.
        assertEquals("0:13912345678", account.getProperty("business.forward"));
    }

    @Test
    public void scoreExchangeShowsAndSpendsThePoints() throws Exception {
        Activity level = openLevel("212030703");
        // A second settle gives the level's follow-up request time to fill change_bill.
        settle();
        assertEquals("23元", ((TextView) level.findViewById(R.id.change_bill)).getText().toString());
        tap(level.findViewById(R.id.submitBtn));
        confirm();
        assertEquals("50", account.getProperty("business.score"));
    }

    @Test
    public void volteOrdersAfterConfirmation() throws Exception {
        Activity screen = Robolectric.buildActivity(VolteActivity.class).setup().get();
        settle();
        assertEquals("Volte 0元/月", ((TextView) screen.findViewById(R.id.tv)).getText().toString());
        tap(screen.findViewById(R.id.btn));
        confirm();
        assertTrue(account.getProperty("business.ordered").contains("212030503006"));
    }

    @Test
    public void ringPageOffersToOpenWhenNotOrderedThenCancels() throws Exception {
        Activity screen = Robolectric.buildActivity(RingActivity.class).setup().get();
        settle();
        assertEquals("彩铃 5元/月", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The ring service is not ordered yet, so changing tones first offers to open it;
        // btn_result in that dialog orders it.
        tap(screen.findViewById(R.id.change_ring_tones));
        settle();
        tap(dialogView(R.id.btn_result));
        settle();
        assertTrue(account.getProperty("business.ordered").contains("212030512201"));
        // Cancelling goes through the same confirm dialog and removes the code from the ordered
        // list.
        tap(screen.findViewById(R.id.cancelBtn));
        confirm();
        assertFalse(account.getProperty("business.ordered").contains("212030512201"));
    }

    @Test
    public void levelPageRecommendsTheLevelsSmsToAFriendOnly() throws Exception {
        signIn();
        Activity level = openLevel("212030503005");
        tap(level.findViewById(R.id.recommendBtn));
        Activity screen = Robolectric.buildActivity(BusinessRecommendActivity.class, shadowOf(level).getNextStartedActivity()).setup().get();
        EditText to = (EditText) screen.findViewById(R.id.et_contacts);
        to.setText(account.getProperty("phone"));
        tap(screen.findViewById(R.id.send));
        settle();
        // Sending to one's own number is refused, so nothing is recorded.
        assertEquals("", account.getProperty("business.recommendSent"));
        to.setText("13912345678");
        tap(screen.findViewById(R.id.send));
        settle();
        // Only the send to the friend's number appears in the stub's record.
        assertEquals("S5005>13912345678", account.getProperty("business.recommendSent"));
    }
}
