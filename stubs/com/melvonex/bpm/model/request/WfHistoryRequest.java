/*
 * Stand-in for a request bean of the in-process BPM workflow library: the history of a job.
 */
package com.melvonex.bpm.model.request;

public class WfHistoryRequest {

	private String jobId;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
}
