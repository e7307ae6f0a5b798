package com.chinamobile.icloud.im.vcard.exception;

/** The vCard is of another version than the parser's. */
public class VCardVersionException extends VCardException {
	/**
	 * Subclass of VCardException, so handlers catching that also catch this.
	 */
	public VCardVersionException(String message) {
		super(message);
	}
}
