/*
 * Serializable description of one scheduler entry: a description, a class name as text, a start
 * date, an int repeat interval and a running flag, all read and written through plain accessors.
 */
package com.syvaza.rms.model;

import java.io.Serializable;
import java.util.Date;

public class SchedulerM implements Serializable {
	private String schedulerDesc;
	private int repeatInterval;
	private String schedulerClass;
	private Date startDate;
	/**
	 * A primitive boolean, so a new instance reads as not running until setRunningFlag(true) is
	 * called.
	 */
	private boolean runningFlag;

	public int getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public boolean isRunningFlag() {
		return runningFlag;
	}

	public void setRunningFlag(boolean runningFlag) {
		this.runningFlag = runningFlag;
	}

	public String getSchedulerClass() {
		return schedulerClass;
	}

	public void setSchedulerClass(String schedulerClass) {
		this.schedulerClass = schedulerClass;
	}

	public String getSchedulerDesc() {
		return schedulerDesc;
	}

	public void setSchedulerDesc(String schedulerDesc) {
		this.schedulerDesc = schedulerDesc;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

}
