/*
 * Carries one report or message job request as a serializable bean of plain fields, with no checks
 * of its own. A caller fills it and hands it to a JobInterface implementation chosen by the
 * jobType value. The mail job implementation requires a non-empty reportID and username, and reads
 * scheduleDate as epoch milliseconds, with 0 meaning run now. It maps messageType EMAIL or SMS to
 * a job type and uses reserveParam as the map of caches it looks models up in.
 */
package com.syvaza.rms.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class SetReportRequestM implements Serializable{
	private String reportID;
	private String params;
	private String username;
	/**
	 * Milliseconds since the epoch, turned into a Date by the mail job; 0 is taken as an immediate
	 * job and replaced by the current time.
	 */
	private long scheduleDate;
	private Date jobDate;
	private String outputFileName;
	private String outputFileType;
	private String genEncodeFlag;
	private String TO;
	private String CC;
	private String BCC;
	private int priority;
	/**
	 * Raw map passed as the cache source to RMSUtil.getCacheModel for service, system, server,
	 * scheduler and status lookups, so it must hold those caches when a request is submitted.
	 */
	private HashMap  reserveParam;
	private String systemId; 
	private String brokerage; 
	/**
	 * Selects which JobInterface implementation handles the request when passed to
	 * ClassObjectModel.classInstance.
	 */
	private String jobType; 
	/**
	 * EMAIL gives the stored job type ML and SMS gives SMS; any other value leaves the job type
	 * unset.
	 */
	private String messageType;
	private String processJob;
	private String parentJobId;
	private String createBy;	
	private String updateBy;
	public SetReportRequestM(){
		
	}
	public HashMap getReserveParam() {
		return reserveParam;
	}
	public void setReserveParam(HashMap reserveParam) {
		this.reserveParam = reserveParam;
	}
	public String getGenEncodeFlag() {
		return genEncodeFlag;
	}
	public void setGenEncodeFlag(String genEncodeFlag) {
		this.genEncodeFlag = genEncodeFlag;
	}
	public String getOutputFileName() {
		return outputFileName;
	}
	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}
	public String getOutputFileType() {
		return outputFileType;
	}
	public void setOutputFileType(String outputFileType) {
		this.outputFileType = outputFileType;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getReportID() {
		return reportID;
	}
	public void setReportID(String reportID) {
		this.reportID = reportID;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public long getScheduleDate() {
		return scheduleDate;
	}
	public void setScheduleDate(long scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
	public String getBCC() {
		return BCC;
	}
	public void setBCC(String bcc) {
		BCC = bcc;
	}
	public String getCC() {
		return CC;
	}
	public void setCC(String cc) {
		CC = cc;
	}
	public String getTO() {
		return TO;
	}
	public void setTO(String to) {
		TO = to;
	}
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	public String getBrokerage() {
		return brokerage;
	}
	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}
	public String getJobType() {
		return jobType;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getProcessJob() {
		return processJob;
	}
	public void setProcessJob(String processJob) {
		this.processJob = processJob;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public String getParentJobId() {
		return parentJobId;
	}
	public void setParentJobId(String parentJobId) {
		this.parentJobId = parentJobId;
	}
	public Date getJobDate() {
		return jobDate;
	}
	public void setJobDate(Date jobDate) {
		this.jobDate = jobDate;
	} 	
	
	
}
