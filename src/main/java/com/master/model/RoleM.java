/*
 * Holds a role's int id, which stays 0 until setRoleID is called, and its name.
 */
package com.master.model;

import java.io.Serializable;

/**
 * One portal role (ROLE_).
 */
public class RoleM implements Serializable {

	private int roleID;
	private String name;

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public void setName(String name) {
		this.name = name;
	}
}
