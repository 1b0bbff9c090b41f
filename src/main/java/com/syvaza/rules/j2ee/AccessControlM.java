package com.syvaza.rules.j2ee;

import com.syvaza.rules.ConditionConfigExeption;

import java.io.Serializable;
import java.util.Vector;

/**
 * One access control row: what object it guards, for which mode, and which roles, users and groups
 * it is filtered by.
 */
public class AccessControlM implements Serializable{
	
	/**
	 * object type information
	 */
	public interface OBJECT_TYPE{
		public static final String ENTITY = "ENTITY";
		public static final String MODULE = "MODULE";
		public static final String FIELD = "FIELD";
	}
	
	/**
	 * object access mode 
	 */
	public interface ACCESS_MODE{
		public static final String EDIT = "EDIT";
		public static final String VIEW = "VIEW";
		public static final String NO_ACCESS = "NO_ACCESS";
	}
	
	
	private String accessControlID ;
	private String entityID ;
	private String objType ;
	private String objID ;
	private String role ;
	private String user;
	private String group;
	private String accessMode ;
	private String conditionGroupID ;
	private String processMode;
	
	/**
	 * Package-private and initialised empty so the loader can add to them without null checks.
	 */
	Vector<String>  vRoles = new Vector<String>();
	Vector<String>  vUser = new Vector<String>();
	Vector<GroupM>  vGroup = new Vector<GroupM>();
	/**
	 * @return the accessControlID
	 */
	public String getAccessControlID() {
		return accessControlID;
	}
	/**
	 * @param accessControlID the accessControlID to set
	 */
	public void setAccessControlID(String accessControlID) {
		this.accessControlID = accessControlID;
	}

	public Vector<String> getvRoles() {
		return vRoles;
	}
	public void setvRoles(Vector<String> vRoles) {
		this.vRoles = vRoles;
	}
	public Vector<String> getvUser() {
		return vUser;
	}
	public void setvUser(Vector<String> vUser) {
		this.vUser = vUser;
	}
	public Vector<GroupM> getvGroup() {
		return vGroup;
	}
	public void setvGroup(Vector<GroupM> vGroup) {
		this.vGroup = vGroup;
	}
	/**
	 * @return the entityID
	 */
	public String getEntityID() {
		return entityID;
	}
	/**
	 * @param entityID the entityID to set
	 */
	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}
	/**
	 * @return the objType
	 */
	public String getObjType() {
		return objType;
	}
	/**
	 * @param objType the objType to set
	 */
	public void setObjType(String objType) {
		this.objType = objType;
	}
	/**
	 * @return the objID
	 */
	public String getObjID() {
		return objID;
	}
	/**
	 * @param objID the objID to set
	 */
	public void setObjID(String objID) {
		this.objID = objID;
	}
	/**
	 * @return the role
	 */
	public String getRole() {
		return role;
	}
	/**
	 * @param role the role to set
	 */
	public void setRole(String role) {
		this.role = role;
	}
	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}
	/**
	 * @return the accessMode
	 */
	public String getAccessMode() {
		return accessMode;
	}
	/**
	 * @param accessMode the accessMode to set
	 */
	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}
	/**
	 * @return the conditionGroupID
	 */
	public String getConditionGroupID() {
		return conditionGroupID;
	}
	/**
	 * @param conditionGroupID the conditionGroupID to set
	 */
	public void setConditionGroupID(String conditionGroupID) {
		this.conditionGroupID = conditionGroupID;
	}
	/**
	 * @return the processMode
	 */
	public String getProcessMode() {
		return processMode;
	}
	/**
	 * @param processMode the processMode to set
	 */
	public void setProcessMode(String processMode) {
		this.processMode = processMode;
	}
	
	/**
	 * Checks the access mode and object settings; problems are thrown.
	 * 
	 * @return always true
	 * @throws ConditionConfigExeption
	 */
	public boolean validateConfig() throws ConditionConfigExeption{
		/*
		 *	  ACCESS_MODE: EDIT/VIEW/NO_ACCESS
		 */
		try{
			// Access mode must be one of EDIT, VIEW or NO_ACCESS; null and empty fail first.
			if(this.getAccessMode() == null || "".equals(this.getAccessMode())){
				throw(new ConditionConfigExeption("ACCESS MODE MUST NOT NULL"));
			}else if(!ACCESS_MODE.EDIT.equals(this.getAccessMode()) 
						&& !ACCESS_MODE.VIEW.equals(this.getAccessMode())
						&& !ACCESS_MODE.NO_ACCESS.equals(this.getAccessMode())
						){
							throw(new ConditionConfigExeption("ACCESS MODE MUST BE { "+
																ACCESS_MODE.EDIT+
																", "+ACCESS_MODE.VIEW+
																", "+ACCESS_MODE.NO_ACCESS+
																" }"
																));
			}
			
			/*
			 *	1. OBJECT_TYPE: ENTITY/MODULE/FIELD
			 */
			if(this.getObjType() == null || "".equals(this.getObjType())){
				throw(new ConditionConfigExeption("OBJECT_TYPE MUST NOT NULL"));
			}else if(!OBJECT_TYPE.ENTITY.equals(this.getObjType()) 
						&& !OBJECT_TYPE.MODULE.equals(this.getObjType())
						&& !OBJECT_TYPE.FIELD.equals(this.getObjType())
						){
							throw(new ConditionConfigExeption("OBJECT_TYPE MUST BE { "+
								OBJECT_TYPE.ENTITY+
								", "+OBJECT_TYPE.MODULE+
								", "+OBJECT_TYPE.FIELD+
								" }"
								));
			}
			
			/*
			 *	2. OBJECT_ID must be set
			 */
			if(this.getObjID() == null || "".equals(this.getObjID())){
				throw(new ConditionConfigExeption("OBJECT_ID MUST NOT NULL"));
			}
			
			/*
			 * Can't set access mode NO_ACCESS to object type ENTITY
			 */
			if(OBJECT_TYPE.ENTITY.equals(this.getObjType()) && ACCESS_MODE.NO_ACCESS.equals(this.getAccessMode())){
				throw(new ConditionConfigExeption("Can't set access mode NO_ACCESS to object type ENTITY"));
			}
			
			// With the checks above this can only fire for a mode already rejected, as ENTITY
			// allows only EDIT and VIEW.
			if(OBJECT_TYPE.ENTITY.equals(this.getObjType()) 
					&& !ACCESS_MODE.EDIT.equals(this.getAccessMode()) 
					&& !ACCESS_MODE.VIEW.equals(this.getAccessMode())
					){
				throw(new ConditionConfigExeption("only access mode "+
										ACCESS_MODE.EDIT+
										" and "+ACCESS_MODE.VIEW+
										" can use with object type "+
										OBJECT_TYPE.ENTITY
										));
			}
		}catch(ConditionConfigExeption e){
			throw e;
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
		
		
	}

}
