package com.chinamobile.icloud.im.sync.model;

import android.provider.ContactsContract.CommonDataKinds;

public class NoteKind extends BaseKind {

	public String getMimeType() {
		return CommonDataKinds.Note.CONTENT_ITEM_TYPE;
	}

	/**
	 * The note text is this row's DATA1 value.
	 */
	public void setNote(String value) {
		setValue(value);
	}

	public String getNote() {
		return getValue();
	}
}
