package cn.selnedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    private static final String PHONE = "13800000000";

    static class Answer implements NoticeManager.ResultCallback {
        String result;
        String error;

        public void onSuccess(String r) {
            result = r;
        }

        public void onFailure(String e) {
            error = e;
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 100 && result == null && error == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void registeringFetchesAndKeepsTheNotices() throws Exception {
        StubServer.start().reset();
        Application app = RuntimeEnvironment.getApplication();
        NoticeManager.setContext(app);
        NoticeManager notices = NoticeManager.getInstance();

        Answer refused = new Answer();
        notices.register(PHONE, "wrong", "key", "imei", "14", refused);
        assertEquals("20", new JSONObject(refused.await().result).getString("code"));
        assertEquals("", notices.getSafeTip());
        Answer unknown = new Answer();
        notices.queryNotice(PHONE, "g1", "key", unknown);
        assertEquals("20", new JSONObject(unknown.await().result).getString("code"));

        Answer registered = new Answer();
        notices.register(PHONE, "NT-4471", "key", "imei", "14", registered);
        assertEquals("10", new JSONObject(registered.await().result).getString("code"));
        assertEquals("谨防冒充客服的诈骗电话", notices.getSafeTip());
        assertEquals(2, new JSONObject(notices.getLocalCallStats()).getInt("lastMonNtyNum"));

        Answer query = new Answer();
        notices.queryNotice(PHONE, "g1", "key", query);
        JSONObject first = new JSONObject(query.await().result).getJSONArray("data").getJSONObject(0);
        assertEquals("话费提醒", first.getString("title"));
        assertTrue(notices.buildAccessUrl(PHONE, "g1", "key", "x").contains("&mid=" + NoticeManager.encodeMd5("g1key" + PHONE)));
    }

    @Test
    public void anAnswerCutOffAfterItsStatusIsAFailure() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        NoticeManager.setContext(RuntimeEnvironment.getApplication());
        server.account().setProperty("cutOff", "/notice/query");
        try {
            Answer cut = new Answer();
            NoticeManager.getInstance().queryNotice(PHONE, "g1", "key", cut);
            assertNotNull(cut.await().error);
            assertEquals(null, cut.result);
        } finally {
            server.account().remove("cutOff");
        }
    }
}
