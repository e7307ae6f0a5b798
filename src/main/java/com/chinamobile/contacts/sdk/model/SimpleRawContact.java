package com.chinamobile.contacts.sdk.model;

import java.io.Serializable;
import java.util.HashSet;

/** What the duplicate scan keeps of a raw contact: id, name, numbers and photo. */
public class SimpleRawContact implements Serializable {

	private long rawContactId;
	private String name;
	private String displayName;
	private String pinyin;
	/**
	 * Never null: there is no setter, so callers fill the returned set.
	 */
	private HashSet<String> mobile = new HashSet<String>();
	private int hasPhoto;
	/**
	 * The photo bytes travel with the object when it is serialized.
	 */
	private byte[] data;

	public long getRawContactId() {
		return rawContactId;
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** The sort key; the Chinese collator orders names by their reading when none was set. */
	public String getPinyin() {
		// Null only when both pinyin and name are null.
		return pinyin != null ? pinyin : name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public HashSet<String> getMobile() {
		return mobile;
	}

	public int isHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(int hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
