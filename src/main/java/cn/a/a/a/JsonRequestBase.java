/*
 * Base request that carries a fixed JSON string as its UTF-8 body with a JSON content type and
 * hands each parsed result to one listener. Subclasses supply only the parsing of the network
 * response.
 */
package cn.a.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class JsonRequestBase<T> extends Request<T> {

    private Response.Listener<T> listener;
    private final String body;
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    public JsonRequestBase(int method, String url, String jsonStr, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = jsonStr;
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected void deliverResponse(T response) {
        if(listener!= null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Dropping the listener once the request finishes makes deliverResponse skip any later
        // delivery and stops the request from keeping the listener reachable.
        listener = null;
    }

    @Override
    public String getPostBodyContentType() {
        // The older post-body methods and the current body methods return the same JSON bytes and
        // content type.
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
    private static final String DEFAULT_PARAMS_ENCODING = "utf-8";
    @Override
    public byte[] getBody() {
        try {
            // A null JSON string sends no body.
            return body == null ? null : body.getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, DEFAULT_PARAMS_ENCODING);
            return null;
        }
    }
}
