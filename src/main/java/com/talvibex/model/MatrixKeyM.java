package com.talvibex.model;

import java.io.Serializable;

/**
 * A key field name and the value it must have, used to find the matrix rows or columns to delete.
 */
public class MatrixKeyM implements Serializable {

	/**
	 * Both the name and the value are plain strings; any conversion to the column type is left to
	 * the code that uses them.
	 */
	String keyName;
	String keyValue;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
