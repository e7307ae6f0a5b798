/*
 * A Volley JSON request whose body is prepared by create and whose response is read as plain JSON
 * text. Callers use create, which tries AES encryption of the body string and builds the request
 * with either the ciphertext or the original. The constructor passes the body through unchanged.
 * Responses are not decrypted. Every parsing failure becomes a ParseError delivered to the error
 * listener.
 */
package cn.evledex.dm.config.request;

import cn.a.a.a.JsonObjectRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import cn.evledex.dm.util.AesUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体经AES加密的JSON请求，加密失败时发送原文
 */
public class EncryptedRequest extends JsonObjectRequest {

    /**
     * Sends params exactly as given; only create applies encryption.
     */
    public EncryptedRequest(int method, String url, String params, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    public static EncryptedRequest create(int method, String url, String params,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        EncryptedRequest request;
        try {
            // Any exception from getting the AES instance or encrypting falls through to the
            // catch, which builds the request with the unencrypted params.
            String encryptedData = AesUtil.getInstance().aesEncrypt(params);
            request = new EncryptedRequest(method, url, encryptedData, listener, errorListener);
            return request;
        } catch (Exception e) {
            request = new EncryptedRequest(method, url, params, listener, errorListener);
        }
        return request;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // HttpHeaderParser.parseCharset reads the Content-Type charset, with Volley falling
            // back to ISO-8859-1 when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException ue) {
            return Response.error(new ParseError(ue));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        } catch (Exception ee) {
            return Response.error(new ParseError(ee));
        }
    }

}
