package com.chinamobile.icloud.im.sync.model;

import android.provider.ContactsContract.CommonDataKinds;

public class EventKind extends BaseKind {

	public String getMimeType() {
		return CommonDataKinds.Event.CONTENT_ITEM_TYPE;
	}

	/**
	 * The start date is kept as text in DATA1, just as it is given.
	 */
	public void setStartDate(String value) {
		setValue(value);
	}

	public String getStartDate() {
		return getValue();
	}
}
