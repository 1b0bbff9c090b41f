/*
 * A plain bean for one column's catalog data, extended by FieldDetailsM. Length and scale can only
 * be written here; all other values can also be read.
 */
package com.master.model;

import java.io.Serializable;

/**
 * Catalog data of one table column: name, type, length, scale and key sequence.
 */
public class ColumnStructureM implements Serializable {

	private String tableName;
	private String fieldName;
	private String dataType;
	/**
	 * These are primitive ints, so a length or scale that was never set holds 0 rather than null.
	 */
	private int length;
	private int scale;
	/**
	 * Kept as a String, so a column with no key sequence can stay null.
	 */
	private String keySeq;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getKeySeq() {
		return keySeq;
	}

	public void setKeySeq(String keySeq) {
		this.keySeq = keySeq;
	}
}
