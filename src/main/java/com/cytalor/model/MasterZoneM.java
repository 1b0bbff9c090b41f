/*
 * Serializable zone-access record with string zone and area IDs, plus integer typeID, allZone and
 * allArea fields that stay zero until set.
 */
package com.cytalor.model;

import java.io.Serializable;

public class MasterZoneM implements Serializable{
	private String zoneID;
	private String areaID;
	private int typeID;
	private int allZone;
	private int allArea;
	
	public String getZoneID() {
		return zoneID;
	}
	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}
	public String getAreaID() {
		return areaID;
	}
	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}
	public int getTypeID() {
		return typeID;
	}
	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}
	public int getAllZone() {
		return allZone;
	}
	public void setAllZone(int allZone) {
		this.allZone = allZone;
	}
	public int getAllArea() {
		return allArea;
	}
	public void setAllArea(int allArea) {
		this.allArea = allArea;
	}		
}
