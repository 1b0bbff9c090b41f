package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * Result of a registration-key request: a submission status code (SS000..SS005), its
 * description, and the key when one was issued.
 */
public class GetRegistrationResponseM implements Serializable {
	/**
	 * Held as the raw code string, with no check that it lies in SS000..SS005.
	 */
	private String registrationStatus;
	private String registrationStatusDesc;
	/**
	 * Null unless setKeyCode is called, as it is when no key was issued.
	 */
	private String keyCode;

	public String getRegistrationStatus() {
		return registrationStatus;
	}
	public void setRegistrationStatus(String registrationStatus) {
		this.registrationStatus = registrationStatus;
	}
	public void setRegistrationStatusDesc(String registrationStatusDesc) {
		this.registrationStatusDesc = registrationStatusDesc;
	}
	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}
}
