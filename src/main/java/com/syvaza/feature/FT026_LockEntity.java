/*
 * Manages edit locks on entity records through ControlDAO. lock inserts a lock row for a key
 * string, and unlock and unLock delete such rows. getKeyStrForLock builds the key string from the
 * main module's key fields and the current request parameters. When a record is already held,
 * onEntityLocked puts a localized error on the session form and hands the result to the configured
 * ProcessAction handlers. Whether the feature is on is read once, at construction, under
 * "LOCK_ENTITY".
 */
package com.syvaza.feature;

import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.dao.control.ControlDAO;
import com.master.dao.control.ControlDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.LockEntityResultM;
import com.master.model.ModuleM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.cytalor.model.MasterUserM;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FT026_LockEntity {
	private static final transient Logger logger = Logger.getLogger(FT026_LockEntity.class);
	/**
	 * Fixed when the singleton is built; later configuration changes are not seen.
	 */
	boolean useFeature;
	    private static FT026_LockEntity me;
	    public static FT026_LockEntity getInstance(){
	    	if( null == me)
	    		me = new FT026_LockEntity();
	    	
	    	return me;
	    }
	    
	    public FT026_LockEntity(){
	    	useFeature = ExtendFeature.getInstance().useFeature("LOCK_ENTITY");
	    }
	

		/**
		 * "LOCK_ENTITY" feature : lock a record of the entity for update.
		 */
		    public LockEntityResultM lock(String  entityID,String keyStr, String userName, String schemaName,String sessionID){
		    	try{
					logger.debug("lock data "+ keyStr +" on entity "+entityID);
					ControlDAO dao = ControlDAOFactory.getControlDAO(entityID, schemaName);
					// Any exception is logged and yields null, so a null result means no lock row
					// was written.
					return dao.insertLockEntityKey(entityID, keyStr, userName, sessionID);
		    	} catch(Exception e){
		    		logger.error("",e);
		    		return null;
		    	}
    		}
    		
    		/**
    		 * Release locks depending on the current action
    		 */
    		public void unlock(HttpServletRequest request) {
    			try {
    				String action = request.getParameter("action");
    				String userName = (String) request.getSession().getAttribute("userName");
    				String entityID = (String) request.getSession().getAttribute("entityID");
    				// Only saving or cancelling an entity in UPDATE mode releases that record's
    				// lock; other actions keep it.
    				if ("saveEntity".equals(action) || "cancelEntity".equals(action)) {
    					EntityFormHandler form = EAFManualUtil.getEntityForm(request);
    					logger.debug("entityID : "+ entityID);
    					if ( form != null && "UPDATE".equals(form.getCurrentMode()) ) {
    						getInstance().unLock(entityID, getKeyStrForLock(request), userName, "");
    						String keyStr = getKeyStrForLock(request);
    						logger.debug("unlock data "+keyStr +" on entity "+entityID);
    						// The delete runs against the schema resolved from this request.
    						String schemaName = MasterUtil.getDynamicSchema(request);
    						ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
    						dao.deletetLockEntity(entityID,keyStr,userName);
    					}
    				} else if("loadSearchEntity".equals(action)){
    					// Going back to search drops every lock this HTTP session holds, across
    					// all entities.
    					String schemaName =MasterUtil.getDynamicSchema(request);
    					ControlDAO dao  = ControlDAOFactory.getControlDAO(entityID,schemaName);
    					dao.deletetAllLockEntityBySession(request.getSession().getId());
    				}else if("loadEntity".equals(action)){
    				}
    			} catch (Exception e) {
    				// Failures here are logged at debug level only and never reach the caller.
    				logger.debug("", e);
    			}
    		}
    		
    		/**
    		 * Method delete lock entity from db
    		 * 
    		 * @param entityID
    		 * @param keyStr
    		 * @param userName
    		 * @param schemaName
    		 */
    		void unLock(String entityID,String keyStr,String userName, String schemaName) {
    			try{
					logger.debug("unlock data "+keyStr +" on entity "+entityID);
					// Errors are logged and swallowed, so a failed delete leaves the lock row in
					// place.
					ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
					dao.deletetLockEntity(entityID,keyStr,userName);
    			} catch (Exception e) {
					logger.error("",e);
    			}
    		}

    		/**
    		 * Get keyStr by entity id
    		 * @param request
    		 * @return
    		 */
    		public String getKeyStrForLock(HttpServletRequest request) {
    			try {
    				String entityID = (String)request.getSession().getAttribute("entityID");
    				String schemaName = MasterUtil.getDynamicSchema(request);
    				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
    				MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
    				// The entity is loaded before the main tab module is looked up for it.
    				dao.loadEntityM(entityID,masterUserM);
    				TabMouleM  tabMainModuleM = MasterUtil.getModuleTabMain(entityID,masterUserM);
    				ModuleM mainModuleM = dao.loadDatafromModule(tabMainModuleM.getModuleID());
    				HashMap hKeys = dao.getFieldKeyInfo(mainModuleM.getModuleID());
    				HashMap hStoreCriteria = new HashMap();
    				Vector vkeys = new Vector(hKeys.keySet());
    				Collections.sort(vkeys);
    				for (int j = 0; j < vkeys.size(); j++) {
    					String key = (String) vkeys.get(j);
    					// A missing key parameter is only logged; its value is still stored, as
    					// null.
    					if (!request.getParameterMap().containsKey(key)) {
    						logger.error("", new RuntimeException("Parameter " + key
    								+ " must exists in the set of parameter parsed!"));
    					}
    					hStoreCriteria.put(key, request.getParameter(key));
    				}
    				// For example, table CUSTOMER with key CUST_ID=42 gives
    				// "CUSTOMER={CUST_ID=42}"; entry order follows HashMap.toString, not the sort
    				// above.
    				return mainModuleM.getTableName() + "=" + hStoreCriteria;
    			} catch(Exception e) {
    				logger.error("",e);
    				// An empty key string signals that the key could not be built.
    				return "";
    			}
    		}
    		
    		
    		/**
    		 * On entity is locking mode
    		 * @param lockEntityResultM
    		 */
    		public void onEntityLocked(LockEntityResultM lockEntityResultM, HttpServletRequest request,
    				HttpServletResponse response,String classActionEntity) {
    			try {
    				// The entity ID comes from the request parameter here, while the other methods
    				// read it from the session.
    				String entityID = request.getParameter("entityID");
    				EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
    				// A form is created if absent so the lock error still has somewhere to be
    				// shown.
    				if (form == null) {
    					form = new EntityFormHandler();
    					request.getSession().setAttribute(entityID + "_session", form);
    				}
    				Vector<String> vError = new Vector<String>();
    				vError.add(getErrorMsg(request , lockEntityResultM));
    				form.setFormErrors(vError);
    			
    				// The system-wide handler named by DF_ENTITY_LOCK_CLASS runs first, then the
    				// entity's own handler; both run when both are set.
    				ConstantSystemM constantEttLocked = (ConstantSystemM) ConstantSystem.constantList.get("DF_ENTITY_LOCK_CLASS");
    				String defaultClassEttLocked = constantEttLocked != null ? constantEttLocked.getConStantValue() : null;
    				if (defaultClassEttLocked != null && !defaultClassEttLocked.equalsIgnoreCase("")) {
    					ProcessAction processAction = MasterUtil.loadClassAction(defaultClassEttLocked);
    					processAction.setRequest(request);
    					processAction.setResponse(response);
    					processAction.onEntityLocked(lockEntityResultM);
    				}
    				if (classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) {
    					ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
    					processAction.setRequest(request);
    					processAction.setResponse(response);
    					processAction.onEntityLocked(lockEntityResultM);
    				}
    			} catch(Exception e){
    				logger.debug("",e);
    			}
    		}
    		
    		/**
    		 * Get error when entity locked by another user 
    		 * @param request
    		 * @param lockEntityResultM
    		 * @return
    		 */
    		String getErrorMsg(HttpServletRequest request , LockEntityResultM lockEntityResultM){
				try {
					// The name of the lock's holder, or an empty string when the result carries no
					// lock entity.
					String userName = lockEntityResultM.getLockEntityM()!=null?lockEntityResultM.getLockEntityM().getLockBy():"";
					String errorMsg = FT040_MultiLang.getInstance().displaysystemMessage( "WORDING.ERROR_ENTITY_LOCKED", request);
					// Fills the ${user} placeholder; a null message stays null.
					errorMsg = errorMsg != null? errorMsg.replace("${user}", userName != null ? userName : "" ) : errorMsg;
					return errorMsg;
				} catch( Exception e ) {
					logger.debug("",e);
					return "";
				}
    			
    		}

			public boolean isUseFeature() {
				return useFeature;
			}
	    
	    
}
