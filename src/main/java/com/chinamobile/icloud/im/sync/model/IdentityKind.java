package com.chinamobile.icloud.im.sync.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Identity;

public class IdentityKind extends BaseKind {

	private String namespace;

	public String getMimeType() {
		return Identity.CONTENT_ITEM_TYPE;
	}

	public void setIdentity(String identity) {
		setValue(identity);
	}

	public String getIdentity() {
		return getValue();
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		// NAMESPACE is the DATA2 column, so the base's type must not stay in it. A null namespace
		// still puts the key as null.
		values.remove(Identity.DATA2);
		values.put(Identity.NAMESPACE, namespace);
		return values;
	}
}
