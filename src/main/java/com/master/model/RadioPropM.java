/*
 * Holds one radio value's settings as independent fields, each stored as given with no checks or
 * logic between them; Serializable lets ObjectCloner.deepCopy copy it.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * One value of a radio button field (M_RADIO_PROP).
 */
public class RadioPropM implements Serializable {

	private String radioID;
	private String mfID;
	private String value;
	/**
	 * 0 until setSeq is called; any int is stored as given.
	 */
	private int seq;
	private String sourceTag;
	private String showName;
	/**
	 * Per-value column count, 0 until set; it is kept apart from ModuleM's own columnCount.
	 */
	private int columnCount;
	/**
	 * False unless set; nothing here keeps only one value of a field checked, so several
	 * RadioPropM objects may all be true.
	 */
	private boolean defaultChecked;
	private String createBy;
	/**
	 * createDate and updateDate are java.sql.Date, typed DATE if put into a Record.
	 */
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getRadioID() {
		return radioID;
	}

	public void setRadioID(String radioID) {
		this.radioID = radioID;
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

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public boolean isDefaultChecked() {
		return defaultChecked;
	}

	public void setDefaultChecked(boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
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
