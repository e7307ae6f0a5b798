/*
 * Splits a URL string into the part before the first '?' and a list of name/value pairs from the
 * query, and keeps the original string as well.
 */
package cn.cydatix.online.smsapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates an url key info.
 */
class UrlInfo {

    private String url;
    private String baseUrl;
    private List<StringKeyValuePair> params;

    /**
     * Pairs are split on '&' and then at each pair's first '='. So "a?x=1&y=2=3&z" gives base "a",
     * x=1 and y="2=3", and z, having no '=', is dropped. Without a '?' the base is the whole url
     * and the list is empty. Values are not URL-decoded.
     */
    public UrlInfo(String url) {
        String baseUrl = url;
        List<StringKeyValuePair> params = new ArrayList<StringKeyValuePair>();
        int index = url.indexOf("?");
        if (index > -1) {
            baseUrl = url.substring(0, index);
            String paramsStr = url.substring(index + 1);
            String[] arr = paramsStr.split("&");
            for (String t : arr) {
                index = t.indexOf("=");
                if (index > -1) {
                    String name = t.substring(0, index);
                    String value = t.substring(index + 1);
                    StringKeyValuePair p = new StringKeyValuePair();
                    p.setKey(name);
                    p.setValue(value);
                    params.add(p);
                }
            }
        }
        this.url = url;
        this.baseUrl = baseUrl;
        this.params = params;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<StringKeyValuePair> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

}
