package com.chinamobile.icloud.im.sync.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Im;

public class ImKind extends BaseKind {

	private int protocol;

	public String getMimeType() {
		return Im.CONTENT_ITEM_TYPE;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		// The protocol is always written. If unset it is 0, which the platform reads as AIM.
		values.put(Im.PROTOCOL, protocol);
		return values;
	}
}
