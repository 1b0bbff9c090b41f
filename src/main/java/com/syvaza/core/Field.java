/*
 * Fixes the value's FieldType once, in the constructor, from its runtime class; the getValueAs
 * methods then convert on request, text and bytes through UTF-8, dates by a plain cast.
 */
package com.syvaza.core;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * A named value of a record. Its type follows the value: java.sql.Date is DATE, java.sql.Time is
 * TIME, any other java.util.Date is DATETIME, byte[] is BYTE, the rest UNDEFINED.
 */
public class Field {

	private final String name;
	private final Object value;
	private final FieldType type;

	public Field(String name, Object value) {
		this.name = name;
		this.value = value;
		// Order matters: java.sql.Date and java.sql.Time both extend java.util.Date, so testing
		// Date first would type them DATETIME; a null value fails every test and becomes
		// UNDEFINED.
		if (value instanceof java.sql.Date) {
			type = FieldType.DATE;
		} else if (value instanceof java.sql.Time) {
			type = FieldType.TIME;
		} else if (value instanceof Date) {
			type = FieldType.DATETIME;
		} else if (value instanceof byte[]) {
			type = FieldType.BYTE;
		} else {
			type = FieldType.UNDEFINED;
		}
	}

	public String getName() {
		return name;
	}

	public FieldType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public String getValueAsString() {
		if (value instanceof byte[]) {
			return new String((byte[]) value, StandardCharsets.UTF_8);
		}
		// For an Integer 42 this gives "42"; a null value gives null, not "null".
		return value == null ? null : value.toString();
	}

	public byte[] getValueAsBytes() {
		if (value instanceof byte[]) {
			// Returns the stored array itself, so changing it changes this field's value.
			return (byte[]) value;
		}
		return value == null ? null : value.toString().getBytes(StandardCharsets.UTF_8);
	}

	public Date getValueAsDate() {
		// A plain cast, as in the next two methods: null gives null, a non-Date value throws
		// ClassCastException.
		return (Date) value;
	}

	public Date getValueAsDatetime() {
		return (Date) value;
	}

	public Date getValueAsTime() {
		return (Date) value;
	}

	public boolean isNull() {
		return value == null;
	}

	public boolean isNotNull() {
		return value != null;
	}
}
