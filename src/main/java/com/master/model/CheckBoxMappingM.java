package com.master.model;

import java.io.Serializable;

/**
 * Maps one checkbox to a parent key; the generic key accessors below read and write checkBoxKey.
 */
public class CheckBoxMappingM implements MultiValueFieldMapping, Serializable{
	private String mfID;	
	private String mapID;
	private String parentKey;
	private String checkBoxKey;		

	public CheckBoxMappingM() {}

	/**
	 * @return Returns the mfID.
	 */
	public String getMfID() {
		return this.mfID;
	}
	/**
	 * @param mfID The mfID to set.
	 */
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	/**
	 * @return Returns the parentKey.
	 */
	public String getParentKey() {
		return this.parentKey;
	}
	/**
	 * @param parentKey The parentKey to set.
	 */
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}
	/**
	 * @return Returns the mapID.
	 */
	public String getMapID() {
		return this.mapID;
	}
	/**
	 * @param mapID The mapID to set.
	 */
	public void setMapID(String mapID) {
		this.mapID = mapID;
	}
	/**
	 * @return Returns the checkBoxKey.
	 */
	public String getCheckBoxKey() {
		return this.checkBoxKey;
	}
	/**
	 * @param checkBoxKey The checkBoxKey to set.
	 */
	public void setCheckBoxKey(String checkBoxKey) {
		this.checkBoxKey = checkBoxKey;
	}

	/**
	 * Alias used through MultiValueFieldMapping, so setKey and setCheckBoxKey change the same
	 * field.
	 */
	public String getKey() {
		return getCheckBoxKey();
	}
	
	public void setKey(String key) {
		setCheckBoxKey(key);
	}
		
}
