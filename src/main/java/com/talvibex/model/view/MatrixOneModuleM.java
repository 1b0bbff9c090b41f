/*
 * Carries the settings of one matrix field: ids, display strings, an object type and property, a
 * view flag, an alignment, a vector of MatrixFieldHeaderM entries and an untyped vector of
 * dependency fields. Both vectors start empty and their getters return the live objects. Unlike
 * the other matrix classes here, it does not implement Serializable, so Java serialization fails
 * on any object graph that contains it.
 */
package com.talvibex.model.view;

import java.util.Vector;

public class MatrixOneModuleM {

	String fieldID;
	String showFieldName;
	/**
	 * showLabel and showResult are strings here, while MatrixFieldHeaderM keeps them as booleans.
	 */
	String showLabel;
	String showResult;
	String mfID;
	String objType;
	String objProperty;
	/**
	 * Primitive boolean, false until set, and read through isViewflag.
	 */
	boolean viewflag;
	String alignment;
	Vector<MatrixFieldHeaderM> vDataMatrix = new Vector<MatrixFieldHeaderM>();
	
	public String getFieldID() {
		return fieldID;
	}
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}
	public String getShowFieldName() {
		return showFieldName;
	}
	public void setShowFieldName(String showFieldName) {
		this.showFieldName = showFieldName;
	}
	public String getShowLabel() {
		return showLabel;
	}
	public void setShowLabel(String showLabel) {
		this.showLabel = showLabel;
	}
	public Vector<MatrixFieldHeaderM> getvDataMatrix() {
		return vDataMatrix;
	}
	public void setvDataMatrix(Vector<MatrixFieldHeaderM> vDataMatrix) {
		this.vDataMatrix = vDataMatrix;
	}
	public String getShowResult() {
		return showResult;
	}
	public void setShowResult(String showResult) {
		this.showResult = showResult;
	}
	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	public String getObjType() {
		return objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
	}
	public String getObjProperty() {
		return objProperty;
	}
	public void setObjProperty(String objProperty) {
		this.objProperty = objProperty;
	}
	
	/**
	 * A raw Vector, so elements come out as Object and need casts. Its accessors use the
	 * capitalised VDependencyFields, so the JavaBean property name is VDependencyFields, whereas
	 * getvDataMatrix gives vDataMatrix.
	 */
	private Vector vDependencyFields = new Vector();
	
	public Vector getVDependencyFields() {
		return vDependencyFields;
	}
	public void setVDependencyFields(Vector dependencyFields) {
		vDependencyFields = dependencyFields;
	}
	public boolean isViewflag() {
		return viewflag;
	}
	public void setViewflag(boolean viewflag) {
		this.viewflag = viewflag;
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	
}
