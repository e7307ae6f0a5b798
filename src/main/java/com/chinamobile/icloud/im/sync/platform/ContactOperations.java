package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

import com.chinamobile.contacts.sdk.merge.BatchOperation2;
import com.chinamobile.contacts.sdk.merge.ContactOperations2;
import com.chinamobile.icloud.im.sync.model.RawContact;

/** Writes a changed contact back to the phone. */
public class ContactOperations {

	/** Queues replacing the raw contact's rows (its photo stays) with the contact's. */
	public static void updateContact(Context context, RawContact contact, BatchOperation2 batch) {
		// The contact's id is used as the raw contact id that owns the data rows.
		String id = String.valueOf(contact.getContactId());
		// Every data row of the raw contact except the photo is queued for deletion first, so rows
		// the contact no longer has don't linger. The rows added next then make up the whole
		// contact.
		batch.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
				.withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "<>?",
						new String[] { id, Photo.CONTENT_ITEM_TYPE }).build());
		ContactOperations2.addRows(contact, batch, contact.getContactId());
	}
}
