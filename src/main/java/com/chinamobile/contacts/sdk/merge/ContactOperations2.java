package com.chinamobile.contacts.sdk.merge;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.BaseKind;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.List;

/** Writes merged contacts to the phone's address book. */
public class ContactOperations2 {

	public static void deleteRawContacts(List<Long> rawIds, Context context) throws Exception {
		// Null or empty lists return without building a batch.
		if (rawIds == null || rawIds.isEmpty()) {
			return;
		}
		BatchOperation2 batch = new BatchOperation2(context, context.getContentResolver());
		for (Long id : rawIds) {
			// As a sync adapter, the caller has the provider remove the row instead of only
			// flagging it deleted.
			batch.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
					.withSelection(RawContacts._ID + "=?", new String[] { String.valueOf(id) }).build());
		}
		batch.execute();
	}

	/** Queues the raw contact and its rows; the data rows refer back to the first operation. */
	public static void insertRawContact(RawContact contact, BatchOperation2 batch) {
		// The index this insert will have, e.g. 3 when three operations are already queued.
		int back = batch.size();
		// A null account type and name give a raw contact with no account.
		batch.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		// Encodes the back reference, e.g. index 3 becomes -4; the insert must be queued before
		// its rows.
		addRows(contact, batch, -1 - back);
		if (!TextUtils.isEmpty(contact.getRingTone())) {
			// The empty argument is filled with the id that the insert at index back returned.
			batch.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
					.withSelection(RawContacts._ID + "=?", new String[1]).withSelectionBackReference(0, back)
					.withValue(RawContacts.CUSTOM_RINGTONE, contact.getRingTone()).build());
		}
	}

	/** Queues the contact's rows for a raw contact: an id, or -1 - n for the one the n-th operation inserts. */
	public static void addRows(RawContact contact, BatchOperation2 batch, long rawContactId) {
		if (!contact.getStructuredName().isEmpty()) {
			addRow(batch, rawContactId, contact.getStructuredName().toContentValues());
		}
		if (!TextUtils.isEmpty(contact.getStructuredName().getNickName())) {
			ContentValues v = new ContentValues();
			v.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
			v.put(Nickname.NAME, contact.getStructuredName().getNickName());
			addRow(batch, rawContactId, v);
		}
		for (BaseKind kind : contact.getAllKinds()) {
			addRow(batch, rawContactId, kind.toContentValues());
		}
		if (contact.getPhotoData() != null) {
			ContentValues v = new ContentValues();
			v.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			v.put(Photo.PHOTO, contact.getPhotoData());
			addRow(batch, rawContactId, v);
		}
	}

	private static void addRow(BatchOperation2 batch, long rawContactId, ContentValues values) {
		ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(values);
		// Decodes -1 - n back to n, e.g. -4 gives 3; zero and up are real ids.
		batch.add(rawContactId < 0 ? b.withValueBackReference(Data.RAW_CONTACT_ID, (int) (-1 - rawContactId)).build()
				: b.withValue(Data.RAW_CONTACT_ID, rawContactId).build());
	}

}
