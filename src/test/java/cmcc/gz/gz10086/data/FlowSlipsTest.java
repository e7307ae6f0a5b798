package cmcc.gz.gz10086.data;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.next;
import static cmcc.gz.gz10086.start.Screens.open;
import static cmcc.gz.gz10086.start.Screens.settle;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gz10086.common.EscapeUtil;
import cmcc.gz.gz10086.traffic.ui.activity.TrafficWaterActivity;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 流量管家 signed out, 宽带办理's 宽带套餐, and ordering twice on 流量详情. */
@RunWith(RobolectricTestRunner.class)
public class FlowSlipsTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    /**
     * Settles up to 20 times and stops as soon as the latest toast matches. The final assertion
     * then reports the last toast seen.
     */
    private static void toastSays(String text) throws Exception {
        for (int i = 0; i < 20 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutTheHousekeeperSendsToSignInAndCloses() throws Exception {
        // There is no signIn here. The housekeeper needs an account, so it routes to sign-in.
        Activity keeper = open(EscapeUtil.getStartNextAct(RuntimeEnvironment.getApplication(), "flowKeeper", ""));
        assertEquals(AccountLoginMainActivity.class.getName(), shadowOf(keeper).getNextStartedActivity().getComponent().getClassName());
        assertTrue(keeper.isFinishing());
    }

    @Test
    public void theBroadbandComboTapKeepsTheScreen() throws Exception {
        signIn();
        Activity area = open(EscapeUtil.getStartNextAct(RuntimeEnvironment.getApplication(), "broadband", ""));
        tap(area.findViewById(R.id.combo));
        // Tapping the combo neither leaves the screen nor starts another.
        assertFalse(area.isFinishing());
        assertNull(shadowOf(area).getNextStartedActivity());
    }

    @Test
    public void aSecondOrderOnTheDetailsIsAnswered() throws Exception {
        signIn();
        Activity water = open(new Intent(RuntimeEnvironment.getApplication(), TrafficWaterActivity.class));
        View entry = water.findViewById(R.id.llxq_lay);
        // the screen scrolls (the base screen's scroll view) to bring the entry up
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
        tap(entry);
        Activity details = next(water);
        ListView offers = (ListView) details.findViewById(R.id.recommend_lay).findViewById(R.id.listview);
        // The first order of the offer succeeds.
        tap(offers.getChildAt(0).findViewById(R.id.handle_btn));
        toastSays("业务办理成功");
        // Ordering the same offer again is refused, because the server account remembers the first
        // order.
        tap(offers.getChildAt(0).findViewById(R.id.handle_btn));
        toastSays("您已订购该业务");
    }
}
