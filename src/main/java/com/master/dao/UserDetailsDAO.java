/*
 * Declares lookups that report which tabs, entities, modules, fields and buttons a role may use,
 * most of them returned as HashMaps. Instances come from MasterDAOFactory.getUserDetailsDAO, and
 * every method reports failure through MasterDAOException.
 */
package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.cytalor.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

public interface UserDetailsDAO {

	public HashMap loadTabIDByRoles(String roleID, String moduleID) 
    throws MasterDAOException;
	
	public HashMap loadEntityIDByRoles(String roleID, 
													   String moduleID) 
    throws MasterDAOException;
	
	public HashMap loadModuleIDByRoles(String roleID, 
													   String moduleID, 
													   String entityID) 
    throws MasterDAOException;
	
	public HashMap loadFieldByRoles(String roleID,
												  String moduleID, 
												  String entityID, 
												  String Tabname) 
    throws MasterDAOException;
	
    public HashMap loadButtonByRoles(String roleID, 
			   String entityID) throws MasterDAOException;
     
    /**
     * Takes only an entity ID and no role, so its answer is the same for every caller.
     */
    public boolean checkRoleAllByEntity(String entityID)throws MasterDAOException;
     
	public HashMap loadFieldForViewByRoles(String roleID, 
			   										 String moduleID, 
													 String entityID, 
			   										 String Tabname) throws MasterDAOException;
	
	public HashMap loadEntitysByRoles(String roleID) throws MasterDAOException;	

	public Vector loadRoleM() throws MasterDAOException;

	public HashMap loadObjRoleMap(String roleID, String entityID)
			throws MasterDAOException;

	public HashMap loadObjModeMap(String roleID, String entityID)
			throws MasterDAOException;
	
	/**
	 * Has the same signature as the four-argument loadDatafromModuleButton in MasterDAO.
	 */
	public java.util.Vector loadDatafromModuleButton(String moduleID, 
			  								 String entityID, 
			  								 String fieldID, 
			  								 MasterUserM masterUserM) 
	throws MasterDAOException;	

	
}
