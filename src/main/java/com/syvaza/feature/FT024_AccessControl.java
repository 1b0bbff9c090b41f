/*
 * Works out the access mode (EDIT, VIEW, NO_ACCESS or a rule's own mode string) that a user gets
 * for an entity or module. Access rules are looked up in a map under keys "ENTITY__" or "MODULE__"
 * plus the object's ID. Each rule is kept only if its role, its user and its session-data
 * conditions all match the caller. If any kept rule grants EDIT, the result is EDIT; otherwise it
 * is the first kept rule's mode, then the object's default mode, then NO_ACCESS. One shared
 * instance is created lazily through getInstance().
 */
package com.syvaza.feature;

import com.talvibex.model.MatrixPropM;
import com.master.dao.MasterDAOFactory;
import com.master.model.AccessConditionM;
import com.master.model.AccessControlM;
import com.master.model.EntityM;
import com.master.model.ModuleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.cytalor.model.MasterRoleM;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT024_AccessControl {
	private static final transient Logger logger = Logger.getLogger(FT024_AccessControl.class);
	/**
	 * Read once in the constructor; the public isFeatureUse() method asks ExtendFeature again on
	 * every call instead of reading this field.
	 */
	private boolean isFeatureUse;
	
	/**
	 * A rule whose role ID or user ID equals this value matches every role or every user.
	 */
	public String ALL="ALL";
	
	public interface CONTROL_LEVEL {
		int				ENTITY = 1;
		int				MODULE = 2;
		int				FIELD = 3;
	}
	public interface ACCESS_MODE {
		String				VIEW = "VIEW";
		String				EDIT = "EDIT";
		String				NO_ACCESS = "NO_ACCESS";
	}
	/**
	 * Ranks modes from weakest to strongest (NO_ACCESS 1, VIEW 2, EDIT 3) and returns -1 for any
	 * other string; get(String) is an added overload beside HashMap's get(Object).
	 */
	HashMap ACCESS_LEVEL = new HashMap() {
	    public int get(String mode){
			if (mode.equals(ACCESS_MODE.NO_ACCESS))
	    		return 1;
	    	else if (mode.equals(ACCESS_MODE.VIEW))
	    		return 2;
	    	else if (mode.equals(ACCESS_MODE.EDIT))
	    		return 3;
	    	else
	    		return -1;
	    }
	};
	
	/**
	 * The instance is built on the first call and the same one is returned afterwards.
	 */
	public static FT024_AccessControl getInstance(){
		if(null == me){
			me = new FT024_AccessControl();
		}
		return me;
	}
	private static FT024_AccessControl me;
	
	/**
	 * Caches whether the feature is switched on at the moment the singleton is built.
	 */
	FT024_AccessControl(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		this.isFeatureUse = extendFeature.useFeature("FT024_AccessControl");
	}
	
	public boolean isFeatureUse(){
		ExtendFeature extendFeature = ExtendFeature.getInstance();
		return extendFeature.useFeature("FT024_AccessControl");
	}
	
	@Deprecated
	public String getAccessMode( EntityM entityM, MasterUserM masterUserM, HttpServletRequest request ) {
		// VIEW is returned when entityM is null, when the ACL flag is set but no rule matches, or
		// when an exception is caught.
		String accessMode = ACCESS_MODE.VIEW;
		try{
			if( masterUserM == null ){ 
				logger.info("!!! masterUserM is null !!!");
				masterUserM = new MasterUserM();
			}
			if( MasterUtil.empty(masterUserM.getRoles() ) ){ 
				logger.info("!!! masterUserM.getRoles() is null or empty!!!");
				masterUserM.setRoles( new ArrayList<MasterRoleM>() );
			}
			Vector<String> vAccessModeList = new Vector<String>();
			if( entityM != null ) {
				logger.debug("entityM.isAclFlag() :: "+ entityM.isAclFlag() );
				if( !entityM.isAclFlag() ) { 
					return "EDIT";
				}
				
				// This list starts empty and nothing fills it, so the loop never runs; an
				// ACL-flagged entity therefore ends up as VIEW.
				ArrayList<AccessControlM> accessControlMs = new ArrayList<AccessControlM>();
				
				logger.debug("entityM.gethAccessControl() :: "+ entityM.gethAccessControl() );	
				logger.debug("accessControlMs :: "+ accessControlMs );
				if( !MasterUtil.empty(accessControlMs) ) {
					for( AccessControlM accessControlM : accessControlMs ) {
						
							Vector<String> vRole = new Vector<String>();
							if( masterUserM.getRoles() != null ) {
								for( MasterRoleM masterRoleM : masterUserM.getRoles() ){
									vRole.add( masterRoleM.getRoleID() );
								}
							}
							if( ( ALL.equals(accessControlM.getRoleID()) || vRole.contains( accessControlM.getRoleID() ) )	){
								if( ( ALL.equals(accessControlM.getUserID()) || masterUserM.getUserID().equals( accessControlM.getUserID() ) ) ) {
									if( isMatchCondition(accessControlM.getAccessConditionList(), request) ){
										vAccessModeList.add(accessControlM.getAccessMode());
									}
								}
							}
					}
				}
			}
			logger.debug("vAccessModeList : "+ vAccessModeList );
			if( vAccessModeList.size()>0 ){
				if( vAccessModeList.contains(ACCESS_MODE.EDIT) ){
					accessMode = ACCESS_MODE.EDIT;
				} else {
					accessMode = vAccessModeList.get(0);
				}
			}
		} catch( Exception e ) {
			logger.error("",e);
		}
		logger.debug("return : "+ accessMode );
		return accessMode;
	}
	
	/**
	 * Loads the rule map for the entity's ID but evaluates it for moduleM, so the lookup key is
	 * "MODULE__" plus the module ID. If the load fails or entityM is null, the caught exception
	 * leaves the result at EDIT.
	 */
	public String getAccessMode( EntityM entityM, ModuleM moduleM, MasterUserM masterUserM, HttpServletRequest request ) {
		String accessMode = ACCESS_MODE.EDIT;
		try {
			accessMode = getAccessMode( MasterDAOFactory.getMasterDAO().loadAccessControlList( entityM.getEntityID() ), moduleM, masterUserM, request );
		} catch ( Exception e ) {
			logger.error("",e);
		}
		return accessMode;
	}
	
	String getAccessMode(HashMap<String, ArrayList<AccessControlM>> hAccessControl ,Object object , MasterUserM masterUserM, HttpServletRequest request ){
		// Starts at NO_ACCESS, which is returned for a null or unsupported object and for an
		// ACL-flagged object that has no default mode and no matching rule.
		String accessMode = ACCESS_MODE.NO_ACCESS;
		ArrayList<AccessControlM> accessControlMs = new ArrayList<AccessControlM>();
		boolean isAclFlag = false;
		String dfAccessMode = "";
		if( object == null ) {
			logger.error("", new Exception("getAccessMode - object is null!!!") );
			return accessMode;
		}
		// A blank user with an empty role list lets the role loop run without null checks; such a
		// user can then match only rules whose role is ALL.
		if( masterUserM == null ){ 
			logger.info("!!! masterUserM is null !!!");
			masterUserM = new MasterUserM();
		}
		if( MasterUtil.empty(masterUserM.getRoles() ) ){ 
			logger.info("!!! masterUserM.getRoles() is null or empty!!!");
			masterUserM.setRoles( new ArrayList<MasterRoleM>() );
		}
		if( object instanceof EntityM ) {
			accessControlMs = hAccessControl.get( "ENTITY__"+ ((EntityM)object).getEntityID() );
			isAclFlag = ((EntityM)object).isAclFlag();
			dfAccessMode = ((EntityM)object).getDfAclMode();
			logger.debug("[getAccessMode] EntityM :: "+ ((EntityM)object).getEntityID() );
		} else if( object instanceof ModuleM ) {
			accessControlMs = hAccessControl.get( "MODULE__"+ ((ModuleM)object).getModuleID() );
			isAclFlag = ((ModuleM)object).isAclFlag();
			dfAccessMode = ((ModuleM)object).getDfAclMode();
			logger.debug("[getAccessMode] ModuleM :: "+ ((ModuleM)object).getModuleID() );
		} else if( object instanceof MatrixPropM ) {
			// MatrixPropM objects never carry rules, so they always come back as EDIT below.
			isAclFlag = false;
			logger.debug("[getAccessMode] ModuleM :: "+ ((MatrixPropM)object).getModuleID() );
		} else {
			logger.error("", new Exception("getAccessMode - object type "+ object.getClass().getName()+" does not support by access control feature!!!"));
			return ACCESS_MODE.NO_ACCESS;
		}
		try{
			logger.debug("isAclFlag :: "+ isAclFlag );
			
			// With ACL switched off, the rule map and conditions are not consulted at all.
			if( !isAclFlag ) { 
				return ACCESS_MODE.EDIT;
			}
			// A non-empty default mode replaces NO_ACCESS as the fallback used when no rule
			// matches.
			if( !MasterUtil.empty(dfAccessMode)){
				accessMode = dfAccessMode;
			}
			logger.debug("dfAccessMode :: "+ dfAccessMode );
			Vector<String> vAccessModeList = new Vector<String>();
			// The user's role IDs are gathered once so each rule can be tested with a plain
			// contains check.
			Vector<String> vRole = new Vector<String>();
			if( masterUserM.getRoles() != null ) {
				for( MasterRoleM masterRoleM : masterUserM.getRoles() ){
					vRole.add( masterRoleM.getRoleID() );
				}
			}
			if( !MasterUtil.empty(accessControlMs) ) {
				for( AccessControlM accessControlM : accessControlMs ) {

					// A rule applies only when the role test, the user test and the conditions all
					// pass; ALL satisfies the role test or the user test on its own.
					if( ( ALL.equals(accessControlM.getRoleID()) || vRole.contains( accessControlM.getRoleID() ) )	){
						if( ( ALL.equals(accessControlM.getUserID()) || masterUserM.getUserID().equals( accessControlM.getUserID() ) ) ) {
							if( isMatchCondition(accessControlM.getAccessConditionList(), request) ){
								vAccessModeList.add(accessControlM.getAccessMode());
							}
						}
					}
				}
			}
			logger.debug("vAccessModeList : "+ vAccessModeList );
			// EDIT wins no matter where it sits in the list; otherwise the first matching rule
			// decides, so rule order matters. For example, matches [VIEW, NO_ACCESS] give VIEW,
			// and [NO_ACCESS, VIEW, EDIT] give EDIT.
			if( vAccessModeList.size()>0 ){
				if( vAccessModeList.contains(ACCESS_MODE.EDIT) ){
					accessMode = ACCESS_MODE.EDIT;
				} else {
					accessMode = vAccessModeList.get(0);
				}
			}
		} catch( Exception e ) {
			// An exception leaves accessMode at the default mode or NO_ACCESS, because the mode is
			// only assigned after the loop finishes.
			logger.error("",e);
		} 
		return accessMode;
	}
	
	/**
	 * @param accessConditionMList
	 * @param request
	 * @return
	 */
	boolean isMatchCondition(ArrayList<AccessConditionM> accessConditionMList , HttpServletRequest request) {
		// Every condition must hold (AND). Each condition can carry two module/field/value checks,
		// and each check compares against the data that EAFManualUtil keeps in the session for
		// that module. A check is skipped, and counts as a pass, when its field or module ID is
		// empty or the module's session data is empty. Any exception makes the result false.
		try{
			if( MasterUtil.empty(accessConditionMList) ){ // no condition at all means always true
				return true;
			} else {
				boolean isMatchCondition = true;
				for (AccessConditionM accessCondition : accessConditionMList) {
					if (!MasterUtil.empty(accessCondition.getFieldID()) && !MasterUtil.empty(accessCondition.getModuleID())) {
						HashMap hData = EAFManualUtil.getDataHashMapFromSession(accessCondition.getModuleID(), request);
						if (!MasterUtil.empty(hData)) {
							// A null expected value is written back into the condition object as
							// "", so null and "" match each other.
							if (accessCondition.getConditionValue() == null) {
								accessCondition.setConditionValue("");
							}
							// A missing field is stored as "" in the session data map itself,
							// which makes an empty expected value match an absent field.
							if ((String) hData.get(accessCondition.getFieldID()) == null) {
								hData.put(accessCondition.getFieldID(), "");
							}
							// The comparison is an exact, case-sensitive equals. For example, an
							// expected "A" against a stored "a" fails, and the loop keeps going so
							// every check is still logged.
							if (!accessCondition.getConditionValue().equals((String) hData.get(accessCondition.getFieldID()))) {
								isMatchCondition = false;
							}
							logger.debug("getConditionValue:" + accessCondition.getConditionValue() + "=" + accessCondition.getFieldID() + ":" + (String) hData.get(accessCondition.getFieldID()) + "=>" + isMatchCondition);
						} else {
							logger.debug("[isMatchCondition] modlue " + accessCondition.getModuleID() + " data not found!!!");
						}
					}
					// condition 2
					if (!MasterUtil.empty(accessCondition.getFieldID_2()) && !MasterUtil.empty(accessCondition.getModuleID_2())) {
						// The second check reads session data for its own module, which may differ
						// from the first check's module.
						HashMap hData = EAFManualUtil.getDataHashMapFromSession(accessCondition.getModuleID_2(), request);
						if (!MasterUtil.empty(hData)) {
							if (accessCondition.getConditionValue_2() == null) {
								accessCondition.setConditionValue_2("");
							}
							if ((String) hData.get(accessCondition.getFieldID_2()) == null) {
								hData.put(accessCondition.getFieldID_2(), "");
							}
							if (!accessCondition.getConditionValue_2().equals((String) hData.get(accessCondition.getFieldID_2()))) {
								isMatchCondition = false;
							}
							logger.debug("getConditionValue:" + accessCondition.getConditionValue_2() + "=" + accessCondition.getFieldID_2() + ":" + (String) hData.get(accessCondition.getFieldID_2()) + "=>" + isMatchCondition);
						} else {
							logger.debug("[isMatchCondition] modlue " + accessCondition.getModuleID_2() + " data not found!!!");
						}
					}
				}
				
				// True unless at least one non-skipped check found a mismatch.
				return isMatchCondition;
			}
		} catch( Exception e ){
			logger.error("",e);
			return false;
		}
	}

}
