/*
 * Holds one tab's settings, each set and read with no logic between them, plus tabModuleMs, the
 * only collection, which starts as an empty Vector. Serializable lets ObjectCloner.deepCopy copy a
 * tab together with its Vector, provided the elements are Serializable.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

/**
 * One tab of an entity with its modules (a Vector of TabMouleM).
 */
public class TabM implements Serializable {

	private String tabID;
	private String tabName;
	private String htmlTemplate;
	private boolean generalTabFlag;
	/**
	 * Starts empty, so getTabModuleMs returns a usable Vector unless setTabModuleMs(null) was
	 * called.
	 */
	private Vector tabModuleMs = new Vector();
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getTabID() {
		return tabID;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setHtmlTemplate(String htmlTemplate) {
		this.htmlTemplate = htmlTemplate;
	}

	public boolean isGeneralTabFlag() {
		return generalTabFlag;
	}

	public void setGeneralTabFlag(boolean generalTabFlag) {
		this.generalTabFlag = generalTabFlag;
	}

	/**
	 * Returns the held Vector itself; adding to it changes this tab's modules.
	 */
	public Vector getTabModuleMs() {
		return tabModuleMs;
	}

	public void setTabModuleMs(Vector tabModuleMs) {
		this.tabModuleMs = tabModuleMs;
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
