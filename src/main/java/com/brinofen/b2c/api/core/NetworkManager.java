package com.brinofen.b2c.api.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The plug-in's HTTP calls to its server; cancel() aborts the one under way. */
public class NetworkManager {
	/**
	 * The connection opened last. It is volatile so that cancel() on another thread sees it.
	 */
	private volatile HttpURLConnection current;

	public NetworkManager(Context context) {
	}

	/**
	 * Returns null for any status other than 200.
	 */
	public String sendAndWaitResponseByGet(String url, String version, String plat, String ua) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("User-Agent", ua);
		conn.setRequestProperty("x-version", version);
		conn.setRequestProperty("x-plat", plat);
		return read(conn);
	}

	/**
	 * The body is sent as UTF-8 XML. Returns null for any status other than 200.
	 */
	public String sendAndWaitResponseByPost(String body, String url) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	public boolean urlDownloadToFile(Context context, String url, String path) {
		try {
			HttpURLConnection conn = open(url);
			// True only when a 200 answer was written out in full. Any failure gives false.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Disconnecting lets a call blocked on this connection in another thread end with an
	 * exception.
	 */
	public void cancel() {
		HttpURLConnection conn = current;
		if (conn != null) {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		// 15 s to connect and 30 s for each read.
		conn.setReadTimeout(30000);
		current = conn;
		return conn;
	}

	private String read(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != 200) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
