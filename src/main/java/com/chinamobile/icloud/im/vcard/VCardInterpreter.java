package com.chinamobile.icloud.im.vcard;

/** Told what the parser reads: the source, each entry (BEGIN:VCARD to END:VCARD) and its lines. */
public interface VCardInterpreter {
	/**
	 * Called once, before any entry calls; entry calls may nest.
	 */
	void onVCardStarted();

	void onVCardEnded();

	void onEntryStarted();

	void onEntryEnded();

	void onPropertyCreated(VCardParser.Property property);
}
