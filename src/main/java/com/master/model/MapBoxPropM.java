/*
 * Describes a multi-value field stored in a table: its table name, a column count and its list of
 * MapBoxMappingM entries. The MultiValueFieldProp methods forward to these members, so
 * getDestTableName and getTableName read one value, and getFieldMapping hands out the same list as
 * getMapBoxMapping.
 */
package com.master.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapBoxPropM implements MultiValueFieldProp,Serializable {

	private static final long serialVersionUID = 1L;

	private String mfID;

	private String tableName;

	private ArrayList<MapBoxMappingM> mapBoxMapping = new ArrayList<MapBoxMappingM>();

	private int columnCount;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String getDestTableName(){
		return getTableName();
	}

	@Override
	public void setDestTableName(String tableName){
		setTableName(tableName);
	}

	@Override
	public List<MultiValueFieldMapping> getFieldMapping(){
		return getMapBoxMapping();
	}

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public ArrayList getMapBoxMapping() {
		return mapBoxMapping;
	}

	public void setMapBoxMapping(ArrayList<MapBoxMappingM> mapBoxMapping) {
		this.mapBoxMapping = mapBoxMapping;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * Returns true for every instance, without looking at its fields.
	 */
	@Override
	public boolean isMultiValueFieldProp(){
		return true;
	}
}
