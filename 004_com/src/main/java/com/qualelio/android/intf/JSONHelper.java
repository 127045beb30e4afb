/*
 * Converts between org.json trees and plain Java collections in both directions. toMap and toList
 * call toValue on each child, and toValue recurses back into them, so nested objects become
 * Hashtables and nested arrays become ArrayLists at any depth. toJSON and toJSONValue walk the
 * other way, turning each Map into a JSONObject and each List into a JSONArray and passing other
 * values through.
 */
package com.qualelio.android.intf;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 与 Map 互转：对象转成 Hashtable，数组转成 ArrayList。
 */
public class JSONHelper {

	public static Map<String, Object> toMap(JSONObject obj) throws JSONException {
		Hashtable<String, Object> map = new Hashtable<String, Object>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = toValue(obj.get(key));
			// Hashtable rejects null values, so a JSON null leaves the key absent:
			// {"a":null,"b":1} gives {b=1}.
			if (value != null) {
				map.put(key, value);
			}
		}
		return map;
	}

	private static List<Object> toList(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			Object value = toValue(array.get(i));
			// Null elements are dropped as well, so [1,null,2] becomes [1,2] and later indexes
			// shift down.
			if (value != null) {
				list.add(value);
			}
		}
		return list;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		} else if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}

	public static JSONObject toJSON(Map<?, ?> map) throws JSONException {
		JSONObject obj = new JSONObject();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// Keys go through String.valueOf, so an Integer key 5 becomes "5" and a null key
			// becomes "null".
			obj.put(String.valueOf(entry.getKey()), toJSONValue(entry.getValue()));
		}
		return obj;
	}

	private static Object toJSONValue(Object value) throws JSONException {
		if (value instanceof Map) {
			return toJSON((Map<?, ?>) value);
		} else if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<?>) value) {
				array.put(toJSONValue(item));
			}
			return array;
		}
		return value;
	}
}
