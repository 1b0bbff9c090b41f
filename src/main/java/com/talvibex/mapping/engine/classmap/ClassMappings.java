package com.talvibex.mapping.engine.classmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class maps keyed by the names of the source and destination classes. Generated bean classes are
 * rebuilt under the same name, so names are compared rather than Class objects.
 */
public class ClassMappings {

	/**
	 * Keeps insertion order; adding a second map for the same pair of class names replaces the
	 * first.
	 */
	private Map<String, ClassMap> classMappings = new LinkedHashMap<String, ClassMap>();

	public ClassMap find(Class<?> srcClass, Class<?> destClass) {
		return classMappings.get(key(srcClass, destClass));
	}

	public void add(Class<?> srcClass, Class<?> destClass, ClassMap classMap) {
		classMappings.put(key(srcClass, destClass), classMap);
	}

	private static String key(Class<?> srcClass, Class<?> destClass) {
		// Example key: "com.A => com.B".
		return srcClass.getName() + " => " + destClass.getName();
	}

	@Override
	public String toString() {
		return classMappings.values().toString();
	}
}
