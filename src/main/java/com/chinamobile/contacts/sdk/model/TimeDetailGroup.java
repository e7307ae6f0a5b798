package com.chinamobile.contacts.sdk.model;

import java.util.List;

/** The contacts of one kind of change in a backup (added on the phone, deleted on the net...). */
public class TimeDetailGroup {

	private String title;
	/**
	 * Null until set; the getter hands out this same list, not a copy.
	 */
	private List<TimeDetailChild> timeDetailChilds;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TimeDetailChild> getTimeDetailChilds() {
		return timeDetailChilds;
	}

	public void setTimeDetailChilds(List<TimeDetailChild> timeDetailChilds) {
		this.timeDetailChilds = timeDetailChilds;
	}
}
