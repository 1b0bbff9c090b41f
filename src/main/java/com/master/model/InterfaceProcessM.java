/*
 * Bean of five values, each set and read with no logic between them; being Serializable, it can be
 * copied by ObjectCloner.deepCopy.
 */
package com.master.model;

import java.io.Serializable;

/**
 * Maps an interface field to a criteria field of an entity for an interface process.
 */
public class InterfaceProcessM implements Serializable {

	private String entityID;
	private String processName;
	private String interfaceField;
	private String criteriaField;
	/**
	 * False until setDateFlag(true) is called; nothing in this class treats interfaceField or
	 * criteriaField differently when it is true.
	 */
	private boolean dateFlag;

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getInterfaceField() {
		return interfaceField;
	}

	public void setInterfaceField(String interfaceField) {
		this.interfaceField = interfaceField;
	}

	public String getCriteriaField() {
		return criteriaField;
	}

	public void setCriteriaField(String criteriaField) {
		this.criteriaField = criteriaField;
	}

	public boolean isDateFlag() {
		return dateFlag;
	}

	public void setDateFlag(boolean dateFlag) {
		this.dateFlag = dateFlag;
	}
}
