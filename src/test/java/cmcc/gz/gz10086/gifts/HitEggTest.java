package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import cmcc.gz.gz10086.start.Screens;
import cmcc.gz.gz10086.prize.ui.activity.DiscountShareFragment;
import cmcc.gz.gz10086.prize.ui.activity.EggPageFragment;
import cmcc.gz.gz10086.prize.ui.activity.LuckyDrawFragment;
import cmcc.gz.gz10086.prize.ui.activity.ShareHitEggActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The prize egg: hitting needs a chance, sharing earns one, the hit uses it. */
@RunWith(RobolectricTestRunner.class)
public class HitEggTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    /**
     * 30 rounds of 50 ms, about 1.5 s. It is package-visible because GiftMenuTest uses it too.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the attached fragment of this type. If none is attached, it fails naming the type.
     */
    private static EggPageFragment page(ShareHitEggActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (EggPageFragment) f;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void hitNeedsAChanceThatSharingEarns() throws Exception {
        // The cast relies on this business-tab entry opening ShareHitEggActivity.
        ShareHitEggActivity activity = (ShareHitEggActivity) Screens.fromBusinessTab(8);
        turn(activity, com.lx100.personal.activity.R.id.rb_luckydraw);
        EggPageFragment draw = page(activity, LuckyDrawFragment.class);
        EggPageFragment share = page(activity, DiscountShareFragment.class);
        // The default account has no chance left, so the hit is refused.
        clickButton(draw);
        assertTrue(text(draw).contains("已用完"));
        turn(activity, com.lx100.personal.activity.R.id.rb_discountshare);
        // Sharing earns one chance.
        clickButton(share);
        turn(activity, com.lx100.personal.activity.R.id.rb_luckydraw);
        clickButton(draw);
        assertEquals("恭喜您砸中10M流量", text(draw));
        // The hit used up the earned chance, so the server count is back to 0.
        assertEquals("0", StubServer.start().account().getProperty("egg.chances"));
    }

    /** Taps the tab and lets the pager scroll to its page. */
    private static void turn(ShareHitEggActivity activity, int tab) throws Exception {
        // frames lets the pager scroll to the tapped page before settling.
        tap(activity.findViewById(tab));
        cmcc.gz.gz10086.message.MessageCentreTest.frames(activity);
        settle();
    }

    private static void clickButton(EggPageFragment page) throws Exception {
        android.view.ViewGroup root = (android.view.ViewGroup) page.getView();
        // The button is the page root's second child and the text its first, so reordering the
        // layout breaks both helpers.
        tap(root.getChildAt(1));
        settle();
    }

    private static String text(EggPageFragment page) {
        return ((android.widget.TextView) ((android.view.ViewGroup) page.getView()).getChildAt(0)).getText().toString();
    }
}
