package com.master.model;

import java.io.Serializable;

/**
 * Describes one field used by the duplication function, tied to a module, table and field ID.
 */
public class DuplicationFuncM  implements Serializable {
	private String mfID;
	private String moduleID;
	private String tableName;
	private String fieldID;
	private String fieldName;
	/**
	 * Kept as a plain string; this class applies no check to its value.
	 */
	private String objType;

	public DuplicationFuncM() {
	}

	/**
	 * @return Returns the moduleID.
	 */
	public String getModuleID() {
		return this.moduleID;
	}
	/**
	 * @param moduleID The moduleID to set.
	 */
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	/**
	 * @return Returns the fieldID.
	 */
	public String getFieldID() {
		return this.fieldID;
	}
	/**
	 * @param fieldID The fieldID to set.
	 */
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	/**
	 * @return Returns the tableName.
	 */
	public String getTableName() {
		return this.tableName;
	}
	/**
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return Returns the fieldName.
	 */
	public String getFieldName() {
		return this.fieldName;
	}
	/**
	 * @param fieldName The fieldName to set.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public String getObjType() {
		return this.objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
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
	
	
}
