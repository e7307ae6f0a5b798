package cmcc.gz.gz10086.common.parent;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 页面数据加密：AES/ECB/PKCS5Padding，密钥取UTF-8的前16字节（不足补0），结果Base64
 */
public class SecurityTool {

	public String encrypt(String key, String data) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's bytes are cut or zero-padded to 16 (AES-128). A 20-byte key loses its last 4
		// bytes; a 10-byte key gets 6 zero bytes.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"));
		// NO_WRAP gives one line; the default would break the output every 76 characters.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
