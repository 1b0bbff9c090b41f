/*
 * Turns the module form held in the session into a list of insert or update commands, lets an
 * optional ProcessAction for the module rewrite and validate them, adds audit columns, and hands
 * the list out through toEvent and getParameterObject. preModelRequest must run first. It fills
 * processCommands and, on the path that builds commands from the form, also sets mode, moduleName
 * and searchForUpdate, which getNextActionParameter reads. Each command is a HashMap with an
 * INSERT or UPDATE key that maps table names to field maps. On failure doFail appends the response
 * message to the same session form's errors.
 */
package com.master.webaction;

import com.master.event.MasterEvent;
import com.master.event.MasterEventResponse;
import com.master.form.MasterFormHandler;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;
import com.lorbelia.j2ee.pattern.view.webaction.WebAction;
import com.lorbelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Builds the insert/update commands from the module form stored in the session
 * and redirects back to the module after saving.
 */
public class SaveMasterWebAction extends WebActionHelper implements WebAction {

    private final static transient Logger logger = Logger.getLogger(SaveMasterWebAction.class);
    private String entityID = "";
    private String mode = "";
    private String moduleName = "";
    private String searchForUpdate = "";
    /**
     * Commands sent with the event: each element is a HashMap keyed INSERT or UPDATE whose value
     * maps a table name to a field-name-to-value map. A ProcessAction's modifyResult or the form's
     * stored action list can replace the whole vector.
     */
    private Vector processCommands = new Vector();

    public Event toEvent() {
        // Wraps the commands as built by preModelRequest together with the entityID it read from
        // the session.
        return new MasterEvent(MasterEvent.ALL_PROCESS, processCommands, entityID);
    }

    public boolean requiredModelRequest() {
        return true;
    }

    public boolean processEventResponse(EventResponse response) {
        return this.defaultProcessResponse(response);
    }

    protected void doSuccess(EventResponse erp) {
    }

    /**
     * Adds the failure message to the errors of the module form that preModelRequest() used.
     */
    protected void doFail(EventResponse erp) {
        // The cast assumes a MasterEventResponse; any other response type throws
        // ClassCastException here.
        MasterEventResponse masterResponse = (MasterEventResponse) erp;
        String moduleSession = this.getRequest().getSession().getAttribute("module") + "_session";
        MasterFormHandler masterForm = (MasterFormHandler) this.getRequest().getSession().getAttribute(moduleSession);
        masterForm.getFormErrors().addElement(masterResponse.getMessage());
    }

    public boolean preModelRequest() {
        try {
            // Kept in the field so toEvent can put it into the event.
            entityID = (String) this.getRequest().getSession().getAttribute("entityID");

            String moduleName = (String) this.getRequest().getSession().getAttribute("module");
            String moduleSession = moduleName + "_session";
            // The form lives under "<module>_session"; a missing one is replaced by a new
            // MasterFormHandler and stored back, so later steps work on a fresh form rather than
            // on null.
            MasterFormHandler form = (MasterFormHandler) this.getRequest().getSession().getAttribute(moduleSession);
            if (form == null) {
                form = new MasterFormHandler();
                this.getRequest().getSession().setAttribute(moduleSession, form);
            }

            HashMap storeHashMap = form.getStoreHashMap();
            ArrayList aValues = new ArrayList(storeHashMap.values());

            HashMap result = new HashMap();
            // Takes the first table's field map in the map's iteration order, only for the debug
            // loop below; with an empty store the empty map keeps the loop from running.
            if (aValues.size() != 0) {
                result = (HashMap) aValues.get(0);
            }

            Vector test1 = new Vector(result.keySet());
            for (int j = 0; j < test1.size(); j++) {
                String fieldID = (String) test1.get(j);
                logger.debug("fieldID" + fieldID);
                logger.debug("fieldID data " + result.get(fieldID));

            }

            // mode decides insert versus update below and the redirect target in
            // getNextActionParameter.
            mode = form.getProcessMode();

            moduleName = MasterUtil.displayModuleName(form.getModuleM(), this.getRequest()); //use for redirect
            // The Y or N value is appended to the update redirect as searchForUpdate.
            if (form.isSearchForUpdate()) {
                searchForUpdate = "Y";
            } else {
                searchForUpdate = "N";
            }

            logger.debug("moduleName " + moduleName);

            HashMap hProcess = new HashMap();
            // Any mode other than INSERT, compared ignoring case, is treated as UPDATE. For INSERT
            // the store itself goes in, so removals and audit values land in the form's own maps.
            // The UPDATE copy is shallow, so its field maps are still the form's.
            if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {
                hProcess.put("INSERT", storeHashMap);
            } else {
                hProcess.put("UPDATE", new HashMap(storeHashMap)); // gets MODULE_FIELD_KEY below, the store does not
            }
            processCommands.addElement(hProcess);

            // Looks up the module action class configured for this mode; null or empty means no
            // extra step.
            String classAction = MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(), mode);
            // ---------------------------- ClassActionFor process --------------------
            if (classAction != null && !classAction.equalsIgnoreCase("")) {
                ProcessAction processAction = MasterUtil.loadClassAction(classAction);
                processAction.setRequest(this.getRequest());
                processAction.setResponse(this.getResponse());
                processAction.setResultForProcess(processCommands);
                // The action may return a different vector; processCommands now points to it, so
                // the audit step works on the rewritten commands.
                processCommands = processAction.modifyResult();
                // A failed validation returns false before any audit columns are added.
                if (!processAction.validateResult()) {
                    logger.info("---validate false---- ");
                    return false;
                }
            }
            //-------------------------------------------------------------------------
            // Add CreateBy CreateDate UpdateBy UpdateDate
            addAuditColumns(form);

            return true;
        } catch (Exception e) {
            logger.error("SaveMasterWebAction", e);
        }
        return false;
    }

    /**
     * Adds the audit columns to the commands, and the update's where columns; drops the display-only
     * and dirty-flag fields.
     */
    private void addAuditColumns(MasterFormHandler form) {
        String userName = (String) this.getRequest().getSession().getAttribute("userName");
        // One java.sql.Date from the current time is shared by every table in this save.
        Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());

        for (int i = 0; i < processCommands.size(); i++) {

            HashMap processHashMap = (HashMap) processCommands.get(i);
            // INSERT is checked first, so a command holding both keys is handled only as an
            // insert; one holding neither is skipped.
            if (processHashMap.containsKey("INSERT")) {

                HashMap tableHashMap = (HashMap) processHashMap.get("INSERT");
                ArrayList keyTables = new ArrayList(tableHashMap.keySet());

                for (int j = 0; j < keyTables.size(); j++) {
                    HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(j));

                    // Fields whose name contains "__DESC" are removed, e.g. "STATUS__DESC" goes
                    // but "STATUS" stays. All four audit fields are then set, overwriting any
                    // values the form held.
                    fieldHashMap.keySet().removeIf(field -> ((String) field).indexOf("__DESC") != -1); // display text only
                    fieldHashMap.put("CREATE_BY", userName); // CreateBy
                    fieldHashMap.put("CREATE_DATE", sysDate); // CreateDate
                    fieldHashMap.put("UPDATE_BY", userName); // UpdateBy
                    fieldHashMap.put("UPDATE_DATE", sysDate); // UpdateDate

                }


            }

            else if (processHashMap.containsKey("UPDATE")) {

                HashMap tableHashMap = (HashMap) processHashMap.get("UPDATE");
                // Table keys are copied before MODULE_FIELD_KEY is added, so the loop never casts
                // that Vector to a HashMap.
                ArrayList keyTables = new ArrayList(tableHashMap.keySet());
                // The column names are the key set of the form's hKeysValueOfTable map; one list
                // serves every table of this command.
                tableHashMap.put("MODULE_FIELD_KEY", new Vector(form.getHKeysValueOfTable().keySet())); // the update's where columns

                for (int j = 0; j < keyTables.size(); j++) {
                    HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(j));

                    // Besides "__DESC" fields, the dirty flag field is dropped; only the update
                    // pair is set, and the create columns are left untouched.
                    fieldHashMap.keySet().removeIf(field -> ((String) field).indexOf("__DESC") != -1 || MasterConstant.DIRTY_FLAG.equals(field));
                    fieldHashMap.put("UPDATE_BY", userName); // UpdateBy
                    fieldHashMap.put("UPDATE_DATE", sysDate); // UpdateDate

                }

            }

        }
    }

    public boolean preModelRequest(Object actionModule) {

        try {

            // String.valueOf turns a null actionModule into "null_session" instead of throwing.
            String moduleSession = String.valueOf(actionModule) + "_session";
            MasterFormHandler form = (MasterFormHandler) this.getRequest().getSession().getAttribute(moduleSession);
            if (form == null) {
                form = new MasterFormHandler();
                this.getRequest().getSession().setAttribute(moduleSession, form);
            }

            // A non-empty stored action list is used as is: no ProcessAction and no audit columns.
            // mode, moduleName and searchForUpdate keep their current values, so on a new instance
            // getNextActionParameter returns an empty string.
            if (null != form.getStoreActionList() && !form.getStoreActionList().isEmpty()) {
                logger.debug("SaveMasterWebAction >>>>>>> getStoreActionList() Module Name >>" + moduleSession);
                logger.debug("SaveMasterWebAction >>>>>>> getStoreActionList() ");
                processCommands = form.getStoreActionList();
            } else {
                logger.debug("SaveMasterWebAction >>>>>>> Not getStoreActionList() Module Name >>" + moduleSession);
                logger.debug("SaveMasterWebAction >>>>>>> Not getStoreActionList() ");

                HashMap storeHashMap = form.getStoreHashMap();
                ArrayList aValues = new ArrayList(storeHashMap.values());

                HashMap result = new HashMap();
                if (aValues.size() != 0) {
                    result = (HashMap) aValues.get(0);
                }

                Vector test1 = new Vector(result.keySet());
                for (int j = 0; j < test1.size(); j++) {
                    String fieldID = (String) test1.get(j);
                    logger.debug("fieldID" + fieldID);
                    logger.debug("fieldID data " + result.get(fieldID));

                }

                mode = form.getProcessMode();

                // Assigns the moduleName field that getNextActionParameter reads for the redirect.
                moduleName = MasterUtil.displayModuleName(form.getModuleM(), this.getRequest()); //use for redirect
                if (form.isSearchForUpdate()) {
                    searchForUpdate = "Y";
                } else {
                    searchForUpdate = "N";
                }

                logger.debug("moduleName " + moduleName);

                HashMap hProcess = new HashMap();
                if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {
                    hProcess.put("INSERT", storeHashMap);
                } else {
                    hProcess.put("UPDATE", new HashMap(storeHashMap)); // gets MODULE_FIELD_KEY below, the store does not
                }
                processCommands.addElement(hProcess);

                String classAction = MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(), mode);
                // ---------------------------- ClassActionFor process --------------------
                if (classAction != null && !classAction.equalsIgnoreCase("")) {
                    ProcessAction processAction = MasterUtil.loadClassAction(classAction);
                    processAction.setRequest(this.getRequest());
                    processAction.setResponse(this.getResponse());
                    processAction.setResultForProcess(processCommands);
                    processCommands = processAction.modifyResult();
                    if (!processAction.validateResult()) {
                        logger.info("---validate false---- ");
                        return false;
                    }
                }
                //-------------------------------------------------------------------------
                addAuditColumns(form);

            }
            return true;
        } catch (Exception e) {
            logger.error("SaveMasterWebAction", e);
        }
        return false;
    }

    public Object getParameterObject() {
        // The command list, possibly replaced by a ProcessAction or by the form's stored action
        // list.
        return processCommands;
    }

    public int getNextActivityType() {
        return 1;
    }

    public String getNextActionParameter() {
        // Mode "insert" with moduleName "Customer" gives "action=loadMaster&moduleName=Customer".
        // Mode "UPDATE" with searchForUpdate "Y" gives
        // "action=loadSearchMaster&moduleName=Customer&searchForUpdate=Y". Any other mode,
        // including the initial "", gives "".
        if ("INSERT".equalsIgnoreCase(mode)) {
            return "action=loadMaster&moduleName=" + moduleName;
        } else if ("UPDATE".equalsIgnoreCase(mode)) {
            return "action=loadSearchMaster&moduleName=" + moduleName + "&searchForUpdate=" + searchForUpdate;
        }
        return "";
    }
}
