package com.syvaza.rms.model;

/**
 * A scheduler task (M_SCHEDULER_TASK) as the cache serves it. It is the same record as
 * SchedulerProcessSchedM, whose fields hold the shared values; the accessors here are the names
 * the cache code uses, plus the period fields that only the cache reads.
 */
public class SchedulerProcessM extends SchedulerProcessSchedM {
	private String periodDate;
	private String periodmonth;
	private String periodYear;
	private String workingHour;

	/**
	 * These names forward to the lower-case accessors of the parent, so both names read and write
	 * one value.
	 */
	public void setSchedulerName(String schedulerName) {
		setSchedulername(schedulerName);
	}
	public void setPeriodType(String periodType) {
		setPeriodtype(periodType);
	}
	public String getPeriodTime() {
		return getPeriodtime();
	}
	public void setPeriodTime(String periodTime) {
		setPeriodtime(periodTime);
	}
	/**
	 * The int is passed straight through, with no range check.
	 */
	public void setRepeatInterval(int repeatInterval) {
		setRepeatinterval(repeatInterval);
	}
	public void setPeriodDate(String periodDate) {
		this.periodDate = periodDate;
	}
	public void setPeriodmonth(String periodmonth) {
		this.periodmonth = periodmonth;
	}
	public void setPeriodYear(String periodYear) {
		this.periodYear = periodYear;
	}
	public void setWorkingHour(String workingHour) {
		this.workingHour = workingHour;
	}
}
