/*
 * Loads the history rows for the record being edited in an entity and puts them on the main module
 * form as page one of a search result. Key field names come from the DAO for the main module.
 * Their values are read from the first UPDATE entry in the entity form's result map and turned
 * into "field=value" strings. These strings go to the DAO history query, together with an optional
 * moduleID request parameter. The page size comes from the VOLUME_PAGE system constant, and any
 * exception makes preModelRequest return false.
 */
package com.master.webaction.entity;

import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ViewHistoryDataWebAction extends WebActionHelper implements
		WebAction {

	private static final transient Logger logger = Logger
			.getLogger(ViewHistoryDataWebAction.class);

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	@SuppressWarnings("unchecked")
	public boolean preModelRequest() {
		try {
			// If VOLUME_PAGE is missing, this is null, and the parse below throws into the catch,
			// which returns false.
			ConstantSystemM constantVolume = (ConstantSystemM) ConstantSystem.constantList
					.get("VOLUME_PAGE");
			String entityID = (String) getRequest().getSession()
					.getAttribute("entityID");
			String entityIDSession = entityID + "_session";
			logger.debug("** entityID ** " + entityIDSession);

			EntityFormHandler entityForm = (EntityFormHandler) getRequest()
					.getSession().getAttribute(entityIDSession);

			logger.debug("** entityForm ** " + entityForm);
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				getRequest().getSession().setAttribute(entityIDSession,
						entityForm);
			}
			
			String strModuleID = getRequest().getParameter("moduleID");
			String moduleID = entityForm.getMainModuleID();
			String queryModuleID = null;
			// The request parameter only narrows the history query. An empty value is treated the
			// same as a missing one and sent as null.
			if(strModuleID!= null && !"".equals(strModuleID)){
				queryModuleID = strModuleID;
			}
			logger.debug("** moduleID ** " + moduleID);
		

			String moduleSession = entityForm.getMainModuleID() + "_session";
			MasterFormHandler masterForm = (MasterFormHandler) getRequest()
					.getSession().getAttribute(moduleSession);
			logger.debug("** MasterForm ** " + masterForm);
			if (masterForm == null) {
				masterForm = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession,
						masterForm);
			}
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			// Key fields always come from the main module, even when a different moduleID was
			// requested.
			HashMap keyHashMap = dao.getFieldKeyInfo(moduleID);
			Vector keyVector = new Vector(keyHashMap.keySet());

			HashMap resultHashMap = entityForm.getResultToDBHashMap();
			// Each element is a map holding "UPDATE", which maps table names to field maps. An
			// entity with no entry for the module makes this null, and the loop throws into the
			// catch.
			Vector vResultModules = (Vector) resultHashMap.get(moduleID);
			HashMap hProcess = null;
			HashMap tableHashMap = null;
			ArrayList keyTables = null;
			HashMap fieldHashMap = null;

			String key = null;
			StringBuffer keyCriteria = null;
			Vector keyCriterias = new Vector();
			boolean found = false;
			// The search stops after the first result entry that yields any criteria. Every table
			// in that entry contributes, so two tables and key "ID" give "ID=5" twice.
			for (int j = 0; j < vResultModules.size(); j++) {
				hProcess = (HashMap) vResultModules.get(j);
				tableHashMap = (HashMap) hProcess.get("UPDATE");
				keyTables = new ArrayList(tableHashMap.keySet());
			
				for (int k = 0; k < keyTables.size(); k++) {
					fieldHashMap = (HashMap) tableHashMap
							.get(keyTables.get(k));
					for (int l = 0; l < keyVector.size(); l++) {
						key = (String) keyVector.get(l);
						keyCriteria = new StringBuffer();
						keyCriteria.append(key).append("=");
						// A key missing from a table's fields gives the text "ID=null".
						keyCriteria
								.append((String) fieldHashMap.get(key));
						keyCriterias.add(keyCriteria.toString());
						found = true;
					}
				}
				if(found){
					break;
				}
			}
			masterForm.setVShowSearchRecord(dao.viewHistoryData(
					entityID, null, queryModuleID, keyCriterias));
			// The total count equals the rows returned, so the whole history is treated as one
			// result set and paging restarts at page 1.
			masterForm.setAllSearchResultData(masterForm
					.getVShowSearchRecord().size());
			// A VOLUME_PAGE value that is not numeric throws here, and the method returns false.
			masterForm.setVolumePerPage(Integer.parseInt(constantVolume
					.getConStantValue()));
			masterForm.setPage(1);

			logger.debug("** VShowSearchRecord ** "
					+ masterForm.getVShowSearchRecord().size());

		} catch (Exception e) {
			// Unlike the other entity actions, errors are only logged and not put in the session.
			logger.error("ViewHistoryDataWebAction", e);
			return false;
		}
		return true;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public Event toEvent() {
		return null;
	}

}
