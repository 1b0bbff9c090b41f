package com.syvaza.ibs.model.user;

import java.io.Serializable;

/**
 * A role of a report user, matched against M_OBJECT_ROLE_MAPPING.ROLE_ID.
 */
public class RoleObjectM implements Serializable {

	/**
	 * Returned as stored, with no trimming or case change here.
	 */
	private String roleID;

	public String getRoleID() {
		return roleID;
	}
}
