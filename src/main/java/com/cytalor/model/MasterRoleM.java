package com.cytalor.model;

import java.io.Serializable;

/**
 * A role of the signed-in user.
 */
public class MasterRoleM implements Serializable {

	/**
	 * Role identifier. It is null until set.
	 */
	private String roleID;

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
}
