package com.cmcc.omp.sdk.rest.qrcodec.net;

import cmcc.gz.app.common.base.util.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts the SDK's XML; "" when no answer came. Goes out directly also when the phone is on a WAP access point. */
class Http {

	/**
	 * Returns "" on a status other than 200, on any exception and on an empty body. Callers cannot
	 * tell these cases apart.
	 */
	static String doPost(String url, String xml, boolean iswap) {
		// the SDK's server address stands for the app's server (app.properties)
		url = url.replaceFirst("^http://203\\.0\\.113\\.1(:\\d+)?", AndroidUtils.getRemoteUrl());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Up to 20 s to connect and 20 s for each read.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// The body is UTF-8 to match the Content-Type header.
			out.write(xml.getBytes("UTF-8"));
			out.close();
			// Only 200 counts as an answer. Other 2xx codes and error bodies are not read.
			if (conn.getResponseCode() != 200) return "";
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
