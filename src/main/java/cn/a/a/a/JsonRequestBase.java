package cn.a.a.a;

import cn.a.a.n;
import cn.a.a.p;
import cn.a.a.v;

import java.io.UnsupportedEncodingException;

public abstract class JsonRequestBase<T> extends n<T> {

    private p.b<T> listener;
    private final String body;
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    public JsonRequestBase(int method, String url, String jsonStr, p.b<T> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = jsonStr;
    }

    @Override
    protected abstract p<T> a(cn.a.a.j response);

    @Override
    protected void a(T response) {
        if(listener!= null) {
            listener.a(response);
        }
    }

    @Override
    protected void c() {
        super.c();
        listener = null;
    }

    @Override
    public String l() {
        return p();
    }

    @Override
    public byte[] m() {
        return q();
    }

    @Override
    public String p() {
        return PROTOCOL_CONTENT_TYPE;
    }
    private static final String DEFAULT_PARAMS_ENCODING = "utf-8";
    @Override
    public byte[] q() {
        try {
            return body == null ? null : body.getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException uee) {
            v.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, DEFAULT_PARAMS_ENCODING);
            return null;
        }
    }
}
