/*
 * Gathers the app's string crypto helpers: triple-DES in CBC mode over Base64 text with hex
 * output, RSA with PKCS#1 padding, Base64 conversion, digest-to-hex and loading serialized keys or
 * raw file bytes. The URL helpers get their DES key and IV from a map kept as the "interfaceCode"
 * preference. That preference is a JSON list of RSA-encrypted pieces, which decryptList joins
 * using a private key chosen through KeySource and app.properties. Most public methods print and
 * swallow failures, returning null, or "" in decryptWithCipher, instead of throwing.
 */
package cmcc.gz.app.common.base.util;

import cmcc.org.apache.commons.codec.DecoderException;
import cmcc.org.apache.commons.codec.binary.Hex;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /** 默认字符集 */
    public static final String DEFAULT_CHARSET = "UTF-8";
    /** 默认密钥 */
    public static final String DEFAULT_SECRET_KEY = "0123456789abcdefghijlmno";
    /** 默认向量 */
    public static final String DEFAULT_SECRET_IV = "34567890";
    /**
     * Same value as DEFAULT_CHARSET; the Base64 and RSA helpers use this one, while the DES pair
     * uses DEFAULT_CHARSET.
     */
    public static final String CHARSET_NAME = "UTF-8";

    /**
     * Each constant supplies Base64 private-key text through getKey; the single constant defers to
     * getClientFlag, so the key is chosen again on every call.
     */
    public enum KeySource {
        CLIENT_RSA_PRIVATE {

            @Override
            public String getKey() {
                return CryptoUtil.getClientFlag();
            }
        };
        public abstract String getKey();
    }

    /**
     * 描述：DES解密
     *
     * @param value 加密后的字符串
     * @param key 密钥
     * @param iv 向量
     * @return 明文数据
     */
    public static String desDecrypt(String value, String key, String iv) {

        // iv.getBytes() uses the platform default charset; a CBC IV for DESede must be 8 bytes,
        // otherwise init throws InvalidAlgorithmParameterException and the method returns null.
        AlgorithmParameterSpec aps = new IvParameterSpec(iv.getBytes());
        Key keySpec;
        try {

            // The input must be an even-length hex string; odd length or non-hex characters raise
            // DecoderException, which also ends in null.
            byte[] destBytes = Hex.decodeHex(value.toCharArray());
            keySpec = new SecretKeySpec(key.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // SecretKeySpec takes any key bytes, but init rejects a length unsuitable for DESede
            // with InvalidKeyException, again giving null.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, aps);
            byte[] decryptBytes = cipher.doFinal(destBytes);
            // The decrypted bytes are the Base64 text that desEncrypt produced, so they are
            // Base64-decoded before being read as UTF-8; skipping this step would return Base64
            // instead of the plaintext.
            String decrypted = new String(Base64Codec.decode(decryptBytes, 2),
                    DEFAULT_CHARSET);
            return decrypted;

        } catch (IllegalBlockSizeException e) {
            // Every checked failure is only printed, so callers must treat a null result as
            // failure.
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * 描述：DES加密
     *
     * @param value 原始数据
     * @param key 密钥
     * @param iv 向量
     * @return 十六进制编码的加密字符串
     */
    public static String desEncrypt(String value, String key, String iv) {

        // The plaintext (platform default charset) is Base64-encoded before encryption, which
        // desDecrypt undoes last; for example a 2-byte value becomes at most 4 Base64 bytes,
        // padded to one 8-byte block, giving 16 hex characters.
        byte[] sourceBytes = Base64Codec.encode(value.getBytes(), 2);
        byte[] encryptedBytes = null;
        AlgorithmParameterSpec aps = new IvParameterSpec(iv.getBytes());
        Key keySpec = new SecretKeySpec(key.getBytes(), "DESede");

        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, aps);

            encryptedBytes = cipher.doFinal(sourceBytes);
            // Commons Codec emits lowercase hex, which Hex.decodeHex in desDecrypt accepts.
            return Hex.encodeHexString(encryptedBytes);

        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static final String PUBLIC_KEY_TEXT = "";

    /**
     * Base64-decodes the key text, wraps it as an X.509 SubjectPublicKeyInfo spec and asks the
     * KeyFactory of the named algorithm to build the key.
     */
    private static PublicKey createPublicKey(final String algorithm, final String key) throws NoSuchAlgorithmException, Exception {
        byte[] decodedKey = Base64Codec.decode(key, 2);
        // parse the encoded key to create a public key
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
        KeyFactory kf = KeyFactory.getInstance(algorithm);
        return kf.generatePublic(x509KeySpec);
    }



    /**
     * 描述：RSA加密
     *
     * @param value 原始数据
     * @return BASE64编码的加密字符串
     */
    public static String rsaEncrypt(String value) {
        String rs = null;
        try {
            RSAPublicKey publicKey = (RSAPublicKey) createPublicKey("", PUBLIC_KEY_TEXT);
            // With PKCS#1 padding one doFinal takes at most modulus bytes minus 11, for example
            // 117 bytes for a 1024-bit key; longer input throws, is caught, and yields null, so
            // rsaEncryptSegmented exists for long data.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] plainTextBytes = value.getBytes(DEFAULT_CHARSET);
            rs = Base64Codec.encodeToString(cipher.doFinal(plainTextBytes), 2);
            Pattern COMPILE = Pattern.compile("");
            Matcher m = COMPILE.matcher(rs);
            rs = m.replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }


    /**
     * 将原始数据转换成BASE64编码的字符串
     *
     * @param value 原始数据
     * @return BASE64编码的字符串
     */
    public static String encodeBase64(String value) throws IOException {

        // Encodes the UTF-8 bytes; decodeBase64 is the exact inverse.
        return Base64Codec.encodeToString(value.getBytes(CHARSET_NAME), 2);

    }

    /**
     * 将BASE64编码的字符串转换成原始数据
     *
     * @param base64 BASE64编码的字符串
     * @return 原始数据
     */
    public static String decodeBase64(String base64) throws IOException {

        byte[] bytes = Base64Codec.decode(base64, 2);
        String descriptionStr = new String(bytes, CHARSET_NAME);
        return descriptionStr;

    }



    /**
     * Hashes the platform-default bytes of the value and returns the digest as lowercase hex, two
     * characters per byte; any exception leaves hexString null, so null is returned.
     */
    public static final String digestHex(String value) {
        char[] hex_digits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f' };

        String hexString = null;
        try {
            byte[] input = value.getBytes();
            // Get input as a byte array
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(input);
            // Get digest of the byte array
            byte[] digest_result = digest.digest();
            // Digest is put into a byte array

            char[] output = new char[digest_result.length * 2];
            // output length is twice the size of digest_result
            int index = 0;
            for (int i = 0; i < digest_result.length; i++) {
                // Bytes are signed, so v is sign-extended; masking keeps only one nibble. Example:
                // byte 0xA3 gives v = -93, (v >> 4) & 0x0f = 10 ('a') and v & 0x0f = 3, producing
                // "a3".
                int v = digest_result[i];
                output[index++] = hex_digits[(v >> 4) & 0x0f];
                // higher 4 bits
                output[index++] = hex_digits[v & 0x0f];
                // lower 4 bits
            }
            hexString = new String(output);
            return hexString;
        } catch (Exception err) {
        }
        return hexString;

    }

    /**
     * Splits data into chunks whose platform-default bytes fit one RSA block, encrypts each and
     * concatenates the uppercase hex; every encrypted chunk is exactly modulus-length bytes, so
     * each contributes twice that many hex characters.
     */
    public static String rsaEncryptSegmented(String data, java.security.interfaces.RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding uses 11 bytes of each block; a 1024-bit modulus gives 128 - 11 = 117
        // bytes per chunk.
        int subStringLen = publicKey.getModulus().bitLength() / 8 - 11;
        String strRet = "";
        // each chunk takes whole characters, up to subStringLen bytes of them
        for (int start = 0, end = 0; start < data.length(); start = end) {
            // Always takes at least one code point (end == start), then extends while the chunk
            // plus the next code point still fits; offsetByCodePoints keeps surrogate pairs
            // together. With UTF-8 and 3-byte characters, a 117-byte limit stops each chunk at 39
            // characters.
            while (end < data.length() && (end == start || data.substring(start, data.offsetByCodePoints(end, 1)).getBytes().length <= subStringLen)) {
                end = data.offsetByCodePoints(end, 1);
            }
            // doFinal resets the cipher to its initialized state, so the same instance encrypts
            // every chunk.
            strRet += bytesToHex(cipher.doFinal(data.substring(start, end).getBytes()));
        }
        return strRet;
    }


    /**
     * Uppercase hex: each nibble 0-9 maps to '0'+n and 10-15 to 'A'+n-10, so byte 0x3F becomes
     * "3F".
     */
    public static String bytesToHex(byte[] byteArraw) {
        char[] hexChar = new char[byteArraw.length * 2];
        for (int index = 0; index < byteArraw.length; index++) {
            // The & 0xF0 mask after promotion to int removes sign extension, so byte -1 gives
            // nibble 15; each slot first holds the raw nibble and the next line turns it into a
            // digit.
            hexChar[index * 2] = (char) (((byteArraw[index] & 0xF0) >> 4) & 0x0f);
            hexChar[index * 2] = (char) (hexChar[index * 2] > 9 ? hexChar[index * 2] + 'A' - 10 : hexChar[index * 2] + '0');
            hexChar[index * 2 + 1] = (char) (byteArraw[index] & 0x0F);
            hexChar[index * 2 + 1] = (char) (hexChar[index * 2 + 1] > 9 ? hexChar[index * 2 + 1] + 'A' - 10 : hexChar[index * 2 + 1] + '0');
        }
        return new String(hexChar);
    }

    /**
     * Cuts the string into pieces of subLength characters with a shorter final remainder; for
     * example "abcdefg" with 3 gives "abc", "def", "g". An empty string gives an empty array, and
     * a subLength of zero throws ArithmeticException.
     */
    public static String[] splitByLength(String sourceString, int subLength) {
        int n = sourceString.length() / subLength;
        boolean lastflag = sourceString.length() % subLength != 0;
        String[] strRet = new String[n + (lastflag ? 1 : 0)];
        for (int i = 0; i < n + (lastflag ? 1 : 0); i++) {
            // Only the last index, and only when a remainder exists, takes the short piece.
            if ((i == n + (lastflag ? 1 : 0) - 1) && (lastflag)) {
                strRet[i] = sourceString.substring(i * subLength, i * subLength + sourceString.length() % subLength);
            } else {
                strRet[i] = sourceString.substring(i * subLength, i * subLength + subLength);
            }
        }
        return strRet;
    }


    /**
     * Reads one Java-serialized object from the file and casts it to Key; a different object type
     * throws ClassCastException.
     */
    public static Key readKeyFile(String keyPath) throws FileNotFoundException, IOException, ClassNotFoundException {
        FileInputStream byteInStream = new FileInputStream(keyPath);
        ObjectInputStream objInStream = new ObjectInputStream(byteInStream);
        Key keyResult = (Key) objInStream.readObject();
        objInStream.close();
        byteInStream.close();
        return keyResult;
    }

    public static Key readKeyResource(String keyPath) throws IOException {
        ObjectInputStream objInStream = null;
        try {
            // Resolves the path relative to this class's package unless it starts with "/"; a
            // missing resource yields a null stream, which makes the ObjectInputStream constructor
            // throw, and the method returns null.
            InputStream in = CryptoUtil.class.getResourceAsStream(keyPath);
            objInStream = new ObjectInputStream(in);
            Key keyResult = (Key) objInStream.readObject();
            return keyResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (objInStream != null) {
                objInStream.close();
            }
        }
    }

    public static byte[] readFileBytes(String keyPath) throws FileNotFoundException, IOException {
        FileInputStream byteInStream = new FileInputStream(keyPath);
        // available() on a file stream gives the remaining file size, and the loop keeps reading
        // until the buffer is full; an empty file gives a zero-length array and skips the loop.
        byte[] fileData = new byte[byteInStream.available()];
        int len = byteInStream.read(fileData);
        int initLen = 0;
        while (initLen < fileData.length) {
            initLen += len;
            len = byteInStream.read(fileData, initLen, fileData.length - initLen);
        }
        byteInStream.close();
        return fileData;
    }

    /**
     * Both texts are Base64 PKCS#8 private keys that getClientFlag chooses between for
     * createPrivateKey.
     */
    private static final String PRIVATE_KEY_TEXT = "" ;
    private static final String ALGORITHM_TEXT = "";

    /**
     * Reads "clientflag" from app.properties on every call, defaulting to "false"; only the exact
     * text "true" selects PRIVATE_KEY_TEXT, while any other value, "TRUE" included, selects
     * ALGORITHM_TEXT.
     */
    private static String getClientFlag(){
        String flag = PropertyUtil.getPropertyValue("app.properties","clientflag","false");
        return AndroidUtils.isNotEmpty(flag) && flag.equals("true") ?
               PRIVATE_KEY_TEXT : ALGORITHM_TEXT;
    }

    /**
     * Base64-decodes the key text, wraps it as a PKCS#8 spec and lets the KeyFactory of the named
     * algorithm build the private key.
     */
    private static PrivateKey createPrivateKey(final String algorithm, final String key) throws NoSuchAlgorithmException, Exception {
        byte[] decodedKey = Base64Codec.decode(key, 2);
        // parse the encoded key to create a private key
        // convert the key bytes to ASN1 structure, defined in PKCS#8
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(decodedKey);
        KeyFactory kf = KeyFactory.getInstance(algorithm);
        return kf.generatePrivate(pkcs8KeySpec);
    }

    /**
     * Builds one decrypting cipher so decryptList can reuse it for every piece; any failure is
     * printed and null is returned.
     */
    public static Cipher createRsaDecryptCipher(KeySource keySource) {
        try {
            RSAPrivateKey privateKey = (RSAPrivateKey) createPrivateKey("RSA", keySource.getKey());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptWithCipher(Cipher cipher, String value) {
        try {
            // Base64-decodes, decrypts and reads the bytes as UTF-8; on failure "" is returned
            // rather than null, so a bad piece adds nothing to decryptList's joined text.
            byte[] bytes = Base64Codec.decode(value, 2);
            return new String((cipher.doFinal(bytes)), CHARSET_NAME);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 描述：RSA解密
     *
     * @param value  加密后的字符串
     * @param keySource 密钥
     * @return 明文数据
     */
    public static String rsaDecrypt(KeySource keySource, String value) {
        String rs = null;
        try {
            // Unlike createRsaDecryptCipher with decryptWithCipher, this builds a fresh key and
            // cipher on each call and returns null on any failure.
            RSAPrivateKey privateKey = (RSAPrivateKey) createPrivateKey("RSA",keySource.getKey());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            byte[] bytes = Base64Codec.decode(value, 2);
            rs = new String((cipher.doFinal(bytes)), CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    private static Map loadInterfaceMap() {
        // The preference holds a JSON list of encrypted strings; decryptList turns it into JSON
        // text, which is parsed into the map read for "secret_key" and "secret_iv". Any failure, a
        // missing preference included, returns null.
        String currentInterfaceCode = SharedPreferencesUtils.getStringValue("interfaceCode");
        try {

            Map<String, String> m = JsonUtil.json2object(decryptList(JsonUtil.json2object(currentInterfaceCode, List.class)), Map.class);
            return m;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptForUrl(String value) {
        String descriptionStr = null;
        // With no preference, or when the map cannot be loaded, the fixed key and IV arguments are
        // used; otherwise the map entries are used, and + "" turns a missing entry into the text
        // "null".
        if (AndroidUtils.isEmpty(SharedPreferencesUtils.getStringValue("interfaceCode"))) {
            descriptionStr = CryptoUtil.desEncrypt(value, "", "");
        } else {
            Map<String, String> dataFileMap = loadInterfaceMap();
            if (dataFileMap != null) {
                descriptionStr = CryptoUtil.desEncrypt(value, dataFileMap.get("secret_key") + "", dataFileMap.get("secret_iv") + "");
            } else {
                descriptionStr = CryptoUtil.desEncrypt(value, "", "");
            }
        }
        // desEncrypt returns hex digits only, so URL encoding leaves them unchanged; the
        // one-argument encode uses the platform default charset.
        return descriptionStr == null ? null : URLEncoder.encode(descriptionStr);
    }

    public static String decryptFromUrl(String key) {
        // There is no empty-preference check here: whenever loadInterfaceMap returns null, the
        // DEFAULT_SECRET_KEY and DEFAULT_SECRET_IV constants are used, 24 and 8 characters long,
        // matching the DESede key and block sizes.
        String value = URLDecoder.decode(key);
        Map<String, String> dataFileMap = loadInterfaceMap();
        if (dataFileMap != null) {
            return CryptoUtil.desDecrypt(value, dataFileMap.get("secret_key") + "", dataFileMap.get("secret_iv") + "");
        } else {
            return CryptoUtil.desDecrypt(value, DEFAULT_SECRET_KEY, DEFAULT_SECRET_IV);
        }
    }

    public static String decryptList(List<String> value) {
        // The cipher is created before the list is checked, so it is built even for an empty list.
        Cipher cipher = createRsaDecryptCipher(KeySource.CLIENT_RSA_PRIVATE);
        StringBuffer buffer = new StringBuffer();
        if (value == null || value.size() == 0) {
        } else {
            for (int i = 0; i < value.size(); i++) {
                // Each element is URL-decoded and RSA-decrypted on its own, then the results are
                // appended in list order.
                buffer.append(decryptWithCipher(cipher, URLDecoder.decode(value.get(i))));
            }
        }
        // Base64 decoding happens after all pieces are joined, because only the joined text forms
        // the complete Base64 string; the bytes are read with the platform default charset.
        return new String(Base64Codec.decode(buffer.toString(), 2));
    }
}
