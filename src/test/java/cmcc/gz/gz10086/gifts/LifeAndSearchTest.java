package cmcc.gz.gz10086.gifts;

import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cmcc.gz.gz10086.data.TrafficScreensTest;
import cmcc.gz.gz10086.farebutler.integralexchange.IntegralExchangeHomeActivity;
import cmcc.gz.gz10086.life.LifeActivity;
import cmcc.gz.gz10086.life.MiguWebActivity;
import cmcc.gz.gz10086.main.search.MainSearchActivity;
import cmcc.gz.gz10086.main.search.data.SearchResultHolder;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The life channel's banner and its Migu page, whose payment comes back unpaid; the quick search's hot list, a search whose pick opens its screen into the history, and a search that finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class LifeAndSearchTest {

    @Before
    public void server() throws Exception {
        StubServer.start().reset();
    }

    @Test
    public void lifeShowsTheChannelBannerAndOpensMigu() throws Exception {
        LifeActivity life = Robolectric.buildActivity(LifeActivity.class).setup().get();
        final ViewGroup flipper = (ViewGroup) ((ViewGroup) life.findViewById(R.id.fg)).getChildAt(0);
        TrafficScreensTest.waitUntil(() -> flipper.getChildCount() == 2);
        tap(life.findViewById(R.id.btn_mov));
        android.content.Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(MiguWebActivity.class.getName(), next.getComponent().getClassName());
        MiguWebActivity migu = Robolectric.buildActivity(MiguWebActivity.class, next).setup().get();
        assertEquals("趣味咪咕", ((android.widget.TextView) migu.findViewById(R.id.centerTitle)).getText().toString());
        final android.webkit.WebView web = (android.webkit.WebView) migu.findViewById(R.id.webview);
        final String page = cmcc.gz.gz10086.common.parent.UrlManager.appRemoteWapUrl + "/10086/wap/migu/index.html";
        TrafficScreensTest.waitUntil(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        migu.sendDataToAlipay("order=M1", "http://pay.example/done");
        TrafficScreensTest.waitUntil(() -> "支付宝支付取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    private static void search(MainSearchActivity a, String word) throws Exception {
        EditText input = (EditText) a.findViewById(R.id.search_editext);
        tap(input);
        // Robolectric's activity keeps a focus of its own; hand it the window's, as Android's getCurrentFocus reads it
        shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
        input.setText(word);
        tap(a.findViewById(R.id.text_search_btn));
        HitEggTest.settle();
    }

    /** Search opened from the home tab's title (the home tab keeps its service list in the shared message store first), its box tapped. */
    private static MainSearchActivity openSearch() throws Exception {
        SearchResultHolder.setData(null);
        cmcc.gz.gz10086.main.ui.activity.MainUITabMain home = Robolectric.buildActivity(cmcc.gz.gz10086.main.ui.activity.MainUITabMain.class).setup().get();
        HitEggTest.settle();
        shadowOf(home).clearNextStartedActivities();
        tap(home.findViewById(R.id.main_head_title));
        MainSearchActivity a = Robolectric.buildActivity(MainSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TrafficScreensTest.waitUntil(() -> SearchResultHolder.getData() != null && SearchResultHolder.getData().size() == 2);
        tap(a.findViewById(R.id.search_bg_layout));
        return a;
    }

    @Test
    public void searchShowsHotServicesThenMatches() throws Exception {
        final MainSearchActivity a = openSearch();
        search(a, "宽带");
        ListView results = (ListView) a.findViewById(R.id.search_result_list);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.search_result_empty).getVisibility());
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.search_tab_indicator);
        tap(tabs.getChildAt(1));
        cmcc.gz.gz10086.message.MessageCentreTest.frames(a);
        View hot = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.search_view_pager + ":1").getView();
        assertTrue(((ListView) hot.findViewById(R.id.search_list)).getChildAt(1).isShown()); // both hot services listed
        tap(tabs.getChildAt(0));
        cmcc.gz.gz10086.message.MessageCentreTest.frames(a);
        View history = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.search_view_pager + ":0").getView();
        ListView searched = (ListView) history.findViewById(R.id.search_list);
        assertEquals(0, searched.getAdapter().getCount());
        tap(results.getChildAt(0));
        assertEquals(cmcc.gz.gz10086.broadband.BroadbandActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("宽带办理", ((cmcc.gz.gz10086.main.search.model.SearchInfo) searched.getAdapter().getItem(0)).getSearchName());
        tap(history.findViewById(R.id.text_search_bottom));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, searched.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.search_empty).getVisibility());
        search(a, "彩票");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_result_empty).getVisibility());
    }

    @Test
    public void searchedPointsExchangeHandsThePointsOnToTheExchange() throws Exception {
        cmcc.gz.gz10086.account.Screens.signIn();
        final MainSearchActivity a = openSearch();
        search(a, "积分兑换");
        final ListView results = (ListView) a.findViewById(R.id.search_result_list);
        TrafficScreensTest.waitUntil(() -> results.getChildCount() == 1);
        tap(results.getChildAt(0));
        IntegralExchangeHomeActivity points = Robolectric.buildActivity(IntegralExchangeHomeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ViewGroup kinds = (ViewGroup) points.findViewById(R.id.jfdh_gridView);
        TrafficScreensTest.waitUntil(() -> kinds.getChildCount() == 3 && "2500".equals(cmcc.gz.app.common.base.util.SharedPreferencesUtils.getStringValue("totleScore")));
        tap(kinds.getChildAt(0));
        android.content.Intent exchange = shadowOf(points).getNextStartedActivity();
        assertEquals("1", exchange.getStringExtra("int_type"));
        assertEquals("2500", exchange.getStringExtra("TotalBalance"));
    }
}
