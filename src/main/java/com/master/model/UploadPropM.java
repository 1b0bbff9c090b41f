/*
 * Holds one upload field's settings as independent values, each stored as given with no checks;
 * Serializable lets ObjectCloner.deepCopy copy it.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Settings of one upload field (M_UPLOAD_PROP).
 */
public class UploadPropM implements Serializable {

	private String mfID;
	/**
	 * Path text as given, spelled upLoadPath in its accessors; this class does not check it
	 * against the file system.
	 */
	private String upLoadPath;
	/**
	 * 0 until setSize is called; any int, negatives included, is stored.
	 */
	private int size;
	private String sourceTag;
	private String createBy;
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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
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
