package com.cmcc.omp.sdk.rest.qrcodec.net;

/** A code server's answer: status code and text, and for a made code its picture and number. */
public class Status {
	public int code = -1;
	public String text;
	public int StatusCode;
	public String StatusText;
	public String TransactionID;
	public String PicData;
	public String AssistNumber;
}
