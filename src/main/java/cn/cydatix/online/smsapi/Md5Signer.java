/*
 * Signs by joining secret, origin and timestamp with hyphens, MD5-hashing the default-charset
 * bytes and hex-encoding them through CodecUtil; it returns null when MD5 is unavailable.
 */
package cn.cydatix.online.smsapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Signer {

    protected static String md5Signature(String secret, String origin, String timestamp) {
        String signature = null;
        String plain = secret + "-" + origin + "-" + timestamp;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plain.getBytes());
            byte[] digest = md.digest();
            signature = CodecUtil.bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
        }
        return signature;
    }
}
