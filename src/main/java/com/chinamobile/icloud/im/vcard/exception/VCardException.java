package com.chinamobile.icloud.im.vcard.exception;

/** The text is not a vCard that can be read. */
public class VCardException extends Exception {
	/**
	 * Checked exception, so callers of the parser must catch or declare it.
	 */
	public VCardException(String message) {
		super(message);
	}
}
