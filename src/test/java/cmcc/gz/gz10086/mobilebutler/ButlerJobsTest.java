package cmcc.gz.gz10086.mobilebutler;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Properties;

import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;
import cmcc.gz.gz10086.mobilebutler.c.PrefsHelper;
import cmcc.gz.gz10086.mobilebutler.ui.activity.AllCheckResultActivity;
import cmcc.gz.gz10086.mobilebutler.ui.activity.MobileButlerMainActivity;
import cmcc.gz.gz10086.mobilebutler.ui.activity.MobileButlerSetActivity;
import cmcc.gz.gz10086.mobilebutler.ui.activity.OneCheckResultActivity;
import cmcc.gz.gz10086.mobilebutler.ui.activity.ShareScoreActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The phone butler: the full check, the four single checks, the daily limit and the reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class ButlerJobsTest {
    Properties account;
    MobileButlerMainActivity main;

    @Before
    public void fresh() throws Exception {
        StubServer s = StubServer.start();
        s.reset();
        account = s.account();
        signIn();
        Intent in = IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "mobileButler", "");
        main = Robolectric.buildActivity(MobileButlerMainActivity.class, in).setup().get();
    }

    /** Taps a tile of the butler's main screen, runs the screen it opens and returns what that one opens. */
    Intent run(int tile) throws Exception {
        tap(main.findViewById(tile));
        Intent checking = shadowOf(main).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(checking.getComponent().getClassName())
                .asSubclass(Activity.class), checking).setup().get();
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void fullCheckScoresAndSharesTheScore() throws Exception {
        Intent result = run(R.id.mobilebutler_image_allcheck);
        assertEquals(AllCheckResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(DateUtil2.percent(2, 1f), result.getIntExtra("ptScore", -1));
        assertEquals(60, result.getIntExtra("atScore", -1));
        assertFalse(result.getBooleanExtra("isqualified", true));
        assertEquals("4G飞享套餐88元", result.getStringExtra("recommendPageName"));
        assertEquals(DateUtil2.adjustScore(100, true, false), result.getIntExtra("4gScore", -1));
        assertEquals(1, new PrefsHelper(main, "checktimes" + account.getProperty("phone")).getInt("allCheckTime"));
        AllCheckResultActivity shown = Robolectric.buildActivity(AllCheckResultActivity.class, result).setup().get();
        String total = ((TextView) shown.findViewById(R.id.result_allcheck_tv_totalscore)).getText().toString();
        tap(shown.findViewById(R.id.result_bt_sharemark));
        Intent share = shadowOf(shown).getNextStartedActivity();
        ShareScoreActivity s = Robolectric.buildActivity(ShareScoreActivity.class, share).setup().get();
        assertEquals(total, ((TextView) s.findViewById(R.id.sharescore_tv_score)).getText().toString());
    }

    @Test
    public void singleChecksOpenTheirResults() throws Exception {
        int[] tiles = {R.id.mobilebutler_rl_main_track, R.id.mobilebutler_rl_main_assetsinventory,
                R.id.mobilebutler_rl_main_packageevaluation, R.id.mobilebutler_rl_main_4gcheck};
        for (int type = 1; type <= 4; type++) {
            Intent result = run(tiles[type - 1]);
            assertEquals(OneCheckResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(type, result.getIntExtra("type", 0));
            Robolectric.buildActivity(OneCheckResultActivity.class, result).setup();
            if (type == 2) assertEquals("25.50元", result.getStringExtra("normalbill"));
            if (type == 4) assertTrue(result.getBooleanExtra("Is4G", false));
        }
    }

    @Test
    public void refusingAnOfferedPrivilegeAddsItsShareToTheScore() throws Exception {
        OneCheckResultActivity r = Robolectric.buildActivity(OneCheckResultActivity.class,
                run(R.id.mobilebutler_rl_main_track)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView score = r.findViewById(R.id.result_tv_privilegetrack_select);
        assertEquals("50分", score.getText().toString()); // one of the two privileges is taken
        ListView list = r.findViewById(R.id.fragment_result_lv_privilegetrack);
        TextView refuse = null;
        for (int i = 0; refuse == null && i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.item_tv_cancel);
            refuse = t.isShown() && "残忍拒绝".equals(t.getText().toString()) ? t : null;
        }
        tap(refuse);
        assertEquals("100分", score.getText().toString());
    }

    @Test
    public void fourthFullCheckOfTheDayIsRefused() throws Exception {
        PrefsHelper p = new PrefsHelper(main, "checktimes" + account.getProperty("phone"));
        p.setString("outAllCheckDay", DateUtil2.currentDay());
        p.setInt("allCheckTime", 3);
        tap(main.findViewById(R.id.mobilebutler_image_allcheck));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lowFlowShowsItsWarningTip() throws Exception {
        account.setProperty("butler.assets", "25.50|10.00|5|5|860|58");
        OneCheckResultActivity r = Robolectric.buildActivity(OneCheckResultActivity.class,
                run(R.id.mobilebutler_rl_main_assetsinventory)).setup().get();
        assertEquals("25.50元", ((TextView) r.findViewById(R.id.asfragment_tv_normalbill)).getText().toString());
        assertEquals("5MB", ((TextView) r.findViewById(R.id.asfragment_tv_normalflow)).getText().toString());
        assertEquals(android.view.View.VISIBLE, r.findViewById(R.id.zcqd_img_flow).getVisibility());
        tap(r.findViewById(R.id.zcqd_img_flow));
        assertEquals("流量足了，", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_top)).getText().toString());
    }

    @Test
    public void noPrivilegesGiveTheEmptyResult() throws Exception {
        account.remove("butler.privilege.1");
        account.remove("butler.privilege.2");
        Intent result = run(R.id.mobilebutler_rl_main_track);
        assertEquals(2, result.getIntExtra("style", 0));
        assertEquals(0, result.getIntExtra("dataSize", 0));
    }

    @Test
    public void weeklyReminderSavedThenTurnedOff() throws Exception {
        MobileButlerSetActivity set = settings();
        tap(set.findViewById(R.id.set_bt_setchecktime));
        tap(set.findViewById(R.id.set_rl_weekly));
        tap(set.findViewById(R.id.set_image_setweek));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.set_pw_tv_week3));
        tap(set.findViewById(R.id.onlinea));
        assertTrue(set.isFinishing());
        TrafficScreensTest.waitUntil(() -> "2|0|0|周三||1".equals(account.getProperty("butler.alert")));

        set = settings();
        assertEquals("周三", ((TextView) set.findViewById(R.id.set_tv_setweek)).getText().toString());
        tap(set.findViewById(R.id.set_bt_setchecktime));
        tap(set.findViewById(R.id.onlinea));
        TrafficScreensTest.waitUntil(() -> account.getProperty("butler.alert") == null);
        assertNotNull(set);
    }

    /** The settings screen from the butler's 设置, once its settings came from the server (it refuses to save before). */
    MobileButlerSetActivity settings() throws Exception {
        tap(main.findViewById(R.id.online_set));
        MobileButlerSetActivity set = Robolectric.buildActivity(MobileButlerSetActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TrafficScreensTest.waitUntil(() -> ReflectionHelpers.<Boolean>getField(set, "loaded"));
        return set;
    }
}
