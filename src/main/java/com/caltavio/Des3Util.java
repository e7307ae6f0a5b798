package com.caltavio;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (hex text) for the pages that trade with a partner. The partner's key and IV are not part
 * of this app, so there are none here: every call fails and SecretUtils answers "".
 */
class Des3Util {
    private static final byte[] KEY = null;
    private static final byte[] IV = null;

    static String des3EncodeECB(String data) throws Exception {
        return hex(run(Cipher.ENCRYPT_MODE, "DESede/ECB/PKCS5Padding", data.getBytes("UTF-8")));
    }

    static String ees3DecodeECB(String data) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, "DESede/ECB/PKCS5Padding", unhex(data)), "UTF-8");
    }

    static String des3EncodeCBC(String data) throws Exception {
        return hex(run(Cipher.ENCRYPT_MODE, "DESede/CBC/PKCS5Padding", data.getBytes("UTF-8")));
    }

    static String des3DecodeCBC(String data) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, "DESede/CBC/PKCS5Padding", unhex(data)), "UTF-8");
    }

    private static byte[] run(int mode, String transform, byte[] data) throws Exception {
        // Throws before any cipher is built while no key is set.
        if (KEY == null) throw new GeneralSecurityException("no 3DES key");
        Cipher cipher = Cipher.getInstance(transform);
        SecretKeySpec key = new SecretKeySpec(KEY, "DESede");
        // Only CBC takes the IV; ECB uses the key alone.
        if (transform.contains("CBC")) cipher.init(mode, key, new IvParameterSpec(IV));
        else cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Masking gives 0 to 255, so each byte is two lowercase digits, e.g. -1 becomes "ff".
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        // Two characters make one byte; an odd last character is dropped.
        byte[] b = new byte[s.length() / 2];
        // A non-hex pair throws NumberFormatException.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        return b;
    }
}
