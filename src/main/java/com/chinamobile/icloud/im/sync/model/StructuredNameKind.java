package com.chinamobile.icloud.im.sync.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

/** The name row; its value is the display name. The nickname is a row of its own when stored. */
public class StructuredNameKind extends BaseKind {

	private String givenName;
	private String familyName;
	private String prefix;
	private String middleName;
	private String suffix;
	private String phoneticGivenName;
	private String phoneticMiddleName;
	private String phoneticFamilyName;
	/**
	 * The nickname is not written by toContentValues; it belongs in a row of its own. It goes to
	 * the server JSON as "nickname".
	 */
	private String nickName;

	public String getMimeType() {
		return StructuredName.CONTENT_ITEM_TYPE;
	}

	public String getDisplayName() {
		return getValue();
	}

	public void setDisplayName(String displayName) {
		setValue(displayName);
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setPhoneticGivenName(String name) {
		this.phoneticGivenName = name;
	}

	public void setPhoneticMiddleName(String name) {
		this.phoneticMiddleName = name;
	}

	public void setPhoneticFamilyName(String name) {
		this.phoneticFamilyName = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Only the display, given and family names count. A contact with just a prefix, middle name or
	 * nickname is still empty.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(getValue()) && TextUtils.isEmpty(givenName) && TextUtils.isEmpty(familyName);
	}

	@Override
	public ContentValues toContentValues() {
		// The values are built from scratch because GIVEN_NAME is the DATA2 column and FAMILY_NAME
		// is DATA3: the base would write the type and label over them. Null parts are put as null,
		// so an update with these values clears them.
		ContentValues values = new ContentValues();
		values.put(StructuredName.MIMETYPE, getMimeType());
		values.put(StructuredName.DISPLAY_NAME, getValue());
		values.put(StructuredName.GIVEN_NAME, givenName);
		values.put(StructuredName.FAMILY_NAME, familyName);
		values.put(StructuredName.PREFIX, prefix);
		values.put(StructuredName.MIDDLE_NAME, middleName);
		values.put(StructuredName.SUFFIX, suffix);
		values.put(StructuredName.PHONETIC_GIVEN_NAME, phoneticGivenName);
		values.put(StructuredName.PHONETIC_MIDDLE_NAME, phoneticMiddleName);
		values.put(StructuredName.PHONETIC_FAMILY_NAME, phoneticFamilyName);
		return values;
	}
}
