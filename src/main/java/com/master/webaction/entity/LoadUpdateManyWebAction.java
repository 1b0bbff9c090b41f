/*
 * Opens one row of a module's list for editing. It records the module name and row index in the
 * session, then takes that row's entry from the module form's store action list and makes it the
 * form's store map. The row's checkbox values are restored when per-row checkbox lists exist, and
 * the process mode is set to UPDATE. The method returns true on success, or false after logging
 * any exception.
 */
package com.master.webaction.entity;

import com.master.form.MasterFormHandler;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadUpdateManyWebAction extends WebActionHelper implements
		WebAction {
	private final static transient Logger logger = Logger.getLogger(LoadUpdateManyWebAction.class);

	public LoadUpdateManyWebAction() {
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

	public boolean preModelRequest() {
		try {
			logger.debug("===LoadUpdateManyWebAction===");
			String moduleName = getRequest().getParameter("moduleName");
			String rowID = getRequest().getParameter("rowID");
			// A null moduleName still produces the key "null_ROW" and a form stored under
			// "null_session".
			getRequest().getSession().setAttribute(moduleName+"_ROW", rowID);
			
			String moduleSession = moduleName + "_session";
			logger.debug("moduleSession====>" + moduleSession);
			logger.debug("rowID==>" + rowID);

			getRequest().getSession().setAttribute("module", moduleName);
			MasterFormHandler form = (MasterFormHandler) getRequest()
					.getSession().getAttribute(moduleSession);
			logger.debug("form====>" + form);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}

			// Errors from an earlier submit are cleared before the row is shown.
			form.setFormErrors(new Vector());

			logger.debug("form.getStoreActionList()====>"
					+ form.getStoreActionList());
			// Integer.parseInt throws on a null or non-numeric rowID; that exception, like an
			// out-of-range index, is caught below and the method returns false.
			HashMap hProcess = (HashMap) form.getStoreActionList().get(
					Integer.parseInt(rowID));
			logger.debug("hProcess ====>" + hProcess);

			form.setRowID(Integer.parseInt(rowID));

			Vector values = new Vector(hProcess.values());
			// Only the first value in the row map's iteration order is used as the store map.
			form.setStoreHashMap((HashMap) values.get(0));

			logger.debug("form.getIndexCBOfmayRows()===>"
					+ form.getIndexCBOfmayRows());
			// Per-row checkbox lists are read only when any exist, and they use the same row index
			// as the store action list.
			if (form.getIndexCBOfmayRows().size() != 0) {
				ArrayList aProcessCheckBox = (ArrayList) form
						.getIndexCBOfmayRows().get(form.getRowID());
				form.setCheckBoxValues(aProcessCheckBox);
			}

			
			form.setProcessMode("UPDATE");

			return true;
		} catch (Exception e) {
			logger.error("ERROR", e);
			return false;
		}

	}

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	@Override
	public boolean preModelRequest(Object actionModule) {
		return false;
	}

}
