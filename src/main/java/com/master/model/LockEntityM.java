/*
 * Records a lock: who holds it, on which entity and key, and when it was taken, as a
 * java.util.Date.
 */
package com.master.model;

import java.io.Serializable;
import java.util.Date;

public class LockEntityM implements Serializable{

	/**
	 * These fields have package access, so other classes in com.master.model can reach them
	 * without the accessors.
	 */
	String lockBy;
	String entityID;
	String key;
	Date lockDate;

	public String getLockBy() {
		return lockBy;
	}

	public void setLockBy(String lockBy) {
		this.lockBy = lockBy;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Date getLockDate() {
		return lockDate;
	}

	public void setLockDate(Date lockDate) {
		this.lockDate = lockDate;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	
}
