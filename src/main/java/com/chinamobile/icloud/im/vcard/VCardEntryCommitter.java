package com.chinamobile.icloud.im.vcard;

import android.content.ContentResolver;
import android.net.Uri;

import com.chinamobile.contacts.sdk.merge.BatchOperation2;
import com.chinamobile.contacts.sdk.merge.ContactOperations2;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.List;
import java.util.Map;

/**
 * Takes each contact read: while the import creates contacts it writes it to the phone; either way
 * it keeps the last contact's data map for the caller.
 */
public class VCardEntryCommitter implements VCardEntryHandler {

	private final ContentResolver resolver;
	private Map<String, List<?>> map;
	private RawContact cacheContact;
	private int created;

	public VCardEntryCommitter(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public Map<String, List<?>> getMap() {
		return map;
	}

	/** The last contact written to the phone. */
	public RawContact getCacheContact() {
		return cacheContact;
	}

	public void setCacheContact(RawContact contact) {
		this.cacheContact = contact;
	}

	/** How many contacts were written to the phone. */
	public int getCreatedCount() {
		return created;
	}

	public void onStart() {
	}

	public void onEntryCreated(VCardEntry entry) {
		// The map is taken for every entry, even when nothing is written, so after a read-only
		// pass it holds the last entry's data.
		map = entry.getMap();
		// The static flag is read for each entry, so switching it mid-import changes what later
		// entries do.
		if (VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING) {
			RawContact contact = entry.toRawContact();
			// One batch per contact.
			BatchOperation2 batch = new BatchOperation2(null, resolver);
			ContactOperations2.insertRawContact(contact, batch);
			List<Uri> uris = batch.execute();
			// The first result uri is the new raw contact. With no uri, nothing is counted and
			// cacheContact keeps the previous contact.
			if (!uris.isEmpty() && uris.get(0) != null) {
				contact.setContactId(Long.parseLong(uris.get(0).getLastPathSegment()));
				cacheContact = contact;
				created++;
			}
		}
	}

	public void onEnd() {
	}
}
