package cmcc.gz.app.common.base.util;

import android.util.Log;

import cmcc.gz.app.common.base.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 访问服务端接口：以表单POST reqparam、appparam、userparam，返回服务端JSON转换的Map；
 * 失败时返回 success=false 及状态码（1302 无法连接，1303 服务端错误，1304 解析异常）
 */
public class HttpClientUtil {

	/**
	 * isUpload is not read; both entry points send the same form.
	 */
	public static Map<String, Object> getAppSIData(String url, Map<String, Object> reqParamMap, boolean isUpload) {
		return post(url, reqParamMap);
	}

	/** v4接口：请求方式相同，返回的responseData由调用方解码 */
	public static Map<String, Object> getAppSIDataV4(String url, Map<String, Object> reqParamMap, boolean isUpload) {
		return post(url, reqParamMap);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> post(String url, Map<String, Object> reqParamMap) {
		Map<String, Object> result = new HashMap<String, Object>();
		String body;
		try {
			// Paths not starting with "http" (https included) are appended to
			// AndroidUtils.getRemoteUrl().
			String fullUrl = url.startsWith("http") ? url : AndroidUtils.getRemoteUrl() + url;
			// reqparam and appparam go through JSON, then Base64, then URL encoding, because a
			// form body would corrupt Base64's + / =. userparam is only URL-encoded.
			String form = BaseConstants.SI_REQ_REQ_PARAM + "=" + enc(CryptoUtil.encodeBase64(JsonUtil.toJson(reqParamMap)))
					+ "&" + BaseConstants.SI_REQ_APP_PARAM + "=" + enc(CryptoUtil.encodeBase64(JsonUtil.toJson(BaseApplication.getInstance().appParams)))
					+ "&" + BaseConstants.SI_REQ_USER_PARAM + "=" + enc(UserUtil.getReqUserParam());
			HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			// Both timeouts are five times the base constants.
			conn.setConnectTimeout(BaseConstants.HTTP_CONNECT_TIME_OUT * 5);
			conn.setReadTimeout(BaseConstants.HTTP_READ_TIME_OUT * 5);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 maps to 1303 without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				result.put("success", false);
				result.put("status", "1303");
				result.put("msg", "服务器繁忙，请稍后再试");
				return result;
			}
			body = read(conn.getInputStream());
		} catch (Exception e) {
			Log.d("HttpClientUtil", "request failed: " + url, e);
			result.put("success", false);
			result.put("status", "1302");
			result.put("msg", "无法连接服务器");
			return result;
		}
		// Parsing sits outside the first try, so a non-object body, such as a JSON array, gets
		// 1304 rather than 1302.
		try {
			return JsonUtil.json2object(body, Map.class);
		} catch (Exception e) {
			result.put("success", false);
			result.put("status", "1304");
			result.put("msg", "解析返回数据出现异常");
			return result;
		}
	}

	/**
	 * Null becomes an empty value, not the text "null".
	 */
	private static String enc(String value) throws Exception {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// The loop stops at -1 at the end of the stream.
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return bytes.toString("UTF-8");
	}
}
