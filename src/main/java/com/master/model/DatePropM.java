/*
 * A bean of one date field's settings, keyed by mfID: the source tag, the input size, the maximum
 * length, the buddhistFlag and the useCalendar flag. Each of these can be read and written. The
 * creator, the updater and their dates can only be set.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Settings of one date field (M_DATE_PROP).
 */
public class DatePropM implements Serializable {

	private String mfID;
	private String sourceTag;
	/**
	 * Primitive ints, so each reads as 0 until its setter is called.
	 */
	private int size;
	private int maxLength;
	/**
	 * Both flags default to false when the bean is built and never set.
	 */
	private boolean buddhistFlag;
	private boolean useCalendar;
	private String createBy;
	private Date createDate;
	private String updateBy;
	/**
	 * The audit dates are java.sql.Date values, the JDBC date type.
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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isBuddhistFlag() {
		return buddhistFlag;
	}

	public void setBuddhistFlag(boolean buddhistFlag) {
		this.buddhistFlag = buddhistFlag;
	}

	public boolean isUseCalendar() {
		return useCalendar;
	}

	public void setUseCalendar(boolean useCalendar) {
		this.useCalendar = useCalendar;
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
