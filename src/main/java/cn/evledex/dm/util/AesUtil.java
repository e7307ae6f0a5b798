package cn.evledex.dm.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the report body. The report service's key is not part of this app, so there is none
 * here: encrypting then fails and EncryptedRequest sends the body as it is.
 */
public class AesUtil {

    private static final AesUtil INSTANCE = new AesUtil();
    private final byte[] key = null;

    public static AesUtil getInstance() {
        return INSTANCE;
    }

    public String aesEncrypt(String content) throws Exception {
        if (key == null) {
            throw new GeneralSecurityException("no report key");
        }
        // PKCS5 pads to whole 16-byte blocks: 10 bytes of UTF-8 give 16 bytes, and exactly 16 give
        // 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return MobileUtil.byte2hex(cipher.doFinal(content.getBytes("UTF-8")));
    }
}
