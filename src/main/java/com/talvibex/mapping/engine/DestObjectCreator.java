package com.talvibex.mapping.engine;

import com.talvibex.mapping.engine.utils.MappingUtils;

/**
 * Creates the destination object of a mapping through the public no-arg constructor of the
 * destination class (generated beans always have one).
 */
public class DestObjectCreator {

	public static Object create(Object src, Class<?> srcClass, Class<?> destClass) {
		try {
			// src and srcClass are not used. The class needs an accessible no-arg constructor; any
			// failure is rethrown as a MappingException.
			return destClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			MappingUtils.throwMappingException(e);
		}
		// Never reached, because throwMappingException always throws; the compiler still needs a
		// return.
		return null;
	}
}
