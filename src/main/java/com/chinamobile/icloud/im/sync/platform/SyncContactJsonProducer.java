/*
 * Streams the body of a JSON-RPC request to an HTTP output stream, optionally gzip-compressed.
 * createRPCJsonBody builds the text from the action code: action 11 builds a contact/list request
 * from the Auth values and the paging offset and count, and a supplied JSONObject replaces that
 * text; other actions use only the JSONObject. writeTo sends the text, and with compression on and
 * a data file given, it splices the file's raw bytes in as an "items" object right after
 * "params":{. The gzip stream is kept in a field so that close can finish it after writeTo.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 
 * @description : 同步创建数据
 */
public final class SyncContactJsonProducer implements ContentProducer {

    private Auth auth;
    private JSONObject jsobj;
    private int action = 0;
    /**
     * Paging values sent only by action 11; count is sent only when len is above zero.
     */
    private int offset; // 分页
    private int len;
    /**
     * Opened by writeTo only on the compressed path. writeTo flushes but does not finish it, so
     * close must follow to write the gzip trailer.
     */
    private GZIPOutputStream out;
    private boolean compress = false;
    private boolean isFile = false; // the data is in a file
    private File file = null; // data file
    LogUtils log = new LogUtils();

    /**
     * Weak reference, so the producer does not keep the manager alive; writeLog does nothing once
     * it is cleared or was never set.
     */
    private WeakReference<ContactManager> weak_ctm;

    public SyncContactJsonProducer(Auth auth, int action, boolean compress) {
        this.auth = auth;
        this.action = action;
        this.compress = compress;
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, VCardProperty property) {
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.property = property;
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject jsobj) {
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.jsobj = jsobj;
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, File file) {
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.file = file;
        this.isFile = true;
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, JSONObject jsobj,
            File file) {
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.file = file;
        this.jsobj = jsobj;
        this.isFile = true;
    }

    public SyncContactJsonProducer(Auth auth, int action, boolean compress, int offset, int len) {
        this.auth = auth;
        this.action = action;
        this.compress = compress;
        this.offset = offset;
        this.len = len;
    }

    private final int MAX_SIZE = 1024;
    private VCardProperty property;

    /**
     * Action 11 yields the built contact/list request, or the JSONObject text if one was given.
     * Action 22 and every other code yield only the JSONObject text, or an empty string when none
     * is set.
     */
    private String createRPCJsonBody(int actionType) {
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);

        switch (actionType) {
        case 11: {
            // contact/list request; replaced by jsobj when one is given
            sb.append("{");
            sb.append("\"jsonrpc\":\"2.0\",\"method\":");
            String method = "contact/list";
            sb.append("\"" + method + "\"");

            sb.append(",\"params\":{\"session\":\"" + auth.getSession() + "\",\"mac\":\""
                + auth.getDeviceId() + "\"");
            // Offset and count are sent as quoted strings; offset 0 and len 50 give
            // "offset":"0","count":"50".
            sb.append(",\"offset\":" + "\"" + offset + "\"");
            if (len > 0) {
                sb.append(",\"count\":" + "\"" + len + "\"");
            }

            sb.append(",\"from\":\"" + auth.getChannelId() + "\"");
            // Falls back to ContactManager.getVersion(null) when Auth carries no app version.
            String version = TextUtils.isEmpty(auth.getApkVersion()) ? ContactManager.getVersion(null)
                : auth.getApkVersion();

            sb.append(",\"version\":\"" + version + "\"");
            sb.append(",\"client_id\":\"4\"}");
            // The request id is the current time in milliseconds.
            sb.append(",\"id\":" + "\"" + System.currentTimeMillis() + "\"");

            sb.append("}");
            // A supplied JSONObject discards the built request entirely.
            if (jsobj != null) {
                sb.setLength(0);
                sb.append(jsobj.toString());
            }
            break;
        }
        case 22: {
            if (jsobj != null) {
                sb.append(jsobj.toString());
            }
            break;
        }
        default: {
            if (jsobj != null) {
                sb.append(jsobj.toString());
            }
            break;
        }
        }

        return sb.toString();
    }

    private void writeLog(Object obj) {
        if (weak_ctm != null) {
            if (weak_ctm.get() != null) {
                weak_ctm.get().writeToLogJson(obj, 0);
            }
        }
    }

    /**
     * Closing the gzip stream writes its trailer and also closes the stream it wraps, which is the
     * one passed to writeTo.
     */
    public void close() {
        if (out != null) {
            try {
                out.close();
                out = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean getCompressStatus() {
        return this.compress;
    }

    /**
     * Returns this, so it can be chained after a constructor.
     */
    public SyncContactJsonProducer setContactManager(ContactManager ctm) {
        this.weak_ctm = new WeakReference<ContactManager>(ctm);
        return this;
    }

    /**
     * The uncompressed path logs the body and writes it directly to the given stream. Only the
     * compressed path goes through the out field.
     */
    @Override
    public void writeTo(OutputStream outstream) throws IOException {

        String json = createRPCJsonBody(action);

        if (compress) {

            // 数据在文件中
            if (isFile) {

                out = new GZIPOutputStream(new BufferedOutputStream(outstream));

                if (file != null) {
                    // the file content is inserted as "items" right after "params":{
                    int index = json.indexOf("\"params\":{");
                    // When the body has no "params":{ (for example a JSONObject without params),
                    // the file bytes are written with no surrounding JSON.
                    if (index != -1) {
                        // index + 10 is the length of "params":{, so the prefix ends with that
                        // brace. The output is then prefix, "items":{, the file bytes, "}," and
                        // the rest of the body, so the file must hold object members without their
                        // own braces.
                        byte[] prefix = json.subSequence(0, index + 10).toString().getBytes();
                        writeLog(prefix);
                        out.write(prefix);
                        byte[] items = "\"items\":{".getBytes();
                        out.write(items);
                        writeLog(items);
                    }

                    try {

                        if (file.exists()) {
                            FileInputStream fin = new FileInputStream(file);
                            int size = 1024;
                            byte[] bytes = new byte[size];
                            int read = -1;
                            while ((read = fin.read(bytes)) != -1) {
                                out.write(bytes, 0, read);
                                writeLog(bytes);
                            }
                            fin.close();
                        } else {
                            writeLog("数据文件不存在..");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (index != -1) {
                        byte[] items2 = "},".getBytes();
                        out.write(items2);
                        writeLog(items2);
                        byte[] end = json.substring(index + 10).getBytes();
                        writeLog(end);
                        out.write(end);
                    }
                }

            } else {

                out = new GZIPOutputStream(new BufferedOutputStream(outstream));
                out.write(json.getBytes());

            }

            out.flush();
        } else {

            // Bodies of 1048576 characters or more are not logged in full; only a short notice is
            // logged.
            if (json.length() < 1048576) {
                log.i(json);
            } else { // log too large
                log.i("log so large...");
            }
            outstream.write(json.getBytes());
        }

        // The caller's stream is flushed on both paths.
        outstream.flush();
    }
}
