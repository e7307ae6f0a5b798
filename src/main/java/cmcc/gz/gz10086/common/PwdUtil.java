/*
 * Reversibly scrambles text into an uppercase hex string and back, using a key that repeats over
 * the characters. The output starts with two hex digits for a random starting offset. Each
 * character then gets two hex digits: it is shifted by the running offset modulo 255 and XORed
 * with the current key character. Each cipher byte becomes the offset for the next character, so
 * deciphering must walk the bytes in the same order with the same key.
 */
package cmcc.gz.gz10086.common;

/**
 * 加密工具类
 * 
 * 
 */
public class PwdUtil {
	/**
	 * Because the leading offset is random, the same plaintext gives different output on each
	 * call; decipherToOther reverses it with the same key.
	 */
	public static String encipherToOther(String strPlainText){
		String DEFAULT_KEY = "YOUR_KEY";
		return encipher(strPlainText, DEFAULT_KEY);	        
	}
	
	
	public static String decipherToOther(String strCipherText){
		String DEFAULT_KEY = "YOUR_KEY";
		return decipher(strCipherText, DEFAULT_KEY);	        
	}
	
    /**
     * 加密
     * @param strPlainText
     * @param key  密钥
     */
	private static String  encipher(String strPlainText, String key){
		String DEFAULT_KEY = key;
        int nCodeChar;
        int nBitMask;
        int nKeyIndex;
        StringBuilder result = new StringBuilder();
        if (strPlainText != null) {
            //生成当前密钥偏移量  
            int nRange = 256;
            // Rounding a value in 0..10000 and taking it modulo 256 gives an offset of 0..255,
            // which always fits the two hex digits written next.
            int nOffSet = (int) (Math.round(Math.random() * 10000d) % nRange);
            //将密钥偏移量存入密文  
            result.append(String.format("%02X", nOffSet));
            nKeyIndex = 0;
            //逐位处理原始字符串  
            for (char chBase : strPlainText.toCharArray()) {
                //逐位加密  
                nCodeChar = (chBase + nOffSet) % (nRange - 1);
                nBitMask = DEFAULT_KEY.charAt(nKeyIndex);
                nCodeChar = nCodeChar ^ nBitMask;
                result.append(String.format("%02X", nCodeChar));
                //密钥偏移量随机化  
                nOffSet = nCodeChar;
                nKeyIndex = nKeyIndex >= DEFAULT_KEY.length() - 1 ? 0 : nKeyIndex + 1;
            }
        }
        return result.toString();
	}
    /**
     * 解密  
     * @param strCipherText
     * @param key   密钥
     */
	private static String decipher(String strCipherText, String key){
		String DEFAULT_KEY = key;
        int nOffSet;
        int nBaseChar;
        int nCodeChar;
        int nBitMask;
        int nKeyIndex;
        StringBuilder result = new StringBuilder();
        // Input must hold the offset plus at least one character pair and have even length;
        // anything else gives an empty string. Non-hex digits make parseInt throw
        // NumberFormatException.
        if (strCipherText != null && strCipherText.length() >= 4 && strCipherText.length() % 2 == 0) {
            //取得密钥偏移量  
            nOffSet = Integer.parseInt(strCipherText.substring(0, 2), 16);
            nKeyIndex = 0;
            //逐位解析密文  
            for (int nCharIndex = 2; nCharIndex < strCipherText.length(); nCharIndex += 2) {
                //逐位解密  
                nBaseChar = Integer.parseInt(strCipherText.substring(nCharIndex, nCharIndex + 2), 16);
                nBitMask = DEFAULT_KEY.charAt(nKeyIndex);
                nCodeChar = nBaseChar ^ nBitMask;
                // Undoes the modulo-255 shift. With offset 200, 'A' enciphered to (65+200)%255 =
                // 10, and since 10 ≤ 200 this gives 255+10-200 = 65.
                if (nCodeChar <= nOffSet) {
                    nCodeChar = 0xff + nCodeChar - nOffSet;
                } else {
                    nCodeChar = nCodeChar - nOffSet;
                }
                result.append((char) nCodeChar);
                //密钥偏移量随机化  
                nOffSet = nBaseChar;
                nKeyIndex = nKeyIndex >= DEFAULT_KEY.length() - 1 ? 0 : nKeyIndex + 1;
            }
        }
        return result.toString();
	}
}
