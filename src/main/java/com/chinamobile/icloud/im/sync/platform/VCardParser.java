package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the sync server's JSON-RPC answers. A sync answer's result holds "add" (contacts to add,
 * each {"server_id","contact"}), "update" (each {"contact_id","server_id","contact"}), "delete"
 * (local ids), "id_map" ({local id: server id} for the uploaded contacts), "sync_token" and "count".
 */
public class VCardParser {

    /**
     * Null text, or text that isn't a JSON object, gives null instead of throwing.
     */
    public static JSONObject getJsonObj(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** The value as text, or null when absent. */
    public static String getJSONString(String key, JSONObject json) {
        // A key holding an explicit JSON null counts as absent and gives null.
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }

    /** The login answer's fields; a failed one gives "code" and "message". */
    public static HashMap<String, String> getLoginMap(String answer) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = getJsonObj(answer);
        // A "result" object wins. Without one, the "error" object is read. Every value is copied
        // as text, so numbers come back as strings.
        JSONObject part = json == null ? null : json.has("result") ? json.optJSONObject("result") : json.optJSONObject("error");
        // An answer that can't be parsed, or has neither object, gives code -1 and a message
        // holding the raw answer, never an empty map.
        if (part == null) {
            map.put("code", "-1");
            map.put("message", "无法解析的返回: " + answer);
            return map;
        }
        for (Iterator<String> it = part.keys(); it.hasNext();) {
            String k = it.next();
            map.put(k, part.optString(k));
        }
        return map;
    }

    /**
     * The changes a sync answer asks for, or null when the server answered an error (its code and
     * message then go into auth). The mode (0 first backup, 1 first sync, 2 sync) is only logged.
     */
    public static VCardProperty parse(Context context, String answer, Auth auth, int mode) throws Exception {
        // Text that isn't JSON throws here rather than returning null.
        JSONObject json = new JSONObject(answer);
        JSONObject result = json.optJSONObject("result");
        if (result == null) {
            JSONObject error = json.optJSONObject("error");
            // A missing error object or missing code both give -1.
            auth.setError_code(error == null ? -1 : error.optInt("code", -1));
            auth.setError_message(error == null ? "同步失败" : error.optString("message"));
            return null;
        }
        VCardProperty property = new VCardProperty();
        property.setSyncToken(getJSONString("sync_token", result));
        property.setServerCount(result.optInt("count", -1));
        // The token in auth is replaced only when the answer carries one, so an answer without it
        // keeps the old token.
        if (property.getSyncToken() != null) {
            auth.setToken(property.getSyncToken());
        }
        JSONArray add = result.optJSONArray("add");
        for (int i = 0; add != null && i < add.length(); i++) {
            property.getNewContacts().add(parseSyncItem(context, add.getJSONObject(i)));
        }
        JSONArray update = result.optJSONArray("update");
        for (int i = 0; update != null && i < update.length(); i++) {
            property.getUpdateContacts().add(parseSyncItem(context, update.getJSONObject(i)));
        }
        JSONArray delete = result.optJSONArray("delete");
        for (int i = 0; delete != null && i < delete.length(); i++) {
            RawContact c = new RawContact();
            // Delete entries are bare local ids, so only the id is set.
            c.setContactId(delete.getLong(i));
            property.getDeleteContacts().add(c);
        }
        JSONObject idMap = result.optJSONObject("id_map");
        for (Iterator<String> it = idMap == null ? null : idMap.keys(); it != null && it.hasNext();) {
            String local = it.next();
            RawContact c = new RawContact();
            // id_map keys are JSON strings. A key that isn't a number throws
            // NumberFormatException.
            c.setContactId(Long.parseLong(local));
            c.setServerContactId(idMap.getLong(local));
            property.getMappedContacts().add(c);
        }
        return property;
    }

    private static RawContact parseSyncItem(Context context, JSONObject item) {
        // A missing contact object gives an empty contact rather than a null entry.
        RawContact c = parseJsonContact(context, item.optJSONObject("contact") == null ? new JSONObject()
                : item.optJSONObject("contact"));
        // optLong gives 0 for a missing id. Add entries carry no contact_id, so their id stays 0.
        c.setContactId(item.optLong("contact_id"));
        c.setServerContactId(item.optLong("server_id"));
        return c;
    }

    /** A contact as the server stores it (see RawContact.toJSONObject). */
    public static RawContact parseJsonContact(Context context, JSONObject contact) {
        return RawContact.fromJSONObject(contact);
    }
}
