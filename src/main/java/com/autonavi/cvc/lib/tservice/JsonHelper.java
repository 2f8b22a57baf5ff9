/*
 * Fills plain objects from JSON by reflection, using XmlHelper's field list, value-type test and
 * string conversion. Each field reads the key made by dropping the first two characters of its
 * name, so f_name reads "name". Value fields are converted from the key's string form, and other
 * fields that are not collections are filled recursively. A nested object that is still null is
 * first created with its no-argument constructor.
 */
package com.autonavi.cvc.lib.tservice;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reflection fill of XmlHelper for JSON: key xxx -> field f_xxx, nested objects recurse.
 */
public class JsonHelper {
	public static void fillObject(JSONObject jo, Object target) {
		if (jo == null || target == null) return;
		for (Field f : XmlHelper._fields(target.getClass())) {
			String key = f.getName().substring(2);
			// Missing keys and JSON null leave the field unchanged.
			if (!jo.has(key) || jo.isNull(key)) continue;
			// A failure on one field is swallowed, and the remaining fields are still filled.
			try {
				Class<?> t = f.getType();
				// List and Map fields match neither branch, so they are never filled here.
				if (XmlHelper._isValue(t)) {
					f.set(target, XmlHelper._convert(jo.getString(key), t));
				} else if (!List.class.isAssignableFrom(t) && !Map.class.isAssignableFrom(t)) {
					JSONObject sub = jo.optJSONObject(key);
					// A key whose value is not a JSON object leaves the nested field untouched.
					if (sub == null) continue;
					Object o = f.get(target);
					if (o == null) {
						o = t.newInstance();
						f.set(target, o);
					}
					fillObject(sub, o);
				}
			} catch (Exception e) {
			}
		}
	}

	/** One cls instance per object of the array, filled by fillObject. */
	public static <T> void fillObjects(JSONArray ja, List<T> out, Class<T> cls) {
		if (ja == null) return;
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.optJSONObject(i);
			// Entries that are not objects are skipped, and an object whose instance cannot be
			// created or added is dropped, so out can end up shorter than the array.
			if (jo == null) continue;
			try {
				T obj = cls.newInstance();
				fillObject(jo, obj);
				out.add(obj);
			} catch (Exception e) {
			}
		}
	}
}
