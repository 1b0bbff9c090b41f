/*
 * Stand-in for a model bean of the in-process BPM workflow library: a job found in the work queue,
 * with its process attribute values by attribute name. The search page reads it from the session
 * ("wfWorkQueueList").
 */
package com.melvonex.bpm.model.base;

import java.io.Serializable;
import java.util.HashMap;

public class WfWorkQueueM implements Serializable {

	private String jobId;
	private String ptid;
	private String processState;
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

	public String getProcessState() {
		return processState;
	}

	public void setProcessState(String processState) {
		this.processState = processState;
	}

	public HashMap getWqAttrHm() {
		return wqAttrHm;
	}

	public void setWqAttrHm(HashMap wqAttrHm) {
		this.wqAttrHm = wqAttrHm;
	}

	@Override
	public String toString() {
		return "WfWorkQueueM[jobId=" + jobId + ", ptid=" + ptid + ", processState=" + processState + ", wqAttrHm=" + wqAttrHm + "]";
	}
}
