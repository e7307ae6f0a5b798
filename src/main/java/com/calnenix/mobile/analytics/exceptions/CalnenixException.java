package com.calnenix.mobile.analytics.exceptions;

/** A setting of the DataCollector is missing or malformed. */
public class CalnenixException extends Exception {
	/**
	 * Checked, so code reading the settings must catch or declare it.
	 */
	public CalnenixException(String message) {
		super(message);
	}
}
