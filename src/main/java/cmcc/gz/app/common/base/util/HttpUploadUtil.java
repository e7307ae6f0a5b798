package cmcc.gz.app.common.base.util;

import org.apache.http.HttpEntity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以POST发送一个请求实体（如文件上传的MultipartEntity），返回服务端响应文本
 */
public class HttpUploadUtil {
	public static String post(String url, HttpEntity entity) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Content-Type comes from the entity, so a multipart boundary matches the body.
		conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
		OutputStream out = conn.getOutputStream();
		entity.writeTo(out);
		out.close();
		// A status of 400 or higher makes getInputStream throw, which reaches the caller as an
		// exception.
		return HttpClientUtil.read(conn.getInputStream());
	}
}
