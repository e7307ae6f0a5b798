package com.chinamobile.contacts.sdk.model;

import com.chinamobile.icloud.im.sync.model.RawContact;

/** A contact a backup changed, with its server JSON. */
public class TimeDetailChild {

	/**
	 * Null until set; nothing ties it to json_string.
	 */
	private RawContact rawContact;
	/**
	 * Ids, operation type and times stay text; nothing here parses or checks them.
	 */
	private String contact_id;
	private String json_string;
	private String op_type;
	private String create_time;
	private String last_modified_time;

	public RawContact getRawContact() {
		return rawContact;
	}

	public void setRawContact(RawContact rawContact) {
		this.rawContact = rawContact;
	}

	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getJson_string() {
		return json_string;
	}

	public void setJson_string(String json_string) {
		this.json_string = json_string;
	}

	public String getOp_type() {
		return op_type;
	}

	public void setOp_type(String op_type) {
		this.op_type = op_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getLast_modified_time() {
		return last_modified_time;
	}

	public void setLast_modified_time(String last_modified_time) {
		this.last_modified_time = last_modified_time;
	}
}
