package com.chinamobile.contacts.sdk.merge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

public class RingtoneUtils {

	/** The raw contact's own ringtone, or null when it has the default one. */
	public static Uri getRingtoneUri(Context context, int rawContactId) {
		Cursor c = context.getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts.CUSTOM_RINGTONE }, RawContacts._ID + "=?",
				new String[] { String.valueOf(rawContactId) }, null);
		// No cursor, no row or an empty value all give null.
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() && !TextUtils.isEmpty(c.getString(0)) ? Uri.parse(c.getString(0)) : null;
		} finally {
			// Closed even when reading throws.
			c.close();
		}
	}
}
