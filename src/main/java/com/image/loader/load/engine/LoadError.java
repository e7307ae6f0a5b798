package com.image.loader.load.engine;

/** An image that could not be loaded, saved or read. */
public class LoadError extends Exception {
	/**
	 * Checked, so image loading calls must catch or declare it.
	 */
	public LoadError(String message) {
		super(message);
	}
}
