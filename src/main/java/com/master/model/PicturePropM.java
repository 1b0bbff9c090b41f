/*
 * Holds one picture field's settings as independent values, each stored as given with no checks;
 * Serializable lets ObjectCloner.deepCopy copy it.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Settings of one picture field (M_PICTURE_PROP).
 */
public class PicturePropM implements Serializable {

	private String mfID;
	private String subfolder;
	/**
	 * Stored as given text; this class enforces no format, for example for listing several types.
	 */
	private String fileType;
	/**
	 * 0 until setLimitSize is called; any int, 0 or negative included, is stored without being
	 * compared with any file here.
	 */
	private int limitSize;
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

	public String getSubfolder() {
		return subfolder;
	}

	public void setSubfolder(String subfolder) {
		this.subfolder = subfolder;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getLimitSize() {
		return limitSize;
	}

	public void setLimitSize(int limitSize) {
		this.limitSize = limitSize;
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
