/*
 * Serializable result of a job submission: jobNo holds the id returned when the job row is
 * inserted, submitStatus is NEW on success or an SS code on rejection or failure, and
 * submitStatusDesc is that code's text from a status cache.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class SetReportResponseM implements Serializable {
    private String jobNo;
    private String submitStatus;
    private String submitStatusDesc;
    private String jobResult;
    
    public SetReportResponseM(){}
    

	public String getJobResult() {
		return jobResult;
	}


	public void setJobResult(String jobResult) {
		this.jobResult = jobResult;
	}


	public String getSubmitStatus() {
		return submitStatus;
	}
	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}
	public String getSubmitStatusDesc() {
		return submitStatusDesc;
	}
	public void setSubmitStatusDesc(String submitStatusDesc) {
		this.submitStatusDesc = submitStatusDesc;
	}
	public String getJobNo() {
		return jobNo;
	}
	public void setJobNo(String jobNo) {
		this.jobNo = jobNo;
	}
    
    
}
