/*
 * Records the tab the user chose on the entity form. For entities set to load tabs on demand while
 * in UPDATE mode, it also fills that tab's data the first time it is opened. Loading uses the
 * entity relations from the DAO, the main module form's stored row for its table and the user
 * details in the session, and then applies tab access control. Errors are logged and put in the
 * session, and preModelRequest still returns true.
 */
package com.master.webaction.entity;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SwitchTabWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger.getLogger(SwitchTabWebAction.class);
	
	
	public SwitchTabWebAction() {
		super();
	}

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	@SuppressWarnings("unchecked")
	public boolean preModelRequest() {
		try {
			logger.debug("switchTab==>"+getRequest().getParameter("currentTab") );
			String entityID = (String)getRequest().getSession()
			.getAttribute("entityID");
			// The entity form must already be in the session; unlike the search action, this one
			// does not create it.
			EntityFormHandler form = (EntityFormHandler)getRequest().getSession().getAttribute(entityID+"_session");
			form.setCurrentTab(getRequest().getParameter("currentTab"));
			EntityM entityM = form.getEntityM();
			// Tab data is loaded only when both conditions hold; in any other case, only the
			// current tab is changed.
			if(entityM.isLoadTab() && form.getCurrentMode().equalsIgnoreCase("UPDATE")){
				String schemaName = MasterUtil.getDynamicSchema(getRequest());
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
				Vector entityRelateVector = dao.loadEntityRelation(entityID);
				MasterFormHandler moduleMainform = (MasterFormHandler)getRequest().getSession().getAttribute(form.getMainModuleID()+"_session");
				ModuleM mainModuleM = moduleMainform.getModuleM();
				logger.debug("moduleMainform.getModuleM().isViewModeFlag()==>"+moduleMainform.getModuleM().isViewModeFlag());
				HashMap hStoreMain = moduleMainform.getStoreHashMap();
				// The main module's stored data is keyed by table name, so this gets the main
				// table's row that is passed to the tab loader.
				HashMap returnMainData = (HashMap) hStoreMain.get(mainModuleM.getTableName());
				MasterUserM masterUserM = (MasterUserM)getRequest().getSession().getAttribute("MasterUserDetails");
				for(int i = 0 ; i < entityM.getEntityTabs().size() ; i ++ ){
					EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
					// A tab is loaded only if it matches the chosen tab and its id is not yet a
					// key in checkLoadTab, so a tab that is already recorded is skipped.
					if(entityTab.getTabID().equalsIgnoreCase(form.getCurrentTab()) && !form.getCheckLoadTab().containsKey(form.getCurrentTab())){
						logger.debug("Load New Data");
						
						// Two new empty maps go with each load, so nothing is carried over between
						// tab loads.
						MasterUtil.loadDataPutIntoSession(getRequest(), form, form.getEntityM(), entityTab, masterUserM, entityRelateVector, 
														returnMainData, new HashMap(), new HashMap(), form.getCurrentTab());
						
						FT024_AccessControl.getInstance().processTab(entityID, form.getCurrentMode(), entityTab.getTabID(), getRequest());
					}
				}

			}
		}catch (Exception e) {
			logger.error("ERROR", e);
			ErrorUtil.setErrorInSession(getRequest(), e);		
		}
		return true;
	}

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

}
