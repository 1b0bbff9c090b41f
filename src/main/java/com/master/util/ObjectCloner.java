package com.master.util;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Deep copy by serialization; the object and everything it holds must be Serializable.
 */
public class ObjectCloner {

	public static Object deepCopy(Object oldObj) throws Exception {
		// An object that is not Serializable fails here with a ClassCastException before any
		// copying.
		return SerializationUtils.clone((Serializable) oldObj);
	}
}
