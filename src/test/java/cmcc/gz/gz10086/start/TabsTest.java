package cmcc.gz.gz10086.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cmcc.gz.gz10086.main.ui.activity.MainUI4G;
import cmcc.gz.gz10086.main.ui.activity.MainUIFoundActivity;
import cmcc.gz.gz10086.main.ui.activity.MainUISetting;
import stubserver.StubServer;

/** The 4G, found and more tabs, filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start().reset();
    }

    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        T a = Robolectric.buildActivity(cls).setup().get();
        Screens.settle();
        return a;
    }

    private static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void fourGTabListsServicesAndOpensOne() throws Exception {
        MainUI4G tab = open(MainUI4G.class);
        List<String> shown = texts(tab);
        assertTrue(shown.toString(), shown.contains("4G飞享套餐") && shown.contains("上网更快"));
        Screens.tap(((android.view.ViewGroup) tab.findViewById(R.id.activity_4G_list_layout_id)).getChildAt(1));
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals("S002", next.getStringExtra("servicecode"));
    }

    @Test
    public void foundTabShowsRegionBannersAndOpensATokenLink() throws Exception {
        MainUIFoundActivity tab = open(MainUIFoundActivity.class);
        assertEquals(2, tab.imageList.size()); // region 000 only
        Screens.tap(tab.gallery.getChildAt(1 - tab.gallery.getFirstVisiblePosition()));
        Screens.settle();
        Intent page = shadowOf(tab).getNextStartedActivity();
        assertNotNull("the page is in the manifest", tab.getPackageManager().resolveActivity(page, 0));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("http://127.0.0.1:8086/wap/red.html?"));
        assertTrue(page.getStringExtra("url").length() > "http://127.0.0.1:8086/wap/red.html?".length());
    }

    @Test
    public void signOnRefusedOpensNothing() throws Exception {
        StubServer.start().account().setProperty("infra.signedIn", "false");
        MainUIFoundActivity tab = open(MainUIFoundActivity.class);
        shadowOf(tab).clearNextStartedActivities();
        Screens.tap(tab.findViewById(R.id.main_found_button_utility_email_id));
        Screens.settle();
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void moreTabHelpListsTopics() throws Exception {
        MainUISetting tab = open(MainUISetting.class);
        Screens.tap(tab.findViewById(R.id.ll_help));
        Activity help = Screens.next(tab);
        assertTrue(texts(help).toString(), texts(help).contains("新手指引"));
    }

    @Test
    public void scannerSaysSoWhenThePictureHasNoCode() throws Exception {
        MainUISetting tab = open(MainUISetting.class);
        Screens.tap(tab.findViewById(R.id.ll_qr_code));
        Activity scanner = Screens.next(tab);
        Screens.tap(scanner.findViewById(R.id.capture_pick));
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/none.png")));
        assertTrue(texts(scanner).contains("未识别到二维码，请换一张图片"));
    }
}
