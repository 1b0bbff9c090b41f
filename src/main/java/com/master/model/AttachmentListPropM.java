/*
 * A bean holding one attachment list field's upload path, keyed by mfID. The creator, the updater
 * and their dates can be set but have no getters here.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Settings of one attachment list field (M_ATTACHMENT_LIST_PROP).
 */
public class AttachmentListPropM implements Serializable {

	private String mfID;
	private String upLoadPath;
	private String createBy;
	/**
	 * The audit dates use java.sql.Date, the JDBC date type, so they can go to a statement without
	 * conversion.
	 */
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getUpLoadPath() {
		return upLoadPath;
	}

	public void setUpLoadPath(String upLoadPath) {
		this.upLoadPath = upLoadPath;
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
