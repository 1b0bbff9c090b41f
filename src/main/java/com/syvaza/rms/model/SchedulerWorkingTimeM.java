package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * The daily window (M_SCHEDULER_WORKING_TIME) in which a scheduler's hourly runs may start. Hours
 * and minutes are kept as the strings the table holds.
 */
public class SchedulerWorkingTimeM implements Serializable {
	private String schedulerId;
	/**
	 * Kept as strings. SchedulerNextPeriod trims and parses them, and treats a blank minute as 0,
	 * but a blank hour makes it throw.
	 */
	private String fromHour;
	private String fromMinute;
	private String toHour;
	private String toMinute;

	public void setSchedulerId(String schedulerId) {
		this.schedulerId = schedulerId;
	}
	public String getFromHour() {
		return fromHour;
	}
	public void setFromHour(String fromHour) {
		this.fromHour = fromHour;
	}
	public String getFromMinute() {
		return fromMinute;
	}
	public void setFromMinute(String fromMinute) {
		this.fromMinute = fromMinute;
	}
	public String getToHour() {
		return toHour;
	}
	public void setToHour(String toHour) {
		this.toHour = toHour;
	}
	public String getToMinute() {
		return toMinute;
	}
	public void setToMinute(String toMinute) {
		this.toMinute = toMinute;
	}
}
