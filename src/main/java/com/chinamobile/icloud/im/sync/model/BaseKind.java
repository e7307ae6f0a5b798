package com.chinamobile.icloud.im.sync.model;

import android.content.ContentValues;
import android.provider.ContactsContract.Data;

/**
 * One data row of a contact: its main value (DATA1), type (DATA2) and label (DATA3), plus what a
 * kind adds in its own columns.
 */
public abstract class BaseKind {

	private String value;
	private int type;
	private String label;

	public abstract String getMimeType();

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The row to insert, without the raw contact id. */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(Data.MIMETYPE, getMimeType());
		values.put(Data.DATA1, value);
		// The type is always written. If it was never set, it goes in as 0.
		values.put(Data.DATA2, type);
		// Without a label, DATA3 is left out of the values, so an update made with them keeps the
		// stored label.
		if (label != null) {
			values.put(Data.DATA3, label);
		}
		return values;
	}

	@Override
	public String toString() {
		return getMimeType() + ":" + value;
	}
}
