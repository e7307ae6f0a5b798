package com.chinamobile.contacts.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.chinamobile.contacts.Contacts;
import com.chinamobile.contacts.FakeContactsProvider;
import com.chinamobile.contacts.sdk.merge.DuplicateContactsManager;
import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuplicateContactsManagerTest {

    private HashMap<String, CapacityContact> all;
    private HashMap<String, List<Long>> toRemove;
    private HashMap<String, List<SimpleRawContact>> sameName, samePhone;

    private void scan(DuplicateContactsManager m) {
        m.setMergeCallback(new DuplicateContactsManager.MergeCallback() {
            public void onError(String message, Exception e) {
                throw new AssertionError(message, e);
            }

            public void onDuplicatesFound(HashMap<String, CapacityContact> a, HashMap<String, List<Long>> r,
                    HashMap<String, List<SimpleRawContact>> n, HashMap<String, List<SimpleRawContact>> p,
                    HashMap<Long, CapacityContact> valid) {
                all = new HashMap<>(a);
                toRemove = new HashMap<>(r);
                sameName = new HashMap<>(n);
                samePhone = new HashMap<>(p);
            }
        });
        m.scanDuplicates();
    }

    @Test
    public void findsDuplicatesByNumberAndName_thenRemovesAndMerges() {
        FakeContactsProvider.install();
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        DuplicateContactsManager.init(RuntimeEnvironment.getApplication());
        DuplicateContactsManager m = DuplicateContactsManager.getInstance();

        scan(m);
        assertTrue(all.isEmpty() && samePhone.isEmpty() && sameName.isEmpty());

        Contacts.add(r, "张三", "138-0013-8000");
        Contacts.add(r, "张三丰", "+86 13800138000", "13911112222");
        long older = Contacts.add(r, "李四", "13700000000");
        Contacts.add(r, "李四", "13700000000");
        Contacts.add(r, "王五", "13600000000");
        scan(m);

        // a number written with prefix and dashes matches; exact copies also get one id to delete
        assertEquals(new HashSet<>(Arrays.asList("13800138000", "13700000000")), samePhone.keySet());
        assertEquals(2, samePhone.get("13800138000").size());
        assertEquals(Arrays.asList(older), toRemove.get("李四"));
        assertTrue(sameName.isEmpty());

        assertTrue(m.removeContacts(all.get("李四"), toRemove));
        assertTrue(m.mergeContacts(samePhone.get("13800138000")));
        assertEquals(Arrays.asList("李四: 13700000000", "王五: 13600000000",
                "张三: 13800138000 13911112222 张三丰"), Contacts.dump(r));
    }

    /** The address book while the phone's storage is full: it takes no batch of changes. */
    public static class FullContactsProvider extends FakeContactsProvider {
        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
                throws OperationApplicationException {
            throw new OperationApplicationException("database or disk is full");
        }
    }

    @Test
    public void aMergeTheAddressBookRefusesIsReportedAsFailed() {
        Robolectric.setupContentProvider(FullContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        DuplicateContactsManager.init(RuntimeEnvironment.getApplication());
        DuplicateContactsManager m = DuplicateContactsManager.getInstance();
        Contacts.add(r, "张三", "13800138000");
        Contacts.add(r, "张三丰", "13800138000");
        scan(m);

        assertFalse(m.mergeContacts(samePhone.get("13800138000")));
        assertEquals(Arrays.asList("张三: 13800138000", "张三丰: 13800138000"), Contacts.dump(r));
    }

    /** The address book while the contacts permission is denied. */
    public static class DeniedContactsProvider extends FakeContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            throw new SecurityException("Permission Denial: reading contacts requires READ_CONTACTS");
        }
    }

    @Test
    public void aFailedReadLetsTheNextScanRun() {
        Robolectric.setupContentProvider(DeniedContactsProvider.class, ContactsContract.AUTHORITY);
        DuplicateContactsManager.init(RuntimeEnvironment.getApplication());
        DuplicateContactsManager m = DuplicateContactsManager.getInstance();
        final List<String> errors = new ArrayList<>();
        m.setMergeCallback(new DuplicateContactsManager.MergeCallback() {
            public void onError(String message, Exception e) {
                errors.add(message);
            }

            public void onDuplicatesFound(HashMap<String, CapacityContact> a, HashMap<String, List<Long>> r,
                    HashMap<String, List<SimpleRawContact>> n, HashMap<String, List<SimpleRawContact>> p,
                    HashMap<Long, CapacityContact> valid) {
            }
        });
        m.scanDuplicates();
        assertEquals(Arrays.asList("Read Duplicate Contact Error."), errors);

        // the permission is granted and the user scans again
        FakeContactsProvider.install();
        scan(m);
        assertTrue(all.isEmpty() && samePhone.isEmpty() && sameName.isEmpty());
    }
}
