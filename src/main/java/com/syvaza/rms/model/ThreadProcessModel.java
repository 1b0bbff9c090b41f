/*
 * Groups parent job, report job and thread ids as ints, each 0 until set; unlike the other models
 * here it is not Serializable.
 */
package com.syvaza.rms.model;

public class ThreadProcessModel {
	
	int parentJobId=0;
	int reportJobId=0;
	int threadId=0;
	
	public int getParentJobId() {
		return parentJobId;
	}
	public void setParentJobId(int parentJobId) {
		this.parentJobId = parentJobId;
	}
	public int getReportJobId() {
		return reportJobId;
	}
	public void setReportJobId(int jobId) {
		this.reportJobId = jobId;
	}
	public int getThreadId() {
		return threadId;
	}
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

}
