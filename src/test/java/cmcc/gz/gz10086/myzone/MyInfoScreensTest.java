package cmcc.gz.gz10086.myzone;

import static cmcc.gz.gz10086.start.Screens.tap;
import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.text;
import static cmcc.gz.gz10086.myzone.PersonalCentreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.myZone.CommonFlowDetailActivity;
import cmcc.gz.gz10086.myZone.MyAvaterSelectActivity;
import cmcc.gz.gz10086.myZone.MyDataActivity;
import cmcc.gz.gz10086.myZone.MyNewMobileActivity;
import cmcc.gz.gz10086.myZone.MyStar;
import cmcc.gz.gz10086.myZone.PersonalData2Activity;
import cmcc.gz.gz10086.myZone.PukQueryActivity;
import cmcc.gz.gz10086.myZone.TrafficQueryActivity;
import cmcc.gz.gz10086.myZone.store.AvatarManager;

import com.lx100.personal.activity.R;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Personal data, the avatar, my star level, and the data-use pages. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoScreensTest {
    Properties account;

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        account = StubServer.start().account();
        signIn();
    }

    @Test
    public void personalDataShowsStarsAndNetAgeThenPukAndMyStar() throws Exception {
        MyNewMobileActivity mobile = Robolectric.buildActivity(MyNewMobileActivity.class).setup().get();
        // The tap may start more than one activity.
        tap(mobile.findViewById(R.id.personal_info));
        Intent next = shadowOf(mobile).getNextStartedActivity();
        // Skip queued intents until the one for PersonalData2Activity. next ends null if none
        // matches.
        while (next != null && !PersonalData2Activity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(mobile).getNextStartedActivity();
        }
        PersonalData2Activity data = Robolectric.buildActivity(PersonalData2Activity.class, next).setup().get();
        LinearLayout stars = (LinearLayout) data.findViewById(R.id.ll_star);
        // Both the three star views and the stub account's net age must be shown before going on.
        waitFor(() -> stars.getChildCount() == 3 && account.getProperty("myzone.netAge").equals(text(data, R.id.tv_net_age)));
        tap(data.findViewById(R.id.puk_query_detail));
        // Only the started class is checked here. PersonalCentreTest opens the PUK page itself.
        assertEquals(PukQueryActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());

        tap(data.findViewById(R.id.v_level));
        MyStar star = Robolectric.buildActivity(MyStar.class, shadowOf(data).getNextStartedActivity()).setup().get();
        waitFor(() -> account.getProperty("fees.points").equals(text(star, R.id.myscore)));
        // The stub account is expected to be at the 三星 level.
        assertEquals("三星", text(star, R.id.mystarlevel));
    }

    @Test
    public void chosenAvatarIsKept() throws Exception {
        MyDataActivity my = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        tap(my.findViewById(R.id.my_data_avatar_select));
        MyAvaterSelectActivity select = Robolectric.buildActivity(MyAvaterSelectActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.gv_avater);
        // At least two avatars are needed so that index 1 exists.
        assertTrue(grid.getAdapter().getCount() > 1);
        tap(grid.getChildAt(1));
        // The stored value is the avatar's page index, not its grid position.
        assertEquals(AvatarManager.getAvatars().get(1).getPageIndex(), SharedPreferencesUtils.getIntValue(AvatarManager.AVATAR_INDEX_KEY));
        assertTrue(select.isFinishing());
    }

    @Test
    public void trafficQueryListsThePackages() throws Exception {
        // The remaining flow comes in as an extra and is expected to be shown unchanged.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TrafficQueryActivity.class).putExtra("remainflow", "1897.5M");
        TrafficQueryActivity traffic = Robolectric.buildActivity(TrafficQueryActivity.class, in).setup().get();
        // setup() does not report window focus, so it is given by hand before the list is awaited.
        traffic.onWindowFocusChanged(true);
        ListView list = (ListView) traffic.findViewById(R.id.lv_flow);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("1897.5M", text(traffic, R.id.tv_flow_remain_value));
    }

    @Test
    public void commonFlowDetailShowsUseOfTheCommonPackages() throws Exception {
        MyDataActivity my = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        // start() launches from my, so the intent is taken from my's queue.
        CommonFlowDetailActivity.start(my, CommonFlowDetailActivity.TYPE_COMMON);
        CommonFlowDetailActivity detail = Robolectric.buildActivity(CommonFlowDetailActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        // The total is awaited first. The other figures are read once it shows.
        waitFor(() -> "1224M".equals(text(detail, R.id.common_total_flow)));
        assertEquals("351M", text(detail, R.id.common_userd_flow));
        assertEquals("873.5M", text(detail, R.id.text_current_flow));
        assertEquals("150M", text(detail, R.id.text_last_month_flow));
        assertEquals(2, ((ListView) detail.findViewById(R.id.listview_traffic)).getAdapter().getCount());
    }
}
