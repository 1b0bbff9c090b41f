/*
 * Holds one text area field's settings as independent values, each stored as given with no checks
 * between them; RichTextAreaM inherits all of them unchanged, and Serializable lets
 * ObjectCloner.deepCopy copy either.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Settings of one text area field (M_TEXTAREA_PROP).
 */
public class TextAreaM implements Serializable {

	private String mfID;
	/**
	 * rowSize and columnSize are both 0 until set; neither is checked for being positive.
	 */
	private int rowSize;
	private int columnSize;
	private String sourceTag;
	/**
	 * False until set; a RichTextAreaM adds no members, so it carries this same flag, which is not
	 * set to true by that class.
	 */
	private boolean richText;
	private String defaultValue;
	/**
	 * Spelled maxLenth here and in its accessors; 0 until set, and defaultValue is not checked
	 * against it in this class.
	 */
	private int maxLenth;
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

	public int getRowSize() {
		return rowSize;
	}

	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public boolean isRichText() {
		return richText;
	}

	public void setRichText(boolean richText) {
		this.richText = richText;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getMaxLenth() {
		return maxLenth;
	}

	public void setMaxLenth(int maxLenth) {
		this.maxLenth = maxLenth;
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
