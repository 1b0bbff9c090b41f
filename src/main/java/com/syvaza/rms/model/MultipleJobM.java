package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * One job of a scheduler's job list (M_SCHEDULE_JOBLIST). jobSeq is the sequence it runs in and
 * the key ("1", "2", ...) under which the DAO groups the jobs.
 */
public class MultipleJobM implements Serializable {
	private String schedulerId;
	private String jobId;
	private String jobType;
	/**
	 * Kept as a string, so an ordering done as text puts "10" before "2".
	 */
	private String jobSeq;

	public String getSchedulerId() {
		return schedulerId;
	}
	public void setSchedulerId(String schedulerId) {
		this.schedulerId = schedulerId;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getJobType() {
		return jobType;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public String getJobSeq() {
		return jobSeq;
	}
	public void setJobSeq(String jobSeq) {
		this.jobSeq = jobSeq;
	}
}
