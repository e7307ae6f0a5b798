package com.calnenix.mobile.analytics;

/** An event was handed to the DataCollector without a path or without its data. */
public class IllegalCalnenixParameterValueException extends Exception {
	/**
	 * Checked, so code handing events over must catch or declare it.
	 */
	public IllegalCalnenixParameterValueException(String message) {
		super(message);
	}
}
