/*
 * Carries a server reply status as a numeric code and its text.
 */
package com.cmcc.omp.sdk.rest.qrcodec.data;

public class Status {
	public int code;
	public String text;
}
