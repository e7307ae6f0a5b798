package com.calnenix.mobile.analytics;

/** How an event is put on the wire: plain form fields, or the fields as one JSON form field "data". */
public enum CalnenixDCSFormat {
	PLAIN("plain"), JSON("json");

	private final String name;

	CalnenixDCSFormat(String name) {
		this.name = name;
	}

	/** Unknown or missing names give PLAIN. */
	public static CalnenixDCSFormat getEnum(String name) {
		for (CalnenixDCSFormat f : values()) {
			// Case and spaces around the name are ignored: " Json " gives JSON, and null gives
			// PLAIN.
			if (f.name.equalsIgnoreCase(name == null ? "" : name.trim())) {
				return f;
			}
		}
		return PLAIN;
	}
}
