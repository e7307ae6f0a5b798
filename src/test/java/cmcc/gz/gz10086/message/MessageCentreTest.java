package cmcc.gz.gz10086.message;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cmcc.gz.gz10086.start.Screens.tap;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.IntentRouter;
import cmcc.gz.gz10086.message.ui.activity.Message2Activity;
import cmcc.gz.gz10086.message.ui.activity.MessageCenterActivity;
import cmcc.gz.gz10086.message.ui.activity.MessageDetailActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The message centre's two tabs, the older message screen and the detail, as the program opens them. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    public void fresh() throws Exception {
        StubServer s = StubServer.start();
        s.reset();
        signIn();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void sms(String name, String content, String type, String oid) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("content", content);
        v.put("type", type);
        v.put("create_time", "2026-12-10 08:00:00");
        v.put("field_value", oid);
        Gz10086Application.messageHelper.insert(v);
    }

    static ListView list(Activity a, int pager) {
        View page = ((android.support.v4.view.ViewPager) a.findViewById(R.id.mpager)).getChildAt(pager);
        return ((PullToRefreshListView) page.findViewById(R.id.lv_mListView)).getRefreshableView();
    }

    static View click(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (row.getTag() instanceof java.util.Map && ((java.util.Map) row.getTag()).containsValue(text)) {
                tap(row);
                return row;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Lets the pager's scroll to the tapped tab run out, drawing the frames a screen would. */
    public static void frames(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int i = 0; i < 3; i++) {
            a.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    @Test
    public void noticeReadMarkedAndDetailFetched() throws Exception {
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class,
                IntentRouter.buildIntent(RuntimeEnvironment.getApplication(), "messageCenter", "")).setup().get();
        settle();
        assertEquals("消息中心", ((TextView) centre.findViewById(R.id.centerTitle)).getText().toString());
        tap(centre.findViewById(R.id.rb_notice));
        frames(centre);
        settle();
        assertEquals(1, ((android.support.v4.view.ViewPager) centre.findViewById(R.id.mpager)).getCurrentItem());
        click(list(centre, 1), "流量提醒");
        assertTrue(Gz10086Application.messageHelper.isRead("n1002"));
        Intent next = shadowOf(centre).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        settle();
        assertEquals("流量提醒", ((TextView) detail.findViewById(cmcc.app.library.R.id.title)).getText().toString());
        assertEquals("您的流量已使用80%。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void storedMessagesListedAndPushOpensItsLink() throws Exception {
        sms("和生活", "您已成功交费50元", "3", null);
        sms("岁末回馈", "点击查看", "2", "p2002");
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        settle();
        ListView lv = list(centre, 0);
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        click(lv, "岁末回馈");
        settle();
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8086/wap/act.html", web.getStringExtra("url"));
        click(lv, "和生活");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("您已成功交费50元", ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    /** A picture in a message that can't be fetched (no network) leaves its placeholder drawn. */
    @Test
    public void pictureThatCannotBeFetchedKeepsThePlaceholder() throws Exception {
        sms("和生活", "<img src=\"http://pic.example/bill.png\">您的账单已出", "3", null);
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        settle();
        click(list(centre, 0), "和生活");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        settle();
        frames(detail);
        assertTrue(((TextView) detail.findViewById(R.id.content)).getText().toString().endsWith("您的账单已出"));
    }

    @Test
    public void unknownNewsClosesTheDetail() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("newsid", "n9999").putExtra("newstype", "1");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, in).setup().get();
        settle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void olderMessageScreenListsNewsOfTypeOne() throws Exception {
        Message2Activity a = Robolectric.buildActivity(Message2Activity.class).setup().get();
        settle();
        assertEquals(2, a.datalist.size());
        assertEquals("话费提醒", ((java.util.Map) a.datalist.get(0)).get("newstitle"));
    }
}
