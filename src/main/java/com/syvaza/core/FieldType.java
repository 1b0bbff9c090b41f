package com.syvaza.core;

/**
 * Kind of a record field's value, as the writers tell them apart. UNDEFINED is any other value,
 * written as text.
 */
public enum FieldType {
	/**
	 * Field chooses the constant from the value's class; null is UNDEFINED.
	 */
	UNDEFINED, DATE, DATETIME, TIME, BYTE
}
