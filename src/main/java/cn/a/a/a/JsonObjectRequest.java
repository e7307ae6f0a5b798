/*
 * Sends a request whose body is a JSON string and parses the reply into a JSONObject. The shared
 * base class supplies the body, content type and listener delivery, and this subclass only turns
 * the raw response bytes into the result.
 */
package cn.a.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends JsonRequestBase<JSONObject> {

    public JsonObjectRequest(int method, String url, String jsonStr, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener){
        super(method, url, jsonStr, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response headers, falling back to UTF-8 when
            // none is given; the parsed object is cached according to the response's cache
            // headers.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }


}
