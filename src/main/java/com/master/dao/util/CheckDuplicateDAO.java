/*
 * Declares existence checks that report whether a row matching the given values is already stored.
 * There is one generic lookup by table and column, plus fixed checks for specific master tables.
 * Each check returns true on a match and reports lookup failures as CheckDuplicateDAOException.
 */
package com.master.dao.util;

import com.master.dao.util.exception.CheckDuplicateDAOException;

public interface CheckDuplicateDAO {
	
	public boolean checkDuplicate(String table, String field, String value) throws CheckDuplicateDAOException;
	
	public boolean checkDuplicateFIValidate(String serviceType, String clearingType, String tiscoClearing, String reqVilidate) throws CheckDuplicateDAOException;
	
	public boolean checkDuplicateClearingArea(String clrHouse, String bankCode, String mainBranch)throws CheckDuplicateDAOException;
	
	public boolean checkDuplicateCutOffTime(String bankCode, String brnCode, String clrType)throws CheckDuplicateDAOException;
	
	public boolean checkDuplicateTiscoClearing(String tiscoClearing)throws CheckDuplicateDAOException; 
	
	public boolean checkDuplicateMobileTeam(String bankCode, String brnCode, String userName)throws CheckDuplicateDAOException;

}
