package com.brinofen.b2c.api.util;

import java.security.MessageDigest;

/** SHA-1 digests in lower-case hex. */
public final class MD5Util {
	private MD5Util() {
	}

	public static String sha1(String text) throws Exception {
		return sha1(text.getBytes("UTF-8"));
	}

	public static String sha1(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The digest is SHA-1: 20 bytes, so 40 lower-case hex characters for any input.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
