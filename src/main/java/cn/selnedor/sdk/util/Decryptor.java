package cn.selnedor.sdk.util;

/**
 * Decrypts the number library the notice service sends. Its key belongs to that service and is
 * not part of this app, so nothing can be decrypted here: the result is empty.
 */
public class Decryptor {
    /**
     * Always an empty array, whatever the input.
     */
    public static byte[] decrypt(byte[] data) {
        return new byte[0];
    }
}
