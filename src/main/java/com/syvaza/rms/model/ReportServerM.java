/*
 * Serializable bean describing a report server: type code, host, port, URL, login and two
 * concurrency counts, with no logic beyond getters and setters.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class ReportServerM implements Serializable{
	private String reportServerTypeCode;
	private String hostName;
	/**
	 * Kept as a String, so no numeric port range is checked here.
	 */
	private String portName;
	/**
	 * An int that starts at 0, as availableConcurrence does; nothing in this class keeps the
	 * available count at or below this limit.
	 */
	private int concurrencePerTime;
	private String username;
	private String password;
	private String reportServerURL;
	/**
	 * Public, so code can change it directly as well as through setAvailableConcurrence; both
	 * paths write the same field without synchronisation.
	 */
	public int availableConcurrence;  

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
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getReportServerTypeCode() {
		return reportServerTypeCode;
	}
	public void setReportServerTypeCode(String reportServerTypeCode) {
		this.reportServerTypeCode = reportServerTypeCode;
	}
	public String getReportServerURL() {
		return reportServerURL;
	}
	public void setReportServerURL(String reportServerURL) {
		this.reportServerURL = reportServerURL;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPortName() {
		return portName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	
}
