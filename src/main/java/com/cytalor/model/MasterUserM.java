/*
 * Serializable user record carrying identity fields plus lists of roles, zones, process
 * authorizations and organizations.
 */
package com.cytalor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterUserM implements Serializable {
	private String userID;
	private String firstName;
	private String lastName;
	/**
	 * Each list starts empty, so a getter returns null only after a setter was given null; getters
	 * hand back the live list, so callers' edits change this object.
	 */
	private ArrayList<MasterRoleM> roles = new ArrayList<MasterRoleM>();
	/**
	 * The zones, process-auth and organization lists are raw, so any element type is accepted.
	 */
	private ArrayList zones = new ArrayList();
	private ArrayList processAuths = new ArrayList();
	private ArrayList organizations = new ArrayList();

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public ArrayList<MasterRoleM> getRoles() {
		return roles;
	}

	public void setRoles(ArrayList<MasterRoleM> roles) {
		this.roles = roles;
	}

	public ArrayList getZones() {
		return zones;
	}

	public void setZones(ArrayList zones) {
		this.zones = zones;
	}

	public ArrayList getProcessAuths() {
		return processAuths;
	}

	public void setProcessAuths(ArrayList processAuths) {
		this.processAuths = processAuths;
	}

	public ArrayList getOrganizations() {
		return organizations;
	}

	public void setOrganizations(ArrayList organizations) {
		this.organizations = organizations;
	}
}
