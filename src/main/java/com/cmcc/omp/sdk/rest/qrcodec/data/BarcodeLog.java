package com.cmcc.omp.sdk.rest.qrcodec.data;

/** One scan for the scan log: the user's number (encrypted), the code's text and when. */
public class BarcodeLog {
	/**
	 * API.getBarcodeLog sends mobile as it is, and barcode and time as Base64.
	 */
	public String mobile;
	public String barcode;
	public String time;
}
