package com.chinamobile.icloud.im.vcard;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Builds a VCardEntry per vCard (nested ones too) and hands each to the entry handlers. */
public class VCardEntryConstructor implements VCardInterpreter {

	private final int vcardType;
	private final Account account;
	private final String charset;
	private final List<VCardEntryHandler> handlers = new ArrayList<VCardEntryHandler>();
	/**
	 * Entries still open. A nested vCard pushes its own entry on top and takes the lines until its
	 * END.
	 */
	private final LinkedList<VCardEntry> open = new LinkedList<VCardEntry>();

	public VCardEntryConstructor(int vcardType, Account account, String charset) {
		this.vcardType = vcardType;
		this.account = account;
		this.charset = charset;
	}

	public void addEntryHandler(VCardEntryHandler handler) {
		handlers.add(handler);
	}

	/** Drops what a failed attempt had begun. */
	public void clear() {
		// The handlers are kept; only the open entries are dropped.
		open.clear();
	}

	public void onVCardStarted() {
		for (VCardEntryHandler h : handlers) {
			h.onStart();
		}
	}

	public void onVCardEnded() {
		for (VCardEntryHandler h : handlers) {
			h.onEnd();
		}
	}

	public void onEntryStarted() {
		open.push(new VCardEntry());
	}

	public void onEntryEnded() {
		// Inner entries end first and reach the handlers before their outer one.
		VCardEntry entry = open.pop();
		for (VCardEntryHandler h : handlers) {
			h.onEntryCreated(entry);
		}
	}

	public void onPropertyCreated(VCardParser.Property property) {
		// Lines with no open entry are dropped.
		if (!open.isEmpty()) {
			open.peek().addProperty(property);
		}
	}
}
