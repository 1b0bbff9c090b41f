/*
 * Commits the row being edited in a many-type module into that module's session form. The form is
 * found under the session attribute "module" plus "_session", the key the load step stores it
 * under. In INSERT mode the row's field map is wrapped under an "INSERT" key and appended to the
 * store action list, and its checkbox values are appended to a parallel list, so entry i in both
 * lists describes the same row. In UPDATE mode only the checkbox entry at the form's row ID is
 * replaced.
 */
package com.master.webaction.entity;

import com.master.form.MasterFormHandler;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class InsertManyWebAction extends WebActionHelper implements WebAction {

    private transient static final Logger logger = Logger.getLogger(InsertManyWebAction.class);

    public InsertManyWebAction() {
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
            String moduleName = (String) getRequest().getSession().getAttribute("module");
            String moduleSession = moduleName + "_session";
            logger.debug("moduleSession====>" + moduleSession);
            MasterFormHandler form = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
            logger.debug("form====>" + form);

            // A missing form is created and stored under the module key so later steps in the
            // session find one.
            if (form == null) {
                form = new MasterFormHandler();
                getRequest().getSession().setAttribute(moduleSession, form);
            }

            HashMap storeHashMap = form.getStoreHashMap();
            Vector storeList = form.getStoreActionList();
            logger.debug("form.getProcessMode()==>" + form.getProcessMode());
            logger.debug("storeList===>" + storeList);

            if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {
                HashMap actionHashMap = new HashMap();
                actionHashMap.put("INSERT", storeHashMap);
                // The store map is added by reference, so each row needs its own map; the load
                // step installs a fresh one before each insert.
                storeList.add(actionHashMap);
                logger.debug("form.getCheckBoxValues()===>" + form.getCheckBoxValues());
                // Appending here keeps this list index-aligned with the store action list: after
                // two inserts both hold rows 0 and 1.
                form.getIndexCBOfmayRows().add(form.getCheckBoxValues());
            } else if ("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
                // A row ID outside the store action list throws here, and the catch turns that
                // into a false return.
                HashMap hProcess = (HashMap) form.getStoreActionList().get(form.getRowID());
                hProcess = form.getStoreHashMap();
                logger.debug("hProcess===>" + hProcess);
                logger.debug("(HashMap)form.getStoreActionList().get(form.getRowID())==>" + (HashMap) form.getStoreActionList().get(form.getRowID()));
                // The replace is skipped while no checkbox entries exist, because setting an index
                // in an empty list would throw.
                if (form.getIndexCBOfmayRows().size() != 0)
                    form.getIndexCBOfmayRows().set(form.getRowID(), form.getCheckBoxValues());
                logger.debug("update Process: form.getCheckBoxValues()===>" + form.getCheckBoxValues());
                logger.debug("update Process: form.getIndexCBOfmayRows()===>" + form.getIndexCBOfmayRows());
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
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
