/*
 * Serializable data holder with a getter and a setter for each field and no other behavior.
 */
package com.talvibex.model;

import java.io.Serializable;

/**
 * One row of M_MATRIX_GROUP: a header group of a matrix, the field and value it stands for and
 * its parent group.
 */
public class MatrixGroupM implements Serializable {

	/**
	 * The fields have package access, so other classes in com.talvibex.model can set them without
	 * going through the setters.
	 */
	String matrixID;
	String groupID;
	String groupName;
	String groupLabel;
	String fieldID;
	String fieldValue;
	/**
	 * Kept as a plain string; nothing here ties it to an existing groupID.
	 */
	String parentGroupID;

	public String getMatrixID() {
		return matrixID;
	}

	public void setMatrixID(String matrixID) {
		this.matrixID = matrixID;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupLabel() {
		return groupLabel;
	}

	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getParentGroupID() {
		return parentGroupID;
	}

	public void setParentGroupID(String parentGroupID) {
		this.parentGroupID = parentGroupID;
	}
}
