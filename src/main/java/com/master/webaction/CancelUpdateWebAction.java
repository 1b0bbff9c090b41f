/*
 * Handles cancelling an edit. It reads the module's form from the session, creating an empty one
 * if none is stored, and writes the form's search criteria data back into its store map. It then
 * switches the form to SEARCH mode and reloads the module's search criteria fields through the
 * DAO. No event is built and requiredModelRequest is false, so all the work happens in
 * preModelRequest.
 */
package com.master.webaction;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CancelUpdateWebAction extends WebActionHelper implements WebAction {
	
	private static final transient Logger logger = Logger.getLogger(CancelUpdateWebAction.class);

	@Override
	public Event toEvent() {
		return null;
	}

	@Override
	public boolean requiredModelRequest() {
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	@Override
	public boolean preModelRequest() {
		try {
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			
			String moduleName = (String) getRequest().getSession().getAttribute("module");
			// The form is kept in the session under the module name plus "_session", so module
			// "customer" gives "customer_session".
			String moduleSession = moduleName + "_session";
			MasterFormHandler form = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}
			
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			//Put the search criteria data back under the first stored key
			HashMap storeHashMap = form.getStoreHashMap();
			logger.debug("storeHashMap 1===>" + storeHashMap);
			// Keys are taken in HashMap iteration order, so which key sits at index 0 depends on
			// that order. When the map holds only the single table-name entry that
			// LoadUpdateWebAction stores, index 0 is that table name. An empty map makes get(0)
			// throw, and the catch below logs it.
			ArrayList  aKeys = new ArrayList(storeHashMap.keySet());
			storeHashMap.put(aKeys.get(0), form.getHSearchCriteriaData());
			logger.debug("storeHashMap 2===>" + storeHashMap);
			form.setProcessMode("SEARCH");			
			Vector vCriteria = dao.loadSearchCriteria(form.getModuleM().getModuleID());
			form.setVMasterModelMs(vCriteria);
			return true;
		}  catch (Exception e) {
			logger.error("CancelUpdateWebAction", e);
		}
		// Both the normal path and the failure path return true, so a failed reload still goes on
		// with whatever the form already held.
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

	@Override
	public boolean preModelRequest(Object actionModule) {
		return false;
	}
	

}
