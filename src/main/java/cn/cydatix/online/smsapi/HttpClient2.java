package cn.cydatix.online.smsapi;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Http客户端
 * 兼容HTTP和HTTPS站点
 * HTTP client for sending API request.
 * 内部类，不对外公开
 */
class HttpClient2 {
    /**
     * GET请求，按地址选择HTTP或HTTPS
     *
     * @param targetUrl
     * @return
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    protected static byte[] fetchUrl(String targetUrl) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        // The GET variant is chosen by isHttps, so the URL must not be null.
        return (isHttps(targetUrl)) ? httpsGet(targetUrl) : httpGet(targetUrl);
    }

    /**
     * Apikey认证，POST
     *
     * @param targetUrl
     * @param params
     * @return
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    protected static byte[] fetchWithCommonParams(String targetUrl,
                                                  Map<String, String> params, Context context) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        if (params == null) {
            // A null map is replaced so the common parameters are still sent.
            params = new HashMap<>();
        }
        // These puts change the caller's map in place, so a reused map carries these keys into
        // later calls, and any values the caller set under the same keys are overwritten.
        params.put("Apikey", MetaDataReader.getMetaDataString(context, "cn.cydatix.online.smsapi.API_KEY"));
        // Username is the package name, a hyphen, then the signature SHA-1 string from
        // SignatureUtil.
        params.put("Username", SignatureUtil.getPackageName(context) + '-'
                + SignatureUtil.getAppSignatureSha1(context));
        // 请求包带上iccId
        params.put("Iccid", DeviceInfoHelper.getIccId2(context));
        // 配置接口版本信息
        params.put("sdkVersionCode", "15");
        params.put("sdkVersionName", "5.8");

        // Both branches encode the body as UTF-8.
        return (isHttps(targetUrl)) ? httpsPost(targetUrl, params, "UTF-8") : httpPost(targetUrl, params, "UTF-8");
    }

    /**
     * Apikey认证，POST
     * 使用指定的iccId
     *
     * @param targetUrl
     * @param params
     * @return
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    protected static byte[] fetchWithIccid(String targetUrl,
                                           Map<String, String> params, Context context, String Iccid) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        if (params == null) {
            params = new HashMap<>();
        }
        // Same as fetchWithCommonParams except that the ICCID comes from the caller instead of
        // getIccId2, and a null Iccid is left out when the body is built.
        params.put("Apikey", MetaDataReader.getMetaDataString(context, "cn.cydatix.online.smsapi.API_KEY"));
        params.put("Username", SignatureUtil.getPackageName(context) + '-'
                + SignatureUtil.getAppSignatureSha1(context));
        // 请求包带上iccId
        params.put("Iccid", Iccid);
        // 配置接口版本信息
        params.put("sdkVersionCode", "15");
        params.put("sdkVersionName", "5.8");

        return (isHttps(targetUrl)) ? httpsPost(targetUrl, params, "UTF-8") : httpPost(targetUrl, params, "UTF-8");
    }
    /**
     * GET请求
     *
     * @param targetUrl
     * @return
     * @throws IOException
     */
    protected static byte[] httpGet(String targetUrl) throws IOException {
        URL url = new URL(targetUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Both timeouts are in milliseconds, so 30000 is 30 seconds, and an expired timeout
        // surfaces as an exception.
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);

        try {
            // For an error status of 400 or more, getInputStream throws instead of returning the
            // error body.
            InputStream is = conn.getInputStream();

            int len = 0;
            byte[] cache = new byte[1 * 1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Loops until read returns -1, joining every chunk into one array.
            while ((len = is.read(cache)) > 0) {
                baos.write(cache, 0, len);
            }
            baos.close();

            return baos.toByteArray();
        } finally {
            // The finally block disconnects on both success and failure.
            conn.disconnect();
        }
    }

    /**
     * POST请求
     *
     * @param targetUrl
     * @param params
     * @return
     * @throws IOException
     */
    protected static byte[] httpPost(String targetUrl,
                                     Map<String, String> params,
                                     String encode) throws IOException {
        URL url = new URL(targetUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);
        conn.setUseCaches(false);
        // setDoOutput must be set before getOutputStream is called, or the body can't be written.
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        try {
            if (params != null) {
                // The stream is opened before the body is built here, but in httpsPost it is
                // opened after. Either way the body is fully written before the response is read.
                OutputStream os = conn.getOutputStream();

                Uri.Builder builder = new Uri.Builder();
                for (Map.Entry<String, String> pair : params.entrySet()) {
                    String name = pair.getKey();
                    String value = pair.getValue();
                    // Entries with a null name or value are left out of the body.
                    if (name != null && value != null) {
                        builder.appendQueryParameter(pair.getKey(), pair.getValue());
                    }
                }
                // Pairs are joined as name=value separated by "&", and with a HashMap the order of
                // pairs is not fixed.
                String query = builder.build().getQuery();

                // The body is written in the given charset, which is UTF-8 when called from the
                // fetch methods.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, encode));
                writer.write(query);
                writer.flush();
                writer.close();

                os.close();
            }

            // Reading the response sends the request if it has not yet gone, and throws on an
            // error status.
            InputStream is = conn.getInputStream();

            int len = 0;
            byte[] cache = new byte[1 * 1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = is.read(cache)) > 0) {
                baos.write(cache, 0, len);
            }
            baos.close();
            return baos.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * GET请求
     *
     * @param targetUrl
     * @return
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    protected static byte[] httpsGet(String targetUrl) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL url = new URL(targetUrl);
        // The cast requires an https URL, since an http one yields a plain HttpURLConnection and
        // throws ClassCastException.
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);

        // 使用系统默认的证书校验
        SSLContext sc = SSLContext.getInstance("TLS");
        // Passing nulls selects the default key managers, trust managers and random source, so
        // server certificates are checked against the system trust store.
        sc.init(null, null, null);
        // The factory applies only to this connection, not to the process-wide default.
        conn.setSSLSocketFactory(sc.getSocketFactory());

        try {
            InputStream is = conn.getInputStream();

            int len = 0;
            byte[] cache = new byte[1 * 1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = is.read(cache)) > 0) {
                baos.write(cache, 0, len);
            }
            baos.close();

            return baos.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * POST请求
     *
     * @param targetUrl
     * @param params
     * @return
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    protected static byte[] httpsPost(String targetUrl,
                                      Map<String, String> params,
                                      String encode) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        // Built like httpGet's connection, plus the per-connection TLS setup shown in httpsGet.
        URL url = new URL(targetUrl);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);

        // 使用系统默认的证书校验
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, null);
        conn.setSSLSocketFactory(sc.getSocketFactory());

        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        try {
            if (params != null) {
                Uri.Builder builder = new Uri.Builder();
                for (Map.Entry<String, String> pair : params.entrySet()) {
                    String name = pair.getKey();
                    String value = pair.getValue();
                    if (name != null && value != null) {
                        builder.appendQueryParameter(pair.getKey(), pair.getValue());
                    }
                }
                String query = builder.build().getQuery();

                // The output stream is opened only after the query string is built.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, encode));
                writer.write(query);
                writer.flush();
                writer.close();

                os.close();
            }

            // Any TLS handshake failure also surfaces here or on the write above as an
            // IOException.
            InputStream is = conn.getInputStream();

            int len = 0;
            byte[] cache = new byte[1 * 1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = is.read(cache)) > 0) {
                baos.write(cache, 0, len);
            }
            baos.close();
            return baos.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static boolean isHttps(String targetUrl) {
        return (targetUrl.indexOf("https://") > -1);
    }
}
