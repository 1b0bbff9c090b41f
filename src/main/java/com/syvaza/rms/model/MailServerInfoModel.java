/*
 * Serializable bean of mail-server settings: ids for the mail record, mail server and file server,
 * a default file name and type, output, access and mail paths, a services class name, and schedule
 * fields for a repeat interval and a period type, date, month and year. No method does more than
 * store or return a field.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class MailServerInfoModel implements Serializable {

	private String mailId;
	private String mailServerId;
	private String fileServerId;
	/**
	 * Held as a String, whereas ServicesInfoM and ReportServerM keep concurrencePerTime as an int,
	 * so a caller must parse it before any numeric use; a null or non-numeric value fails only at
	 * that parse.
	 */
	private String concurrencePerTime;
	private String defaultFileName;
	private String defaultFileTypeCode;
	private String outputPath;
	private String accessPath;
	private String mailName;
	private String mailPath;
	private String mailServerOutputPath;
	/**
	 * Holds only the class name as text; this bean neither loads nor checks the class.
	 */
	private String servicesClass;
	
	private String mailInfoId;
	/**
	 * A primitive int, so an unset interval reads as 0; no unit is fixed here.
	 */
	private int repeatInterval;
	/**
	 * All the period fields are Strings, so no date or month range is enforced; values such as an
	 * empty string pass through unchanged.
	 */
	private String periodType;
	private String periodDate;
	private String periodMonth;
	private String periodYear;
	
	
	public String getAccessPath() {
		return accessPath;
	}
	public void setAccessPath(String accessPath) {
		this.accessPath = accessPath;
	}
	public String getConcurrencePerTime() {
		return concurrencePerTime;
	}
	public void setConcurrencePerTime(String concurrencePerTime) {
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
	public String getFileServerId() {
		return fileServerId;
	}
	public void setFileServerId(String fileServerId) {
		this.fileServerId = fileServerId;
	}
	public String getMailId() {
		return mailId;
	}
	public void setMailId(String mailId) {
		this.mailId = mailId;
	}
	public String getMailInfoId() {
		return mailInfoId;
	}
	public void setMailInfoId(String mailInfoId) {
		this.mailInfoId = mailInfoId;
	}
	public String getMailName() {
		return mailName;
	}
	public void setMailName(String mailName) {
		this.mailName = mailName;
	}
	public String getMailPath() {
		return mailPath;
	}
	public void setMailPath(String mailPath) {
		this.mailPath = mailPath;
	}
	public String getMailServerId() {
		return mailServerId;
	}
	public void setMailServerId(String mailServerId) {
		this.mailServerId = mailServerId;
	}
	public String getMailServerOutputPath() {
		return mailServerOutputPath;
	}
	public void setMailServerOutputPath(String mailServerOutputPath) {
		this.mailServerOutputPath = mailServerOutputPath;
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
	public int getRepeatInterval() {
		return repeatInterval;
	}
	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}
	public String getServicesClass() {
		return servicesClass;
	}
	public void setServicesClass(String servicesClass) {
		this.servicesClass = servicesClass;
	}
}
