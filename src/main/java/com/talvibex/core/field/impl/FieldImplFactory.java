/*
 * Registry mapping each field type code to one shared handler instance.
 */
package com.talvibex.core.field.impl;

import java.util.HashMap;
import java.util.Map;

public class FieldImplFactory {
	
	public static Map<String, FieldImpl> fieldImplMap = new HashMap<String, FieldImpl>();
	
	static {
		// Keys come from getObjectType: "POP", "DLB" and "LB". A later registration with the same
		// code replaces the earlier one.
		addFieldImpl(new PopupFieldImpl());
		addFieldImpl(new DynamicLBFieldImpl());
		addFieldImpl(new ListBoxFieldImpl());
	}

	public static FieldImpl getFieldImpl(String fieldType) {
		// Returns null for an unregistered type.
		return fieldImplMap.get(fieldType);
	}
	
	static void addFieldImpl(FieldImpl fieldImpl) {
		fieldImplMap.put(fieldImpl.getObjectType(), fieldImpl);
	}
}
