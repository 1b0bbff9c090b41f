/*
 * Holds one entry of a matrix row: a field id, an untyped value, a matrix field id, display and
 * attribute strings, and four boolean flags. Instances go into the collections of MatrixDataRowM
 * and into the vDataMatrix of MatrixOneModuleM.
 */
package com.talvibex.model.view;

import java.io.Serializable;

public class MatrixFieldHeaderM  implements Serializable {

	
	String fieldID;
	/**
	 * Declared as Object, so any value fits and readers must cast it or call toString. Serializing
	 * this object also serializes the stored value, and writeObject throws
	 * NotSerializableException if that value is not Serializable.
	 */
	Object fieldValue;
	String alignment;
	String matrixFieldID;
	String tagDisplay;
	/**
	 * The four flags are primitive booleans, false until set, so they cannot mark a value as
	 * unset. MatrixOneModuleM keeps showResult and showLabel as strings, so copying between the
	 * two classes needs a conversion.
	 */
	boolean showResult;
	boolean showLabel;
	boolean mappingKey;
	boolean relateKey;
	String tdAttrMtx;
	String editParentChildBTN; 
	String tdClass;
	
	
	
	
	
	
	
	public String getFieldID() {
		return fieldID;
	}
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}
	public Object getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	public boolean isShowResult() {
		return showResult;
	}
	public void setShowResult(boolean showResult) {
		this.showResult = showResult;
	}
	public boolean isShowLabel() {
		return showLabel;
	}
	public void setShowLabel(boolean showLabel) {
		this.showLabel = showLabel;
	}
	public boolean isMappingKey() {
		return mappingKey;
	}
	public void setMappingKey(boolean mappingKey) {
		this.mappingKey = mappingKey;
	}
	public String getMatrixFieldID() {
		return matrixFieldID;
	}
	public void setMatrixFieldID(String matrixFieldID) {
		this.matrixFieldID = matrixFieldID;
	}
	public String getTagDisplay() {
		return tagDisplay;
	}
	public void setTagDisplay(String tagDisplay) {
		this.tagDisplay = tagDisplay;
	}
	public String getTdAttrMtx() {
		return tdAttrMtx;
	}
	public void setTdAttrMtx(String tdAttrMtx) {
		this.tdAttrMtx = tdAttrMtx;
	}
	public boolean isRelateKey() {
		return relateKey;
	}
	public void setRelateKey(boolean relateKey) {
		this.relateKey = relateKey;
	}
	public String getEditParentChildBTN() {
		return editParentChildBTN;
	}
	public void setEditParentChildBTN(String editParentChildBTN) {
		this.editParentChildBTN = editParentChildBTN;
	}
	public String getTdClass() {
		return tdClass;
	}
	public void setTdClass(String tdClass) {
		this.tdClass = tdClass;
	}
	
	
}
