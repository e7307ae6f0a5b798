package cmcc.gz.gz10086.business2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.common.packageorheyo.activity.HeYueCmccAcitvity;
import cmcc.gz.gz10086.common.packageorheyo.activity.PackageCmccActivity;
import cmcc.gz.gz10086.deputyphone.ui.activity.DeputyPhoneMainActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkLookActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkOpenActivity;
import cmcc.gz.gz10086.main.ui.activity.MainMobileBusiness;
import cmcc.gz.gz10086.main.ui.activity.main4G.Main4GIndex;
import cmcc.gz.gz10086.main.ui.activity.main4G.ServiceInfoActivity;
import cmcc.gz.gz10086.main.ui.activity.main4G.ServiceLevelActivity;
import cmcc.gz.gz10086.main.ui.activity.roaming.InterRoamingActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Business2ScreensTest {
    Properties account;

    @Before
    public void signedIn() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        account = server.account();
        AppUserBean user = new AppUserBean();
        user.setUserId(account.getProperty("phone"));
        SharedPreferencesUtils.setAppUserBean(user);
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void deputyNumberShowsApplyOrSettingsAndSwitchesPower() throws Exception {
        DeputyPhoneMainActivity none = Robolectric.buildActivity(DeputyPhoneMainActivity.class).setup().get();
        settle();
        assertNotNull(none.getSupportFragmentManager().findFragmentByTag("main"));

        account.setProperty("biz2.deputy.sub", "13700000009");
        DeputyPhoneMainActivity own = Robolectric.buildActivity(DeputyPhoneMainActivity.class).setup().get();
        settle();
        Fragment setting = own.getSupportFragmentManager().findFragmentByTag("setting");
        setting.getView().findViewById(R.id.v_user).performClick();
        settle();
        assertEquals("0", account.getProperty("biz2.deputy.power"));
    }

    @Test
    public void familyNetworkOpensWithTheNumberAndListsMembers() throws Exception {
        FamilyNetworkOpenActivity open = Robolectric.buildActivity(FamilyNetworkOpenActivity.class).setup().get();
        settle();
        open.findViewById(R.id.open_local_btn).performClick();
        assertEquals("", account.getProperty("biz2.fnet.group"));
        ((EditText) open.findViewById(R.id.phone_et)).setText("13900000001");
        open.findViewById(R.id.open_local_btn).performClick();
        settle();
        assertEquals("0", account.getProperty("biz2.fnet.group"));

        FamilyNetworkLookActivity look = Robolectric.buildActivity(FamilyNetworkLookActivity.class).setup().get();
        settle();
        assertEquals(2, ((ListView) look.findViewById(R.id.family_network_listview)).getAdapter().getCount());
    }

    @Test
    public void familyNetworkLookClosesWhenNotOpened() throws Exception {
        FamilyNetworkLookActivity look = Robolectric.buildActivity(FamilyNetworkLookActivity.class).setup().get();
        settle();
        assertTrue(look.isFinishing());
    }

    @Test
    public void roamingListsCountriesAndRefusesClosingWhenNotOpen() throws Exception {
        InterRoamingActivity screen = Robolectric.buildActivity(InterRoamingActivity.class).setup().get();
        settle();
        assertEquals(1, ((ExpandableListView) screen.findViewById(R.id.country_grid))
                .getExpandableListAdapter().getGroupCount());
        screen.findViewById(R.id.cancelBtn).performClick();
        settle();
        assertEquals("您未开通国际漫游业务", ShadowToast.getTextOfLatestToast());
        assertEquals("0", account.getProperty("biz2.roam.open"));
    }

    @Test
    public void packageCombosGoToTheirListsAndOnePerKindIsChosen() throws Exception {
        PackageCmccActivity screen = Robolectric.buildActivity(PackageCmccActivity.class).setup().get();
        settle();
        LinearLayout voice = (LinearLayout) screen.findViewById(R.id.package_yuying_list);
        assertEquals(1, voice.getChildCount());
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.package_yewu_list)).getChildCount());
        voice.getChildAt(0).performClick();
        voice.getChildAt(0).performClick();
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.lv_check_item_package)).getChildCount());
    }

    @Test
    public void contractsGoToTheirListsWithTheirMonthlyFee() throws Exception {
        HeYueCmccAcitvity screen = Robolectric.buildActivity(HeYueCmccAcitvity.class).setup().get();
        settle();
        LinearLayout data = (LinearLayout) screen.findViewById(R.id.package_liulinag_list);
        assertEquals(1, data.getChildCount());
        assertEquals("88/元每月", ((TextView) data.getChildAt(0).findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void mobileBusinessGridShowsTheAreaServices() throws Exception {
        MainMobileBusiness screen = Robolectric.buildActivity(MainMobileBusiness.class).setup().get();
        settle();
        assertEquals(4, ((GridView) screen.findViewById(R.id.grid_view_bottom)).getAdapter().getCount());
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws Exception {
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), in.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, in).setup().get();
        settle();
        return screen;
    }

    @Test
    public void fourGAreaListsServicesAndALevelShowsItsPrice() throws Exception {
        MainMobileBusiness area = Robolectric.buildActivity(MainMobileBusiness.class).setup().get();
        settle();
        GridView grid = (GridView) area.findViewById(R.id.grid_view_bottom);
        grid.performItemClick(null, 3, 3);
        Main4GIndex index = next(area, Main4GIndex.class);
        ListView services = ((PullToRefreshListView) index.findViewById(R.id.pullListView)).getRefreshableView();
        assertEquals(2, index.datalist.size());
        services.performItemClick(null, 1, 1);
        ServiceInfoActivity info = next(index, ServiceInfoActivity.class);
        assertEquals("4G飞享套餐", ((TextView) info.findViewById(R.id.infoNameLabel)).getText().toString());
        GridView levels = (GridView) info.findViewById(R.id.infoGridView);
        assertEquals(2, levels.getAdapter().getCount());
        levels.performItemClick(null, 1, 1);
        ServiceLevelActivity level = next(info, ServiceLevelActivity.class);
        assertEquals("流量语音都实惠", ((TextView) level.findViewById(R.id.levelDescLabel)).getText().toString());
        assertTrue(((TextView) level.findViewById(R.id.levelPriceLabel)).getText().toString().contains("88"));
    }
}
