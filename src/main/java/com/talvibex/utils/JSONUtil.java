/*
 * Reads values from org.json objects by plain or dotted key paths, maps JSON onto Java models, and
 * converts between Properties, JSON and Gson models. Most typed getters share one pattern: a
 * dotted key is split at its last dot, the parent object is found with getJson, and the leaf is
 * read with any exception turned into a null or false result. Model conversion goes through one
 * shared Gson from GsonHelper, so its date formats and underscore field skipping apply.
 */
package com.talvibex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	private static transient Logger log = Logger.getLogger(JSONUtil.class);

	/**
	 * Shared by parseJavaModelToJSON and both toJavaModel overloads; propertiesToJSON builds its
	 * own pretty-printing Gson instead.
	 */
	private static final Gson gson = GsonHelper.createBPMCompatibleGSON();

	public static class Property {
		public static JSONObject toJSONObject(Properties properties) throws JSONException {
			JSONObject jo = new JSONObject();

			// Null or empty properties give an empty object; propertyNames also walks any default
			// properties list, so defaults are copied as well.
			if (!(properties == null || properties.isEmpty())) {
				Enumeration<?> enumProperties = properties.propertyNames();

				while (enumProperties.hasMoreElements()) {
					String name = (String) enumProperties.nextElement();
					jo.put(name, properties.getProperty(name));
				}
			}

			return jo;
		}
		
		
		/***
		 *  Convert JSON Object to Properties
		 * @param jo
		 * @return
		 * @throws JSONException
		 */
		public static Properties toProperties(JSONObject jo) throws JSONException {
			Properties properties = new Properties();

			// A null object gives empty Properties; otherwise each value is read with getString
			// and stored under the same key.
			if (!(jo == null)) {
				@SuppressWarnings("unchecked")
				Iterator<String> keys = jo.keys();
				while (keys.hasNext()) {
					String name = keys.next();
					properties.put(name, jo.getString(name));
				}
			}

			return properties;
		}
	}
	
	/***
	 *  Result 
	 *  {
  			"c": {
    			"d": "P106",
    			"c": "P106"
  				}
		}
	 *
	 */
	public static class PropertyConverter {

		/**
		 * Walks or creates one nested map per key segment except the last, and returns the map
		 * that should hold the leaf. For a.b.c it ensures map[a][b] exists and returns it, and the
		 * caller puts c there; with two segments, as in c.d, it returns map[c].
		 */
		@SuppressWarnings("unchecked")
		private static Map<String, Object> createTree(List<String> keys, Map<String, Object> map) {

			Map<String, Object> valueMap = (Map<String, Object>) map.get(keys.get(0));
			if (valueMap == null) {
				valueMap = new HashMap<String, Object>();
			}
			// Putting back an existing map changes nothing, and it makes a newly created one
			// reachable from its parent.
			map.put(keys.get(0), valueMap);

			Map<String, Object> out = valueMap;
			// Recursion stops with two keys left because the last key names the value, not a map.
			if (keys.size() > 2) {
				out = createTree(keys.subList(1, keys.size()), valueMap);
			}

			return out;
		}
		
		/***
		 *  JSON Property Example:
		 * 
		 * a.b.c=P100
		 * a.b.d=P101
		 * a.c.d=P102
		 * a.c.c=P103
		 * b.c.d=P104
		 * b.c.c=P105
		 * c.d=P106
		 * c.c=P106
		 * 
		 * @param properties
		 * @return
		 */
		public static String propertiesToJSON(Properties properties) {

			// Only the top level is a TreeMap, so its keys come out sorted while nested levels
			// follow HashMap order.
			Map<String, Object> map = new TreeMap<String, Object>();

			for (Object key : properties.keySet()) {

				// Keys are split on literal dots; a key with no dot is stored directly as a
				// top-level string.
				List<String> keyList = Arrays.asList(((String) key).split("\\."));
				String value = properties.getProperty((String) key);
				// HTML entities are decoded, for example "&amp;" becomes "&".
				value = StringEscapeUtils.unescapeHtml4(value);

				if (keyList.size() > 1) {
					// Following the example above, a.b.c=P100 and a.b.d=P101 land in the same a.b
					// map as keys c and d.
					Map<String, Object> valueMap = createTree(keyList, map);
					valueMap.put(keyList.get(keyList.size() - 1), value);
				} else {
					map.put(keyList.get(0), value);
				}
			}

			GsonBuilder prettyPrintingGSONBuilder = new GsonBuilder().setPrettyPrinting();
			Gson gson = prettyPrintingGSONBuilder.create();
			return gson.toJson(map);
		}
	}

	/**
	 * Any failure, including a missing key or text BPMDateUtil cannot convert, yields null; unlike
	 * getString, this method does not walk dotted paths.
	 */
	public static Date getDate(JSONObject json, String key) {

		Date result = null;

		if (json == null || key == null) {
			return null;
		}

		try {

			result = BPMDateUtil.JSONDateToJava(json.getString(key));

		} catch (Exception e) {
		}

		return result;
	}

	public static String getString(JSONObject json, String key) {

		String result = null;

		if (json == null || key == null) {
			return null;
		}

		if (key.contains(".")) {
			
			// Ex. A.B.C need to travel to retreive value
			// Case: To Traverse deeper is to retreive json from A.B JSONAnodeObject then get("C")
			String deepestJsonName = key.substring(0, key.lastIndexOf("."));
			json = getJson(json, deepestJsonName);
			key = key.substring(key.lastIndexOf(".") + 1, key.length());
			if (json == null) return null;
		}
		// A missing key or a failing getString is swallowed without logging and returns null.
		try {

			result = json.getString(key);

		} catch (Exception e) {
		}
		return result;
	}

	public static boolean getBoolean(JSONObject json, String key) {
		// Absent keys, missing parents and unreadable values all read as false, so a false result
		// cannot tell a stored false from a missing key.
		boolean result = false;
		if (json == null || key == null) {
			return false;
		}
		if (key.contains(".")) {
			String deepestJsonName = key.substring(0, key.lastIndexOf("."));
			json = getJson(json, deepestJsonName);
			key = key.substring(key.lastIndexOf(".") + 1, key.length());
			if (json == null)
				return false;
		}

		try {

			result = json.getBoolean(key);

		} catch (Exception e) {
			log.debug("getBoolean() cannot get value by key : " + key + ", detail : " + e.getMessage());
		}

		return result;
	}

	public static Integer getInteger(JSONObject json, String key) {
		// Returns null rather than 0 when the key is missing or getInt fails, so callers can tell
		// absence from zero.
		Integer result = null;

		if (json == null || key == null) {
			return null;
		}
		if (key.contains(".")) {
			String deepestJsonName = key.substring(0, key.lastIndexOf("."));
			json = getJson(json, deepestJsonName);
			key = key.substring(key.lastIndexOf(".") + 1, key.length());
			if (json == null)
				return null;
		}
		try {

			result = Integer.valueOf(json.getInt(key));

		} catch (Exception e) {
			log.debug("getInteger() cannot get value by key : " + key + ", detail : " + e.getMessage());
		}

		return result;
	}

	public static Double getDouble(JSONObject json, String key) {
		Double result = null;

		if (json == null || key == null) {
			return null;
		}
		// The key is used as is; a dotted key is not walked into nested objects here, nor in
		// getBigDecimal.
		try {

			result = Double.valueOf(json.getDouble(key));

		} catch (Exception e) {
			log.debug("getInteger() cannot get value by key : " + key + ", detail : " + e.getMessage());
		}

		return result;
	}
	
	/**
	 * 
	 * <code>BigDecimal</code> value convert from double
	 * 
	 * @param json
	 * @param key
	 * @return
	 * 			double value from json convert to <code>BigDecimal</code>.
	 */
	public static BigDecimal getBigDecimal(JSONObject json, String key) {
		BigDecimal result = null;

		if (json == null || key == null) {
			return null;
		}
		try {

			// BigDecimal.valueOf goes through Double.toString, so a stored 0.1 becomes 0.1 rather
			// than its long binary expansion.
			result = BigDecimal.valueOf(json.getDouble(key));

		} catch (Exception e) {
			log.debug("getInteger() cannot get value by key : " + key + ", detail : " + e.getMessage());
		}

		return result;
	}
	

	public static Long getLong(JSONObject json, String key) {
		Long result = null;

		if (json == null || key == null) {
			return null;
		}

		if (key.contains(".")) {
			String deepestJsonName = key.substring(0, key.lastIndexOf("."));
			json = getJson(json, deepestJsonName);
			key = key.substring(key.lastIndexOf(".") + 1, key.length());
			if (json == null)
				return null;
		}

		try {

			result = Long.valueOf(json.getLong(key));

		} catch (Exception e) {
			log.debug("getInteger() cannot get value by key : " + key + ", detail : " + e.getMessage());
		}

		return result;
	}

	/**
	 * Returns the child object under key, or null when the key is absent or its value is not an
	 * object, which lets getJson stop walking.
	 */
	private static JSONObject getNullSafeJson(JSONObject json, String key) {

		JSONObject result = null;

		if (json == null || key == null) {
			return null;
		}

		try {
			result = json.getJSONObject(key);
		} catch (Exception e) {
		}

		return result;
	}

	/***
	 * Example Path: queryNo1400.queryRs1400.invsBusnLocInfo.cardRandomInfo
	 *
	 * @param json
	 * @param path
	 * @return
	 */
	public static JSONObject getJson(JSONObject json, String path) {
		JSONObject result = null;

		if (json == null || path == null) {
			return null;
		}
		// A single segment needs no split and is read directly.
		if (!path.contains(".")) {
			return getNullSafeJson(json, path);
		}

		String[] nodes = path.split("\\.");
		int loops = nodes.length;
		result = json;

		// Descends one segment per pass from the given object: for a.b.c it reads a, then b inside
		// a, then c inside b, and stops with null at the first missing node.
		for (int i = 0; i < loops; i++) {
			String currentNode = nodes[i];
			result = getNullSafeJson(result, currentNode);
			if (result == null) {
				break;
			}
		}

		return result;
	}

	public static JSONArray getArray(JSONObject json, String key) {

		JSONArray result = null;
		if (json == null || key == null) {
			return null;
		}
		if (key.contains(".")) {
			String deepestJsonName = key.substring(0, key.lastIndexOf("."));
			json = getJson(json, deepestJsonName);
			key = key.substring(key.lastIndexOf(".") + 1, key.length());
			if (json == null)
				return null;
		}
		try {

			// Unlike the other getters, a failure here is logged at error level before null is
			// returned.
			result = json.getJSONArray(key);

		} catch (Exception e) {
			log.error("getJson() cannot get value by key : " + key + ", detail : " + e.getMessage());

		}

		return result;
	}

	/**
	 * Fields with these names are never written by mapJSONToJavaModel, whatever the JSON holds.
	 */
	private static final Set<String> SKIP_MAPPING_FIELD_SET = new HashSet<String>();

	static {
		SKIP_MAPPING_FIELD_SET.add("resultCode");
		SKIP_MAPPING_FIELD_SET.add("resultDesc");
	}

	/**
	 * Map JSON values onto the declared fields of a Java model
	 *
	 * @param json
	 * @param obj
	 */
	public static void mapJSONToJavaModel(JSONObject json, Object obj) {

		if ((obj == null) || (json == null)) {
			return;
		}

		// getDeclaredFields sees only the fields of the object's own class, so inherited fields
		// stay untouched.
		Field[] fields = obj.getClass().getDeclaredFields();

		if (fields == null || fields.length < 1) {
			return;
		}

		int size = fields.length;
		for (int i = 0; i < size; i++) {

			Field field = fields[i];

			if (field != null) {
				// Lets setFieldValueByType write private fields.
				field.setAccessible(true);
				String fieldName = field.getName();

				try {
					setFieldValueByType(obj, field, json);
				} catch (Exception e) {
					log.error("mapJSONToJavaModel() cannot map field : " + fieldName + ", reason : " + e.getMessage());
				}
			}
		}

	}

	private static void setFieldValueByType(Object originalObj, Field field, JSONObject json) {
		if (originalObj == null || field == null || json == null) {
			return;
		}
		String fieldName = field.getName();
		if (SKIP_MAPPING_FIELD_SET.contains(fieldName)) {
			return;
		}
		// origin field class
		Class<?> type = field.getType();
		try {

			// Dispatch is on the declared wrapper type: String, Date, Integer, Long and Boolean
			// fields are set, while primitives such as int, BigDecimal or nested models are left
			// unchanged. The field name is the JSON key, and a missing key writes null, or false
			// for Boolean.
			if (String.class.isAssignableFrom(type)) {

				field.set(originalObj, getString(json, fieldName));

			} else if (Date.class.isAssignableFrom(type)) {

				field.set(originalObj, getDate(json, fieldName));

			} else if (Integer.class.isAssignableFrom(type)) {

				field.set(originalObj, getInteger(json, fieldName));

			} else if (Long.class.isAssignableFrom(type)) {

				field.set(originalObj, getLong(json, fieldName));

			} else if (Boolean.class.isAssignableFrom(type)) {

				field.set(originalObj, getBoolean(json, fieldName));

			}
		} catch (IllegalArgumentException | IllegalAccessException e) {
			log.error("Unable to parse field name : " + fieldName + ", type : " + type);
		}

	}

	public static String getErrorDescriptionFromRESTResponse(JSONObject response) {
		String error = null;

		if (response == null) {
			return null;
		}

		// Reads Data.errorMessage; if Data is missing, getString receives null and the result is
		// null.
		JSONObject data = getJson(response, "Data");
		error = getString(data, "errorMessage");

		return error;
	}

	public static String parseJavaModelToJSON(Object obj) {

		if (obj == null) {
			return null;
		}

		String result = null;

		// Serializes with the shared BPM-compatible Gson, so underscore-prefixed fields are
		// omitted; a serialization error is logged and null is returned.
		try {
			result = gson.toJson(obj);
		} catch (Exception e) {
			log.error("parseJavaModelToJSON() error : " + e.getMessage());
		}

		return result;
	}

	/**
	 * Convert JSON to Java Object
	 *
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T toJavaModel(JSONObject json, Class<T> clazz) {
		if (json == null) {
			return null;
		}

		T t = null;
		try {
			// Goes through the object's text form so that the shared Gson and its Calendar
			// deserializer apply; a parse error gives null.
			t = gson.fromJson(json.toString(), clazz);
		} catch (Exception e) {
			log.error("toJavaModel() Error! " + e.getLocalizedMessage());
		}

		return t;

	}

	/**
	 * Convert JSON String to Java Model
	 *
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T toJavaModel(String json, Class<T> clazz) {

		if (json == null) {
			return null;
		}

		T t = null;
		try {
			t = gson.fromJson(json, clazz);
		} catch (Exception e) {
			log.error("toJavaModel() Error! " + e.getLocalizedMessage());
		}

		return t;
	}

	
	/**
	 * 
	 * @param jsonObject
	 * @param _field
	 * @return result JSON String
	 */
	public static  String getJsonString(JSONObject jsonObject, String _field){
		
		String result = null;
		
		try {
			
			// A null jsonObject or a missing field is logged and yields null.
			result = jsonObject.getString(_field);
			
		}catch(Exception e) {
			log.error("[String] Missing "+_field+" :"+e.getMessage());
		}
		return result;
	}

	public static JSONArray getJsonArray(JSONObject jsonObject, String _field){
		JSONArray result = null;
		try {
			// Returns null on any failure, whereas getJSONArray below falls back to an empty
			// array.
			result = jsonObject.getJSONArray(_field);
		}catch(Exception e) {
			log.error("[JSONArray] Missing "+_field+" :"+e.getMessage());
		}
		return result;
	}
	
	/***
	 *  Safe Get JSONArray from Field
	 * @param jsonObject
	 * @param _field
	 * @return
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject, String _field){
		// The empty array is kept if the lookup throws, so callers can iterate without a null
		// check.
		JSONArray result = new JSONArray();
		try {
			result = jsonObject.getJSONArray(_field);
		}catch(Exception e) {
			log.error("[JSONArray] Missing "+_field+" :"+e.getMessage());
		}
		return result;
	}
	
	
	/***
	 *  Safe Get JSON Object from Field
	 * @param jsonObject
	 * @param _field
	 * @return
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String _field){
		JSONObject result = new JSONObject();
		try {
			// The cast is inside the try, so a value that is not a JSONObject leaves the empty
			// object as the result, just as a missing value does.
			result = (JSONObject) jsonObject.get(_field);
		}catch(Exception e) {
			log.error("[JSONObject] Missing "+_field+" :"+e.getMessage());
		}
		return result;
	}

}
