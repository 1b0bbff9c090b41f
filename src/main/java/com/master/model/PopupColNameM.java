/*
 * Holds one popup column's settings as a serializable bean: popupColId, mfID, column name, shown
 * name, sequence, display flag, alignment and created/updated audit data. Each method is a direct
 * getter or setter with no checks, and toString prints only colName.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class PopupColNameM implements Serializable
{

    private String popupColId;
    private String mfID;
    private String colName;
    private String showName;
    /**
     * seq is a primitive int, so it reads 0 until set.
     */
    private int seq;
    private String createBy;
    private Date createDate;
    private String updateBy;
    private Date updateDate;
    /**
     * displayFlag is a String, not a boolean, so its meaning rests on the values callers store;
     * nothing here parses it.
     */
    private String displayFlag;
    private String alignment;

  public String getColName() {
    return colName;
  }

  public void setColName(String colName) {
    this.colName = colName;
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



  public String getMfID() {
    return mfID;
  }

  public void setMfID(String mfID) {
    this.mfID = mfID;
  }

  public int getSeq() {
    return seq;
  }

  public void setSeq(int seq) {
    this.seq = seq;
  }

  public String getShowName() {
    return showName;
  }

  public void setShowName(String showName) {
    this.showName = showName;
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

	/**
	 * Only colName appears. For example, colName ABC prints as "PopupColNameM [colName=ABC]", and
	 * a null colName prints as null.
	 */
	@Override
	public String toString() {
		return "PopupColNameM [colName=" + colName + "]";
	}

    public String getPopupColId() {
        return popupColId;
    }

    public void setPopupColId(String popupColId) {
        this.popupColId = popupColId;
    }

    public String getDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(String displayFlag) {
        this.displayFlag = displayFlag;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }
}
