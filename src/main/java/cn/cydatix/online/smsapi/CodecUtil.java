/*
 * Converts byte arrays to uppercase hexadecimal text, with or without colon separators, converts
 * hex text back to bytes and Base64-encodes strings. The hex encoders return null for null or
 * empty input rather than an empty string, and hexToBytes does the same for null or empty text.
 * hexToBytes depends on hexDigitValue to turn each character into its four-bit value.
 */
package cn.cydatix.online.smsapi;

import android.util.Base64;

class CodecUtil {
    /**
     * 字节数组转16进制：
     * 1、每个字节表示为16进制字符。
     * 2、16进制字符串之间用冒号分隔。
     * 3、16进制字母字符转大写。
     * 示例：79:6C:49:47
     *
     * @param bs
     * @return
     */
    protected static String bytesToHexWithColons(byte[] bs) {
        String hexStr = null;
        if ((bs != null) && (bs.length > 0)) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bs.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString
                // yields "ff" instead of "ffffffff".
                int x = bs[i] & 0xFF;
                String str = Integer.toHexString(x);
                // Single-digit values get a leading zero, e.g. 10 gives "a", which is emitted as
                // "0A".
                if (str.length() < 2) {
                    sb.append(0);
                }
                sb.append(str.toUpperCase());
                // The separator goes only between bytes, so {0x79, 0x6C} gives "79:6C" with no
                // trailing colon.
                if (i < bs.length - 1) {
                    sb.append(':');
                }
            }
            hexStr = sb.toString();
        }
        return hexStr;
    }

    /**
     * 字节数组转16进制：
     * 1、每个字节表示为16进制字符。
     * 2、所有16进制字符串连接再一起。
     * 3、16进制字母字符转大写。
     * 示例：796C49476C5957347564366364736865
     *
     * @param bs
     * @return
     */
    protected static String bytesToHex(byte[] bs) {
        String hexStr = null;
        if ((bs != null) && (bs.length > 0)) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bs.length; i++) {
                int x = bs[i] & 0xFF;
                String str = Integer.toHexString(x);
                if (str.length() < 2) {
                    sb.append(0);
                }
                sb.append(str.toUpperCase());
            }
            hexStr = sb.toString();
        }
        return hexStr;
    }

    /**
     * 16进制转字节数组
     * @param hexString
     * @return
     */
    protected static byte[] hexToBytes(String hexString) {
        byte[] bs = null;
        if (hexString != null && !hexString.equals("")) {
            // Uppercasing first lets lowercase input match hexDigitValue's uppercase table.
            hexString = hexString.toUpperCase();
            // Integer division pairs up characters, and each pair becomes one byte.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            bs = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // The first character is shifted into the high four bits and OR'd with the second,
                // e.g. "7A" gives 7 << 4 | 10 = 0x7A.
                bs[i] = (byte) (hexDigitValue(hexChars[pos]) << 4 | hexDigitValue(hexChars[pos + 1]));
            }
        }
        return bs;
    }

    protected static byte hexDigitValue(char ch) {
        String hexDigit = "0123456789ABCDEF";
        // Returns the character's position in the table, 0 to 15 for a valid uppercase hex digit.
        return (byte) hexDigit.indexOf(ch);
    }

    /**
     * Base64编码
     * Base64 encoding.
     *
     * @param source
     * @return
     */
    protected static String base64Encode(String source) {
        // NO_WRAP keeps the output on one line with no newline characters, and getBytes uses the
        // platform default charset.
        return new String(Base64.encode(source.getBytes(), Base64.NO_WRAP));
    }
}
