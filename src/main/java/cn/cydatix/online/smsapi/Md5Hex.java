/*
 * Hashes a string's default-charset bytes with MD5 and spells the digest as lowercase hex, two
 * digits per byte; any exception yields null instead.
 */
package cn.cydatix.online.smsapi;

import java.security.MessageDigest;

class Md5Hex {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    protected static String md5Hex(String raw) {
        String encoded = null;
        try {
            encoded = bytesToHex(MessageDigest.getInstance("MD5").digest(raw.getBytes()));
        } catch (Exception e) {
        }
        return encoded;
    }

    private static String byteToHex(byte b) {
        int ret = b;
        // Signed bytes are shifted into 0..255, so -1 becomes 255 and gives m=15, n=15, i.e. "ff".
        if (ret < 0) {
            ret += 256;
        }
        int m = ret / 16;
        int n = ret % 16;
        String hex;
        hex = HEX_DIGITS[m] + HEX_DIGITS[n];
        return hex;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }
}
