package com.cmcc.omp.sdk.rest.qrcodec.common;

import com.cmcc.omp.sdk.rest.qrcodec.net.Status;

/** What online validation of a code gave: the server's status and the code's address. */
public class InternetData {
	/**
	 * Both fields start null.
	 */
	public Status status;
	public String url;
}
