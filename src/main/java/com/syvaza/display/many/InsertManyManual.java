/*
 * Handles the save of one row in a multi-row module form kept in the HTTP session. It validates
 * the submitted form, runs the module's own check for the current process mode, then records the
 * row as an INSERT or refreshes the row being edited, and passes the session form to
 * ProcessManyRowManual. The module name in the session selects the MasterFormHandler stored under
 * "<module>_session"; its store map, action list and checkbox list are shared with the other
 * classes of this package. A deep copy of the module's session data is taken before validation so
 * that a failed save can put the old values back. The returned string reports the outcome: "Y",
 * "P_" plus a page number, an HTML error list, or "N".
 */
package com.syvaza.display.many;

import com.syvaza.feature.FT040_MultiLang;
import com.talvibex.model.ManyPaggingM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.EAFManualUtil;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.master.util.ValidateProcess;
import com.lorbelia.j2ee.pattern.util.ErrorUtil;
import com.lorbelia.j2ee.pattern.view.form.FormHandleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class InsertManyManual
  implements ManualInterface
{
  private static final transient Logger logger = Logger.getLogger(InsertManyManual.class);
  /**
   * Must be set through setRequest before processManual runs, because every session lookup goes
   * through it.
   */
  HttpServletRequest request;

  public String processManual()
  {
    // Stays "N" only when an exception reaches the catch at the end, since every other path
    // overwrites it with "Y", a "P_" page value or the error markup.
    String result = "N";
    try {
      ErrorUtil.clearErrorInSession(this.request);

      logger.debug("FormHandler log History ===>" + this.request.getSession().getAttribute("oldDataLogging"));
      FormHandleManager formHandleManager = (FormHandleManager)this.request.getSession(true).getAttribute("formHandlerManager");
      if (formHandleManager == null) {
        // Only the session gets the new manager; the local variable stays null, so on this request
        // the else branch below treats the form as error-free.
        this.request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
      }
      logger.debug("FormHandleManager:" + formHandleManager);
      boolean hasNoFormErrors = false;
      String moduleName = (String)this.request.getSession().getAttribute("module");
      // Deep-copied so that later changes to the live session map do not reach it; it is used only
      // to restore data when validation fails.
      HashMap hDataBfProcess = (HashMap)ObjectCloner.deepCopy(EAFManualUtil.getDataHashMapFromSession(moduleName, this.request));
      logger.debug("hDataBfProcess:" + hDataBfProcess);

      if (formHandleManager != null) {
        logger.debug("validating form");
        hasNoFormErrors = formHandleManager.processForm(this.request);
      } else {
        logger.debug("No FormhandlerManager in session");
        hasNoFormErrors = true;
      }
      logger.debug("hasNoFormErrors=" + hasNoFormErrors);

      String moduleSession = moduleName + "_session";
      logger.debug("moduleSession====>" + moduleSession);
      MasterFormHandler form = (MasterFormHandler)this.request.getSession().getAttribute(moduleSession);
      logger.debug("form====>" + form);

      if (form == null) {
        form = new MasterFormHandler();
        this.request.getSession().setAttribute(moduleSession, form);
      }

      logger.debug("Web Action log History ===>" + this.request.getSession().getAttribute("oldDataLogging"));
      logger.debug("hasNoFormErrors : " + hasNoFormErrors);

      if (hasNoFormErrors) {
        Object fieldHash = null;
        HashMap storeHashMap = form.getStoreHashMap();
        logger.debug("storeHashMap : " + storeHashMap);
        // Each HashMap-valued entry of the store map is checked for at least one value. Each check
        // overwrites the flag, including the processForm result, so the HashMap entry reached last
        // in the map's iteration order decides. When no entry is a HashMap, the processForm result
        // stands.
        for (Iterator keySet = storeHashMap.keySet().iterator(); keySet.hasNext(); ) { Object key = keySet.next();
          fieldHash = storeHashMap.get(key);
          logger.debug("fieldHash : " + fieldHash.getClass());
          if (fieldHash.getClass().equals(HashMap.class))
            hasNoFormErrors = MasterUtil.atLeastOneValue((HashMap)fieldHash);
        }
        if (!(hasNoFormErrors)) {
          Vector v = form.getFormErrors();
          if (v == null) {
            v = new Vector();
            form.setFormErrors(v);
          }
          // The error list is created if missing so that the VM00001 message can be added; the
          // failure branch at the end renders this list.
          v.add(ValidateProcess.loadErrorMessage("VM00001"));
        }
        logger.debug("form.getFormErrors() : " + form.getFormErrors());
      }

      if (hasNoFormErrors) {
        String schemaName = MasterUtil.getDynamicSchema(this.request);
        String entityID = (String)this.request.getSession().getAttribute("entityID");
        MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

        ModuleM moduleM = dao.loadDatafromModule(moduleName);
        // Looks up the class action registered for the current process mode. A null or empty name
        // means no extra validation, and the flag keeps its value.
        String classAction = MasterUtil.getClassActionFromModuleActions(moduleM.getModuleActions(), form.getProcessMode());
        if ((classAction != null) && (!(classAction.equalsIgnoreCase("")))) {
          ProcessAction processAction = MasterUtil.loadClassAction(classAction);
          processAction.setRequest(this.request);
          hasNoFormErrors = processAction.validateResult();
        }
      }
      if (hasNoFormErrors) {
        HashMap storeHashMap = form.getStoreHashMap();
        Vector storeList = form.getStoreActionList();

        logger.debug("form.getProcessMode()==>" + form.getProcessMode());
        logger.debug("storeList===>" + storeList);

        // With paging on, the new row is counted in vManyPagging and in the record total before
        // the code decides whether it can be added to the visible page.
        if ("INSERT".equalsIgnoreCase(form.getProcessMode())) {
          if (form.getModuleM().isPagingFlag()) {
            ManyPaggingM manyPageM = new ManyPaggingM();
            manyPageM.setAction("INSERT");
            manyPageM.sethData((HashMap)storeHashMap.get(form.getModuleM().getTableID()));
            manyPageM.setTableName(form.getModuleM().getTableID());
            HashMap hKey = new HashMap();
            int recordSize = form.getAllSearchResultData();
            recordSize++; logger.debug("recordSize===>" + recordSize);
            hKey.put("INSERT_RECORD", Integer.valueOf(recordSize));
            manyPageM.sethKey(hKey);
            form.getvManyPagging().add(manyPageM);
            form.setAllSearchResultData(recordSize);
            // A page size of zero would divide by zero below, so the first insert defaults to 10
            // rows per page, starting on page 1.
            if (form.getVolumePerPage() == 0)
            {
              form.setVolumePerPage(10);
              form.setPage(1);
            }
            // Ceiling division gives the page that holds the newest record, e.g. 21 records at 10
            // per page gives (21 + 9) / 10 = 3.
            int lastPage = (recordSize + form.getVolumePerPage() - 1) / form.getVolumePerPage();

            // When the user is not on that last page, the row is not appended to the action list
            // here, and "P_3" in the example above asks the caller to show page 3.
            if (form.getPage() != lastPage)
              result = "P_" + lastPage;
            else {
              HashMap actionHashMap = new HashMap();
              actionHashMap.put("INSERT", storeHashMap);
              storeList.add(actionHashMap);
              logger.debug("form.getCheckBoxValues()===>" + form.getCheckBoxValues());
              form.getIndexCBOfmayRows().add(form.getCheckBoxValues());
              result = "Y";
            }
          } else {
            // The whole store map is wrapped under the key "INSERT" and appended, and the checkbox
            // values are appended at the same position, so both lists stay aligned by row index.
            HashMap actionHashMap = new HashMap();
            actionHashMap.put("INSERT", storeHashMap);
            storeList.add(actionHashMap);
            logger.debug("form.getCheckBoxValues()===>" + form.getCheckBoxValues());
            form.getIndexCBOfmayRows().add(form.getCheckBoxValues());
          }
        }
        else if ("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
          // Reading the row at rowID throws for an index outside the action list, and the catch
          // then returns "N". The fetched map is replaced by the store map at once and is only
          // logged.
          HashMap hProcess = (HashMap)form.getStoreActionList().get(form.getRowID());
          hProcess = form.getStoreHashMap();

          logger.debug("hProcess===>" + hProcess);

          logger.debug("(HashMap)form.getStoreActionList().get(form.getRowID())==>" + (HashMap)form.getStoreActionList().get(form.getRowID()));

          // The checkbox list is replaced at rowID only when it already holds entries.
          if (form.getIndexCBOfmayRows().size() != 0) {
            form.getIndexCBOfmayRows().set(form.getRowID(), form.getCheckBoxValues());
          }
          logger.debug("update Process: form.getCheckBoxValues()===>" + form.getCheckBoxValues());
          logger.debug("update Process: form.getIndexCBOfmayRows()===>" + form.getIndexCBOfmayRows());
        }

        // Runs after the lists are updated, so the class action's modifyResultMany sees the stored
        // row for this mode and rowID before ProcessManyRowManual processes the module's session
        // form.
        String classAction = MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(), form.getProcessMode());
        if ((classAction != null) && (!(classAction.equalsIgnoreCase(""))))
        {
          ProcessAction processAction = MasterUtil.loadClassAction(classAction);
          processAction.setRequest(this.request);
          processAction.modifyResultMany(moduleName, form.getStoreHashMap(), form.getProcessMode(), form.getRowID());
        }
        ProcessManyRowManual pmr = new ProcessManyRowManual();
        pmr.process(moduleName, this.request);
        // A paging insert keeps the "P_n" or "Y" chosen above; every other successful save reports
        // "Y".
        if ((form.getModuleM().isPagingFlag()) && ("INSERT".equalsIgnoreCase(form.getProcessMode()))) {
          logger.debug("result Page===>" + result);
        } else {
          result = "Y";
        }
      } else {
        // Failure branch. putAll writes the pre-validation values back over the live session map,
        // but keys added since the copy was taken stay in it.
        HashMap hDataAfterProcess = EAFManualUtil.getDataHashMapFromSession(moduleName, this.request);

        if ((hDataAfterProcess != null) && (hDataBfProcess != null)) {
          logger.debug("validate not pass -> reverse data to old copied");
          hDataAfterProcess.putAll(hDataBfProcess);
        }
        Vector v = form.getFormErrors();
        StringBuffer sb = new StringBuffer();
        // Each form error becomes one warning span with the localized error prefix, and the joined
        // HTML is returned as the result. An empty error list gives an empty string.
        for (int s = 0; s < v.size(); ++s) {
          sb.append("<span class =\"TextWarningNormal\">*&nbsp;" + FT040_MultiLang.getInstance().displaysystemMessage("WORDING.ERROR_PREFIX", this.request) + "&nbsp;" + v.elementAt(s) + "</span><br>");
        }
        result = sb.toString();
      }
    } catch (Exception e) {
      logger.error("", e);
    }
    return result;
  }

  public void setRequest(HttpServletRequest arg0) {
    this.request = arg0;
  }
}
