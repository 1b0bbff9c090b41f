/*
 * Holds the result of a job status lookup: a vector of job numbers and three untyped maps for
 * status, path and result value. Every field starts null and stays null until its setter is
 * called.
 */
package com.syvaza.rms.transactionJob.controller.model;

import java.util.HashMap;
import java.util.Vector;

public class ServicesRequestStatusJobModel {

	/**
	 * The fields are package-private, so classes in this package can also read and assign them
	 * directly, bypassing the accessors.
	 */
	Vector jobNoList = null;
	HashMap jobStatusList = null;
	HashMap jobPathtList = null;
	HashMap jobResultValueList = null;
	
	public Vector getJobNoList() {
		return jobNoList;
	}
	public void setJobNoList(Vector jobNoList) {
		this.jobNoList = jobNoList;
	}
	public HashMap getJobPathtList() {
		return jobPathtList;
	}
	public void setJobPathtList(HashMap jobPathtList) {
		this.jobPathtList = jobPathtList;
	}
	public HashMap getJobStatusList() {
		return jobStatusList;
	}
	public void setJobStatusList(HashMap jobStatusList) {
		this.jobStatusList = jobStatusList;
	}
	public HashMap getJobResultValueList() {
		return jobResultValueList;
	}
	public void setJobResultValueList(HashMap jobResultValueList) {
		this.jobResultValueList = jobResultValueList;
	}
	
	
	
	
}
