package cn.evledex.dm.config.request;

import cn.a.a.a.e;
import cn.a.a.a.h;
import cn.a.a.j;
import cn.a.a.l;
import cn.a.a.p;
import cn.evledex.dm.util.AesUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体经AES加密的JSON请求，加密失败时发送原文
 */
public class EncryptedRequest extends h {

    public EncryptedRequest(int method, String url, String params, p.b<JSONObject> listener,
                            p.a_2 errorListener) {
        super(method, url, params, listener, errorListener);
    }

    public static EncryptedRequest create(int method, String url, String params,
                                          p.b<JSONObject> listener, p.a_2 errorListener) {
        EncryptedRequest request;
        try {
            String encryptedData = AesUtil.getInstance().aesEncrypt(params);
            request = new EncryptedRequest(method, url, encryptedData, listener, errorListener);
            return request;
        } catch (Exception e) {
            request = new EncryptedRequest(method, url, params, listener, errorListener);
        }
        return request;
    }

    @Override
    protected p<JSONObject> a(j response) {
        try {
            String jsonString = new String(response.b,
                    e.a(response.c));
            return p.a(new JSONObject(jsonString),
                    e.a(response));
        } catch (UnsupportedEncodingException ue) {
            return p.a(new l(ue));
        } catch (JSONException je) {
            return p.a(new l(je));
        } catch (Exception ee) {
            return p.a(new l(ee));
        }
    }

}
