package com.master.model;

import java.util.List;

/**
 * The Interface MultiValueFieldProp.
 * 
 * Defines a multi value field properties. A multi value field property is like MultiSelList
 * or a List of MultiSelList.
 * A multi value field property has attributes as well as mapping to other tables.
 * Note that a multi value field could have different MFMapping for decription of different keys of values e.g. a multi value field
 * may have address lines contributed for 1st line of address, 2nd line of address and so on. In this case there would be a 
 * separate MFMapping for each line of address. Use getKey()/setKey() to flag association of MFMapping to one of the line.
 *
 */
public interface MultiValueFieldProp {
	
	/**
	 * Gets the field mapping.
	 *
	 * @return the field mapping
	 */
	public List<MultiValueFieldMapping> getFieldMapping();
	
	/**
	 * Gets the dest table name.
	 *
	 * @return the dest table name
	 */
	public String getDestTableName();
	
	/**
	 * Sets the dest table name.
	 *
	 * @param tableName the new dest table name
	 */
	public void setDestTableName(String tableName);
	
	/**
	 * Checks if is multi value field prop.
	 *
	 * @return true, if is multi value field prop
	 */
	public boolean isMultiValueFieldProp();

}
