package com.master.model;

/**
 * The Interface MultiValueFieldMapping.
 * 
 * Defines the mapping table for multi values field properties. A mapping to any table for multi value field property is a
 * set of destination value and description table.
 * Note that a multi value field could have different MFMapping for decription of different keys of values e.g. a multi value field
 * may have address lines contributed for 1st line of address, 2nd line of address and so on. In this case there would be a 
 * separate MFMapping for each line of address. Use getKey()/setKey() to flag association of MFMapping to one of the line.
 *
 */
public interface MultiValueFieldMapping {
	
	/**
	 * Gets the key associated with this MFMapping.
	 *
	 * @return the key
	 */
	public String getKey();
	
	/**
	 * Sets the key associated with this MFMapping.
	 *
	 * @param key the new key
	 */
	public void setKey(String key);
	
	/**
	 * Gets the parent key linking the related keys of one MFMapping, e.g. the same value for the code and description of one address line.
	 *
	 * @return the parent key
	 */
	public String getParentKey();
	
	/**
	 * Sets the parent key.
	 *
	 * @param parentKey the new parent key
	 */
	public void setParentKey(String parentKey);
	
}
