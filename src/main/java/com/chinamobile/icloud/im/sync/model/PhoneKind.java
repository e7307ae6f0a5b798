package com.chinamobile.icloud.im.sync.model;

import android.provider.ContactsContract.CommonDataKinds;

public class PhoneKind extends BaseKind {

	public String getMimeType() {
		return CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
	}

	/**
	 * The number is this row's DATA1 value, kept exactly as given. Separators are stripped only
	 * when hashing.
	 */
	public void setNumber(String value) {
		setValue(value);
	}

	public String getNumber() {
		return getValue();
	}
}
