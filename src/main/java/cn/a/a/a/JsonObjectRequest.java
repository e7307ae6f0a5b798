package cn.a.a.a;

import cn.a.a.l;
import cn.a.a.p;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends JsonRequestBase<JSONObject> {

    public JsonObjectRequest(int method, String url, String jsonStr, p.b<JSONObject> listener,
                             p.a_2 errorListener){
        super(method, url, jsonStr, listener, errorListener);
    }

    @Override
    protected p<JSONObject> a(cn.a.a.j response) {
        try {
            String jsonString = new String(response.b, e.a(response.c, "utf-8"));
            return p.a(new JSONObject(jsonString), e.a(response));
        } catch (UnsupportedEncodingException e) {
            return p.a(new l(e));
        } catch (JSONException je) {
            return p.a(new l(je));
        }
    }


}
