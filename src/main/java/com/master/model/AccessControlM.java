/*
 * A mutable bean filled one row at a time. Entity, object type and object ID can only be written
 * here. Role, user, access mode and the condition list can be read.
 */
package com.master.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of M_ACCESS_CONTROL: the access mode a role or user gets on an entity object, with its
 * conditions.
 */
public class AccessControlM implements Serializable {

	private String entityID;
	private String objType;
	private String objID;
	private String roleID;
	private String userID;
	private String accessMode;
	/**
	 * Created empty with the bean and never replaced, so it is never null. Conditions are added
	 * through the list that the getter returns.
	 */
	private ArrayList<AccessConditionM> accessConditionList = new ArrayList<AccessConditionM>();

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	/**
	 * Returns the live list rather than a copy, so a caller's changes show up in this object.
	 */
	public ArrayList<AccessConditionM> getAccessConditionList() {
		return accessConditionList;
	}
}
