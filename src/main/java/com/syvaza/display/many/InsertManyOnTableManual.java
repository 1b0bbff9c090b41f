/*
 * Prepares a module's multi-row form for a new insert and then, in the same request, validates and
 * records the submitted row. loadInsertMany rebuilds the MasterFormHandler under
 * "<module>_session" from the DAO in INSERT mode, with an empty store map and an empty checkbox
 * list. actionOnJSP makes that form the current handler of the session's FormHandleManager.
 * processManual then runs processForm and, on success, appends the row to the form's action list
 * and calls ProcessManyRowManual. The order matters because processForm works on the handler that
 * actionOnJSP has just selected.
 */
package com.syvaza.display.many;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;
import com.cytalor.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsertManyOnTableManual
  implements ManualInterface
{
  private static final transient Logger logger = Logger.getLogger(InsertManyOnTableManual.class);
  HttpServletRequest request;

  public String processManual()
  {
    try
    {
      // loadInsertMany catches its own exceptions, so a failed load still lets the save go on with
      // whatever form is in the session. An exception from actionOnJSP skips everything below.
      loadInsertMany();
      actionOnJSP();

      ErrorUtil.clearErrorInSession(this.request);
      // actionOnJSP has already stored a manager in the session, so it is normally found here and
      // processForm runs.
      FormHandleManager formHandleManager = (FormHandleManager)this.request.getSession(true).getAttribute("formHandlerManager");
      if (formHandleManager == null) {
        this.request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
      }
      logger.debug("FormHandleManager:" + formHandleManager);
      boolean hasNoFormErrors = false;

      if (formHandleManager != null) {
        logger.debug("validating form");
        hasNoFormErrors = formHandleManager.processForm(this.request);
      } else {
        logger.debug("No FormhandlerManager in session");
        hasNoFormErrors = true;
      }
      logger.debug("hasNoFormErrors=" + hasNoFormErrors);

      if (hasNoFormErrors) {
        // The module name is read again from the session, where loadInsertMany wrote the resolved
        // value.
        String moduleName = (String)this.request.getSession().getAttribute("module");
        String moduleSession = moduleName + "_session";
        logger.debug("moduleSession====>" + moduleSession);
        MasterFormHandler form = (MasterFormHandler)this.request.getSession().getAttribute(moduleSession);
        logger.debug("form====>" + form);

        if (form == null) {
          form = new MasterFormHandler();
          this.request.getSession().setAttribute(moduleSession, form);
        }

        HashMap storeHashMap = form.getStoreHashMap();
        Vector storeList = form.getStoreActionList();

        logger.debug("form.getProcessMode()==>" + form.getProcessMode());
        logger.debug("storeList===>" + storeList);

        // After a successful load the mode is INSERT, so this branch appends the store map under
        // "INSERT" and the checkbox values at the matching index.
        if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {
          HashMap actionHashMap = new HashMap();
          actionHashMap.put("INSERT", storeHashMap);
          storeList.add(actionHashMap);
          logger.debug("form.getCheckBoxValues()===>" + form.getCheckBoxValues());
          form.getIndexCBOfmayRows().add(form.getCheckBoxValues());
        }
        else if ("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
          // A rowID outside the action list throws here, and the outer catch only prints the
          // trace. The fetched map is overwritten at once and is only logged.
          HashMap hProcess = (HashMap)form.getStoreActionList().get(form.getRowID());
          hProcess = form.getStoreHashMap();

          logger.debug("hProcess===>" + hProcess);

          logger.debug("(HashMap)form.getStoreActionList().get(form.getRowID())==>" + (HashMap)form.getStoreActionList().get(form.getRowID()));

          // The checkbox list is updated at rowID only when it already holds entries.
          if (form.getIndexCBOfmayRows().size() != 0) {
            form.getIndexCBOfmayRows().set(form.getRowID(), form.getCheckBoxValues());
          }
          logger.debug("update Process: form.getCheckBoxValues()===>" + form.getCheckBoxValues());
          logger.debug("update Process: form.getIndexCBOfmayRows()===>" + form.getIndexCBOfmayRows());
        }

        ProcessManyRowManual pmr = new ProcessManyRowManual();
        // Processes the rows of the module's session form once the action list and checkbox list
        // have been updated.
        pmr.process(moduleName, this.request);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Returns null on every path, whether the save succeeded or failed.
    return null;
  }

  public void setRequest(HttpServletRequest arg0) {
    this.request = arg0;
  }

  /**
   * Rebuilds the module's session form from the DAO for a fresh insert and stores the resolved
   * module name in the session. Errors are logged and not rethrown.
   */
  private void loadInsertMany()
  {
    try {
      MasterUserM masterUserM = (MasterUserM)this.request.getSession().getAttribute("MasterUserDetails");
  
      String entityID = (String)this.request.getSession().getAttribute("entityID");
  
      // The request parameter wins; an absent or empty value falls back to the session's current
      // module. The name is then written back so that the later session reads in this class see
      // the same module.
      String moduleName = this.request.getParameter("moduleName");
      if ((moduleName == null) || ("".equals(moduleName))) {
        moduleName = (String)this.request.getSession().getAttribute("module");
      }
      this.request.getSession().setAttribute("module", moduleName);
  
      String moduleSession = moduleName + "_session";
      logger.debug("moduleSession==>" + moduleSession);
      MasterFormHandler form = (MasterFormHandler)this.request.getSession()
        .getAttribute(moduleSession);
      if (form == null) {
        form = new MasterFormHandler();
        this.request.getSession().setAttribute(moduleSession, form);
      }
  
      // Clears errors left over from an earlier request on this form.
      form.setFormErrors(new Vector());
      logger.debug("form.getFormErrors===>" + form.getFormErrors());
  
      String schemaName = MasterUtil.getDynamicSchema(this.request);
      MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
  
      ModuleM moduleM = dao.loadDatafromModule(moduleName);
      // The tab ID and the current user are both passed to the field query, so the loaded field
      // list depends on them.
      String tabID = dao.findTabIDByModuleID(entityID, moduleName);
      Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
  
      HashMap moduleFieldMHashMap = new HashMap();
  
      logger.debug("Check FieldGroup");

      // Fields are indexed by field ID; when two fields share an ID, the later one in the list
      // wins.
      for (int i=0; i<vResults.size(); ++i) {
        ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);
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
      // Puts the form in a clean insert state: INSERT mode, an empty store map for the new row,
      // and no checked boxes.
      form.setProcessMode("INSERT");
      form.setStoreHashMap(new HashMap());
      form.setCheckBoxValues(new ArrayList());
      new ModuleManyDisplay();
    } catch (Exception e) {
      logger.error("InsertManyOnTableManual", e);
    }
  }

  /**
   * Makes sure the module form and the session's FormHandleManager exist, then points the manager
   * at "<module>_session" so that the next processForm call validates this form.
   */
  private void actionOnJSP() {
    String entityID = (String)this.request.getSession().getAttribute("entityID");

    String module = (String)this.request.getSession().getAttribute("module");

    String moduleSession = module + "_session";
    MasterFormHandler MasterForm = (MasterFormHandler)this.request.getSession().getAttribute(moduleSession);
    if (MasterForm == null) {
      MasterForm = new MasterFormHandler();
      this.request.getSession().setAttribute(moduleSession, MasterForm);
    }

    FormHandleManager formHandleManager = (FormHandleManager)this.request.getSession(true).getAttribute("formHandlerManager");
    if (formHandleManager == null) {
      formHandleManager = new FormHandleManager();
      this.request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
    }
    formHandleManager.setCurrentFormHandler(moduleSession);
  }
}
