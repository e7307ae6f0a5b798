/*
 * Turns a string into uppercase hex and back with a fixed key. The first byte is a random seed,
 * and each later byte mixes one character with the previous output byte and one key character, so
 * equal plaintexts give different ciphertexts. decrypt reverses this by walking the hex pairs with
 * the same key cycle.
 */
package cmcc.gz.gz10086.common;

public class XorCipher {
    public static String encrypt(String content) {
        return encryptWithKey(content, "<CIPHER_KEY>");
    }
 
    public static String decrypt(String cipherText) {
        return decryptWithKey(cipherText, "<CIPHER_KEY>");
    }
  
     private static String encryptWithKey(String content,String key) {
         StringBuilder builder = new StringBuilder();
         if (content != null) {

             if (content.length() % 2 == 0) {
                 // 生成0-255之间随机数
                 long m = Math.round(Math.random() * 10000) % 256;
                 builder.append(String.format("%02X", m));
                 int intM = (int) m;
                 int i = 0;
                 // 以此规则对所有char元素加密，16进制输出。
                 for (char ch : content.toCharArray()) {

                     // Each output byte becomes the next step's intM. For example, seed 16 and 'A'
                     // (65) give (65+16)%255 = 81, which is then XORed with the current key
                     // character.
                     intM = ((ch + intM) % 255) ^ (int) key.charAt(i);
                     builder.append(String.format("%02X", intM));
                     // The key index wraps to 0 after the last key character, the same cycle
                     // decryptWithKey follows.
                     if (i >= key.length() - 1)
                         i = 0;
                     else
                         i++;
                 }
             }
         }
         return builder.toString();
     }


     private static String decryptWithKey(String cipherText,String key) {
         StringBuilder builder = new StringBuilder();

         // 密文长度必须大于等于4位，符合加密编码规则。
         if (cipherText != null && cipherText.length() >= 4) {

             // 密文长度模2应该为0.
             if (cipherText.length() % 2 == 0) {
                 int tmpM = Integer.parseInt(cipherText.substring(0, 2), 16);
                 int index = 0;
                 // 每两位处理
                 for (int i = 2; i < cipherText.length(); i = i + 2) {
                     int m = Integer.parseInt(cipherText.substring(i, i + 2),
                             16);

                     int ch = m ^ key.charAt(index);

                     // Adding 255 undoes the mod 255 when the XOR result is not above the previous
                     // byte; in the example, 81 is above 16, so 81-16 gives 65, 'A'.
                     if (ch <= tmpM) {
                         ch = ch + 255;
                     }
                     char c = (char) (ch - tmpM);
                     builder.append(c);
                     // The previous ciphertext byte, not the decoded char, feeds the next step,
                     // matching intM in encryption.
                     tmpM = m;
                     index = index >= key.length() - 1 ? 0 : index + 1;
                 }
             }
         }
         return builder.toString();
     }

}
