package com.chinamobile.icloud.im.vcard.exception;

/** A vCard inside a vCard where the version doesn't allow it. */
public class VCardNestedException extends VCardException {
	/**
	 * Subclass of VCardException, so handlers catching that also catch this.
	 */
	public VCardNestedException(String message) {
		super(message);
	}
}
