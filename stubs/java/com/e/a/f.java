/*
 * Stand-in for the shrunk JSON serializer (its "f" class) that the app was built with, which can't
 * be had here under this name: b(object) writes an object's fields as JSON, a(json, type) reads it back.
 */
package com.e.a;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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
        if (o.getClass().isArray()) {
            JSONArray a = new JSONArray();
            for (int i = 0; i < Array.getLength(o); i++) a.put(toJson(Array.get(o, i)));
            return a;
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

    @SuppressWarnings("unchecked")
    public <T> T a(String json, Type type) {
        if (json == null) return null;
        try {
            return (T) fromJson(new org.json.JSONTokener(json).nextValue(), type);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object fromJson(Object v, Type type) throws Exception {
        if (v == null || v == JSONObject.NULL) return null;
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (raw == String.class) return String.valueOf(v);
        if (raw == int.class || raw == Integer.class) return ((Number) v).intValue();
        if (raw == long.class || raw == Long.class) return ((Number) v).longValue();
        if (raw == double.class || raw == Double.class) return ((Number) v).doubleValue();
        if (raw == boolean.class || raw == Boolean.class) return v;
        if (raw == byte.class || raw == Byte.class) return ((Number) v).byteValue();
        if (raw.isArray()) {
            JSONArray ja = (JSONArray) v;
            Object arr = Array.newInstance(raw.getComponentType(), ja.length());
            for (int i = 0; i < ja.length(); i++) Array.set(arr, i, fromJson(ja.get(i), raw.getComponentType()));
            return arr;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray ja = (JSONArray) v;
            Collection<Object> c = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) c.add(fromJson(ja.get(i), args.length > 0 ? args[0] : Object.class));
            return c;
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject jo = (JSONObject) v;
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(jo.get(k), args.length > 1 ? args[1] : Object.class));
            }
            return m;
        }
        if (raw == Object.class) return v;
        JSONObject jo = (JSONObject) v;
        Object o = raw.getDeclaredConstructor().newInstance();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || !jo.has(field.getName())) continue;
                field.setAccessible(true);
                field.set(o, fromJson(jo.get(field.getName()), field.getGenericType()));
            }
        }
        return o;
    }
}
