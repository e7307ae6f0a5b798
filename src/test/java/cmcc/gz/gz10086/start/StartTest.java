package cmcc.gz.gz10086.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.StartActFromWap;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.ShowVipScoreActivity;
import cmcc.gz.gz10086.myZone.PersonalData2Activity;

import com.lx100.personal.activity.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The start: splash, then the tab host with the home tab filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String HOST = "cmcc.gz.gz10086.main.ui.activity.MainUITabHostActivity";

    @Before
    public void setUp() throws Exception {
        // answers to an earlier test's requests (its signed-in user is gone now) land here first
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            try {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            } catch (RuntimeException lateAnswerOfAnEarlierTest) {
            }
        }
        StubServer.start().reset();
        SharedPreferencesUtils.setValue("SettingSSMMCheckSate", false); // no gesture lock set up
    }

    private static TabActivity startToTabs() throws Exception {
        Activity a = Screens.launch();
        for (int i = 0; i < 5 && !(a instanceof TabActivity); i++) {
            a = Screens.next(a);
        }
        assertNotNull("the start ends on the tab host", a);
        assertEquals(HOST, a.getClass().getName());
        return (TabActivity) a;
    }

    @Test
    public void startReachesTheHomeTabWithServerData() throws Exception {
        TabActivity host = startToTabs();
        assertEquals(2, SharedPreferencesUtils.getIntValue("newversion"));
        // stored as JSON text, where "/" is written "\/"
        assertEquals("/img/banner1.png", new JSONArray(SharedPreferencesUtils.getStringValue("imageList")).getJSONObject(0).getString("imageurl"));
        List<String> home = Screens.texts(host.getCurrentActivity().getWindow().getDecorView());
        assertTrue(home.toString(), home.contains("举报中心"));
    }

    @Test
    public void afterASignOutTheHomeTabAsksForNoSignIn() throws Exception {
        LogoutHelper.logoutDefault();
        startToTabs();
        Screens.settle();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(AccountLoginMainActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** A link to personal data on a fresh install, before any sign-in, opens the screen without a number. */
    @Test
    public void personalDataLinkBeforeAnySignIn() throws Exception {
        Activity wap = Screens.open(new Intent(RuntimeEnvironment.getApplication(), StartActFromWap.class)
                .setData(Uri.parse("com.cmcc.gz10086://personalData")));
        Intent next = shadowOf(wap).getNextStartedActivity();
        while (next != null && !PersonalData2Activity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(wap).getNextStartedActivity();
        }
        Activity data = Screens.open(next);
        assertEquals("", ((TextView) data.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void everyTabOpensItsScreen() throws Exception {
        TabActivity host = startToTabs();
        String[] screens = {"MainUITabMain", "MainMobileBusiness", "MainUIFoundActivity", "MyNewMobileActivity", "MainUISetting"};
        for (int t = 0; t < screens.length; t++) {
            Screens.tap(host.getTabHost().getTabWidget().getChildTabViewAt(t)); // the tab, as a finger taps it
            Screens.settle();
            assertEquals(screens[t], host.getCurrentActivity().getClass().getSimpleName());
            assertTrue(Screens.texts(host.getCurrentActivity().getWindow().getDecorView()).size() > 0);
        }
    }

    @Test
    public void homeFunctionTilesAndRecommendedItemsOpenTheirScreens() throws Exception {
        Activity home = startToTabs().getCurrentActivity();
        String[][] tiles = {{"话费查询", "FareHomeGatherActivityNew"}, {"流量查询", "FlowHousekeeperActivity"}, {"充值缴费", "ParticipateActWebActivity"}};
        for (String[] t : tiles) {
            assertEquals(t[0], t[1], opened(home, tileOf(home.getWindow().getDecorView(), t[0])));
        }
        assertEquals("FareIntegralNewActivity", opened(home, home.findViewById(R.id.my_mobile_view))); // 我的积分
        assertEquals("FlowHousekeeperActivity", opened(home, home.findViewById(R.id.my_mobile_point))); // 流量管家
    }

    /** The clickable view that holds the text. */
    private static View tileOf(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tileOf(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String opened(Activity from, View tile) {
        Screens.tap(tile);
        Intent i = shadowOf(from).getNextStartedActivity();
        i = i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void noVersionOrNoticesLeaveTheirPlacesEmpty() throws Exception {
        StubServer.start().account().setProperty("start.newVersion", "");
        StubServer.start().account().setProperty("start.reports", "");
        TabActivity host = startToTabs();
        assertEquals(0, SharedPreferencesUtils.getIntValue("newversion"));
        List<String> home = Screens.texts(host.getCurrentActivity().getWindow().getDecorView());
        assertTrue(home.toString(), !home.contains("垃圾短信举报"));
    }

    /** The star level shared by SMS from its dialog carries the star level's share page. */
    @Test
    public void starLevelSharedBySmsCarriesItsSharePage() throws Exception {
        cmcc.gz.gz10086.account.Screens.signIn();
        Activity star = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ShowVipScoreActivity.class));
        Screens.tap(star.findViewById(R.id.btn_look));
        Screens.settle();
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share));
        Dialog panel = ShadowDialog.getLatestDialog();
        Screens.tap(panel.findViewById(R.id.btn_sms));
        String body = shadowOf(star).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(body, body.endsWith(" " + UrlManager.appRemoteWapUrl + "/10086/wap/act_vipscore_share.jsp"));
    }
}
