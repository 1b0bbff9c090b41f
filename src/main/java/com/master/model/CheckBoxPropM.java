/*
 * Describes a checkbox field: its table, its list of checkbox values, its list of mappings, a
 * column count and a tabular flag. It serves MultiValueFieldProp by mapping that interface onto
 * these fields: getDestTableName to tableName, getFieldMapping to checkBoxMapping, and
 * isMultiValueFieldProp to tabulartype.
 */
package com.master.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckBoxPropM implements MultiValueFieldProp, Serializable{
	private String mfID;
	private String tableName;
	private ArrayList checkBoxValues;
	private ArrayList checkBoxMapping;
	private int columnCount;
	private boolean tabulartype;
	

	/**
	 * Both lists start empty rather than null, so getters return a usable list until a setter
	 * replaces it.
	 */
	public CheckBoxPropM() {
		checkBoxValues = new ArrayList();
		checkBoxMapping = new ArrayList();
	}

	public String getTableName(){
		return this.tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getDestTableName() {
		return getTableName();
	}

	public void setDestTableName(String tableName) {
		setTableName(tableName);
	}

	/**
	 * This returns the checkBoxMapping list itself as List<MultiValueFieldMapping>, so callers
	 * expect every entry to implement MultiValueFieldMapping.
	 */
	public List<MultiValueFieldMapping> getFieldMapping() {
		return getCheckBoxMapping();
	}
	
	public ArrayList getCheckBoxValues() {
		return this.checkBoxValues;
	}

	public void setCheckBoxValues(ArrayList checkBoxValues){
		this.checkBoxValues = checkBoxValues;
	}

	/**
	 * @return Returns the mfID.
	 */
	public String getMfID() {
		return this.mfID;
	}
	/**
	 * @param mfID The mfID to set.
	 */
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	

	/**
	 * @return Returns the checkBoxMapping.
	 */
	public ArrayList getCheckBoxMapping() {
		return this.checkBoxMapping;
	}
	/**
	 * @param checkBoxMapping The checkBoxMapping to set.
	 */
	public void setCheckBoxMapping(ArrayList checkBoxMapping) {
		this.checkBoxMapping = checkBoxMapping;
	}

	public int getColumnCount() {
		return this.columnCount;
	}
	
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public boolean isTabulartype() {
		return this.tabulartype;
	}
	
	public void setTabulartype(boolean tabulartype) {
		this.tabulartype = tabulartype;
	}
	
	/**
	 * The field counts as multi-valued exactly when it is tabular.
	 */
	public boolean isMultiValueFieldProp() {
		return isTabulartype();
	}
	
	
}
