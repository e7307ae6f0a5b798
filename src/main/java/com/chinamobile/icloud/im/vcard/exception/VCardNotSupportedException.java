package com.chinamobile.icloud.im.vcard.exception;

/** A vCard feature this parser does not read. */
public class VCardNotSupportedException extends VCardException {
	/**
	 * Subclass of VCardException, so handlers catching that also catch this.
	 */
	public VCardNotSupportedException(String message) {
		super(message);
	}
}
