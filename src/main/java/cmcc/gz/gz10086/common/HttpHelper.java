/*
 * Wraps HttpURLConnection for three kinds of exchange: a POST with no body that returns the reply
 * text, a raw file upload sent as the request body, and GET downloads written to a local file.
 * Each public method opens its own connection and applies the shared timeouts. Text replies are
 * read through readStream. Upload and download report byte counts to an optional TransferListener
 * as data moves. post swallows every failure and returns an empty string, while the transfer
 * methods pass exceptions on to the caller.
 */
package cmcc.gz.gz10086.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求工具类，使用Android原生HttpURLConnection实现
 */
public class HttpHelper {

	/**
	 * Both timeouts are in milliseconds; uploadFile applies only CONNECT_TIMEOUT.
	 */
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 10000;

	/**
	 * Joins the lines with their line breaks dropped, decodes with the platform default charset,
	 * and closes the stream once the end is reached.
	 */
	private static String readStream(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1024);
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
	}

	public static String post(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			conn.connect();

			int code = conn.getResponseCode();
			InputStream is;
			if (code == 200) {
				is = conn.getInputStream();
			} else {
				is = conn.getErrorStream();
			}
			// Any status other than 200 reads the error body instead, so the caller gets that text
			// as the result with no separate status.
			return readStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	public static String uploadFile(String url, String path,
			TransferListener listener) throws Exception {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			conn.connect();

			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			// The file bytes go out raw with no multipart framing, so the server must take the
			// whole body as the file.
			OutputStream os = conn.getOutputStream();

			byte[] buffer = new byte[1024];
			// The reported total is padded by 512 so progress stays short of full while only the
			// body is sent; a 1000-byte file shows 1000/1512 after writing, then 1030/1512 after a
			// 30-character reply.
			long length = file.length() + 512;
			long progress = 0;
			int len;
			while ((len = fis.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				progress += len;
				if (listener != null) {
					listener.onProgress(progress, length);
				}
			}
			fis.close();
			os.flush();
			os.close();

			int code = conn.getResponseCode();
			InputStream is;
			if (code == 200) {
				is = conn.getInputStream();
			} else {
				is = conn.getErrorStream();
			}
			String result = readStream(is);
			progress += result.length();
			if (listener != null) {
				listener.onProgress(progress, length);
			}
			return result;
		} catch (Exception e) {
			// Exceptions reach the caller unchanged; the finally block still disconnects.
			throw e;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	public static boolean downloadFile(String url, String path,
			TransferListener listener) throws Exception {
		// FileUtil2.createFile prepares the target, and a null result ends with false before any
		// network call.
		File file = FileUtil2.createFile(path);
		Log.i("chen", "getFile-->path: " + path + "    url: " + url);
		if (file == null)
			return false;
		Log.i("chen", "getFile-->path:1111 ");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// Identity encoding keeps the body uncompressed, so getContentLength matches the bytes
			// written and can drive progress.
			conn.setRequestProperty("Accept-Encoding", "identity");

			conn.connect();
			Log.i("chen", "getFile-->path:2222");
			if (conn.getResponseCode() == 200) {
				Log.i("chen", "getFile-->path:333");
				FileOutputStream out = new FileOutputStream(file);
				InputStream is = conn.getInputStream();

				int length = conn.getContentLength();
				int progress = 0;
				byte[] buffer = new byte[1024];
				while (true) {
					int len = is.read(buffer);
					if (len == -1)
						break;
					progress += len;
					out.write(buffer, 0, len);
					// When the server sends no length (-1), no progress is reported at all.
					if (listener != null && length > 0) {
						listener.onProgress(progress, length);
					}
				}
				out.flush();
				out.close();
				is.close();
				Log.i("chen", "getFile: 44444: file.length() " + file.length());
				// An empty body counts as a failed download, and the empty file is removed.
				if (file.length() == 0) {
					file.delete();
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			Log.i("chen", "getFile: Exception:  " + e);
			// The partial file is deleted and the error is thrown again, keeping its message and
			// carrying the original as its cause.
			file.delete();
			throw new Exception(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Performs the same download as downloadFile, without the log output.
	 */
	public static boolean downloadFileSilently(String url, String path,
			TransferListener listener) throws Exception {
		File file = FileUtil2.createFile(path);
		if (file == null)
			return false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Accept-Encoding", "identity");

			conn.connect();

			if (conn.getResponseCode() == 200) {
				FileOutputStream out = new FileOutputStream(file);
				InputStream is = conn.getInputStream();

				int length = conn.getContentLength();
				int progress = 0;
				byte[] buffer = new byte[1024];
				while (true) {
					int len = is.read(buffer);
					if (len == -1)
						break;
					progress += len;
					out.write(buffer, 0, len);
					if (listener != null && length > 0) {
						listener.onProgress(progress, length);
					}
				}
				out.flush();
				out.close();
				is.close();
				if (file.length() == 0) {
					file.delete();
					return false;
				}
				return true;
			}
		} catch (Exception e) {
			file.delete();
			throw new Exception(e.getMessage(), e);
		}
		return false;
	}

}
