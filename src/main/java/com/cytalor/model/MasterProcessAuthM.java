/*
 * Serializable holder pairing a process-authorization ID with a process-role ID; both are zero
 * until set.
 */
package com.cytalor.model;

import java.io.Serializable;

public class MasterProcessAuthM implements Serializable {
	private int processAuthID;
	private int processRoleID;
	public int getProcessAuthID() {
		return processAuthID;
	}
	public void setProcessAuthID(int processAuthID) {
		this.processAuthID = processAuthID;
	}
	public int getProcessRoleID() {
		return processRoleID;
	}
	public void setProcessRoleID(int processRoleID) {
		this.processRoleID = processRoleID;
	}
}
