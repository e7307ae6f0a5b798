package cmcc.gz.gz10086.andcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.andcontacts.config.SyncConfig;

import com.chinamobile.contacts.Contacts;
import com.chinamobile.contacts.FakeContactsProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The contacts home's backup through ContactSyncController: phonebook token, upload, counts. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncControllerTest {
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Application app;

    @Subscribe
    public void onEvent(Object e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FakeContactsProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        StubServer.start().reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void signIn(String phone) {
        AppUserBean user = new AppUserBean();
        user.setUserId("u1");
        user.setUserMobile(phone);
        SharedPreferencesUtils.setAppUserBean(user);
        ((BaseApplication) app).setUserBean(user);
    }

    private void waitFor(int count) throws Exception {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, events.size());
    }

    @Test
    public void backsUpThePhonesContacts() throws Exception {
        signIn("13800000000");
        Contacts.add(app.getContentResolver(), "张三", "13800138000");
        Contacts.add(app.getContentResolver(), "李四", "13700000000");
        ContactSyncController controller = ContactSyncController.getInstance();
        controller.init(app);
        waitFor(1);
        assertEquals("getRemoteContactCountsSuccess", events.get(0));
        assertEquals(0, controller.getContactCount());
        assertEquals(2, controller.getLocalContactCount());

        controller.uploadContacts();
        waitFor(2);
        assertEquals("通讯录备份完成", ((SyncConfig) events.get(1)).getAccountName());
        controller.loadRemoteContactCount();
        waitFor(3);
        assertEquals(2, controller.getContactCount());
        controller.release();
    }

    @Test
    public void refusedTokenShowsTheServersMessage() throws Exception {
        signIn("13900000000");
        ContactSyncController.getInstance().init(app);
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("号码与登录用户不符", ShadowToast.getTextOfLatestToast());
        assertNull(app.getSharedPreferences("loginSP", Context.MODE_PRIVATE).getString("session", null));
        assertTrue(events.isEmpty());
        ContactSyncController.getInstance().release();
    }
}
