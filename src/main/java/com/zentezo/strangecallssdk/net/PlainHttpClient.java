/*
 * Sends an HTTP POST with a string body and returns the response body as a string, or null when
 * reading the response fails. Each public method first calls a private sendPost overload, which
 * opens the connection and stores it in the connection field, sets the timeouts and content type,
 * and writes the body. The public method then reads that same connection and disconnects it in
 * finally. Because the connection and the last result live in instance fields, one instance serves
 * one request at a time.
 */
package com.zentezo.strangecallssdk.net;

import com.zentezo.strangecallssdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlainHttpClient {
	/**
	 * Timeouts are in milliseconds: 30 000 ms to connect and 40 000 ms of read inactivity.
	 */
	private static final int CONNECT_TIMEOUT = 30 * 1000;
	private static final int READ_TIMEOUT = 40 * 1000;
	private static final int BUFFER_SIZE = 4096;
	/**
	 * Last result, returned by both public methods: the decoded body on success and null after a
	 * failure.
	 */
	private String responseData = "";
	
	/**
	 * Written by sendPost and then read and disconnected by the public caller, so sendPost must
	 * run first.
	 */
	private HttpURLConnection connection = null;

	/**
	 * JSON-only variant used by postJson; it logs and swallows every exception, so failures show
	 * up only when the caller reads the response.
	 */
	private void sendPost(String path, String datastring) {
		try {
			URL url = new URL(path);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setRequestProperty("content-Type","application/json;charset=utf-8");

			connection.connect();
			// The body is written only after connect(), encoded as UTF-8; a null body sends an
			// empty request.
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "UTF-8");
			Logger.info("aspire", "post request jason:" + datastring);
			if (null != datastring)
				out.write(datastring);
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.info("aspire", "post request error:" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole response body, or null if sending or reading throws.
	 */
	public String postJson(String path, String datastring) {
		try {
			sendPost(path, datastring);
			InputStream inStream = connection.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			// read returns -1 at end of stream; each chunk of up to 4096 bytes is appended, so
			// bodies of any length are kept whole.
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			outStream.close();
			inStream.close();
			// Decodes with the platform default charset, not the UTF-8 used for the request.
			responseData = new String(data);
			Logger.info("aspire", "response data:" + responseData);
		} catch (Exception e) {
			Logger.info("aspire", "response error:" + e);
			e.printStackTrace();
			responseData = null;
		} finally {
			// Runs after success and failure alike; its own exception is caught so it cannot
			// change the returned value.
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return responseData;
	}
	
	/**
	 * Same as the JSON variant, except that isJson false sends the form-urlencoded content type.
	 */
	private void sendPost(String path, String datastring, boolean isJson) {
		try {
			URL url = new URL(path);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			if (!isJson) {
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			} else {
				connection.setRequestProperty("content-Type",
						"application/json;charset=utf-8");
			}

			connection.connect();
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "UTF-8");
			Logger.info("aspire", "post request jason:" + datastring);
			if (null != datastring)
				out.write(datastring);
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.info("aspire", "post request error:" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Same read-and-disconnect flow as postJson, but lets the caller choose between a JSON body
	 * and a form-encoded body.
	 */
	public String request(String path, String json, boolean isJson) {
		try {
			sendPost(path, json, isJson);
			InputStream inStream = connection.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			outStream.close();
			inStream.close();
			responseData = new String(data);
			Logger.info("aspire", "response data:" + responseData);
		} catch (Exception e) {
			Logger.info("aspire", "response error:" + e);
			e.printStackTrace();
			responseData = null;
		} finally {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return responseData;
	}
	
}
