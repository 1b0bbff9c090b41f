/*
 * Serializable record of one service job. It holds a numeric id, an owner, input and output
 * parameters, an output file name and type, an int priority, a status code, and submit, schedule,
 * start, finish and job dates. It also links to an import job and a parent job, and carries
 * message fields for system, content and module, the creating and updating users, a free-form
 * detail object and a thread process id. Every method only stores or returns one field, so no
 * status change or date order is enforced.
 */
package com.syvaza.rms.model;

import java.io.Serializable;
import java.util.Date;

public class ServiceJobM implements Serializable{
	/**
	 * A primitive int, so an unsaved job reads as id 0; parentJobID and importJobId are Strings,
	 * so comparing them with this id needs a conversion.
	 */
	private int serviceJobID;
	private String username;
	private String serviceParameter;
	private String outputFileName;
	private String outputFileTypeCode;
	/**
	 * An int here, while MailServerJobModel holds priorityCode as a String, so values copied
	 * between the two must be parsed or formatted.
	 */
	private int priorityCode;
	/**
	 * Free text; this class accepts any status value and any change from one value to another.
	 */
	private String statusCode;
	/**
	 * The five dates are separate java.util.Date references stored as given. The getters return
	 * the same object, so changing a returned Date also changes this job's value.
	 */
	private Date submitDate;
	private Date scheduleDate;
	private String importJobId;
	private Date startDate;
	private Date finishDate;
	private Date jobDate; 	
	private String genEncode;
	private String serviceID;
	private String serviceType;
	private String processExecute;
	/**
	 * These explicit null initialisers match the Java default for reference fields, so removing
	 * them changes nothing.
	 */
	private String systemId = null;
	private String contentId = null;
	private String contentParam = null;
	private String moduleId = null;
	private String messageType =null;
	private String jobType =null;
	private String serviceOutputParameter;
	private String processJob= null;
	private String parentJobID;
	private String createBy;
	private String updateBy;
	/**
	 * Typed as Object so any detail can be attached; serializing the job fails with
	 * NotSerializableException unless the attached object is serializable.
	 */
	private Object serviceDetail;
	
	/**
	 * Starts at 0, which cannot be told apart from a job explicitly given process id 0.
	 */
	private int threadProcessId = 0;
	
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getContentParam() {
		return contentParam;
	}
	public void setContentParam(String contentParam) {
		this.contentParam = contentParam;
	}
	public Date getFinishDate() {
		return finishDate;
	}
	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}
	public String getGenEncode() {
		return genEncode;
	}
	public void setGenEncode(String genEncode) {
		this.genEncode = genEncode;
	}
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public String getOutputFileName() {
		return outputFileName;
	}
	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}
	public String getOutputFileTypeCode() {
		return outputFileTypeCode;
	}
	public void setOutputFileTypeCode(String outputFileTypeCode) {
		this.outputFileTypeCode = outputFileTypeCode;
	}
	public int getPriorityCode() {
		return priorityCode;
	}
	public void setPriorityCode(int priorityCode) {
		this.priorityCode = priorityCode;
	}
	public String getProcessExecute() {
		return processExecute;
	}
	public void setProcessExecute(String processExecute) {
		this.processExecute = processExecute;
	}
	public Date getScheduleDate() {
		return scheduleDate;
	}
	public void setScheduleDate(Date scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
	public String getServiceID() {
		return serviceID;
	}
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	public int getServiceJobID() {
		return serviceJobID;
	}
	public void setServiceJobID(int serviceJobID) {
		this.serviceJobID = serviceJobID;
	}
	public String getServiceParameter() {
		return serviceParameter;
	}
	public void setServiceParameter(String serviceParameter) {
		this.serviceParameter = serviceParameter;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public Date getSubmitDate() {
		return submitDate;
	}
	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getJobType() {
		return jobType;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}	
	public String getServiceOutputParameter() {
		return serviceOutputParameter;
	}
	public void setServiceOutputParameter(String serviceOutputParameter) {
		this.serviceOutputParameter = serviceOutputParameter;
	}
	public String getProcessJob() {
		return processJob;
	}
	public void setProcessJob(String processJob) {
		this.processJob = processJob;
	}
	public String getParentJobID() {
		return parentJobID;
	}
	public void setParentJobID(String parentJobID) {
		this.parentJobID = parentJobID;
	}
	public Object getServiceDetail() {
		return serviceDetail;
	}
	public void setServiceDetail(Object serviceDetail) {
		this.serviceDetail = serviceDetail;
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
	public int getThreadProcessId() {
		return threadProcessId;
	}
	public void setThreadProcessId(int threadProcessId) {
		this.threadProcessId = threadProcessId;
	}
	public String getImportJobId() {
		return importJobId;
	}
	public void setImportJobId(String importJobId) {
		this.importJobId = importJobId;
	}
	public Date getJobDate() {
		return jobDate;
	}
	public void setJobDate(Date jobDate) {
		this.jobDate = jobDate;
	}
	
	
}
