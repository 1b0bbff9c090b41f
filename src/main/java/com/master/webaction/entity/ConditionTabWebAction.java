/*
 * Rebuilds the entity form kept in session when a condition value is chosen, so that the entity is
 * reloaded with the tab tied to that condition and mfID. It walks every entity tab and every
 * module on each tab, caching tab and module definitions in maps and preparing each module's
 * session form for INSERT according to its relation type. Only after all tabs load without error
 * are the form's current tab, entity, maps and relations replaced. An optional process-action
 * class picked from the entity actions for the current mode then runs, and access control is
 * applied last. Errors are logged and the request still returns true.
 */
package com.master.webaction.entity;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConditionTabWebAction extends WebActionHelper implements WebAction  {
	/**Logger for this class*/
	private static final transient Logger logger = Logger.getLogger(ConditionTabWebAction.class);
	/**
	 * Name of the process-action class chosen from the entity actions for the form's current mode;
	 * an empty or null value means no custom action runs.
	 */
	private String classActionEntity = "";

	public boolean preModelRequest() {
		try{
			logger.debug("<<<<<<<<<<<<<<<<<<<in condition tab>>>>>>>>>>>>>>>>>>>>");
			// The entity ID comes from the session, not the request, because the form was stored
			// earlier under entityID + "_session"; if it is absent the form is null and the first
			// use of it throws, which the catch below logs.
			String entityID = (String)this.getRequest().getSession().getAttribute("entityID");
			String conditionValue = this.getRequest().getParameter("conditionValue");
			String mfID = this.getRequest().getParameter("mfID");

			EntityFormHandler form = (EntityFormHandler)this.getRequest().getSession().getAttribute(entityID+"_session");
			String currenTab = "";

			logger.debug("entityID>>>>>>"+entityID);
			logger.debug("conditionValue>>>>>>"+conditionValue);
			logger.debug("mfID>>>>>>"+mfID);

			EntityM entityM = form.getEntityM();
			String schemaName = MasterUtil.getDynamicSchema(this.getRequest());

			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			MasterUserM masterUserM = (MasterUserM)this.getRequest().getSession().getAttribute("MasterUserDetails");

			// The tab ID found for this condition value and mfID decides which tab definition the
			// entity is loaded with on the next line.
			String tabID = dao.getConditionTabID(conditionValue, mfID);
			logger.debug("tabID===>"+tabID);

			entityM = dao.loadEntityConditionTabM(entityID,masterUserM,tabID,conditionValue);
			
			// Default insert values are placed in the session under "hmDefaultInsert_session",
			// governed by the reloaded entity's default insert flag.
			MasterUtil.loadDefaultParam(entityID, entityM.getDefaultInsertFlag(), "INSERT", "hmDefaultInsert_session", this.getRequest());
			
			Vector entityRelateVector = dao.loadEntityRelation(entityID);

			logger.debug("entityM===>"+entityM);
			HashMap hTabM = new HashMap();
			HashMap hModuleM = new HashMap();
			if(entityM.getEntityTabs() != null && entityM.getEntityTabs().size()>0)
			{
				logger.debug("entityM.getEntityTabs()===>"+entityM.getEntityTabs());
				for(int i=0; i<entityM.getEntityTabs().size(); i++)
				{
					EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
					TabM tabM = dao.loadTabM(entityTab.getTabID(),entityID,masterUserM);
					// A tab without an ID aborts the whole rebuild; control jumps to the catch, so
					// none of the form setters below run and the form keeps its previous state.
					if(tabM.getTabID() == null)
					{
						throw new Exception(entityTab.getTabID()+" : "+"Tab not found.");
					}
					hTabM.put(entityTab.getTabID(),tabM);
					Vector vtabModuleMs = tabM.getTabModuleMs();
					//check main or child
					logger.debug("TAB_CODE>>>>>>>>>>>>>>"+entityTab.getTabCode());				  
					// Only the first tab whose code is "Main" or "Child" becomes current; for tabs
					// [A "Other", B "Main", C "Child"] the current tab is B, and it stays "" if no
					// tab matches.
					if((entityTab.getTabCode().equals("Main") || entityTab.getTabCode().equals("Child"))&& currenTab.equals("")){				 
						currenTab = entityTab.getTabID();
					}

					for(int j=0; j<vtabModuleMs.size(); j++)
					{
						TabMouleM tabMouleM = (TabMouleM)vtabModuleMs.get(j);
						ModuleM moduleM = dao.loadDatafromModule(tabMouleM.getModuleID());
						// A missing module aborts the rebuild in the same way as a missing tab.
						if(moduleM == null || moduleM.getModuleID() == null)
						{
							throw new Exception(tabMouleM.getModuleID()+" : "+"Module id not found.");
						}
						hModuleM.put(tabMouleM.getModuleID(), moduleM);						
						// A MAIN module is recorded as the form's main module; any other module
						// first has its old session form removed before it is reloaded below.
						if("MAIN".equalsIgnoreCase(tabMouleM.getRelationType())){
							//Get mainModuleID for Select first record when edit
							form.setMainModuleID(tabMouleM.getModuleID());
						}else{
							logger.debug("ModuleID>>>>>>>>>>>>>>"+moduleM.getModuleID());
							getRequest().getSession().removeAttribute(moduleM.getModuleID()+"_session");
						}
						//กรณีที่เป็น one
						if("ONE".equalsIgnoreCase(tabMouleM.getRelationType()) || "MAIN".equalsIgnoreCase(tabMouleM.getRelationType()) )
						{
							MasterUtil.loadEntityOneModule(this.getRequest(),entityID,tabMouleM.getModuleID(),"INSERT");
						}
						//กรณีที่เป็น many
						else if("MANY".equalsIgnoreCase(tabMouleM.getRelationType()) || "ATTACHED".equalsIgnoreCase(tabMouleM.getRelationType()) || "LIST".equalsIgnoreCase(tabMouleM.getRelationType()))
						{
							MasterUtil.loadEntityManyModule(this.getRequest(),entityID,tabMouleM.getModuleID(),"INSERT", entityM);
							CheckBoxUtil.clearCheckBoxSession(moduleM.getModuleID(), this.getRequest());
						}
					}
				}
			}
			logger.debug("Current Tab>>>>>>>>>>>>"+currenTab);
			form.setCurrentTab(currenTab);
			form.setEntityM(entityM);
			form.setTabHasMap(hTabM);
			form.setModuleHashMap(hModuleM);
			form.setEntityRelateVector(entityRelateVector);
			// When a class action is found, it gets the current request and response and is
			// initialised with the mfID, the condition value and the form's mode.
			classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(),form.getCurrentMode());
			logger.debug("this.classActionEntity -> "+this.classActionEntity);

			if(classActionEntity!=null && !classActionEntity.equalsIgnoreCase("")){
				ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				processAction.setRequest(this.getRequest());
				processAction.setResponse(this.getResponse());
				processAction.initLoadConditionTab(mfID , conditionValue , form.getCurrentMode());
			}
			
			//start access control
			FT024_AccessControl.getInstance().processAllObject(entityID, form.getCurrentMode(), this.getRequest());
			//end access control
				
			
			
		}catch(Exception e){
			logger.error("ERROR",e);
		}
		// True is returned even when an exception was logged.
		return true;
	}

	@Override
	public int getNextActivityType() {
		return 0;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}

	/**
	 * The parameterised variant does nothing and returns false; all the work is in the no-argument
	 * preModelRequest.
	 */
	@Override
	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	@Override
	public Event toEvent() {
		return null;
	}

	@Override
	public boolean requiredModelRequest() {
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}


}
