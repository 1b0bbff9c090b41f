/*
 * Plain holder of one history entry: each field is set and read through its own accessor, with no
 * checks, no defaults beyond Java's and no logic tying one field to another. It implements
 * Serializable, so ObjectCloner.deepCopy can copy it, as long as whatever the two Vector fields
 * hold is Serializable too.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

/**
 * One change of a field value, written to and read from the history table.
 */
public class HistoryDataM implements Serializable {

	/**
	 * Stays 0 until setHistoryGroupId is called, since an int field has no other default.
	 */
	private int historyGroupId;
	private String entityId;
	private String tabId;
	private String moduleId;
	private String moduleName;
	private String fieldId;
	private String fieldName;
	private String action;
	private String oldValue;
	private String newValue;
	private String oldDesc;
	private String newDesc;
	/**
	 * Raw Vector with no element type; getKeyCriteria hands back this same Vector, so adding to
	 * what it returns changes this entry.
	 */
	private Vector keyCriteria;
	/**
	 * A separate raw Vector, returned by reference like keyCriteria; nothing in this class keeps
	 * the two the same length.
	 */
	private Vector valueCriteria;
	private boolean buddhistFlag;
	private String createBy;
	/**
	 * A java.sql.Date, so if it is passed to Record.addField the resulting Field is typed DATE,
	 * not DATETIME, because Field tests for java.sql.Date first.
	 */
	private Date createDate;

	public int getHistoryGroupId() {
		return historyGroupId;
	}

	public void setHistoryGroupId(int historyGroupId) {
		this.historyGroupId = historyGroupId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOldDesc() {
		return oldDesc;
	}

	public void setOldDesc(String oldDesc) {
		this.oldDesc = oldDesc;
	}

	public String getNewDesc() {
		return newDesc;
	}

	public void setNewDesc(String newDesc) {
		this.newDesc = newDesc;
	}

	public Vector getKeyCriteria() {
		return keyCriteria;
	}

	public void setKeyCriteria(Vector keyCriteria) {
		this.keyCriteria = keyCriteria;
	}

	public Vector getValueCriteria() {
		return valueCriteria;
	}

	public void setValueCriteria(Vector valueCriteria) {
		this.valueCriteria = valueCriteria;
	}

	public void setBuddhistFlag(boolean buddhistFlag) {
		this.buddhistFlag = buddhistFlag;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
