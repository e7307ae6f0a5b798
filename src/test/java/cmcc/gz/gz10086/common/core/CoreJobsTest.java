package cmcc.gz.gz10086.common.core;

import static cmcc.gz.gz10086.account.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LogoutHelper;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.receiver.SmsHandler;
import cmcc.gz.gz10086.receiver.SmsObserver;
import cmcc.gz.gz10086.receiver.SmsService;
import stubserver.StubServer;

/** The core's jobs: start-up, error texts, sign-out, the SMS reader and the screens' request path. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void startUpRegistersContextStoreAndSmsService() {
        Gz10086Application app = (Gz10086Application) RuntimeEnvironment.getApplication();
        assertNotNull(Gz10086Application.getAppContext());
        assertNotNull(Gz10086Application.messageHelper);
        assertEquals(SmsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void errorTextsFollowTheStatusCode() {
        assertEquals("系统异常，请稍后再试~", ErrorMessageUtil.getMessage(null));
        assertEquals("系统异常，请稍后再试~", ErrorMessageUtil.getMessage("null"));
        assertEquals("当前网络不稳定，连接超时，请稍后再试！", ErrorMessageUtil.getMessage("1300"));
    }

    @Test
    public void signOutClearsUserAndRegion() throws Exception {
        signIn();
        LogoutHelper.logoutDefault();
        assertTrue(UserUtil.getUserInfo() == null || UserUtil.getUserInfo().getUserId() == null
                || UserUtil.getUserInfo().getUserId().isEmpty());
        assertEquals("", SharedPreferencesUtils.getStringValue("regionId"));
    }

    /** An unread 10086 text about the balance is stored as a message and its thread marked read; other senders are skipped. */
    @Test
    public void smsObserverStoresCarrierTexts() {
        Inbox.rows = new Object[][]{{"1", "10086", "0", "您的话费余额为12元", "7"}};
        Robolectric.setupContentProvider(Inbox.class, "sms");
        SmsObserver observer = new SmsObserver(RuntimeEnvironment.getApplication().getContentResolver(),
                new SmsHandler(RuntimeEnvironment.getApplication()));
        int before = Gz10086Application.messageHelper.queryMessages(0, 100).size();
        observer.onChange(false);
        assertEquals(before + 1, Gz10086Application.messageHelper.queryMessages(0, 100).size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", Inbox.readThread);
        Inbox.rows = new Object[][]{{"1", "95588", "0", "余额变动", "8"}};
        observer.onChange(false);
        assertEquals(before + 1, Gz10086Application.messageHelper.queryMessages(0, 100).size());
    }

    @Test
    public void requestsRouteToSuccessOrFailure() throws Exception {
        StubServer.start();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.doRequest(1, "/app/getDeleteUserId.app", new HashMap<String, Object>());
        screen.doRequest(2, "/app/noSuchPath.app", new HashMap<String, Object>());
        for (int i = 0; i < 100 && (screen.ok == 0 || screen.failed == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, screen.ok);
        assertEquals(2, screen.failed);
    }

    public static class Screen extends BaseActivity {
        int ok;
        int failed;

        @Override
        public void refreshActivity() {
        }

        @Override
        protected void onExecuteSuccess(int requestId, ResultObject result) {
            ok = requestId;
        }

        @Override
        protected void onExecuteFail(int requestId, ResultObject result) {
            failed = requestId;
        }
    }

    public static class Inbox extends ContentProvider {
        static Object[][] rows;
        static String readThread;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "read", "body", "thread_id"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            readThread = args[0];
            return 0;
        }
    }
}
