/*
 * Serializable bean in which every field has a getter and a setter and nothing more, so it only
 * carries data.
 */
package com.talvibex.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of table file_upload: the original name, where the file is stored on disk, its size and
 * mime type.
 */
public class FileUploadM implements Serializable {

	/**
	 * The trailing underscore carries into the bean property name, which is id_ with getId_ and
	 * setId_.
	 */
	private String id_;
	private String fileName;
	private String filePath;
	private String systemPath;
	/**
	 * A primitive long, so a size that was never set reads as 0, not null.
	 */
	private long fileSize;
	private String mimeType;
	private String createBy;
	/**
	 * java.util.Date here, whereas MatrixModuleM uses java.sql.Date for its audit dates.
	 */
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getId_() {
		return id_;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSystemPath() {
		return systemPath;
	}

	public void setSystemPath(String systemPath) {
		this.systemPath = systemPath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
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
}
