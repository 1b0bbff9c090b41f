/*
 * Describes a tab by ID, code, sequence number and a load-by-default flag, with plain accessors.
 */
package com.master.model;

import java.io.Serializable;

public class EntityTabM implements Serializable {
	private String tabID;
	private String tabCode;	
	/**
	 * An int, so an unset sequence reads as 0 rather than null.
	 */
	private int seq;

	/**
	 * The accessors drop the is prefix of the field: isLoadTabDefault and setLoadTabDefault.
	 */
	private boolean isLoadTabDefault;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getTabCode() {
		return tabCode;
	}

	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}

	public String getTabID() {
		return tabID;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public boolean isLoadTabDefault() {
		return isLoadTabDefault;
	}

	public void setLoadTabDefault(boolean isLoadTabDefault) {
		this.isLoadTabDefault = isLoadTabDefault;
	}
}
