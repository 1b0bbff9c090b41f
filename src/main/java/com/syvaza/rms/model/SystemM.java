/*
 * Serializable holder of a system's description and two concurrency counts; the mail job fetches
 * it from the system cache by the service's system id and passes it to RMSUtil.getJobStatus.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class SystemM implements Serializable {
	private String systemDesc;
	private int concurrencePerTime;
	private int availableConcurrence;
	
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

	public String getSystemDesc() {
		return systemDesc;
	}

	public void setSystemDesc(String systemDesc) {
		this.systemDesc = systemDesc;
	}
	
}
