/*
 * Builds a list of delete instructions for one module's table and hands it to the model tier as a
 * MasterEvent. preModelRequest takes the row keys either from the record loaded on the form
 * (UPDATE mode) or from the checked "deleteRow" request values. It then lets an optional
 * module-specific DELETE class action rewrite or veto the list, and sets checkToEJB.
 * requiredModelRequest reports that flag, toEvent wraps the collected processControls, and
 * processEventResponse defers to the helper's default handling. The next action parameter points
 * back to searchMaster.
 */
package com.master.webaction;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.event.MasterEvent;
import com.master.form.MasterFormHandler;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DeleteMasterWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger.getLogger(SaveMasterWebAction.class);
	private String entityID = "";
	private String moduleName = "";
	private String searchForUpdate = "";
	/**
	 * Holds one entry per row, each shaped as {"DELETE" -> {tableName -> {keyColumn -> value}}}.
	 * toEvent reads this list, so preModelRequest must fill it first.
	 */
	private Vector processControls = new Vector();
	/**
	 * Set to true only when preModelRequest reaches its end. Every early return and every
	 * exception leaves it false, so no event is requested.
	 */
	private boolean checkToEJB = false;

	@Override
	public Event toEvent() {
		return new MasterEvent(MasterEvent.ALL_PROCESS, processControls, entityID);
	}

	@Override
	public boolean requiredModelRequest() {
		return checkToEJB;
	}

	@Override
	public boolean processEventResponse(EventResponse response) {

		return defaultProcessResponse(response);
	}

	@Override
	public boolean preModelRequest() {
		try {
			logger.debug("====Delete Record WebAction====");
			entityID = (String) getRequest().getSession().getAttribute("entityID");
			String moduleName = (String) getRequest().getSession().getAttribute("module");
			String moduleSession = moduleName + "_session";
			MasterFormHandler form = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}

			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			moduleName = MasterUtil.displayModuleName(form.getModuleM(), getRequest());

			// In UPDATE mode the one record being edited is deleted, using the key map that
			// LoadUpdateWebAction stored on the form.
			if ("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
				HashMap hData = new HashMap();
				HashMap hDelete = new HashMap();
				hData.put(form.getModuleM().getTableName(), form.getHKeysValueOfTable());
				hDelete.put("DELETE", hData);
				processControls.addElement(hDelete);
			} else {
				String[] deleteRows = getRequest().getParameterValues("deleteRow");
				// No rows were checked, so there is nothing to delete and the method returns false
				// without involving the model tier.
				if (deleteRows == null) {
					checkToEJB = false;
					logger.debug("====DeleteRows null====");
					return false;
				}
				logger.debug("====DeleteRows not null====" + deleteRows);
				for (int i = 0; i < deleteRows.length; i++) {
					logger.debug("deleteRows " + i + " : " + deleteRows[i]);
					HashMap hDelete = new HashMap();
					HashMap hData = new HashMap();

					// Each checked value encodes a row key as pipe-separated name=value pairs, so
					// "ID=7|CODE=A" becomes {ID=7, CODE=A}. A pair with no "=" makes the second
					// nextElement throw, which sends the whole request to the catch block. A
					// repeated name keeps its last value.
					StringTokenizer strPipe = new StringTokenizer(deleteRows[i], "|");

					HashMap hKeyOfTables = new HashMap();
					while (strPipe.hasMoreElements()) {
						String strValue = (String) strPipe.nextElement();
						logger.debug(" strValue " + strValue);
						StringTokenizer strEqual = new StringTokenizer(strValue, "=");
						logger.debug(" strEqual " + strEqual);

						hKeyOfTables.put(strEqual.nextElement(), strEqual.nextElement());
					}
					hData.put(form.getModuleM().getTableName(), hKeyOfTables);
					hDelete.put("DELETE", hData);
					processControls.addElement(hDelete);
				}

			}

			// Paging on the form is reset to page 1.
			form.setPage(1);

			if (form.isSearchForUpdate()) {
				searchForUpdate = "Y";
			} else {
				searchForUpdate = "N";
			}

			// A module can have a DELETE class action configured. When it does, that action gets
			// the request, the response and the current list. Its modifyResult output replaces
			// processControls, and a false validateResult stops the delete before any event is
			// requested.
			String classAction = MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(),"DELETE");
			if(classAction!=null && !classAction.equalsIgnoreCase("")){
				ProcessAction processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
				processAction.setResultForProcess(processControls);
				processControls = processAction.modifyResult();
				if(!processAction.validateResult()){
					logger.info("---validate false---- ");
					checkToEJB = false;
					return false;
				}
			}
			
			Vector vCriteria = dao.loadSearchCriteria(form.getModuleM().getModuleID());
			form.setVMasterModelMs(vCriteria);
			checkToEJB = true;
			return true;
		} catch (Exception e) {
			logger.error("ERROR", e);
			checkToEJB = false;
			return false;
		}
	}

	@Override
	public int getNextActivityType() {
		return 1;
	}

	@Override
	public String getNextActionParameter() {
		return "action=searchMaster";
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
