/*
 * Holds one access-control condition: an ID plus two parallel sets of field reference (mfID,
 * module, field) and condition value, the second set in the _2 fields. It has no logic of its own,
 * because setters store values as given and getters return them unchanged.
 */
package com.master.model;

import java.io.Serializable;

public class AccessConditionM  implements Serializable {
	private String accessControlID;
	private String mfID;
	private String conditionValue;
	private String moduleID;
	private String fieldID;
	/**
	 * The _2 fields mirror mfID, conditionValue, moduleID and fieldID and carry a second condition
	 * in the same object.
	 */
	private String mfID_2;
	private String conditionValue_2;
	private String moduleID_2;
	private String fieldID_2;

	public String getAccessControlID() {
		return accessControlID;
	}

	public void setAccessControlID(String accessControlID) {
		this.accessControlID = accessControlID;
	}

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getMfID_2() {
		return mfID_2;
	}

	public void setMfID_2(String mfID_2) {
		this.mfID_2 = mfID_2;
	}

	public String getConditionValue_2() {
		return conditionValue_2;
	}

	public void setConditionValue_2(String conditionValue_2) {
		this.conditionValue_2 = conditionValue_2;
	}

	public String getModuleID_2() {
		return moduleID_2;
	}

	public void setModuleID_2(String moduleID_2) {
		this.moduleID_2 = moduleID_2;
	}

	public String getFieldID_2() {
		return fieldID_2;
	}

	public void setFieldID_2(String fieldID_2) {
		this.fieldID_2 = fieldID_2;
	}
}
