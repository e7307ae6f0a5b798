package cmcc.gz.app.common.base.util;

/**
 * v4接口返回数据的解码：responseData以BASE64编码传输
 */
public class SecretUtil {
	public static String decodeForResp(String data) {
		try {
			// If decoding fails, the input is returned unchanged.
			return CryptoUtil.decodeBase64(data);
		} catch (Exception e) {
			return data;
		}
	}
}
