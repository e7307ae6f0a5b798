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
		if (rawIds == null || rawIds.isEmpty()) {
			return;
		}
		BatchOperation2 batch = new BatchOperation2(context, context.getContentResolver());
		for (Long id : rawIds) {
			batch.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
					.withSelection(RawContacts._ID + "=?", new String[] { String.valueOf(id) }).build());
		}
		batch.execute();
	}

	/** Queues the raw contact and its rows; the data rows refer back to the first operation. */
	public static void insertRawContact(RawContact contact, BatchOperation2 batch) {
		int back = batch.size();
		batch.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
		if (!contact.getStructuredName().isEmpty()) {
			addRow(batch, back, contact.getStructuredName().toContentValues());
		}
		if (!TextUtils.isEmpty(contact.getStructuredName().getNickName())) {
			ContentValues v = new ContentValues();
			v.put(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
			v.put(Nickname.NAME, contact.getStructuredName().getNickName());
			addRow(batch, back, v);
		}
		for (BaseKind kind : contact.getAllKinds()) {
			addRow(batch, back, kind.toContentValues());
		}
		if (contact.getPhotoData() != null) {
			ContentValues v = new ContentValues();
			v.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			v.put(Photo.PHOTO, contact.getPhotoData());
			addRow(batch, back, v);
		}
		if (!TextUtils.isEmpty(contact.getRingTone())) {
			batch.add(ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
					.withSelection(RawContacts._ID + "=?", new String[1]).withSelectionBackReference(0, back)
					.withValue(RawContacts.CUSTOM_RINGTONE, contact.getRingTone()).build());
		}
	}

	private static void addRow(BatchOperation2 batch, int back, ContentValues values) {
		batch.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(values)
				.withValueBackReference(Data.RAW_CONTACT_ID, back).build());
	}

}
