/*
 * Prepares a module's session form to accept a new row of a many-type module. The module is taken
 * from the request or, failing that, from the session, and is written back as the session "module"
 * so the insert step that follows works on the same form. It loads the module definition, its
 * fields for the current entity and tab, and all its objects, then resets the form to INSERT mode
 * with an empty error list, store map and checkbox list. Any exception is logged and gives false.
 */
package com.master.webaction.entity;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadInsertManyWebAction extends WebActionHelper implements WebAction {

    private transient static final Logger logger = Logger.getLogger(LoadInsertManyWebAction.class);

    public LoadInsertManyWebAction() {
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
    public boolean processEventResponse(EventResponse response) {
        return false;
    }

    @Override
    public boolean preModelRequest() {
        try {
            MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
            // The entity ID comes from the session, where the entity screen load stored it.
            String entityID = (String) getRequest().getSession().getAttribute("entityID");
            String moduleName = getRequest().getParameter("moduleName");
            // An empty or missing moduleName parameter falls back to the module last used in this
            // session.
            if (null == moduleName || "".equals(moduleName)) {
                moduleName = (String) getRequest().getSession().getAttribute("module");
            }
            getRequest().getSession().setAttribute("module", moduleName);
            String moduleSession = moduleName + "_session";

            logger.debug("moduleSession==>" + moduleSession);

            MasterFormHandler form = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);

            // A form is created on first use and stored under the module key.
            if (form == null) {
                form = new MasterFormHandler();
                getRequest().getSession().setAttribute(moduleSession, form);
            }

            // Clearing the errors keeps validation messages from an earlier row off the new one.
            form.setFormErrors(new Vector());
            logger.debug("form.getFormErrors===>" + form.getFormErrors());

            String schemaName = MasterUtil.getDynamicSchema(getRequest());
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            ModuleM moduleM = dao.loadDatafromModule(moduleName);
            // The tab is looked up from the entity and module, then used to load that module's
            // field list for the user.
            String tabID = dao.findTabIDByModuleID(entityID, moduleName);

            Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
            HashMap moduleFieldMHashMap = new HashMap();

            /** Index the module fields by field ID */
            ModuleFieldM prmModuleFieldM = null;
            logger.debug("Check FieldGroup");
            // Fields are indexed by field ID; if two fields share an ID the later one replaces the
            // earlier.
            for (int i = 0; i < vResults.size(); i++) {
                prmModuleFieldM = (ModuleFieldM) vResults.get(i);
                logger.debug("prmModuleFieldM : " + prmModuleFieldM.getFieldGroup());
                moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
            }

            logger.debug("form.getStoreActionList()===>" + form.getStoreActionList());
            HashMap hAllObjects = dao.loadAllObject(moduleName);
            form.setModuleName(moduleName);
            form.setVMasterModelMs(vResults);
            form.setHAllobjects(hAllObjects);
            form.setModuleM(moduleM);
            form.setMasterModelHashMap(moduleFieldMHashMap);

            // A fresh store map and checkbox list mean the insert step appends new objects rather
            // than the previous row's, which are held in the store list by reference.
            form.setProcessMode("INSERT");
            form.setStoreHashMap(new HashMap());
            form.setCheckBoxValues(new ArrayList());
            return true;
        } catch (Exception e) {
            // Failures are logged and reported as false.
            logger.error("", e);
            return false;
        }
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
