package com.cmcc.omp.sdk.rest.qrcodec.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES with the key the code server hands out. */
public class DESUtil {
	/**
	 * The key must be a DES key of at least 8 bytes. PKCS5 always pads, so 8 bytes in give 16 out.
	 */
	public static byte[] encryptMode(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
		return cipher.doFinal(data);
	}
}
