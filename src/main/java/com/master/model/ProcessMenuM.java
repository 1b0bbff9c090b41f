/*
 * Holds one menu entry's values, each stored as given with no checks; Serializable lets
 * ObjectCloner.deepCopy copy it.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * One process menu entry (M_PROCESS_MENU).
 */
public class ProcessMenuM implements Serializable {

	private String menuID;
	private String description;
	/**
	 * Stored and returned as given; the class does not check it against any mapping.
	 */
	private String actionMapping;
	/**
	 * 0 until setSeq is called; equal values across entries are not resolved here.
	 */
	private int seq;
	private String createBy;
	private Date createDate;

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActionMapping() {
		return actionMapping;
	}

	public void setActionMapping(String actionMapping) {
		this.actionMapping = actionMapping;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
