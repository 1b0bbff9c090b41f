/*
 * Applies access-control modes for the session user to an entity, its modules and their fields,
 * when the FT024_AccessControl feature is on. processAllObject first resets the session's cached
 * access-control and condition-group ID lists, then sets the entity-level mode. In SEARCH mode it
 * then goes to the form's main module only; in any other mode it goes to every tab, and processTab
 * loads each tab's modules through the DAO. processModule does the same lookup for the module and
 * for each of its fields. Where rules exist, a mode matched by UserRoleFilter is written onto the
 * model, and NOT_FOUND falls back to that model's default mode. The steps share state through the
 * HTTP session: the user, the entity form stored under entityID + "_session", and the module
 * forms.
 */
package com.syvaza.feature.v2;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.rules.WorkingTimeTracker;
import com.syvaza.rules.j2ee.AccessControlCaching;
import com.syvaza.rules.j2ee.AccessControlM;
import com.syvaza.rules.j2ee.UserRoleFilter;
import com.talvibex.model.MatrixPropM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.cytalor.model.MasterUserM;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT024_AccessControl {
	private static final transient Logger logger = Logger.getLogger(FT024_AccessControl.class);
	private boolean isFeatureUse;
	
	/**
	 * Static switch for debug(). While it is false, which is the default, no debug message reaches
	 * the logger, whatever level log4j is set to.
	 */
	public static boolean printLogDebug = false;
	private static FT024_AccessControl me;

	/**
	 * Creates one shared instance lazily on the first call. The constructor is package-private, so
	 * code outside this package gets an instance only through this method.
	 */
	public static FT024_AccessControl getInstance(){
		if(null == me){
			me = new FT024_AccessControl();
		}
		return me;
	}
	/**
	 * Calls ExtendFeature.getInstance() before the static useFeature lookup; isFeatureUse() keeps
	 * the same order.
	 */
	FT024_AccessControl(){
		ExtendFeature.getInstance();
		isFeatureUse = ExtendFeature.useFeature("FT024_AccessControl");
	}
	/**
	 * Asks ExtendFeature on every call instead of returning the field set in the constructor.
	 */
	public boolean isFeatureUse(){
		ExtendFeature.getInstance();
		return ExtendFeature.useFeature("FT024_AccessControl");
	}
	
	/**
	 * Every exception thrown here is logged and rethrown, so callers learn when the pass failed;
	 * processTab and processModule rethrow their own failures the same way.
	 */
	public void processAllObject(String entityID , String processMode, HttpServletRequest request){
		try{
			// Both ID lists in the session cache are reset to empty vectors before anything else,
			// even when the feature is off, so IDs from an earlier pass do not carry over into
			// this one.
			new AccessControlCaching(entityID , request).getFromSession().setTrueAccessControlID(new Vector<>());
			new AccessControlCaching(entityID , request).getFromSession().setTrueConditionGroupID(new Vector<>());
					 
			MasterUserM user = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
			if(user == null){ // no user in session: fall back to an empty one
				user = new MasterUserM();
				request.getSession().setAttribute("MasterUserDetails", user);
			}

			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAOFactory.getMasterDAO(entityID,schemaName);
			EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
			// Throws if no form is stored under entityID + "_session"; the exception is logged and
			// rethrown, and nothing is applied.
			EntityM entityM = form.getEntityM();
			// When the feature is off, only the cache reset and the user fallback above take
			// effect.
			if(isFeatureUse()) {
				WorkingTimeTracker wt = new WorkingTimeTracker();
				wt.printStart(this, "process");
				debug("---------------------------------------------- ");
				debug("# entityM.isAclFlag(): "+entityM.isAclFlag());
				if(entityM.isAclFlag()){
					
					// Selects the ENTITY rules for this entity ID and process mode from the
					// entity's access-control map. A null result leaves the entity's ACL mode as
					// it was.
					Vector<AccessControlM> vACM = UserRoleFilter.getVAccessControlM(processMode,"ENTITY",entityID,entityM.gethAccessControl());
					debug("# accessControlMs: "+vACM);
					String resultFilter = "NOT_FOUND";
					if(vACM != null){
						UserRoleFilter filter = new UserRoleFilter(entityID , request);
						resultFilter = filter.getAccessMode(vACM, user);
						debug("# resultFilter: "+resultFilter);
						// A match overwrites the ACL mode, and NOT_FOUND restores the entity's
						// default mode, so a mode left by an earlier pass is replaced either way.
						if(!"NOT_FOUND".equals(resultFilter)){
							entityM.setAclMode(resultFilter);
						}
						else{
							entityM.setAclMode(entityM.getDfAclMode());
						}
					}
				}
				debug("processMode: "+processMode);
				// SEARCH visits only the main module recorded on the form. Every other mode visits
				// each tab in list order, so modules that sit only on tabs are not processed
				// during a search.
				if("SEARCH".equals(processMode)) {
					debug("form.getMainModuleID(): "+form.getMainModuleID());
					processModule(entityID,processMode,form.getMainModuleID(),request);
				}
				else {
					if(entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0){
						EntityTabM tab = null;
						for(int i = 0 ; i <entityM.getEntityTabs().size() ;i++){
							tab = (EntityTabM)entityM.getEntityTabs().get(i);
							
							processTab(entityID,processMode,tab.getTabID(),request);
						}
					}
				}
				wt.printEnd(this, "process");
			}
		}catch (Exception e) {
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads the tab through the DAO for the session user and runs processModule on each module the
	 * tab lists, in order. Like processAllObject, it replaces a missing session user with an empty
	 * MasterUserM before the load.
	 */
	public void processTab(String entityID , String processMode,String tabID,HttpServletRequest request){
		try{

			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO  masterDAO =MasterDAOFactory.getMasterDAO(entityID,schemaName);
			MasterUserM user = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
			if(user == null){ // no user in session: fall back to an empty one
				user = new MasterUserM();
				request.getSession().setAttribute("MasterUserDetails", user);
			}

			TabM tab = masterDAO.loadTabM(tabID, entityID,user);
			TabMouleM tabMM = null;
			Vector vTMM = tab.getTabModuleMs();
			// A tab with no module list is skipped without error.
			if(vTMM != null){
				for(int j =0 ; j < vTMM.size();j++){
					tabMM = (TabMouleM)vTMM.get(j);
					processModule(entityID, processMode, tabMM.getModuleID(), request);
				}
			}
			
		}catch (Exception e) {
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resolves the module's ACL mode first and then each field's mode, both against the
	 * access-control map of the entity form held in the session. If the session holds no form for
	 * the module, a new MasterFormHandler is used in its place, so the module and field steps run
	 * on its defaults.
	 */
	public void processModule(String entityID , String processMode,String moduleID,HttpServletRequest request){
		try{
			if(isFeatureUse()) {
				MasterUserM user = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
				debug("# ---------------------------------------------- ");
				debug("# moduleID: "+moduleID);
				EntityFormHandler entForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
				EntityM entityM = entForm.getEntityM();
				MasterFormHandler form = EAFManualUtil.getModuleForm(request, moduleID);
				if(form == null){
					form = new MasterFormHandler();
				}
				ModuleM modM = form.getModuleM();
				debug("# moduleM.isAclFlag(): "+modM.isAclFlag());
				if(modM.isAclFlag()){
					// Module rules are keyed by the type "MODULE" and the module ID, and are read
					// from the entity's map, not the module's.
					Vector<AccessControlM> vACM = UserRoleFilter.getVAccessControlM(processMode,"MODULE",moduleID,entityM.gethAccessControl());
					String resultFilter = "NOT_FOUND";
					debug("# accessControlMs: "+vACM);
					if(vACM!= null){
						UserRoleFilter filter = new UserRoleFilter(entityID , request);
						resultFilter = filter.getAccessMode(vACM, user);
						debug("# resultFilter: "+resultFilter);
						if(!"NOT_FOUND".equals(resultFilter)){
							modM.setAclMode(resultFilter);
						}
						else{
							modM.setAclMode(modM.getDfAclMode());
						}
						debug("# moduleM.getAclMode: "+modM.getAclMode());
					}
				}
				// Merges the module's model fields and its search show-columns into one list,
				// skipping either one when it is null. A field present in both lists is visited
				// twice.
				Vector<ModuleFieldM> vResult = form.getVMasterModelMs();
				Vector<ModuleFieldM> vShowColumns = form.getVShowColumnsSearch();
				Vector<ModuleFieldM> vAllField = new Vector<ModuleFieldM>();
				if(vResult != null){
					vAllField.addAll(vResult);
				}
				if(vShowColumns != null){
					vAllField.addAll(vShowColumns);
				}
				if(vAllField != null){
					Object dataField = null;
					MatrixPropM mxAclColumn = null;
					ModuleFieldM fieldM = null;
					for(int i = 0 ; i < vAllField.size();i++){
						dataField = vAllField.get(i);
						if(dataField instanceof ModuleFieldM){
							fieldM = (ModuleFieldM) dataField;
							debug("# loop vAllField getFieldID:"+fieldM.getFieldID());
							debug("# loop vAllField isAclFlag:"+fieldM.isAclFlag());
							if(fieldM.isAclFlag()){
								// Field rules are looked up by the field's mfID, not its fieldID.
								Vector<AccessControlM> vACM = UserRoleFilter.getVAccessControlM(processMode,"FIELD", fieldM.getMfID(),entityM.gethAccessControl());
								String resultFilter = "NOT_FOUND";
								debug("# loop vAllField processModule: accessControlMs:"+vACM);
								if(vACM!= null){
									UserRoleFilter filter = new UserRoleFilter(entityID , request);
									resultFilter = filter.getAccessMode(vACM, user);
									debug("# loop vAllField resultFilter:"+resultFilter);
									debug("# loop vAllField  moduleFieldM.getAclMode() before:"+fieldM.getAclMode());
									// Same rule as at entity and module level: a matched mode is
									// applied, and NOT_FOUND restores the field's default mode.
									if(!"NOT_FOUND".equals(resultFilter)){
										fieldM.setAclMode(resultFilter);
									}else{
										fieldM.setAclMode(fieldM.getDfAclMode());
									}
									debug("# loop vAllField  moduleFieldM:"+fieldM.getAclMode());
									debug("# loop vAllField  moduleFieldM.getAclMode():"+fieldM.getAclMode());
								}
							}
						}else if(dataField instanceof MatrixPropM){
							mxAclColumn = (MatrixPropM) dataField;
							debug("# loop vAllField  matrixPropM.getModuleID():"+mxAclColumn.getModuleID());
							
						}
					}
				}
			}
		}catch(Exception e){
			logger.error("", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Adds the class-name prefix and writes at DEBUG level, but only while printLogDebug is true.
	 */
	public static void debug(String msg){
		if(printLogDebug){
			logger.debug("<FT024_AccessControl> " + msg);		
		}
	}	
}
