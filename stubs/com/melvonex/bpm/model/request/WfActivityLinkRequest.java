/*
 * Stand-in for a request bean of the in-process BPM workflow library: the actions open to a job,
 * or the start actions of a process template.
 */
package com.melvonex.bpm.model.request;

public class WfActivityLinkRequest {

	private String jobId;
	private String ptid;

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
}
