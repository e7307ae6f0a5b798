package cmcc.gz.gz10086.business2;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.packageorheyo.activity.HeYueCmccAcitvity;
import cmcc.gz.gz10086.common.packageorheyo.activity.PackageCmccActivity;
import cmcc.gz.gz10086.deputyphone.ui.activity.DeputyPhoneMainActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkAddActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkDeleteActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkLookActivity;
import cmcc.gz.gz10086.main.ui.activity.FamilyNetworkOpenActivity;
import cmcc.gz.gz10086.main.ui.activity.MainMobileBusiness;
import cmcc.gz.gz10086.main.ui.activity.main4G.ServiceInfoActivity;
import cmcc.gz.gz10086.main.ui.activity.main4G.ServiceLevelActivity;
import cmcc.gz.gz10086.main.ui.activity.roaming.InterRoamingActivity;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
        signIn();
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
        tap(setting.getView().findViewById(R.id.v_user));
        settle();
        assertEquals("0", account.getProperty("biz2.deputy.power"));
    }

    @Test
    public void deputyNumberIsAppliedFromThePool() throws Exception {
        DeputyPhoneMainActivity screen = Robolectric.buildActivity(DeputyPhoneMainActivity.class).setup().get();
        settle();
        tap(screen.findViewById(R.id.bt_apply_phone));
        tap(((View) withText(dialogView(), "申请副号").getParent()));
        settle();
        ListView pool = (ListView) screen.findViewById(R.id.lv_data);
        assertEquals(3, pool.getAdapter().getCount());
        tap(screen.findViewById(R.id.bt_apply_phone));
        tap(withText(dialogView(), "确定"));
        assertEquals("请选择需要办理的副号", ShadowToast.getTextOfLatestToast());
        tap(pool.getChildAt(1));
        tap(screen.findViewById(R.id.bt_apply_phone));
        tap(withText(dialogView(), "确定"));
        settle();
        assertEquals("13700000102", account.getProperty("biz2.deputy.sub"));
    }

    @Test
    public void deputyTimingNeedsValidTimesAndCancelEndsTheNumber() throws Exception {
        account.setProperty("biz2.deputy.sub", "13700000009");
        DeputyPhoneMainActivity screen = Robolectric.buildActivity(DeputyPhoneMainActivity.class).setup().get();
        settle();
        tap(screen.findViewById(R.id.v_timing_setting));
        settle();
        ((EditText) screen.findViewById(R.id.et_ontime)).setText("7:30");
        ((EditText) screen.findViewById(R.id.et_offtime)).setText("23:00");
        tap(screen.findViewById(R.id.bt_timing_save));
        assertEquals("请输入正确的时间，如08:00", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_ontime)).setText("07:30");
        tap(screen.findViewById(R.id.bt_timing_save));
        settle();
        assertEquals("07:30", account.getProperty("biz2.deputy.ontime"));

        screen.getSupportFragmentManager().popBackStackImmediate();
        tap(screen.findViewById(R.id.v_cancel_phone));
        settle();
        tap(screen.findViewById(R.id.bt_cancel_phone));
        tap(withText(dialogView(), "确定"));
        settle();
        assertEquals("", account.getProperty("biz2.deputy.sub"));
    }

    @Test
    public void deputyScreensAreCreatedAgainAfterRotation() throws Exception {
        account.setProperty("biz2.deputy.sub", "13700000009");
        ActivityController<DeputyPhoneMainActivity> screen = Robolectric.buildActivity(DeputyPhoneMainActivity.class).setup();
        settle();
        screen.recreate();
        settle();
        tap(screen.get().findViewById(R.id.v_timing_setting));
        settle();
        screen.recreate();
        settle();
        tap(screen.get().findViewById(R.id.v_cancel_phone));
        settle();
        screen.recreate();
        settle();
        tap(screen.get().findViewById(R.id.v_user));
        settle();
        assertEquals("0", account.getProperty("biz2.deputy.power"));
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void familyNetworkOpensWithTheNumberAndListsMembers() throws Exception {
        FamilyNetworkOpenActivity open = Robolectric.buildActivity(FamilyNetworkOpenActivity.class).setup().get();
        settle();
        tap(open.findViewById(R.id.open_local_btn));
        assertEquals("", account.getProperty("biz2.fnet.group"));
        ((EditText) open.findViewById(R.id.phone_et)).setText("13900000001");
        tap(open.findViewById(R.id.open_local_btn));
        settle();
        assertEquals("0", account.getProperty("biz2.fnet.group"));

        FamilyNetworkLookActivity look = Robolectric.buildActivity(FamilyNetworkLookActivity.class).setup().get();
        settle();
        assertEquals(2, ((ListView) look.findViewById(R.id.family_network_listview)).getAdapter().getCount());
    }

    @Test
    public void familyNetworkAddsAMemberToItsOwnKindOfNet() throws Exception {
        account.setProperty("biz2.fnet.group", "0");
        account.setProperty("biz2.fnet.members", "13800000000:520:2026-01-01:1");
        FamilyNetworkAddActivity screen = Robolectric.buildActivity(FamilyNetworkAddActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_et)).setText("13900000003");
        tap(screen.findViewById(R.id.open_province_btn));
        settle();
        assertEquals("13800000000:520:2026-01-01:1", account.getProperty("biz2.fnet.members"));
        tap(screen.findViewById(R.id.open_local_btn));
        settle();
        assertTrue(account.getProperty("biz2.fnet.members").contains(";13900000003:521:"));
    }

    @Test
    public void familyNetworkOwnerDeletesAMember() throws Exception {
        account.setProperty("biz2.fnet.group", "0");
        account.setProperty("biz2.fnet.members", "13800000000:520:2026-01-01:1;13900000001:521:2026-01-01:0");
        FamilyNetworkDeleteActivity screen = Robolectric.buildActivity(FamilyNetworkDeleteActivity.class).setup().get();
        settle();
        tap(screen.findViewById(R.id.family_delete_btn));
        assertNotNull(withText(dialogView(), "请选择要删除的亲友网成员！"));
        ListView list = (ListView) screen.findViewById(R.id.family_network_delete_listview);
        tap(list.getChildAt(1).findViewById(R.id.item_checkbox));
        tap(screen.findViewById(R.id.family_delete_btn));
        tap(withText(dialogView(), "是"));
        settle();
        assertEquals("13800000000:520:2026-01-01:1", account.getProperty("biz2.fnet.members"));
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
        tap(screen.findViewById(R.id.cancelBtn));
        settle();
        assertEquals("您未开通国际漫游业务", ShadowToast.getTextOfLatestToast());
        assertEquals("0", account.getProperty("biz2.roam.open"));
    }

    @Test
    public void roamingShowsFourCountriesInEachRow() throws Exception {
        account.setProperty("biz2.roam.countries", "日本|0.99|25;韩国|0.99|25;美国|2.99|30;泰国|0.99|25;英国|2.99|30");
        InterRoamingActivity screen = Robolectric.buildActivity(InterRoamingActivity.class).setup().get();
        settle();
        ExpandableListView countries = (ExpandableListView) screen.findViewById(R.id.country_grid);
        assertEquals(2, countries.getChildCount());
        assertEquals(4, ((GridView) countries.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((GridView) countries.getChildAt(1)).getAdapter().getCount());
    }

    @Test
    public void packageCombosGoToTheirListsAndOnePerKindIsChosen() throws Exception {
        PackageCmccActivity screen = Robolectric.buildActivity(PackageCmccActivity.class).setup().get();
        settle();
        LinearLayout voice = (LinearLayout) screen.findViewById(R.id.package_yuying_list);
        assertEquals(1, voice.getChildCount());
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.package_yewu_list)).getChildCount());
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.package_wanlan_list)).getChildCount());
        tap(voice.getChildAt(0));
        tap(voice.getChildAt(0));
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
        assertEquals(15, ((GridView) screen.findViewById(R.id.grid_view_bottom)).getAdapter().getCount());
    }

    @Test
    public void fourGServiceOpensItsLevelWithThePrice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceInfoActivity.class).putExtra("servicecode", "S001");
        ServiceInfoActivity info = Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup().get();
        settle();
        GridView levels = (GridView) info.findViewById(R.id.infoGridView);
        assertEquals(2, levels.getAdapter().getCount());
        tap(levels.getChildAt(1));
        Intent next = shadowOf(info).getNextStartedActivity();
        ServiceLevelActivity level = Robolectric.buildActivity(ServiceLevelActivity.class, next).setup().get();
        settle();
        assertEquals("88元/月", ((TextView) level.findViewById(R.id.levelPriceLabel)).getText().toString());
    }
}
