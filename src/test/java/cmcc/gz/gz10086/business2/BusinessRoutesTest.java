package cmcc.gz.gz10086.business2;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.business2.Business2ScreensTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.andcontacts.AndContactsMainActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.Gz10086Application;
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
@Config(application = Gz10086Application.class)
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
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
    }

    static void answer() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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

        level.findViewById(R.id.applyButton).performClick();
        answer();
        settle();
        assertEquals("L1", account.getProperty("biz2.4g.own"));
        answer();
        level.findViewById(R.id.applyButton).performClick();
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
    }

    @Test
    public void friendsTabEntriesOpenTheFamilyNetworkScreensOnlyWhenSignedIn() throws Exception {
        BusinessHandleActivity screen = Robolectric.buildActivity(BusinessHandleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessHandleActivity.class)).setup().get();
        screen.findViewById(R.id.rb_bh_friends).performClick();
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.mpager)).getCurrentItem());
        View page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mpager + ":2").getView();
        int[] entries = { R.id.tv_friendsnet_open, R.id.tv_friendsnet_add, R.id.tv_friendsnet_del, R.id.tv_friendsnet_check };
        Class<?>[] screens = { FamilyNetworkOpenActivity.class, FamilyNetworkAddActivity.class,
                FamilyNetworkDeleteActivity.class, FamilyNetworkLookActivity.class };
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(screen).getComponent().getClassName());
        }
        LogoutHelper.logoutDefault();
        for (int entry : entries) {
            page.findViewById(entry).performClick();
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
        screen.findViewById(R.id.do_business_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("1", account.getProperty("biz2.roam.open"));
        screen.findViewById(R.id.cancelBtn).performClick();
        settle();
        assertEquals("0", account.getProperty("biz2.roam.open"));
    }

    @Test
    public void vnetTabOpensTheInvitationPageForTheUser() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusinessHandleActivity.class).putExtra("pageindex", 4);
        BusinessHandleActivity screen = Robolectric.buildActivity(BusinessHandleActivity.class, in).setup().get();
        screen.findViewById(R.id.btn_vnet).performClick();
        assertTrue(next(screen).getStringExtra("url").contains("fromPhone=" + account.getProperty("phone")));
    }
}
