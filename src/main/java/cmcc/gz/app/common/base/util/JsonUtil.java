package cmcc.gz.app.common.base.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON与Java对象互转：Map、List、基本类型及简单Java对象（按字段）
 */
public class JsonUtil {

	public static String toJson(Object obj) {
		// A bare string comes back unquoted: toJson("a") gives a, not "a". Null gives "null".
		return String.valueOf(wrap(obj));
	}

	public static String object2Json(Object obj) {
		return toJson(obj);
	}

	/** 将JSON转换为指定类型：Map、List、String、Object，或按字段填充的Java对象 */
	@SuppressWarnings("unchecked")
	public static <T> T json2object(String json, Class<T> cls) throws Exception {
		// Accepts any top-level JSON value. JSON null returns null for Object, "null" for String,
		// and throws for other types.
		Object value = unwrap(new JSONTokener(json).nextValue());
		// Numbers keep the type the tokenizer chose (Integer, Long or Double).
		if (cls == Object.class || cls.isInstance(value)) {
			return (T) value;
		}
		if (cls == String.class) {
			// Non-string values are rendered with toString, so a map gives {k=v}, not JSON.
			return (T) String.valueOf(value);
		}
		if (value instanceof Map) {
			return toBean((Map<String, Object>) value, cls);
		}
		throw new IllegalArgumentException("JSON is no " + cls.getName() + ": " + json);
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> jsonArray2List(String json) throws Exception {
		// Throws unless the text is an array. Elements are not checked to be objects.
		return (List<Map<String, Object>>) unwrap(new JSONArray(json));
	}

	/**
	 * Recursive, so the input must not contain cycles.
	 */
	private static Object wrap(Object obj) {
		if (obj == null) {
			return JSONObject.NULL;
		}
		if (obj instanceof Map) {
			JSONObject o = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
				try {
					// Keys are stringified. A value JSONObject rejects, such as NaN, drops that
					// entry silently.
					o.put(String.valueOf(e.getKey()), wrap(e.getValue()));
				} catch (Exception ignored) {
				}
			}
			return o;
		}
		if (obj instanceof Collection) {
			JSONArray a = new JSONArray();
			for (Object v : (Collection<?>) obj) {
				a.put(wrap(v));
			}
			return a;
		}
		// Only object arrays. A primitive array such as int[] has no fields and serialises as {}.
		if (obj.getClass().isArray() && obj instanceof Object[]) {
			JSONArray a = new JSONArray();
			for (Object v : (Object[]) obj) {
				a.put(wrap(v));
			}
			return a;
		}
		if (obj instanceof String || obj instanceof Number || obj instanceof Boolean
				|| obj instanceof Character || obj instanceof JSONObject || obj instanceof JSONArray) {
			return obj;
		}
		Map<String, Object> fields = new HashMap<String, Object>();
		// Walks superclasses up to Object, skipping static and synthetic fields and leaving out
		// null values.
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				try {
					f.setAccessible(true);
					if (f.get(obj) != null) {
						fields.put(f.getName(), f.get(obj));
					}
				} catch (Exception ignored) {
				}
			}
		}
		return wrap(fields);
	}

	private static Object unwrap(Object json) throws Exception {
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		if (json instanceof JSONObject) {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject o = (JSONObject) json;
			Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				// HashMap, so key order is not kept.
				map.put(k, unwrap(o.get(k)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			JSONArray a = (JSONArray) json;
			for (int i = 0; i < a.length(); i++) {
				list.add(unwrap(a.get(i)));
			}
			return list;
		}
		return json;
	}

	private static <T> T toBean(Map<String, Object> map, Class<T> cls) throws Exception {
		// The class needs an accessible no-argument constructor.
		T bean = cls.newInstance();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Fields absent from the map keep their default values.
				if (Modifier.isStatic(f.getModifiers()) || !map.containsKey(f.getName())) {
					continue;
				}
				Object v = map.get(f.getName());
				Class<?> t = f.getType();
				f.setAccessible(true);
				// A JSON null also leaves the field at its default.
				if (v == null) {
					continue;
				}
				if (t == String.class) {
					// Any value fits a String field: 12 becomes "12", and a nested map becomes its
					// toString.
					f.set(bean, String.valueOf(v));
				} else if ((t == int.class || t == Integer.class) && v instanceof Number) {
					// intValue truncates, so 3.9 gives 3.
					f.set(bean, ((Number) v).intValue());
				} else if ((t == long.class || t == Long.class) && v instanceof Number) {
					f.set(bean, ((Number) v).longValue());
				} else if ((t == double.class || t == Double.class) && v instanceof Number) {
					f.set(bean, ((Number) v).doubleValue());
				} else if ((t == int.class || t == Integer.class || t == long.class || t == Long.class)
						&& v instanceof String && ((String) v).matches("-?\\d+")) {
					f.set(bean, t == int.class || t == Integer.class ? (Object) Integer.valueOf((String) v) : Long.valueOf((String) v));
				} else if (t.isInstance(v)) {
					f.set(bean, v);
				}
			}
		}
		return bean;
	}
}
