package com.chinamobile.icloud.im.sync.model;

import android.provider.ContactsContract.CommonDataKinds;

public class RelationKind extends BaseKind {

	public String getMimeType() {
		return CommonDataKinds.Relation.CONTENT_ITEM_TYPE;
	}

	/**
	 * The related person's name is this row's DATA1 value.
	 */
	public void setName(String value) {
		setValue(value);
	}

	public String getName() {
		return getValue();
	}
}
