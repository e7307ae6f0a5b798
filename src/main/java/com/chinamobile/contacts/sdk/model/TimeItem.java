package com.chinamobile.contacts.sdk.model;

/** One backup on the server's time line: when, from which phone, and what it changed. */
public class TimeItem {

	private String mode;
	private String date;
	private String create_time;
	private String producer;
	private String model;
	private String source_type;
	/**
	 * Flags such as this one and restoreable stay text; only canDeleted is a boolean.
	 */
	private String is_success;
	private String version_id;
	/**
	 * Counts are text: Integer.parseInt throws NumberFormatException on a null or non-numeric
	 * count.
	 */
	private String add_count;
	private String update_count;
	private String delete_count;
	private String server_add_count;
	private String server_update_count;
	private String server_delete_count;
	private String after_count;
	private String device_id;
	private String restoreable;
	/**
	 * False until set; nothing here derives it from the other fields.
	 */
	private boolean canDeleted;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public String getIs_success() {
		return is_success;
	}

	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public String getAdd_count() {
		return add_count;
	}

	public void setAdd_count(String add_count) {
		this.add_count = add_count;
	}

	public String getUpdate_count() {
		return update_count;
	}

	public void setUpdate_count(String update_count) {
		this.update_count = update_count;
	}

	public String getDelete_count() {
		return delete_count;
	}

	public void setDelete_count(String delete_count) {
		this.delete_count = delete_count;
	}

	public String getServer_add_count() {
		return server_add_count;
	}

	public void setServer_add_count(String server_add_count) {
		this.server_add_count = server_add_count;
	}

	public String getServer_update_count() {
		return server_update_count;
	}

	public void setServer_update_count(String server_update_count) {
		this.server_update_count = server_update_count;
	}

	public String getServer_delete_count() {
		return server_delete_count;
	}

	public void setServer_delete_count(String server_delete_count) {
		this.server_delete_count = server_delete_count;
	}

	public String getAfter_count() {
		return after_count;
	}

	public void setAfter_count(String after_count) {
		this.after_count = after_count;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getRestoreable() {
		return restoreable;
	}

	public void setRestoreable(String restoreable) {
		this.restoreable = restoreable;
	}

	public boolean isCanDeleted() {
		return canDeleted;
	}

	public void setCanDeleted(boolean canDeleted) {
		this.canDeleted = canDeleted;
	}
}
