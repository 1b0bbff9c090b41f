/*
 * Runs a paged search for the module form kept in the session and writes the rows and the total
 * count back onto that form, without producing an event. preModelRequest does all the work. It
 * marks the form as SEARCH mode, picks a DAO for the session's entity and the request's schema,
 * and calls loadTableData with either the SEARCH action's own SQL or generated SQL. The DATA and
 * ALL_VOLUME entries of the result become the form's shown records and total.
 */
package com.master.webaction;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleActionM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Runs the search of the current module and stores the result page in the module form.
 */
public class SearchWebAction extends WebActionHelper implements WebAction {

    private final static transient Logger logger = Logger.getLogger(SearchWebAction.class);

    public SearchWebAction() {
    }

    public Event toEvent() {
        return null;
    }

    /**
     * No model request is made; toEvent returns null because the search already ran in
     * preModelRequest.
     */
    public boolean requiredModelRequest() {
        return false;
    }

    public boolean processEventResponse(EventResponse response) {
        return false;

    }

    public boolean preModelRequest() {
        try {

            String entityID = (String) this.getRequest().getSession().getAttribute("entityID");

            String moduleName = (String) this.getRequest().getSession().getAttribute("module");
            String moduleSession = moduleName + "_session";
            // Same lookup as the save action: "<module>_session", created and stored when missing.
            MasterFormHandler form = (MasterFormHandler) this.getRequest().getSession().getAttribute(moduleSession);
            if (form == null) {
                form = new MasterFormHandler();
                this.getRequest().getSession().setAttribute(moduleSession, form);
            }

            // Set before any query, so the form is in SEARCH mode even when the search later
            // fails.
            form.setProcessMode("SEARCH");
            String schemaName = MasterUtil.getDynamicSchema(this.getRequest());
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);


            HashMap storeHashMap = form.getStoreHashMap();
            logger.debug("storeHashMap == >" + storeHashMap);
            logger.debug("form.getVShowColumnsSearch() == >" + form.getVShowColumnsSearch());
            logger.debug("form.getPage() == >" + form.getPage());
            logger.debug("form.getVolumePerPage() == >" + form.getVolumePerPage());

            // for Search data//
            ArrayList moduleActions = form.getModuleM().getModuleActions();
            MasterUtil masterUtil = MasterUtil.getInstance();
            // Null when the module has no SEARCH action, which leads to the generated SQL branch.
            ModuleActionM moduleActionM = MasterUtil.getModuleActionFromModuleActions(moduleActions, "SEARCH");
            //------------------------------------------------------------

            HashMap hResults = new HashMap();
            // Manual SQL of the module action if set, otherwise generated SQL
            masterUtil = MasterUtil.getInstance();
            String jndiName = MasterUtil.getJndiName(this.getRequest());

            // Manual SQL is used only when the action exists and its SQL is non-null and
            // non-empty. Both branches pass the store as criteria, plus the search columns, page,
            // page size and sort order.
            if (moduleActionM != null && moduleActionM.getSqlCommand() != null && !moduleActionM.getSqlCommand().equals("")) {
                logger.debug("======= Search manual SQL ======== ");
                hResults = dao.loadTableData(moduleActionM.getSqlCommand(), storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), form.getPage(), form.getVolumePerPage(), form.getSearchOrderBy(), form.getSearchOrderByType(), form.getModuleM().getModuleID(), jndiName);

            } else {
                logger.debug("======= Search AUTO SQL ======== ");
                hResults = dao.loadTableData(storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), form.getPage(), form.getVolumePerPage(), form.getSearchOrderBy(), form.getSearchOrderByType(), form.getModuleM().getModuleID(), jndiName);
            }

            logger.debug("hResults == >" + hResults);
            // Stored as given, including null when DATA is absent.
            Vector vShowData = (Vector) hResults.get("DATA");

            try {
                // ALL_VOLUME must be a numeric String; a missing, non-String or non-numeric value
                // is ignored and the form keeps its previous total.
                form.setAllSearchResultData(Integer.parseInt((String) hResults.get("ALL_VOLUME"))); //Volume
            } catch (Exception ex) {
            }

            form.setVShowSearchRecord(vShowData);
            return true;
        } catch (Exception e) {
            logger.error("SearchWebAction", e);
            return false;
        }
    }

    /**
     * This overload never searches and always returns false.
     */
    public boolean preModelRequest(Object actionModule) {
        return false;
    }

    public int getNextActivityType() {
        return 0;
    }

    public Object getParameterObject() {
        return null;
    }
}
