/*
 * Stand-in for the role bean of the A2M user-directory EJB client: the role id this application
 * reads.
 */
package com.iam.model;

import java.io.Serializable;

public class RoleM implements Serializable {

	private String roleID;

	public RoleM(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleID() {
		return roleID;
	}
}
