/*
 * Holds six string values, each null until its setter is called, with no logic between them;
 * Serializable lets ObjectCloner.deepCopy copy it.
 */
package com.master.model;

import java.io.Serializable;

/**
 * A workflow activity template with the entity and tab it opens.
 */
public class WfActivityTemplateM implements Serializable {

	private String atid;
	private String entityId;
	private String tabId;
	/**
	 * ptid is separate from atid; neither setter touches the other.
	 */
	private String ptid;
	private String activityName;
	private String activityDesc;

	public void setAtid(String atid) {
		this.atid = atid;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}
}
