package com.scan.result;

/** The text read from a QR code (or the path an image was saved to). */
public class ScanResult {
	private final String text;

	/**
	 * Keeps whatever text it is given, null included; nothing is checked.
	 */
	public ScanResult(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
