package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * XML to JSON for the QR code SDK's answers (Android's org.json has no XML class): an element
 * becomes a key; one with child elements an object, else its text; attributes become keys too;
 * a repeated element becomes an array.
 */
public class XML {

    public static JSONObject toJSONObject(String xml) throws JSONException {
        JSONObject root = new JSONObject();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            // Skips the prolog, comments and whitespace up to the root element; a document with no
            // element gives an empty object.
            while (p.next() != XmlPullParser.START_TAG) {
                if (p.getEventType() == XmlPullParser.END_DOCUMENT) return root;
            }
            add(root, p.getName(), element(p));
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException("not XML: " + e.getMessage());
        }
        return root;
    }

    private static Object element(XmlPullParser p) throws Exception {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < p.getAttributeCount(); i++) obj.put(p.getAttributeName(i), p.getAttributeValue(i));
        StringBuilder text = new StringBuilder();
        // Reads up to this element's own END_TAG; nested elements are consumed by the recursive
        // call.
        for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
            if (e == XmlPullParser.START_TAG) add(obj, p.getName(), element(p));
            else if (e == XmlPullParser.TEXT) text.append(p.getText());
            else if (e == XmlPullParser.END_DOCUMENT) throw new JSONException("unclosed element");
        }
        String t = text.toString().trim();
        // An element with no attributes or children becomes its trimmed text, so <a>1</a> gives
        // "1" as a string.
        if (obj.length() == 0) return t;
        // Text that sits beside attributes or children is kept under "content".
        if (t.length() > 0) obj.put("content", t);
        return obj;
    }

    private static void add(JSONObject obj, String name, Object value) throws JSONException {
        Object old = obj.opt(name);
        // A second element of the same name turns the value into [old, new]; later ones are
        // appended.
        if (old == null) obj.put(name, value);
        else if (old instanceof JSONArray) ((JSONArray) old).put(value);
        else obj.put(name, new JSONArray().put(old).put(value));
    }
}
