package com.chinamobile.icloud.im.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.chinamobile.contacts.Contacts;
import com.chinamobile.contacts.FakeContactsProvider;
import com.chinamobile.icloud.im.monitor.MLDBManager;
import com.chinamobile.icloud.im.monitor.MLogDbHelper;
import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.IntervalAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncManagerTest {

    private Application app;
    private ContentResolver r;

    /** Records how one sync ended. */
    private static class Outcome implements ContactSyncManager.ContactSyncListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Boolean synced;
        volatile Exception error;

        public void onSync(Auth auth, SyncAction action, boolean ok) {
            synced = ok;
            done.countDown();
        }

        public void onThrowException(Auth auth, SyncAction action, Exception e) {
            error = e;
            done.countDown();
        }

        public void onAuthSession(Auth auth, boolean failed) {
            if (failed) done.countDown();
        }

        public void onRunning() {}
        public boolean isContactCanReadAndWrite() { return true; }
        public void onPreExecuteAuthSession(Auth auth) {}
        public void onExecuting(Auth auth, SyncAction action) {}
        public void onProgress(Auth auth, ContactAction action, int current, int count) {}
        public void onSyncFailData(List failDatas) {}
        public void onHttpResponeText(String urlString, String body) {}
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        r = app.getContentResolver();
        FakeContactsProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        StubServer.start().reset();
        StubServer.start().account().setProperty("contacts.session", "st-good");
        ContactSyncManager.init(app);
        ContactManager.getInstance().setMLogSwitch(false);
    }

    private static Auth auth(String session) {
        Auth auth = new Auth();
        auth.setSession(session);
        auth.setUserId("13800000000");
        auth.setDeviceId("device-1");
        auth.setChannelId("470004");
        return auth;
    }

    private Outcome sync(Auth auth, SyncAction action) throws Exception {
        Outcome o = new Outcome();
        ContactSyncManager.getInstance().setContactSyncListener(o);
        ContactSyncManager.getInstance().startSyncTask(auth, action);
        assertTrue(o.done.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && ContactManager.getInstance().isRunning(); i++) Thread.sleep(20);
        return o;
    }

    @Test
    public void backsUpRestoresAndMerges() throws Exception {
        Contacts.add(r, "张三", "13800138000");
        long gone = Contacts.add(r, "李四", "13700000000");
        assertTrue(sync(auth("st-good"), SyncAction.CONTACT_UPLOAD).synced);
        assertEquals(2, ContactSyncManager.getInstance().getRemoteContactCounts(auth("st-good")));

        r.delete(RawContacts.CONTENT_URI, "_id=" + gone, null);
        Contacts.add(r, "王五", "13600000000");
        assertTrue(sync(auth("st-good"), SyncAction.CONTACT_DOWNLOAD).synced);
        assertEquals(Arrays.asList("张三: 13800138000", "李四: 13700000000"), Contacts.dump(r));

        Contacts.add(r, "王五", "13600000000");
        r.delete(RawContacts.CONTENT_URI, "display_name='张三'", null);
        assertTrue(sync(auth("st-good"), SyncAction.CONTACT_DOWNLOAD_APPEND).synced);
        assertEquals(Arrays.asList("李四: 13700000000", "王五: 13600000000", "张三: 13800138000"), Contacts.dump(r));
        assertTrue(sync(auth("st-good"), SyncAction.CONTACT_UPLOAD_APPEND).synced);
        assertEquals(3, ContactSyncManager.getInstance().getRemoteContactCounts(auth("st-good")));
    }

    @Test
    public void restoresAJobTitleWithoutACompany() throws Exception {
        long id = Contacts.add(r, "张三", "13800138000");
        ContentValues v = new ContentValues();
        v.put(Data.RAW_CONTACT_ID, id);
        v.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
        v.put(Organization.TITLE, "经理");
        r.insert(Data.CONTENT_URI, v);
        assertTrue(sync(auth("st-good"), SyncAction.CONTACT_UPLOAD).synced);

        r.delete(RawContacts.CONTENT_URI, "_id=" + id, null);
        assertTrue(sync(auth("st-good"), SyncAction.CONTACT_DOWNLOAD).synced);
        Cursor c = r.query(Data.CONTENT_URI, new String[] {Organization.TITLE}, "mimetype=?",
                new String[] {Organization.CONTENT_ITEM_TYPE}, null);
        assertTrue(c.moveToNext());
        assertEquals("经理", c.getString(0));
        c.close();
    }

    @Test
    public void refusedSessionOrPermissionLeavesContactsAlone() throws Exception {
        Contacts.add(r, "张三", "13800138000");
        Auth stale = auth("st-old");
        Outcome o = sync(stale, SyncAction.CONTACT_DOWNLOAD);
        assertNull(o.synced);
        assertEquals(103, stale.getError_code());

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        Auth auth = auth("st-good");
        o = sync(auth, SyncAction.CONTACT_UPLOAD);
        assertEquals(ContactManager.NO_PERMISSION_ERROR, auth.getError_code());
        assertEquals(-1, ContactSyncManager.getLocalContactCounts(app));
        assertEquals(0, ContactSyncManager.getInstance().getRemoteContactCounts(auth));
        assertEquals(Arrays.asList("张三: 13800138000"), Contacts.dump(r));
    }

    @Test
    public void intervalSyncSchedulesRunsAndCancels() throws Exception {
        Contacts.add(r, "张三", "13800138000");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Outcome o = new Outcome();
        ContactSyncManager.getInstance().setContactSyncListener(o);
        long before = System.currentTimeMillis();
        ContactSyncManager.startIntervalSync(app, auth("st-good"), SyncAction.CONTACT_UPLOAD,
                IntervalAction.INTERVAL_SYNC_ONE_WEEK, 0);
        assertTrue(o.done.await(20, TimeUnit.SECONDS));
        assertTrue(o.synced);
        // the latest alarm: the app's start also schedules the SMS cards' hourly refresh
        long next = shadowOf(alarms).getScheduledAlarms().stream().mapToLong(a -> a.triggerAtTime).max().getAsLong();
        assertTrue(next - before >= 7 * 86400000L && next - before < 7 * 86400000L + 60000);
        assertEquals(2, IntervalSP.getAutoSyncInterval(app));

        ContactSyncManager.cancelIntervalSync(app);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().allMatch(a -> a.triggerAtTime < before + 86400000L));
        assertEquals(-1, IntervalSP.getAutoSyncInterval(app));

    }

    @Test
    public void customIntervalAlarmSchedulesTheNextRunOneIntervalAhead() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ContactSyncManager.saveAuth(app, auth("st-good"));
        Outcome o = new Outcome();
        ContactSyncManager.getInstance().setContactSyncListener(o);
        ContactSyncManager.startIntervalSync(app, auth("st-good"), SyncAction.CONTACT_UPLOAD,
                IntervalAction.INTERVAL_SYNC_SELF_DEFINE, 3600000L);
        assertTrue(o.done.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && ContactManager.getInstance().isRunning(); i++) Thread.sleep(20);

        // the hour is up: the alarm fires and the next one is set an hour on
        ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().stream()
                .max((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime)).get();
        o = new Outcome();
        ContactSyncManager.getInstance().setContactSyncListener(o);
        long before = System.currentTimeMillis();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertTrue(o.done.await(20, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && ContactManager.getInstance().isRunning(); i++) Thread.sleep(20);
        long next = shadowOf(alarms).getScheduledAlarms().stream().mapToLong(a -> a.triggerAtTime).max().getAsLong();
        assertTrue(next - before >= 3600000L && next - before < 3600000L + 60000);
    }

    @Test
    public void monitorLogTableOpensBesideTheSyncLog() {
        MLDBManager.getInstance(app);
        MLogDbHelper.init(app);
        assertEquals("", MLogDbHelper.getInstance().queryAllLog());
    }
}
