/*
 * Describes one field placed in a matrix: its identifiers, source table, display settings, audit
 * data on who created and updated it and when, and the fields it depends on. Instances are plain
 * mutable beans; each getter returns the stored value or reference and each setter replaces it
 * without any check.
 */
package com.talvibex.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

public class MatrixPropM  implements Serializable{
	private String mfID;    
	private String matrixID;    
	private String mtxFieldID;    
	private String moduleID;    
	private String fieldID;
	private String showFieldName;
	private String tableID;
	private String showResult;
	
	private String showLabel;
	private String mappingKey;
	/**
	 * Package-private, unlike its private neighbours, so classes in this package can read it
	 * directly; it stays 0 until set.
	 */
	int showSeq;
	private String alignment;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;
	private String showType;
	/**
	 * A primitive boolean, so it reads false until set and can never be null, unlike the string
	 * fields here.
	 */
	private boolean viewFlag;
	private  String objType;
	/**
	 * Kept as a String, so any text is accepted; nothing in this class limits its values.
	 */
	private String onlyGuiFlag;	
	private String objProperty;
		
	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	public String getMatrixID() {
		return matrixID;
	}
	public void setMatrixID(String matrixID) {
		this.matrixID = matrixID;
	}
	public String getMtxFieldID() {
		return mtxFieldID;
	}
	public void setMtxFieldID(String mtxFieldID) {
		this.mtxFieldID = mtxFieldID;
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
	public String getShowFieldName() {
		return showFieldName;
	}
	public void setShowFieldName(String showFieldName) {
		this.showFieldName = showFieldName;
	}
	public String getShowResult() {
		return showResult;
	}
	public void setShowResult(String showResult) {
		this.showResult = showResult;
	}
	public String getShowLabel() {
		return showLabel;
	}
	public void setShowLabel(String showLabel) {
		this.showLabel = showLabel;
	}
	public int getShowSeq() {
		return showSeq;
	}
	public void setShowSeq(int showSeq) {
		this.showSeq = showSeq;
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	/**
	 * The getter uses the is prefix because the field is boolean, so bean tools see the property
	 * as viewFlag.
	 */
	public boolean isViewFlag() {
		return viewFlag;
	}
	public void setViewFlag(boolean viewFlag) {
		this.viewFlag = viewFlag;
	}
	public String getTableID() {
		return tableID;
	}
	public void setTableID(String tableID) {
		this.tableID = tableID;
	}
	public String getMappingKey() {
		return mappingKey;
	}
	public void setMappingKey(String mappingKey) {
		this.mappingKey = mappingKey;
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
	public String getOnlyGuiFlag() {
		return onlyGuiFlag;
	}
	public void setOnlyGuiFlag(String onlyGuiFlag) {
		this.onlyGuiFlag = onlyGuiFlag;
	}
	/**
	 * Initialised to an empty Vector so getVDependencyFields returns a list before any setter
	 * call; the raw type accepts any element, and the setter may replace it with null.
	 */
	private Vector vDependencyFields = new Vector();

	public Vector getVDependencyFields() {
		return vDependencyFields;
	}
	public void setVDependencyFields(Vector vDependencyFields) {
		this.vDependencyFields = vDependencyFields;
	}
}
