package cmcc.gz.gz10086.business2;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.business2.Business2ScreensTest.settle;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.andcontacts.AndContactsMainActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeBillActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.CarefreeCardActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkAddActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkDeleteActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkLookActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkOpenActivity;
import cmcc.gz.gz10086.main.ui.activity.MainMobileBusiness;
import cmcc.gz.gz10086.main.ui.activity.main4G.Main4GIndex;
import cmcc.gz.gz10086.main.ui.activity.main4G.ServiceInfoActivity;
import cmcc.gz.gz10086.main.ui.activity.main4G.ServiceLevelActivity;
import cmcc.gz.gz10086.main.ui.activity.roaming.InterRoamingActivity;
import cmcc.gz.gz10086.mobilebutler.ui.activity.MobileButlerMainActivity;
import cmcc.gz.gz10086.optionalpackage.OptionalPackageActivity;
import cmcc.gz.gz10086.start.Screens;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Business screens reached the way the program reaches them: the business tab's grid, the business list's tabs. */
@RunWith(RobolectricTestRunner.class)
public class BusinessRoutesTest {
    Properties account;

    @Before
    public void signedIn() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        account = server.account();
        signIn();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void click(AdapterView<?> list, int position) {
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    static void answer() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fourGAreaFromTheBusinessTabOrdersALevelOnlyOnce() throws Exception {
        MainMobileBusiness tab = Robolectric.buildActivity(MainMobileBusiness.class).setup().get();
        settle();
        click((GridView) tab.findViewById(R.id.grid_view_bottom), 3);
        Intent toIndex = next(tab);
        assertEquals(Main4GIndex.class.getName(), toIndex.getComponent().getClassName());

        Main4GIndex index = Robolectric.buildActivity(Main4GIndex.class, toIndex).setup().get();
        settle();
        ListView services = ((PullToRefreshListView) index.findViewById(R.id.pullListView)).getRefreshableView();
        click(services, services.getHeaderViewsCount());
        ServiceInfoActivity info = Robolectric.buildActivity(ServiceInfoActivity.class, next(index)).setup().get();
        settle();
        click((GridView) info.findViewById(R.id.infoGridView), 0);
        ServiceLevelActivity level = Robolectric.buildActivity(ServiceLevelActivity.class, next(info)).setup().get();
        settle();

        tap(level.findViewById(R.id.applyButton));
        answer();
        settle();
        assertEquals("L1", account.getProperty("biz2.4g.own"));
        answer();
        tap(level.findViewById(R.id.applyButton));
        answer();
        settle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("您已办理该业务"));
    }

    @Test
    public void appLinksOfTheBusinessTabOpenTheirScreens() throws Exception {
        signIn();
        MainMobileBusiness tab = Robolectric.buildActivity(MainMobileBusiness.class).setup().get();
        settle();
        Class<?>[] screens = { AndContactsMainActivity.class, MobileButlerMainActivity.class, OptionalPackageActivity.class,
                CarefreeCardActivity.class, ExchangeBillActivity.class };
        for (int i = 0; i < screens.length; i++) {
            click((GridView) tab.findViewById(R.id.grid_view_bottom), 10 + i);
            Intent in = next(tab);
            assertEquals(screens[i].getName(), in.getComponent().getClassName());
            assertTrue("declared", tab.getPackageManager().resolveActivity(in, 0) != null);
        }
        // the top menu pictures (theme 22) open their activity page
        GridView top = (GridView) tab.findViewById(R.id.grid_view);
        assertEquals(3, top.getAdapter().getCount());
        click(top, 0);
        assertEquals("211", next(tab).getStringExtra("acid"));
    }

    /** Robolectric draws no frames; one drawn frame lets the pager's scroll to the tapped tab end, as the phone's next frame does. */
    private static void drawFrame(Activity a) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void friendsTabEntriesOpenTheFamilyNetworkScreensOnlyWhenSignedIn() throws Exception {
        BusinessHandleActivity screen = Robolectric.buildActivity(BusinessHandleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessHandleActivity.class)).setup().get();
        tap(screen.findViewById(R.id.rb_bh_friends));
        drawFrame(screen);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.mpager)).getCurrentItem());
        View page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mpager + ":2").getView();
        int[] entries = { R.id.tv_friendsnet_open, R.id.tv_friendsnet_add, R.id.tv_friendsnet_del, R.id.tv_friendsnet_check };
        Class<?>[] screens = { FamilyNetworkOpenActivity.class, FamilyNetworkAddActivity.class,
                FamilyNetworkDeleteActivity.class, FamilyNetworkLookActivity.class };
        for (int i = 0; i < entries.length; i++) {
            tap(page.findViewById(entries[i]));
            assertEquals(screens[i].getName(), next(screen).getComponent().getClassName());
        }
        LogoutHelper.logoutDefault();
        for (int entry : entries) {
            tap(page.findViewById(entry));
            assertEquals(AccountLoginMainActivity.class.getName(), next(screen).getComponent().getClassName());
        }
        assertNull(next(screen));
    }

    /** BusinessHandelLevelData sends some level codes on to their own screens after a second. */
    static Intent throughLevel(Intent toLevel) {
        BusinessHandelLevelData data = Robolectric.buildActivity(BusinessHandelLevelData.class, toLevel).setup().get();
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        return next(data);
    }

    @Test
    public void roamingLevelOpensRoamingWhichIsOrderedThenClosed() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandelLevelData.class).putExtra("levelcode", "305004");
        InterRoamingActivity screen = Robolectric.buildActivity(InterRoamingActivity.class, throughLevel(in)).setup().get();
        settle();
        tap(screen.findViewById(R.id.do_business_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        settle();
        assertEquals("1", account.getProperty("biz2.roam.open"));
        tap(screen.findViewById(R.id.cancelBtn));
        settle();
        assertEquals("0", account.getProperty("biz2.roam.open"));
    }

    @Test
    public void vnetTabOpensTheInvitationPageForTheUser() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandleActivity.class).putExtra("pageindex", 4);
        BusinessHandleActivity screen = Robolectric.buildActivity(BusinessHandleActivity.class, in).setup().get();
        tap(screen.findViewById(R.id.btn_vnet));
        assertTrue(next(screen).getStringExtra("url").contains("fromPhone=" + account.getProperty("phone")));
    }

    @Test
    public void vnetInvitationWithTheNumberAndSignatureGoesOverHttps() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandleActivity.class).putExtra("pageindex", 4);
        BusinessHandleActivity screen = Robolectric.buildActivity(BusinessHandleActivity.class, in).setup().get();
        tap(screen.findViewById(R.id.btn_vnet));
        assertTrue(next(screen).getStringExtra("url").startsWith("https://"));
    }
}
