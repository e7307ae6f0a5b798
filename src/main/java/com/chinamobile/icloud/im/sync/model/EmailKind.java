package com.chinamobile.icloud.im.sync.model;

import android.provider.ContactsContract.CommonDataKinds;

public class EmailKind extends BaseKind {

	public String getMimeType() {
		return CommonDataKinds.Email.CONTENT_ITEM_TYPE;
	}

	/**
	 * The address is this row's DATA1 value.
	 */
	public void setAddress(String value) {
		setValue(value);
	}

	public String getAddress() {
		return getValue();
	}
}
