package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.chinamobile.contacts.sdk.merge.BatchOperation2;
import com.chinamobile.contacts.sdk.merge.ContactOperations2;
import com.chinamobile.contacts.sdk.merge.DuplicateContactsManager;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract.SyncState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reads and writes the phone's own contacts for the SDKs. */
public class ContactAccessor {

	/** Account types of contacts kept on the SIM card: the SDKs leave them alone. */
	private static final String[] SIM_ACCOUNT_TYPES = { "com.android.contacts.sim", "com.anddroid.contacts.sim",
			"vnd.sec.contact.sim", "com.oppo.contacts.sim", "sim" };

	private static String[] simSelectionArgs;

	private static Context appContext;

	private static final ContactAccessor instance = new ContactAccessor();

	public static ContactAccessor getInstance() {
		return instance;
	}

	public static String[] getSimSelectionArgs() {
		return simSelectionArgs != null ? simSelectionArgs : getFilterArgs(null);
	}

	/** Sets the SIM account types the scans and counts leave out. */
	public static String[] getFilterArgs(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
		simSelectionArgs = SIM_ACCOUNT_TYPES.clone();
		return simSelectionArgs;
	}

	/** Undeleted raw contacts outside the SIM accounts, or -1 when they can't be read. */
	public int getLocalContactsCount(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
					DuplicateContactsManager.buildSelection(false, simSelectionArgs), simSelectionArgs, null);
			return c == null ? -1 : c.getCount();
		} catch (Exception e) {
			return -1;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** The ids and versions of the local raw contacts, in id order. */
	private List<long[]> loadIds(ContentResolver resolver) {
		List<long[]> ids = new ArrayList<long[]>();
		Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, RawContacts.VERSION },
				DuplicateContactsManager.buildSelection(false, getSimSelectionArgs()), getSimSelectionArgs(),
				RawContacts._ID);
		if (c != null) {
			while (c.moveToNext()) {
				ids.add(new long[] { c.getLong(0), c.getLong(1) });
			}
			c.close();
		}
		return ids;
	}

	/** Every local contact with all its rows, as a first backup sends them. */
	public List<RawContact> loadInitContactsDatas(ContentResolver resolver, Auth auth) {
		List<RawContact> contacts = loadContactIdsByState(resolver, null);
		fill(resolver, contacts);
		return contacts;
	}

	/** The local contacts with their rows, each marked against the sync map; deleted ones are marked DEL. */
	public List<RawContact> loadContacts(ContentResolver resolver, int action, Auth auth) {
		List<RawContact> contacts = loadContactIdsByState(resolver, auth);
		List<RawContact> changed = new ArrayList<RawContact>();
		for (RawContact c : contacts) {
			if (c.getState() == SyncAction.ADD || c.getState() == SyncAction.REP) {
				changed.add(c);
			}
		}
		fill(resolver, changed);
		return contacts;
	}

	private void fill(ContentResolver resolver, List<RawContact> contacts) {
		DuplicateContactsManager.init(appContext);
		for (RawContact c : contacts) {
			DuplicateContactsManager.getInstance().fillRawContact(resolver, c);
		}
	}

	/** The local contacts' ids marked ADD, REP or EQUAL against the user's sync map (all ADD without auth). */
	public List<RawContact> loadContactIdsByState(ContentResolver resolver, Auth auth) {
		HashMap<Long, long[]> map = auth == null ? new HashMap<Long, long[]>() : loadMap(resolver, auth.getUserId());
		List<RawContact> contacts = new ArrayList<RawContact>();
		for (long[] id : loadIds(resolver)) {
			RawContact c = new RawContact();
			c.setContactId(id[0]);
			c.setVersion((int) id[1]);
			long[] synced = map.remove(id[0]);
			if (synced == null) {
				c.setState(SyncAction.ADD);
			} else {
				c.setServerContactId(synced[0]);
				c.setState(synced[1] == id[1] ? SyncAction.EQUAL : SyncAction.REP);
			}
			contacts.add(c);
		}
		for (Long gone : map.keySet()) {
			RawContact c = new RawContact();
			c.setContactId(gone);
			c.setServerContactId(map.get(gone)[0]);
			c.setState(SyncAction.DEL);
			contacts.add(c);
		}
		return contacts;
	}

	public int loadContactIdsByChangedState(ContentResolver resolver, Auth auth) {
		int changed = 0;
		for (RawContact c : loadContactIdsByState(resolver, auth)) {
			if (c.getState() != SyncAction.EQUAL) {
				changed++;
			}
		}
		return changed;
	}

	/** raw contact id -> {server id, synced version} */
	private HashMap<Long, long[]> loadMap(ContentResolver resolver, String userId) {
		HashMap<Long, long[]> map = new HashMap<Long, long[]>();
		Cursor c = resolver.query(SyncState.CONTENT_URI, new String[] { SyncState.RAW_CONTACT_ID, SyncState.SERVER_ID,
				SyncState.VERSION }, SyncState.USER_ID + "=?", new String[] { String.valueOf(userId) }, null);
		if (c != null) {
			while (c.moveToNext()) {
				map.put(c.getLong(0), new long[] { c.getLong(1), c.getLong(2) });
			}
			c.close();
		}
		return map;
	}

	/** Applies a sync answer to the phone: deletes, replaces, then adds (the added get their local ids). */
	public void updateContacts(Context context, VCardProperty property) throws Exception {
		List<Long> gone = new ArrayList<Long>();
		for (RawContact c : property.getDeleteContacts()) {
			gone.add(c.getContactId());
		}
		for (RawContact c : property.getUpdateContacts()) {
			gone.add(c.getContactId());
		}
		ContactOperations2.deleteRawContacts(gone, context);
		List<RawContact> added = new ArrayList<RawContact>(property.getUpdateContacts());
		added.addAll(property.getNewContacts());
		for (RawContact c : added) {
			BatchOperation2 batch = new BatchOperation2(context, context.getContentResolver());
			ContactOperations2.insertRawContact(c, batch);
			List<android.net.Uri> uris = batch.execute();
			if (!uris.isEmpty() && uris.get(0) != null) {
				c.setContactId(Long.parseLong(uris.get(0).getLastPathSegment()));
			}
		}
	}

	/** Writes the sync map after an answer was applied: the user's rows for the ids it touched (a replaced contact's old row by its server id). */
	public void updateStates(ContentResolver resolver, VCardProperty property, Auth auth) {
		List<RawContact> kept = new ArrayList<RawContact>(property.getMappedContacts());
		kept.addAll(property.getNewContacts());
		kept.addAll(property.getUpdateContacts());
		HashMap<Long, Long> versions = new HashMap<Long, Long>();
		for (long[] id : loadIds(resolver)) {
			versions.put(id[0], id[1]);
		}
		List<RawContact> removed = new ArrayList<RawContact>(property.getDeleteContacts());
		removed.addAll(kept);
		for (RawContact c : removed) {
			resolver.delete(SyncState.CONTENT_URI, SyncState.USER_ID + "=? AND " + SyncState.RAW_CONTACT_ID + "=?",
					new String[] { String.valueOf(auth.getUserId()), String.valueOf(c.getContactId()) });
		}
		for (RawContact c : property.getUpdateContacts()) {
			resolver.delete(SyncState.CONTENT_URI, SyncState.USER_ID + "=? AND " + SyncState.SERVER_ID + "=?",
					new String[] { String.valueOf(auth.getUserId()), String.valueOf(c.getServerContactId()) });
		}
		for (RawContact c : kept) {
			ContentValues v = new ContentValues();
			v.put(SyncState.USER_ID, auth.getUserId());
			v.put(SyncState.RAW_CONTACT_ID, c.getContactId());
			v.put(SyncState.SERVER_ID, c.getServerContactId());
			v.put(SyncState.VERSION, versions.containsKey(c.getContactId()) ? versions.get(c.getContactId()) : 0);
			resolver.insert(SyncState.CONTENT_URI, v);
		}
	}

	/** The phone's groups with their member counts, the deleted ones too when withDeleted. */
	public GroupList getGroupList(ContentResolver resolver, boolean withDeleted) {
		GroupList list = new GroupList();
		Cursor c = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, withDeleted ? null : Groups.DELETED + "=0",
				null, null);
		if (c == null) {
			return list;
		}
		while (c.moveToNext()) {
			GroupKind g = new GroupKind();
			g.setGroupId(c.getLong(0));
			g.setTitle(c.getString(1));
			Cursor m = resolver.query(Data.CONTENT_URI, new String[] { Data._ID }, Data.MIMETYPE + "=? AND "
					+ GroupMembership.GROUP_ROW_ID + "=?", new String[] { GroupMembership.CONTENT_ITEM_TYPE,
					String.valueOf(g.getGroupId()) }, null);
			g.setCount(m == null ? 0 : m.getCount());
			if (m != null) {
				m.close();
			}
			list.add(g);
		}
		c.close();
		return list;
	}

	public void deleteGroupByIds(Context context, ContentResolver resolver, List<Long> groupIds) {
		for (Long id : groupIds) {
			resolver.delete(Groups.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
					"true").build(), Groups._ID + "=?", new String[] { String.valueOf(id) });
		}
	}
}
