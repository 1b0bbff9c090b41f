/*
 * Serializable request bean carrying a username and a system ID, both null until set.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class GetRegistrationRequestM implements Serializable{
	private String username;
	private String systemID;
	
	public String getSystemID() {
		return systemID;
	}
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	

}
