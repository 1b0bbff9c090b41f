/*
 * A bean of one hidden field's settings, keyed by mfID. The source tag and the default value can
 * be read. The creator, the updater and their dates can only be set.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Settings of one hidden field (M_HIDDEN_PROP).
 */
public class HiddenPropM implements Serializable {

	private String mfID;
	private String sourceTag;
	/**
	 * Null when never set. The bean applies no default of its own.
	 */
	private String defaultValue;
	private String createBy;
	private Date createDate;
	private String updateBy;
	/**
	 * The audit dates use java.sql.Date, the JDBC date type.
	 */
	private Date updateDate;

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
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
