/*
 * Runs the duplicate check for the entity in the session and shows matching existing records a
 * page at a time. On a first-time request it builds the search from the duplicate-check fields
 * that carry a non-empty request value, and stores criteria and values in the session; paging
 * requests reuse them. The query uses the main module's duplicate SQL through the entity's DAO,
 * and the page of rows, column list, paging values and total count are written into the main
 * module's form, which is marked as search-for-update. Any exception is logged and gives false.
 */
package com.master.webaction.entity;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

//Check Duplication

public class LoadListExistDataWebAction extends WebActionHelper implements WebAction {
    private transient static final Logger logger = Logger.getLogger(LoadListExistDataWebAction.class);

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

            logger.debug("Welcome to LoadListExistDataWebAction");

            String entityID = (String) getRequest().getSession().getAttribute("entityID");

            logger.debug("session==>" + entityID + "_session");

            // Field definitions come from the default DAO, while the data query uses the DAO for
            // the entity and its resolved schema.
            MasterDAO configDao = MasterDAOFactory.getMasterDAO();
            String schemaName = MasterUtil.getDynamicSchema(getRequest());
            MasterDAO businessDao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

            ArrayList aDupFieldList = configDao.loadFieldDataForCheckDup(entityID);
            HashMap hData = new HashMap();

            Vector searchCriteria = new Vector();

            //get request
            String firstTimeFlag = getRequest().getParameter("firstTimeFlag");
            String volumePerPage = getRequest().getParameter("volumePerPage");
            String page = getRequest().getParameter("page");

            logger.debug("page==>" + page);
            logger.debug("volumePerPage==>" + volumePerPage);

            // Only firstTimeFlag Y rebuilds the criteria; any other value reads back the criteria
            // saved by the first request.
            if (firstTimeFlag != null && "Y".equalsIgnoreCase(firstTimeFlag)) {

                for (int i = 0; i < aDupFieldList.size(); i++) {

                    DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) aDupFieldList.get(i);
                    logger.debug("prmDuplicationFuncM.getFieldID()==>" + prmDuplicationFuncM.getFieldID());
                    String data = getRequest().getParameter(prmDuplicationFuncM.getFieldID());

                    // Fields left empty are ignored, so if two of five duplicate-check fields are
                    // filled the search has two criteria and hData two values keyed by field ID.
                    if (data != null && !data.equals("")) {
                        hData.put(prmDuplicationFuncM.getFieldID(), data);
                        searchCriteria.addElement(prmDuplicationFuncM);
                    }
                }
                getRequest().getSession().setAttribute("checkDupCirteria", searchCriteria);
                getRequest().getSession().setAttribute("dataCriteria", hData);
            } else {
                // These session keys are the ones written in the first-time branch above.
                searchCriteria = (Vector) getRequest().getSession().getAttribute("checkDupCirteria");
                hData = (HashMap) getRequest().getSession().getAttribute("dataCriteria");
            }

            ArrayList aShowDupFieldList = configDao.loadFieldDataForShowFieldDup(entityID);

            EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
            entityForm.getEntityM();
            // The results go into the form of the entity's main module, found under its module ID
            // plus "_session".
            String moduleID = entityForm.getMainModuleID();
            String moduleSession = moduleID + "_session";
            MasterFormHandler form = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
            ModuleM prmModuleM = form.getModuleM();

            HashMap hResults = new HashMap();
            Vector vShowData;

            MasterUtil.getInstance();
            String jndiName = MasterUtil.getJndiName(getRequest());
            // page and volumePerPage are parsed as integers, so page 2 with volumePerPage 10
            // reaches the DAO as 2 and 10; a missing or non-numeric value throws and the method
            // returns false.
            if (searchCriteria.size() > 0) {
                hResults = businessDao.loadTableDataForDupFunc(prmModuleM.getSqlDuplicateFuc(), hData, searchCriteria, new Vector(aShowDupFieldList), Integer.parseInt(page), Integer.parseInt(volumePerPage), moduleID, jndiName);
            } else {
                // no criteria given: show an empty result
                hResults.put("DATA", new Vector());
                // The total is held as a string, matching the cast applied to the DAO's result
                // below.
                hResults.put("ALL_VOLUME", "0");
            }

            logger.debug("hResults===>" + hResults);
            vShowData = (Vector) hResults.get("DATA");

            form.setVShowSearchRecord(vShowData);
            form.setPage(Integer.parseInt(page));
            form.setVolumePerPage(Integer.parseInt(volumePerPage));
            form.setVShowColumnsSearch(new Vector(aShowDupFieldList));
            form.setSearchForUpdate(true);

            try {
                // The total count is parsed on its own; if parsing fails, the total keeps its
                // previous value while the page itself is still shown.
                form.setAllSearchResultData(Integer.parseInt((String) hResults.get("ALL_VOLUME")));
            } catch (Exception e) {
            }
            return true;

        } catch (Exception ex) {
            logger.error("LoadListExistDataWebAction", ex);
            return false;
        }
    }

    @Override
    public boolean preModelRequest(Object actionModule) {
        return false;
    }

    @Override
    public int getNextActivityType() {
        return 0;
    }

    @Override
    public Object getParameterObject() {
        return null;
    }
}
