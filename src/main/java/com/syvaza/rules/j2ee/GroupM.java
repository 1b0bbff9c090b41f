package com.syvaza.rules.j2ee;

import java.util.Vector;

/**
 * A group of one type with the distinct member IDs loaded for it.
 */
public class GroupM {
	private String groupType;
	private Vector<Object> vObject = new Vector<Object>();
	
	
	/**
	 * @return the groupType
	 */
	public String getGroupType() {
		return groupType;
	}
	/**
	 * @param groupType the groupType to set
	 */
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	/**
	 * @return the vObject
	 */
	public Vector<Object> getvObject() {
		return vObject;
	}
	/**
	 * @param vObject the vObject to set
	 */
	public void setvObject(Vector<Object> vObject) {
		this.vObject = vObject;
	}
	
	
}
