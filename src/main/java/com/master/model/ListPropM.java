/*
 * Holds one list value's settings as independent fields, each stored as given with no checks or
 * logic between them; Serializable lets ObjectCloner.deepCopy copy it.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * One fixed value of a list box field (M_LIST_PROP).
 */
public class ListPropM implements Serializable {

	private String listID;
	private String mfID;
	private String value;
	/**
	 * 0 until setSeq is called; any int, negatives included, is stored as given.
	 */
	private int seq;
	private String sourceTag;
	private String showName;
	/**
	 * False unless set; nothing in this class stops several ListPropM objects of the same list
	 * from all being true.
	 */
	private boolean defaultValue;
	/**
	 * createDate and updateDate are java.sql.Date, so a Record field built from either is typed
	 * DATE by Field's first check.
	 */
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getListID() {
		return listID;
	}

	public void setListID(String listID) {
		this.listID = listID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
