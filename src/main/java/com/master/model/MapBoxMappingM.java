/*
 * Holds one mapping entry for a multi-value field: IDs, a parent key, a label column and a key.
 * getKey and setKey from MultiValueFieldMapping are routed to mapBoxKey, so both names reach one
 * value.
 */
package com.master.model;

import java.io.Serializable;

public class MapBoxMappingM implements MultiValueFieldMapping,Serializable {

	private String mfID;

	private String fieldID;

	private String mapID;

	private String parentKey;

	private String mapBoxKey;

	private String labelColumn;

	public String getLabelColumn() {
		return labelColumn;
	}

	public void setLabelColumn(String labelColumn) {
		this.labelColumn = labelColumn;
	}

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	@Override
	public String getParentKey() {
		return parentKey;
	}

	@Override
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getMapID() {
		return mapID;
	}

	public void setMapID(String mapID) {
		this.mapID = mapID;
	}

	public String getMapBoxKey() {
		return mapBoxKey;
	}

	public void setMapBoxKey(String mapBoxKey) {
		this.mapBoxKey = mapBoxKey;
	}

	/**
	 * Goes through getMapBoxKey, so calling either setKey or setMapBoxKey changes what this
	 * returns; for example setMapBoxKey("k") makes getKey() return "k".
	 */
	@Override
	public String getKey() {
		return getMapBoxKey();
	}

	@Override
	public void setKey(String key) {
		setMapBoxKey(key);
	}
}
