/*
 * Stand-in for the shrunk JSON serializer (its "f" class) that the app was built with, which can't
 * be had here under this name: b(object) writes an object's fields as JSON.
 */
package com.e.a;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class f {

    public String b(Object o) {
        return String.valueOf(toJson(o));
    }

    private Object toJson(Object o) {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
            return o;
        }
        if (o instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object item : (Collection<?>) o) a.put(toJson(item));
            return a;
        }
        JSONObject json = new JSONObject();
        try {
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) json.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                return json;
            }
            for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) continue;
                    field.setAccessible(true);
                    Object v = field.get(o);
                    if (v != null) json.put(field.getName(), toJson(v));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
