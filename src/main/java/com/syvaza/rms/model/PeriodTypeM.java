package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * One METAB_PERIOD_TYPE row: a period type of a system and the roll type used for it.
 */
public class PeriodTypeM implements Serializable {
	private String systemID;
	private String rollType;
	private String periodType;
	private String periodName;

	/**
	 * A plain setter with no checks. Null and blank values are stored as given.
	 */
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	public void setRollType(String rollType) {
		this.rollType = rollType;
	}
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}
}
