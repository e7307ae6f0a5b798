/*
 * Stand-in for the carrier's open-platform security SDK, which can't be had here. The real one
 * signs the call with the app id and key; this one posts the body as it is and hands back
 * errorCode (0 for HTTP 200, else the HTTP status, -1 without answer) and respBody.
 */
package com.cmcc.omp.security;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

public class CmccOmpSecurityInterface {

    public static Hashtable EnablerCalling(String url, String appId, String key, String method,
                                           Map<String, String> headers, byte[] body) {
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            result.put("errorCode", code == 200 ? 0 : code);
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            result.put("respBody", buf.toByteArray());
        } catch (Exception e) {
            result.put("errorCode", -1);
        }
        return result;
    }
}
