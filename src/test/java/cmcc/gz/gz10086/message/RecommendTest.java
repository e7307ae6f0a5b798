package cmcc.gz.gz10086.message;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cmcc.gz.gz10086.start.Screens.tap;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.Properties;

import android.widget.ListView;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.message.ui.activity.ActDialog;
import cmcc.gz.gz10086.message.ui.activity.PromoDialog;
import cmcc.gz.gz10086.message.ui.activity.RecommendJumpActivity;
import cmcc.gz.gz10086.message.ui.activity.RecommendActivity;
import cmcc.gz.gz10086.message.ui.activity.RecommendNewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import cmcc.gz.gz10086.message.ui.activity.RecommendDetailActivity;
import cmcc.gz.gz10086.message.ui.activity.RecommendSetActivity;

import cmcc.gz.gz10086.data.TrafficScreensTest;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Recommending apps: the app list, sending a recommendation by SMS, and the counts of what was sent. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * The stub server's account properties. Tests read them to know the answers and change them to
     * shape what the server returns.
     */
    Properties account;

    @Before
    public void fresh() throws Exception {
        StubServer s = StubServer.start();
        s.reset();
        account = s.account();
        signIn();
    }

    /**
     * Twenty rounds of 50 ms, about 1 s for the send request to answer.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the detail for one fixed app, enters the numbers and sends. The screen is returned so
     * the caller can check the toast and what it started.
     */
    RecommendDetailActivity detail(String phones) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RecommendDetailActivity.class)
                .putExtra("appcode", "gz10086").putExtra("appname", "掌上营业厅").putExtra("appid", "a01")
                .putExtra("downloadurl", "http://127.0.0.1:8086/apk/app1.apk");
        RecommendDetailActivity a = Robolectric.buildActivity(RecommendDetailActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.et_mobiles)).setText(phones);
        tap(a.findViewById(R.id.rightImage));
        settle();
        return a;
    }

    @Test
    public void appsListedAndRecommendationCounted() throws Exception {
        RecommendActivity list = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // Rows are read only once both apps have loaded.
        TrafficScreensTest.waitUntil(() -> list.datalist.size() == 2);
        assertEquals("和生活", list.datalist.get(0).get("appname"));
        // Lets the rows lay out, so child views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        tap(list.listview.getRefreshableView().getChildAt(1).findViewById(cmcc.app.library.R.id.title));
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("url").endsWith("/10086/wap/appBaseInfo_wap.jsp?appid=1001"));

        // Two valid numbers, comma-separated, in one send.
        RecommendDetailActivity a = detail("13900001111,13900002222");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A successful send goes back to the app list.
        assertEquals(RecommendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        android.app.Activity more = Robolectric.buildActivity(cmcc.gz.gz10086.main.ui.activity.MainUISetting.class).setup().get();
        tap(more.findViewById(R.id.ll_wdyd));
        RecommendSetActivity counts = (RecommendSetActivity) cmcc.gz.gz10086.start.Screens.next(more);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("咪咕音乐", ((TextView) counts.listview.getRefreshableView().getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        // After the two-number send above, the first app counts 2 shares and the second still 0.
        assertEquals("2", counts.datalist.get(0).get("sharecount"));
        assertEquals("0", counts.datalist.get(1).get("sharecount"));

        RecommendNewActivity sent = Robolectric.buildActivity(RecommendNewActivity.class).setup().get();
        settle();
        ListView rows = ((PullToRefreshListView) sent.findViewById(R.id.recommend_list)).getRefreshableView();
        // One send gives exactly one sent record, however many numbers it went to.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void actAndPromoDialogsOpenTheActivityPage() {
        RecommendActivity host = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // Both dialogs take the same arguments and must behave alike. Tapping the image opens the
        // activity page for ac77 and dismisses the dialog.
        for (Dialog d : new Dialog[] {new ActDialog(host, R.style.dialog, "/img/act1.png", "ac77"),
                new PromoDialog(host, R.style.dialog, "/img/act1.png", "ac77")}) {
            d.show();
            tap(d.findViewById(R.id.imageView));
            Intent web = shadowOf(host).getNextStartedActivity();
            assertTrue(web.getStringExtra("url").endsWith("/10086/wap/activityinfo.jsp?acid=ac77"));
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void downloadJumpPageLoadsAWapPathOnTheWapServer() {
        RecommendJumpActivity a = Robolectric.buildActivity(RecommendJumpActivity.class,
                new Intent().putExtra("webUrl", "/10086/wap/app1.html")).setup().get();
        assertEquals("应用下载", ((TextView) a.findViewById(R.id.centerTitle)).getText().toString());
        // A relative webUrl is loaded on appRemoteWapUrl.
        assertEquals(UrlManager.appRemoteWapUrl + "/10086/wap/app1.html",
                shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void wrongOrOwnNumberIsNotSent() throws Exception {
        // A 7-digit number is refused, and the toast echoes it back.
        detail("1390000");
        assertEquals("对不起，您输入的1390000号码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        detail(account.getProperty("phone"));
        assertEquals("对不起，不能分享给自己，请重新输入", ShadowToast.getTextOfLatestToast());
        // Neither refused send reached the server, so no share was recorded.
        assertNull(account.getProperty("message.share.1"));
    }
}
