package com.chinamobile.icloud.im.vcard;

/** Receives each contact VCardEntryConstructor has built. */
public interface VCardEntryHandler {
	void onStart();

	/**
	 * Called once per vCard, nested ones included, inner before outer.
	 */
	void onEntryCreated(VCardEntry entry);

	void onEnd();
}
