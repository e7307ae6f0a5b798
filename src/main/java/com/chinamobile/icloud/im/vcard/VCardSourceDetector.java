package com.chinamobile.icloud.im.vcard;

/** Guesses the vCard's flavour and charset from its lines. */
public class VCardSourceDetector implements VCardInterpreter {
	public static final int TYPE_GENERIC = 0;
	/** Written by a phone that marks its own lines with X- names (as many handsets do). */
	public static final int TYPE_MOBILE_PHONE = 1;

	private int type = TYPE_GENERIC;
	private String charset;

	public int getEstimatedType() {
		return type;
	}

	/** The charset named by the lines, UTF-8 when none is. */
	public String getEstimatedCharset() {
		return charset != null ? charset : "UTF-8";
	}

	public void onVCardStarted() {
	}

	public void onVCardEnded() {
	}

	public void onEntryStarted() {
	}

	public void onEntryEnded() {
	}

	public void onPropertyCreated(VCardParser.Property property) {
		// The first CHARSET parameter seen wins, and later ones are ignored.
		if (charset == null && property.getParam("CHARSET") != null) {
			charset = property.getParam("CHARSET");
		}
		// Any X- property other than X-PHONETIC marks the source as a phone. The type never goes
		// back to generic once set.
		if (property.name.startsWith("X-") && !property.name.startsWith("X-PHONETIC")) {
			type = TYPE_MOBILE_PHONE;
		}
	}
}
