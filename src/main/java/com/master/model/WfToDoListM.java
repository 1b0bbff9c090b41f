/*
 * Holds one job's values, each set and read with no logic between them, plus wqAttrHm, a raw
 * HashMap. Serializable lets ObjectCloner.deepCopy copy a job, provided the map's keys and values
 * are Serializable.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.HashMap;

/**
 * One job of a workflow to-do list with its work-queue attributes.
 */
public class WfToDoListM implements Serializable {

	private String jobId;
	private String ptid;
	/**
	 * Plain text; no states or transitions between them are checked here.
	 */
	private String processState;
	/**
	 * java.sql.Date, so a Record field built from it is typed DATE, not DATETIME.
	 */
	private Date updateDate;
	private String newStateBy;
	private String entityId;
	private String tabId;
	private String activityName;
	private String activityDesc;
	/**
	 * Raw HashMap, null until setWqAttrHm is called; getWqAttrHm returns this map itself, so puts
	 * through it change this job.
	 */
	private HashMap wqAttrHm;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public void setProcessState(String processState) {
		this.processState = processState;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getNewStateBy() {
		return newStateBy;
	}

	public void setNewStateBy(String newStateBy) {
		this.newStateBy = newStateBy;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}

	public HashMap getWqAttrHm() {
		return wqAttrHm;
	}

	public void setWqAttrHm(HashMap wqAttrHm) {
		this.wqAttrHm = wqAttrHm;
	}
}
