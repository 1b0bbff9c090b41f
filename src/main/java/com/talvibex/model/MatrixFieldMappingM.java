/*
 * Describes one mapping entry that ties module, matrix and field identifiers and a row value to
 * display settings such as object type, property code, view flag and alignment, plus a list of
 * dependency fields. Every value is a string except that list, and each accessor simply reads or
 * replaces one field.
 */
package com.talvibex.model;

import java.io.Serializable;
import java.util.Vector;

public class MatrixFieldMappingM  implements Serializable{

	 String moduleID;
	 String mfID;
	 String dataMtxID;
	 String rowMtxID;
	 String rowValue;
	 String fieldID;
	 
	 String objType;
	 String propertyCode;
	 /**
	  * Stored as a String here, while MatrixPropM keeps its view flag as a primitive boolean.
	  */
	 String viewFlag;
	 String alignment;
	 
	 public String getModuleID() {
		return moduleID;
	 }

	 public void setModuleID(String moduleID) {
		 this.moduleID = moduleID;
	 }
	
	 public String getMfID() {
		 return mfID;
	 }

	 public void setMfID(String mfID) {
		 this.mfID = mfID;
	 }

	 public String getDataMtxID() {
		 return dataMtxID;
	 }

	 public void setDataMtxID(String dataMtxID) {
		 this.dataMtxID = dataMtxID;
	 }
	  
	 public String getRowMtxID() {
		 return rowMtxID;
	 }

	 public void setRowMtxID(String rowMtxID) {
		 this.rowMtxID = rowMtxID;
	 }

	 public String getRowValue() {
		 return rowValue;
	 }

	 public void setRowValue(String rowValue) {
		 this.rowValue = rowValue;
	 }

	 public String getFieldID() {
		 return fieldID;
	 }

	 public void setFieldID(String fieldID) {
		 this.fieldID = fieldID;
	 }

	 public String getObjType() {
		 return objType;
	 }

	 public void setObjType(String objType) {
		 this.objType = objType;
	 }

	 public String getPropertyCode() {
		 return propertyCode;
	 }

	 public void setPropertyCode(String propertyCode) {
		 this.propertyCode = propertyCode;
	 }

	 /**
	  * Starts as an empty Vector, so the getter returns a list rather than null until a caller
	  * passes null to the setter; the setter replaces the reference instead of copying it.
	  */
	 private Vector vDependencyFields = new Vector();
	 public Vector getVDependencyFields() {
		return vDependencyFields;
	 }

	 public void setVDependencyFields(Vector vDependencyFields) {
		this.vDependencyFields = vDependencyFields;
	 }

	 public String getViewFlag() {
		 return viewFlag; 
	 }

	 public void setViewFlag(String viewFlag) { 
		this.viewFlag = viewFlag; 
	 } 

	 public String getAlignment() { 
		 return alignment; 
	 } 
 
	 public void setAlignment(String alignment) { 
		 this.alignment = alignment; 
	 } 
}
