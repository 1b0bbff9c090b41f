/*
 * A HashMap of named parameter values that also records a declared type and a list flag for each
 * name; addParam keeps all three maps in step.
 */
package com.talvibex.mapping.engine;

import java.util.HashMap;
import java.util.Map;

public class MappingParamContainer extends HashMap<String, Object> {

	Map<String, Class<?>> clazzMap = new HashMap<String, Class<?>>();

	Map<String, Boolean> isListMap = new HashMap<String, Boolean>();

	public void addParam(String name, Object value, Class<?> objType, boolean isList) {
		super.put(name, value);
		clazzMap.put(name, objType);
		isListMap.put(name, isList);
	}

	public Object getParam(String name) {
		return super.get(name);
	}

	public Class<?> getparamType(String name) {
		return clazzMap.get(name);
	}

	/**
	 * Only for names added through addParam: an absent name unboxes a null Boolean.
	 */
	public boolean isList(String name) {
		return isListMap.get(name);
	}
}
