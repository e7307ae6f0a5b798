package cmcc.gz.gz10086.message;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.BigDataDialogAct;
import cmcc.gz.gz10086.main.ui.activity.MainUITabMain;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home screen asks /app/getPopusData.app once per signed-in user and opens the big-data popup with the region's items. */
@RunWith(RobolectricTestRunner.class)
public class BigDataPopupTest {
    /**
     * The stub server's account, edited to shape the popup response.
     */
    Properties account;

    /**
     * Reset, then sign in, since the popup is asked for only for a signed-in user.
     */
    @Before
    public void signedIn() throws Exception {
        StubServer s = StubServer.start();
        s.reset();
        account = s.account();
        signIn();
    }

    /**
     * Opens home, lets its requests finish, and returns the first started intent for
     * BigDataDialogAct. Intents without a component are skipped, and null means no popup.
     */
    Intent home() throws Exception {
        MainUITabMain home = Robolectric.buildActivity(MainUITabMain.class).setup().get();
        MessageCentreTest.settle();
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(BigDataDialogAct.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void popupOpensWithTheRegionsItems() throws Exception {
        // Two popup items as pipe-separated records.
        account.setProperty("message.popup.1", "p9|1|岁末特惠|/img/p9.png|ac9|1");
        account.setProperty("message.popup.2", "p10|2|惠生活|/img/p10.png|http://127.0.0.1:8086/wap/life.html|1");
        BigDataDialogAct popup = Robolectric.buildActivity(BigDataDialogAct.class, home()).setup().get();
        assertEquals(2, popup.displayList.size());
        assertEquals("岁末特惠", popup.displayList.get(0).get("title"));
        // The account's region id is stored under "areacode".
        assertEquals(account.getProperty("account.regionId"), SharedPreferencesUtils.getStringValue("areacode", ""));
    }

    @Test
    public void noItemsNoPopupAndAskedAgainLater() throws Exception {
        assertNull(home());
        // "isReqBigData" stays empty, so the request is made again on a later visit.
        assertEquals("", SharedPreferencesUtils.getStringValue("isReqBigData", ""));
    }
}
