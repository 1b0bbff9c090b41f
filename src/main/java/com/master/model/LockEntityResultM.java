/*
 * Pairs a lock outcome code with the lock record it concerns.
 */
package com.master.model;

import java.io.Serializable;

public class LockEntityResultM implements Serializable{

	public static final int SUCCESS = 1;
	public static final int FAIL = 0;

	/**
	 * Starts at 0, which equals FAIL, until setResult is called.
	 */
	private int result;
	private LockEntityM lockEntityM;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public LockEntityM getLockEntityM() {
		return lockEntityM;
	}

	public void setLockEntityM(LockEntityM lockEntityM) {
		this.lockEntityM = lockEntityM;
	}
}
