/*
 * Serializable bean describing one service. It holds the service's id, code, name, path and class
 * name, the system, services server and file server it uses, a default output file name and type,
 * and output, access and report-server output paths. It also holds a process execute value,
 * concurrency counts, schedule fields, a sender address, and input and output file names and
 * paths. It stores values only; the getters and setters add no checks or defaults.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class ServicesInfoM implements Serializable{

	private String servicesId;
	/**
	 * The configured limit as an int, which reads as 0 when unset.
	 */
	private int concurrencePerTime;
	private String defaultFileName;
	private String defaultFileTypeCode;
	private String outputPath;
	private String accessPath;
	private String systemID;
	private String servicesServerID;
	private String fileServerID;
	private String servicesName;
	private String servicesCode;
	private String servicesPath;
	private String reportServerOutputPath;
	private String servicesClass;
	private String processExecute;
	/**
	 * Public, so it can be changed directly as well as through setAvailableConcurrence. Nothing
	 * here ties it to concurrencePerTime, and both start at 0.
	 */
	public int availableConcurrence;
	
	/**
	 * A primitive int, so an unset interval reads as 0. The period fields below are Strings with
	 * no range checks, so a value such as month 13 is accepted.
	 */
	private int repeatInterval;
	private String periodType;
	private String periodDate;
	private String periodMonth;
	private String periodYear;
	
	/**
	 * Stored as a plain String; no address format is checked.
	 */
	private String mailFrom;
	/**
	 * Input and output file names and paths are kept apart, and this class never joins a path to a
	 * file name, so any separator has to come from the caller.
	 */
	private String fileNameInput;
	private String pathNameInput;
	private String fileNameOutput;
	private String pathNameOutput;
	
	public String getAccessPath() {
		return accessPath;
	}
	public void setAccessPath(String accessPath) {
		this.accessPath = accessPath;
	}
	public int getAvailableConcurrence() {
		return availableConcurrence;
	}
	public void setAvailableConcurrence(int availableConcurrence) {
		this.availableConcurrence = availableConcurrence;
	}
	
	public int getConcurrencePerTime() {
		return concurrencePerTime;
	}
	public void setConcurrencePerTime(int concurrencePerTime) {
		this.concurrencePerTime = concurrencePerTime;
	}
	public String getDefaultFileName() {
		return defaultFileName;
	}
	public void setDefaultFileName(String defaultFileName) {
		this.defaultFileName = defaultFileName;
	}
	public String getDefaultFileTypeCode() {
		return defaultFileTypeCode;
	}
	public void setDefaultFileTypeCode(String defaultFileTypeCode) {
		this.defaultFileTypeCode = defaultFileTypeCode;
	}
	public String getFileServerID() {
		return fileServerID;
	}
	public void setFileServerID(String fileServerID) {
		this.fileServerID = fileServerID;
	}
	public String getOutputPath() {
		return outputPath;
	}
	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	public String getPeriodDate() {
		return periodDate;
	}
	public void setPeriodDate(String periodDate) {
		this.periodDate = periodDate;
	}
	public String getPeriodMonth() {
		return periodMonth;
	}
	public void setPeriodMonth(String periodMonth) {
		this.periodMonth = periodMonth;
	}
	public String getPeriodType() {
		return periodType;
	}
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	public String getPeriodYear() {
		return periodYear;
	}
	public void setPeriodYear(String periodYear) {
		this.periodYear = periodYear;
	}
	public String getProcessExecute() {
		return processExecute;
	}
	public void setProcessExecute(String processExecute) {
		this.processExecute = processExecute;
	}
	public int getRepeatInterval() {
		return repeatInterval;
	}
	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}
	public String getReportServerOutputPath() {
		return reportServerOutputPath;
	}
	public void setReportServerOutputPath(String reportServerOutputPath) {
		this.reportServerOutputPath = reportServerOutputPath;
	}
	public String getServicesClass() {
		return servicesClass;
	}
	public void setServicesClass(String servicesClass) {
		this.servicesClass = servicesClass;
	}
	public String getServicesId() {
		return servicesId;
	}
	public void setServicesId(String servicesId) {
		this.servicesId = servicesId;
	}
	public String getServicesName() {
		return servicesName;
	}
	public void setServicesName(String servicesName) {
		this.servicesName = servicesName;
	}
	public String getServicesPath() {
		return servicesPath;
	}
	public void setServicesPath(String servicesPath) {
		this.servicesPath = servicesPath;
	}
	public String getServicesServerID() {
		return servicesServerID;
	}
	public void setServicesServerID(String servicesServerID) {
		this.servicesServerID = servicesServerID;
	}
	public String getSystemID() {
		return systemID;
	}
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	public String getMailFrom() {
		return mailFrom;
	}
	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}
	public String getFileNameInput() {
		return fileNameInput;
	}
	public void setFileNameInput(String fileNameInput) {
		this.fileNameInput = fileNameInput;
	}
	public String getFileNameOutput() {
		return fileNameOutput;
	}
	public void setFileNameOutput(String fileNameOutput) {
		this.fileNameOutput = fileNameOutput;
	}
	public String getPathNameInput() {
		return pathNameInput;
	}
	public void setPathNameInput(String pathNameInput) {
		this.pathNameInput = pathNameInput;
	}
	public String getPathNameOutput() {
		return pathNameOutput;
	}
	public void setPathNameOutput(String pathNameOutput) {
		this.pathNameOutput = pathNameOutput;
	}
	public String getServicesCode() {
		return servicesCode;
	}
	public void setServicesCode(String servicesCode) {
		this.servicesCode = servicesCode;
	}
}
