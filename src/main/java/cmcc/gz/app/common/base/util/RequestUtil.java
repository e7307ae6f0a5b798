package cmcc.gz.app.common.base.util;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 表单POST请求，返回应答文本
 */
public class RequestUtil {

	/**
	 * Base64 via CryptoUtil, not URL escaping.
	 */
	public static String encode(String value) throws IOException {
		return CryptoUtil.encodeBase64(value);
	}

	public static String request(String url, List<NameValuePair> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : params) {
			// A separator comes before every pair except the first.
			if (form.length() > 0) {
				form.append('&');
			}
			// Names and values are URL-encoded; a null value is sent empty.
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are five times the base constants.
		conn.setConnectTimeout(BaseConstants.HTTP_CONNECT_TIME_OUT * 5);
		conn.setReadTimeout(BaseConstants.HTTP_READ_TIME_OUT * 5);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// Unlike HttpClientUtil, a status other than 200 throws instead of returning an error map.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		return HttpClientUtil.read(conn.getInputStream());
	}
}
