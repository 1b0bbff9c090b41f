/*
 * Holds one row of a matrix body: a row type, group attributes, three row-key strings, an int
 * record value and two collections of MatrixFieldHeaderM entries. Both collections are created
 * empty with each instance, so their getters return non-null until a setter replaces them. The
 * getters hand out the live collections, so callers fill a row by adding to the returned list or
 * vector.
 */
package com.talvibex.model.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MatrixDataRowM implements Serializable {

	String rowType;
	/**
	 * Primitive int, so an unset span reads 0 rather than null; the same holds for rowRecord.
	 */
	int groupSpan;
	String groupLabel;
	String groupClass;
	String groupValue;
	/**
	 * This ArrayList has no link to vDataMatrix, so adding entries to one leaves the other
	 * unchanged.
	 */
	List<MatrixFieldHeaderM> rowHeaderDatas = new ArrayList<MatrixFieldHeaderM>();	
	int rowRecord;
	/**
	 * A Vector synchronizes each single method call, unlike the ArrayList above, but iterating
	 * over it while another thread changes it still needs outside locking.
	 */
	Vector<MatrixFieldHeaderM> vDataMatrix = new Vector<MatrixFieldHeaderM>();
	String rowKeyValue;
	String rowKeyID;
	String rowKeyField;

	
	
	public String getRowType() {
		return rowType;
	}
	public void setRowType(String rowType) {
		this.rowType = rowType;
	}
	public int getGroupSpan() {
		return groupSpan;
	}
	public void setGroupSpan(int groupSpan) {
		this.groupSpan = groupSpan;
	}
	public String getGroupLabel() {
		return groupLabel;
	}
	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}
	public String getGroupClass() {
		return groupClass;
	}
	public void setGroupClass(String groupClass) {
		this.groupClass = groupClass;
	}
	public List<MatrixFieldHeaderM> getRowHeaderDatas() {
		return rowHeaderDatas;
	}
	/**
	 * Stores the given reference as it is and drops the default empty list; passing null makes
	 * getRowHeaderDatas return null.
	 */
	public void setRowHeaderDatas(List<MatrixFieldHeaderM> rowHeaderDatas) {
		this.rowHeaderDatas = rowHeaderDatas;
	}
	public Vector<MatrixFieldHeaderM> getvDataMatrix() {
		return vDataMatrix;
	}
	/**
	 * Same as setRowHeaderDatas: the reference is kept without copying, and null replaces the
	 * default empty Vector.
	 */
	public void setvDataMatrix(Vector<MatrixFieldHeaderM> vDataMatrix) {
		this.vDataMatrix = vDataMatrix;
	}
	public String getRowKeyValue() {
		return rowKeyValue;
	}
	public void setRowKeyValue(String rowKeyValue) {
		this.rowKeyValue = rowKeyValue;
	}
	public String getRowKeyID() {
		return rowKeyID;
	}
	public void setRowKeyID(String rowKeyID) {
		this.rowKeyID = rowKeyID;
	}
	public String getRowKeyField() {
		return rowKeyField;
	}
	public void setRowKeyField(String rowKeyField) {
		this.rowKeyField = rowKeyField;
	}
	public int getRowRecord() {
		return rowRecord;
	}
	public void setRowRecord(int rowRecord) {
		this.rowRecord = rowRecord;
	}
	public String getGroupValue() {
		return groupValue;
	}
	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}
	
		
	
}
