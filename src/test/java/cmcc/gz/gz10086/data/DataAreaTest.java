package cmcc.gz.gz10086.data;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static cmcc.gz.gz10086.start.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import cmcc.gz.gz10086.FlowLocalActivity;
import cmcc.gz.gz10086.MainIntMaketsDialogActivity;
import cmcc.gz.gz10086.broadband.BroadbandActivity;
import cmcc.gz.gz10086.buyflow.BuyFlowActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.EscapeUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.region4g.Region4GActivity;
import cmcc.gz.gz10086.region4g.Region4GFlowComboActivity;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The flow area's screens: buying data, broadband, the 4G area's data combos, a web activity's draw, the market dialog. */
@RunWith(RobolectricTestRunner.class)
public class DataAreaTest {

    @Before
    public void signedIn() throws Exception {
        StubServer.start().reset();
        signIn();
    }

    static <T extends Activity> T open(Intent in, Class<T> type) throws Exception {
        assertEquals(type.getName(), in.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, in).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(30);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return screen;
    }

    static Intent wapLink(String action) {
        return EscapeUtil.getStartNextAct(RuntimeEnvironment.getApplication(), action, "");
    }

    @Test
    public void buyFlowLinkOpensTheDataPackagePage() throws Exception {
        BuyFlowActivity page = open(wapLink("buyFlow"), BuyFlowActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        TrafficScreensTest.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("khdmll.jsp"));
    }

    @Test
    public void broadbandListsItsServicesAndOpensOne() throws Exception {
        BroadbandActivity area = open(wapLink("broadband"), BroadbandActivity.class);
        GridView grid = (GridView) area.findViewById(R.id.gridview);
        TrafficScreensTest.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        android.view.ViewGroup carousel = (android.view.ViewGroup) ((android.view.ViewGroup) area.findViewById(R.id.fg)).getChildAt(0);
        TrafficScreensTest.waitUntil(() -> carousel.getChildCount() == 2 && ((android.widget.ImageView) carousel.getChildAt(0)).getDrawable() != null);
        tap(grid.getChildAt(1));
        Intent web = shadowOf(area).getNextStartedActivity();
        assertEquals(ParticipateActWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("kd/renew.jsp"));
    }

    @Test
    public void fourGAreaDataCombosOpenTheirLevel() throws Exception {
        Region4GActivity area = Robolectric.buildActivity(Region4GActivity.class).setup().get();
        tap(area.findViewById(R.id.changecard));
        Region4GFlowComboActivity combos = open(shadowOf(area).getNextStartedActivity(), Region4GFlowComboActivity.class);
        ListView list = (ListView) combos.findViewById(R.id.region4g_combo_list);
        TrafficScreensTest.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        GridView levels = (GridView) row.findViewById(R.id.li_gridview);
        tap(row.findViewById(R.id.rl_click));
        assertEquals(View.VISIBLE, levels.getVisibility());
        tap(levels.getChildAt(0));
        Intent level = shadowOf(combos).getNextStartedActivity();
        assertEquals(BusinessHandelLevelData.class.getName(), level.getComponent().getClassName());
        assertEquals("212040101", level.getStringExtra("levelcode"));
    }

    @Test
    public void webActivityDrawsOncePerChance() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FlowLocalActivity.class).putExtra("url", "/act/flow2017.html");
        FlowLocalActivity page = open(in, FlowLocalActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        page.lotteryActivity("flow2017");
        TrafficScreensTest.waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:infoFromLottery"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("100M流量"));
        assertEquals("0", StubServer.start().account().getProperty("data.lottery.flow2017.chances"));
        page.lotteryActivity("flow2017");
        TrafficScreensTest.waitUntil(() -> shadowOf(web).getLastLoadedUrl().contains("机会已用完"));

        Activity noUrl = Robolectric.buildActivity(FlowLocalActivity.class).create().get();
        assertTrue(noUrl.isFinishing());
    }

    @Test
    public void webActivityKeepsItsOwnSiteAndOpensOthersInTheBrowser() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FlowLocalActivity.class).putExtra("url", "/act/flow2017.html");
        FlowLocalActivity page = open(in, FlowLocalActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        String rules = shadowOf(web).getLastLoadedUrl().replace("flow2017", "rules");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, rules);
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.portal.example/news.html");
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.portal.example/news.html", browser.getDataString());
    }

    @Test
    public void marketDialogOpensTheOfferAndCloses() throws Exception {
        HashMap<String, Object> offer = new HashMap<>();
        offer.put("img_path", "/img/m.png");
        offer.put("resultList", new java.util.ArrayList<Map<String, Object>>(List.of(
                Map.of("offerId", "212030602", "recomId", "R1", "compInstId", "C1"))));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MainIntMaketsDialogActivity.start(home, offer);
        MainIntMaketsDialogActivity dialog = open(shadowOf(home).getNextStartedActivity(), MainIntMaketsDialogActivity.class);
        tap(dialog.findViewById(R.id.main_int_makets_dialog_content_ImageView));
        Intent level = shadowOf(dialog).getNextStartedActivity();
        assertEquals("212030602", level.getStringExtra("levelcode"));
        assertEquals("R1", level.getStringExtra("recomId"));
        assertTrue(dialog.isFinishing());
    }
}
