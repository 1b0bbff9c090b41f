/*
 * These methods are declared void, so a caller that must return a value still needs a statement
 * after the call, such as DestObjectCreator's return null, even though that statement never runs.
 */
package com.talvibex.mapping.engine.utils;

import com.talvibex.mapping.engine.MappingException;

/**
 * Raises the mapping engine's errors; every method throws a MappingException.
 */
public class MappingUtils {

	public static void throwMappingException(String msg) {
		throw new MappingException(msg);
	}

	/**
	 * An existing MappingException is rethrown unchanged so it is not wrapped twice; anything else
	 * is wrapped with its toString as message and kept as cause.
	 */
	public static void throwMappingException(Throwable e) {
		if (e instanceof MappingException) {
			throw (MappingException) e;
		}
		MappingException mappingException = new MappingException(e.toString());
		mappingException.initCause(e);
		throw mappingException;
	}

	public static void NOT_SUPPORTED_FEATURE(String feature) {
		throw new MappingException("not supported feature: " + feature);
	}
}
