package com.chinamobile.icloud.im.sync.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.chinamobile.contacts.sdk.merge.DuplicateContactsManager;

/** Reads and writes the phone's own contacts for the SDKs. */
public class ContactAccessor {

	/** Account types of contacts kept on the SIM card: the SDKs leave them alone. */
	private static final String[] SIM_ACCOUNT_TYPES = { "com.android.contacts.sim", "com.anddroid.contacts.sim",
			"vnd.sec.contact.sim", "com.oppo.contacts.sim", "sim" };

	private static String[] simSelectionArgs;

	private static final ContactAccessor instance = new ContactAccessor();

	public static ContactAccessor getInstance() {
		return instance;
	}

	public static String[] getSimSelectionArgs() {
		return simSelectionArgs != null ? simSelectionArgs : getFilterArgs(null);
	}

	/** Sets the SIM account types the scans and counts leave out. */
	public static String[] getFilterArgs(Context context) {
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
}
