/*
 * A bean linking the field mfID to a field it depends on, fieldID, with a seq number. Only mfID
 * and fieldID can be read back. Seq and the audit data can only be written.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * A field that another field depends on (M_DEPENDENCY_FIELD).
 */
public class DependencyFieldM implements Serializable {

	private String mfID;
	private String fieldID;
	/**
	 * An int, so it reads as 0 when never set.
	 */
	private int seq;
	private String updateBy;
	private Date createDate;
	private Date updateDate;

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
