package com.chinamobile.icloud.im.sync.model;

import android.provider.ContactsContract.CommonDataKinds;

/**
 * The URL is stored as the kind's single generic value, so setUrl and setValue write the same
 * field.
 */
public class WebsiteKind extends BaseKind {

	public String getMimeType() {
		return CommonDataKinds.Website.CONTENT_ITEM_TYPE;
	}

	public void setUrl(String value) {
		setValue(value);
	}

	public String getUrl() {
		return getValue();
	}
}
