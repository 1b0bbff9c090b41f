/*
 * Keeps fields in the order addField is called, allowing repeated names.
 */
package com.syvaza.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One row: its fields in order.
 */
public class Record {

	private final List<Field> fields = new ArrayList<Field>();

	public void addField(String name, Object value) {
		fields.add(new Field(name, value));
	}

	public int getFieldCount() {
		return fields.size();
	}

	/**
	 * index runs from 0 to getFieldCount()-1; outside that range the list throws
	 * IndexOutOfBoundsException.
	 */
	public Field getField(int index) {
		return fields.get(index);
	}
}
