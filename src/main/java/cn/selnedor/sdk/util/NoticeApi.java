package cn.selnedor.sdk.util;

import android.os.Handler;
import android.os.Looper;

import cmcc.gz.app.common.base.util.AndroidUtils;

import com.h.a.d.c;
import com.h.a.e.a.d;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The notice service's calls: form posts off the main thread, answered on the main thread. */
public class NoticeApi {
    private static final NoticeApi INSTANCE = new NoticeApi();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static NoticeApi getInstance() {
        return INSTANCE;
    }

    public void register(String phone, String auth, String accessKey, String packageName, String appVersion,
                         String imei, String serviceType, String osV, d<String> callback) {
        post("register", callback, "phone", phone, "auth", auth, "accessKey", accessKey, "packageName", packageName,
                "appVersion", appVersion, "imei", imei, "serviceType", serviceType, "osV", osV);
    }

    public void fetchStatus(String auth, d<String> callback) {
        post("status", callback, "auth", auth);
    }

    public void queryNotice(String phone, String gid, String accessKey, d<String> callback) {
        post("query", callback, "phone", phone, "gid", gid, "accessKey", accessKey);
    }

    public void fetchConfig(String auth, d<String> callback) {
        post("config", callback, "auth", auth);
    }

    public void postStatus(String imei, String installFlag, d<String> callback) {
        post("installStatus", callback, "imei", imei, "installFlag", installFlag);
    }

    public void postConfig(String auth, String config, d<String> callback) {
        post("saveConfig", callback, "auth", auth, "config", config);
    }

    private void post(final String path, final d<String> callback, final String... fields) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (int i = 0; i < fields.length; i += 2) {
                        if (fields[i + 1] == null) continue;
                        form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                                .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(AndroidUtils.getRemoteUrl() + "/notice/" + path).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                    body = buf.toString("UTF-8");
                } catch (Exception e) {
                    code = 0;
                    body = String.valueOf(e.getMessage());
                }
                final int status = code;
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 200) {
                            callback.a(new com.h.a.e.d<String>(result));
                        } else {
                            callback.a(new c(status, result), result);
                        }
                    }
                });
            }
        }).start();
    }
}
