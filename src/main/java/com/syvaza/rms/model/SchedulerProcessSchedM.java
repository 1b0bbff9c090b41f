/*
 * Serializable, cloneable bean describing when a process job runs. It holds ids for the job,
 * scheduler and group, repeat and fail intervals, a period type and time, an effective date, a
 * scheduler name, a running type, a working value, and a schedule date, day and month as text.
 */
package com.syvaza.rms.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * Cloneable lets Object.clone make a field-by-field shallow copy instead of throwing
 * CloneNotSupportedException. No clone method is declared here, so both copies share one
 * effectivedate object, and changing that Date through one copy shows in the other.
 */
public class SchedulerProcessSchedM implements Serializable,Cloneable{
	private String processJobId;
	private String schedulerId;
	private String grpid;
	/**
	 * Both intervals are primitive ints that read as 0 when never set.
	 */
	private int repeatinterval;
	private int failinterval;
	private String periodtype;
	/**
	 * A java.sql.Date, unlike the java.util.Date used by the other beans, so it matches a SQL DATE
	 * value passed through JDBC.
	 */
	private Date effectivedate;
	private String periodtime;
	private String schedulername;
	private String runningtype;
	private String working;
	private String scheDate;
	private String scheDay;
	private String scheMonth;
	
	public Date getEffectivedate() {
		return effectivedate;
	}
	public void setEffectivedate(Date effectivedate) {
		this.effectivedate = effectivedate;
	}
	public int getFailinterval() {
		return failinterval;
	}
	public void setFailinterval(int failinterval) {
		this.failinterval = failinterval;
	}
	public String getGrpid() {
		return grpid;
	}
	public void setGrpid(String grpid) {
		this.grpid = grpid;
	}
	public String getPeriodtime() {
		return periodtime;
	}
	public void setPeriodtime(String periodtime) {
		this.periodtime = periodtime;
	}
	public String getPeriodtype() {
		return periodtype;
	}
	public void setPeriodtype(String periodtype) {
		this.periodtype = periodtype;
	}
	public int getRepeatinterval() {
		return repeatinterval;
	}
	public void setRepeatinterval(int repeatinterval) {
		this.repeatinterval = repeatinterval;
	}
	public String getRunningtype() {
		return runningtype;
	}
	public void setRunningtype(String runningtype) {
		this.runningtype = runningtype;
	}
	public String getSchedulerId() {
		return schedulerId;
	}
	public void setSchedulerId(String schedulerId) {
		this.schedulerId = schedulerId;
	}
	public String getSchedulername() {
		return schedulername;
	}
	public void setSchedulername(String schedulername) {
		this.schedulername = schedulername;
	}
	public String getWorking() {
		return working;
	}
	public void setWorking(String working) {
		this.working = working;
	}

	public String getScheDate() {
		return scheDate;
	}

	public void setScheDate(String scheDate) {
		this.scheDate = scheDate;
	}

	public String getScheDay() {
		return scheDay;
	}

	public void setScheDay(String scheDay) {
		this.scheDay = scheDay;
	}
	public String getScheMonth() {
		return scheMonth;
	}
	public void setScheMonth(String scheMonth) {
		this.scheMonth = scheMonth;
	}
	
	public String getProcessJobId() {
		return processJobId;
	}
	public void setProcessJobId(String processJobId) {
		this.processJobId = processJobId;
	}
	
}
