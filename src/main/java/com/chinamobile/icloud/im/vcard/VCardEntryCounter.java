package com.chinamobile.icloud.im.vcard;

/** Counts the top-level entries of a source. */
public class VCardEntryCounter implements VCardInterpreter {
	private int count;
	private int depth;

	public int getCount() {
		return count;
	}

	public void onVCardStarted() {
	}

	public void onVCardEnded() {
	}

	public void onEntryStarted() {
		depth++;
	}

	public void onEntryEnded() {
		// Only the outermost END counts, so one card holding another counts 1.
		if (--depth == 0) {
			count++;
		}
	}

	public void onPropertyCreated(VCardParser.Property property) {
	}
}
