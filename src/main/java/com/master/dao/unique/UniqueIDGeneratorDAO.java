package com.master.dao.unique;

import com.master.dao.unique.exception.UniqueIDGeneratorDAOException;

/**
 * Callers must handle a null return as well as the declared exception.
 */
public interface UniqueIDGeneratorDAO {
	
	/**
	 * Generate unique ID from the next value of a database sequence
	 * 
	 * @param systemType name of the sequence
	 * @return the next sequence value, or null if none could be read
	 * @throws UniqueIDGeneratorDAOException
	 */
	public String getUniqueID(String systemType) 
	throws UniqueIDGeneratorDAOException;
	
		
}
