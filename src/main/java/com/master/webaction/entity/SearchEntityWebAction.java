/*
 * Runs a search for the entity named in the session and puts the rows on the main module's form
 * for the page to show. preModelRequest gets or creates the entity form and the module form, which
 * are kept in the session under "<id>_session" keys. It then takes one of four search routes in
 * order of precedence: a SEARCH class action, a workflow work queue, a module SQL statement, or
 * the DAO's own query. Paging and sort settings are copied into the session, and access control
 * runs last. On a caught exception the error is put in the session and the result list is emptied.
 */
package com.master.webaction.entity;

import com.melvonex.bpm.proxy.process.WfProcess;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SearchEntityWebAction extends WebActionHelper implements WebAction {
	
	private static final transient Logger logger = Logger.getLogger(SearchEntityWebAction.class);

	public SearchEntityWebAction() {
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

	/**
	 * Always returns true, so the flow goes on to the result page both after a search and after an
	 * error.
	 */
	public boolean preModelRequest() {

		MasterFormHandler form = null;
		EntityFormHandler entityForm = null;
		String moduleID = null;

		logger.debug("-- preModelRequest --");

		try {
			// If no entity id is in the session, string concatenation gives the key
			// "null_session", so a form is still found or created under that key.
			String entityID = (String)getRequest().getSession()
					.getAttribute("entityID");
			String entitySession = entityID + "_session";

			entityForm = (EntityFormHandler) getRequest().getSession()
					.getAttribute(entitySession);
			// The form is created on first use so that later steps always have an object to write
			// flags and errors into.
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				getRequest().getSession().setAttribute(entitySession,
						entityForm);
			}
			entityForm.setClickSearch(true);
			EntityM entityM = entityForm.getEntityM();

			moduleID = entityForm.getMainModuleID();
			
			String moduleSession = moduleID + "_session";
			form = (MasterFormHandler) getRequest().getSession().getAttribute(
					moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}

			// Errors from an earlier request are replaced with empty lists, so only this search's
			// errors are shown.
			entityForm.setFormErrors(new Vector());
			form.setFormErrors(new Vector());
			form.setProcessMode("SEARCH");
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			String clearCheckBoxSes = getRequest().getParameter("clearCheckboxSession");
			// Only the exact value "Y" clears the stored checkbox choices; any other value or a
			// missing parameter keeps them.
			if (null != clearCheckBoxSes && "Y".equals(clearCheckBoxSes)) {
				CheckBoxUtil.clearCheckBoxSession(moduleID, getRequest());
			}

			HashMap storeHashMap = form.getStoreHashMap();

			logger.debug("form.getPage() == >" + form.getPage());
			logger.debug("form.getVolumePerPage() == >"
					+ form.getVolumePerPage());
			
			//Store SortBy to make it persistence
			getRequest().getSession().setAttribute(entityID+"searchOrderBy", form.getSearchOrderBy());
			getRequest().getSession().setAttribute(entityID+"searchOrderByType", form.getSearchOrderByType());
			getRequest().getSession().setAttribute(entityID+"searchVolumePerPage", String.valueOf(form.getVolumePerPage()));
			getRequest().getSession().setAttribute(entityID+"searchPage", String.valueOf(form.getPage()));

			entityM.getEntityTabs();
			String sqlCommand = form.getModuleM().getSqlWorkQueue();
			String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "SEARCH");
			logger.debug("this.classActionEntity -> " + classActionEntity);

			HashMap hResults = new HashMap();
			String jndiName = MasterUtil.getInstance().getJndiName(getRequest());

			// Start time for the debug log below, which reports how long the chosen search route
			// took.
			long startWatch = System.currentTimeMillis();
			
			//Check classAction
			if(classActionEntity != null && !"".equals(classActionEntity)){
				ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
				hResults = processAction.getSearchResult();
			}else if (entityM.isRequireWFFlag() && entityM.isWfWQ()) {
				logger.debug("SearchEntityWebAction.preModelRequest()===> require search by wf");
				WfProcess wf = new WfProcess();
				Object wqResultObj = wf.process(form.getProcessMode(),getRequest());
				logger.debug("SearchEntityWebAction.preModelRequest().wf wfWorkQueueList :"+(wqResultObj == null ? "null" : ("size :" + ((ArrayList)wqResultObj).size())));
				getRequest().getSession().setAttribute("wfWorkQueueList", wqResultObj);
				
			}else if (!StringUtils.isEmpty(sqlCommand)) {
				// Variables in the module SQL are resolved before the extra WHERE text is added,
				// so the appended text is not evaluated.
				sqlCommand = VariableProvider.evaluateString(sqlCommand);

				logger.debug("======= Search manual SQL ======== "+ sqlCommand);
				String additionalWhere = form.getAdditionalWhere();
				if (additionalWhere != null) {
					// The extra text is joined with no separator, so it must bring its own leading
					// space, e.g. " AND STATUS='A'".
					sqlCommand += additionalWhere;
				}
				hResults = dao.loadTableData(sqlCommand, storeHashMap, form
						.getVMasterModelMs(), form.getVShowColumnsSearch(),
						form.getPage(), form.getVolumePerPage(), form
								.getSearchOrderBy(), form.getSearchOrderByType(), form.getModuleM().getModuleID(),
								entityM.getSchema_name(), jndiName);
			} else {
				logger.debug("Search AUTO SQL");
				// With no class action, no workflow and no module SQL, the DAO overload without
				// SQL text builds the query.
				hResults = dao.loadTableData(storeHashMap, form
						.getVMasterModelMs(), form.getVShowColumnsSearch(),
						form.getPage(), form.getVolumePerPage(), form
								.getSearchOrderBy(), form.getSearchOrderByType(), form.getModuleM().getModuleID(),
								entityM.getSchema_name(), jndiName);
			}

			// The DAO routes return rows under "DATA" and the total row count, as a string, under
			// "ALL_VOLUME".
			Vector vShowData = (Vector) hResults.get("DATA");

			logger.debug("vShowData =" + vShowData);
			logger.debug("Total time in milliseconds: "
					+ (System.currentTimeMillis() - startWatch) + " - ALL_VOLUME: "
					+ hResults.get("ALL_VOLUME"));
			// If the count is missing or not numeric, the exception is ignored and the form keeps
			// its previous total.
			try {
				form.setAllSearchResultData(Integer
						.parseInt((String) hResults.get("ALL_VOLUME")));
			} catch (Exception ex) {
			}
			form.setVShowSearchRecord(vShowData);
			HashMap hKeys = dao.getFieldKeyInfo(moduleID);
			// The key check runs after the rows are stored. When it throws, the catch below
			// replaces the results with an empty list and a count of zero.
			if (hKeys == null || hKeys.size() == 0) {
				throw new Exception("Module key not found.");
			}

			// Access control for SEARCH is applied after the form holds the results.
			FT024_AccessControl.getInstance().processAllObject(entityID, "SEARCH", getRequest());

			return true;
		} catch (Exception e) {
			logger.debug("Throw EAF error display on screen => "+e.getMessage());
			logger.error("SearchWebAction", e);
			Vector vShowData = new Vector();
			ErrorUtil.setErrorInSession(getRequest(), e);
			form.setAllSearchResultData(0);
			form.setVShowSearchRecord(vShowData);
			logger.debug("end SearchEntity --------------------");
			return true;
		}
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
