/*
 * Encrypts strings into hex text and decrypts such hex back, using AES in CBC mode with PKCS5
 * padding and a key and IV built from fixed byte arrays in DefaultByteValues. Both methods rebuild
 * the same key and IV on every call, so output from encrypt can be fed to decrypt, and any
 * exception makes either method return null.
 */
package cn.cydatix.online.smsapi;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesCipher {
    protected static String encrypt(String message) {
        String encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(), buildIv());
            // PKCS5 padding rounds the ciphertext up to whole 16-byte blocks, so a 5-byte message
            // becomes 16 bytes before bytesToHex turns it into text.
            byte[] bytes = cipher.doFinal(message.getBytes());
            encrypted = CodecUtil.bytesToHex(bytes);
        } catch (Exception e) {
        }

        return encrypted;
    }

    protected static String decrypt(String message) {
        String decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildKey(), buildIv());
            byte[] bytes = cipher.doFinal(CodecUtil.hexToBytes(message));
            decrypted = new String(bytes);
        } catch (Exception e) {
        }

        return decrypted;
    }

    // 16-byte key: source bytes are copied in, zero-padded or truncated
    private static SecretKeySpec buildKey() {
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < DefaultByteValues.emptyByteSlotA.length && i < keyBytes.length; i++) {
            keyBytes[i] = DefaultByteValues.emptyByteSlotA[i];
        }

        return new SecretKeySpec(keyBytes, "AES");
    }

    private static IvParameterSpec buildIv() {
        return new IvParameterSpec(DefaultByteValues.emptyByteSlotB);
    }
}
