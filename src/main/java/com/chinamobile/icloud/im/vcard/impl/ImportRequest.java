package com.chinamobile.icloud.im.vcard.impl;

import android.accounts.Account;
import android.net.Uri;

/** One vCard source to import, with what the first pass over it found. */
public class ImportRequest {
	public final Account account;
	public final byte[] data;
	public final Uri uri;
	public final String displayName;
	public final int estimatedVCardType;
	public final String estimatedCharset;
	public final int vcardVersion;
	public final int entryCount;

	/**
	 * All fields are final, so a request never changes once built. The data array is stored, not
	 * copied.
	 */
	public ImportRequest(Account account, byte[] data, Uri uri, String displayName, int estimatedType,
			String estimatedCharset, int vcardVersion, int entryCount) {
		this.account = account;
		this.data = data;
		this.uri = uri;
		this.displayName = displayName;
		this.estimatedVCardType = estimatedType;
		this.estimatedCharset = estimatedCharset;
		this.vcardVersion = vcardVersion;
		this.entryCount = entryCount;
	}
}
