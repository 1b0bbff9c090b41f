/*
 * Keeps a user's checkbox selections for a module's rows in the session through CheckBoxUtil, and
 * answers each request with whether all rows are checked. In INSERT or UPDATE mode of the
 * session's entity form, the module comes from the request. Otherwise it is the form's main
 * module, and the servlet works in search mode. A single-row toggle builds a key from the row's
 * key fields and adds or removes it, while a select-all toggle switches the module's all mode.
 */
package com.master.servlet;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.CheckBoxUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CheckBoxServlet extends HttpServlet {

  private static final long serialVersionUID = 5015456562503105912L;

  private final static transient Logger logger = Logger.getLogger(CheckBoxServlet.class);

  /* (non-Javadoc)
   * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    // GET requests are handled exactly like POST.
    doPost(request, response);
  }

  /* (non-Javadoc)
   * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    try {
      logger.debug("---------------- CheckBoxServlet ------------ ");
      // Boolean.parseBoolean gives false for a missing parameter or any value other than "true",
      // so absent flags mean single-row and uncheck.
      boolean isAll = Boolean.parseBoolean(request.getParameter("isAll"));
      boolean isCheck = Boolean.parseBoolean(request.getParameter("isCheck"));
      String moduleId = "";
      String entityID = (String) request.getSession().getAttribute("entityID");
      // The entity form is stored under the session's entityID followed by "_session". A fresh
      // form is used when none is found, so the mode test below can still run.
      EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
      if (form == null) {
        form = new EntityFormHandler();
      }
      logger.debug("form.getCurrentMode() : " + form.getCurrentMode());
      boolean isSearchMode = false;
      if ("INSERT".equalsIgnoreCase(form.getCurrentMode()) || "UPDATE".equalsIgnoreCase(form.getCurrentMode())) {
        moduleId = request.getParameter("moduleId");
      } else {
        moduleId = form.getMainModuleID();
        isSearchMode = true;
      }

      if (!isAll) {
        MasterFormHandler masForm = (MasterFormHandler) request.getSession().getAttribute(moduleId + "_session");
        if (masForm == null) {
          masForm = new MasterFormHandler();
        }

        String keyForSearch = "";

        // Only the first search record is read, and only for the field names in its KEY map. The
        // values come from request parameters with the same names: fields CODE and BR with CODE=01
        // and BR=X give CODE=01&BR=X, in the map's iteration order. A missing parameter is
        // appended as the text null.
        if (isSearchMode) {
          Vector vShowSearchRecs = masForm.getVShowSearchRecord();
          if (vShowSearchRecs.size() > 0) {
            HashMap hReturnData = (HashMap) vShowSearchRecs.get(0);
            HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
            Vector vKeys = new Vector(hKeyRecords.keySet());
            for (int j = 0; j < vKeys.size(); j++) {
              String fieldID = (String) vKeys.get(j);
              keyForSearch += fieldID + "=" + request.getParameter(fieldID);
              if (j < vKeys.size() - 1) {
                keyForSearch += "&";
              }
            }
          }
        } else {
          // Each stored action maps to tables, and the KEY map of this module's table supplies the
          // field names. The & goes only between fields of the same action.
          Vector vStoreActions = masForm.getStoreActionList();
          if (vStoreActions.size() > 0) {
            HashMap hStoreActions = (HashMap) vStoreActions.get(0);

            Vector vKeysAction = new Vector(hStoreActions.keySet());
            for (int j = 0; j < vKeysAction.size(); j++) {
              String key = (String) vKeysAction.get(j);
              HashMap hTables = (HashMap) hStoreActions.get(key);
              HashMap hReturnData = (HashMap) hTables.get(masForm.getModuleM().getTableName());
              HashMap hKeyForSearch = (HashMap) hReturnData.get("KEY");
              Vector vKeyForSearch = new Vector(hKeyForSearch.keySet());
              for (int m = 0; m < vKeyForSearch.size(); m++) {
                String fieldID = (String) vKeyForSearch.get(m);
                keyForSearch += fieldID + "=" + request.getParameter(fieldID);
                if (m < vKeyForSearch.size() - 1) {
                  keyForSearch += "&";
                }
              }
            }
          }
        }
        logger.debug("keyForSearch : " + keyForSearch);
        boolean addDataMode = Boolean.parseBoolean(request.getParameter("addDataMode"));
        if (!addDataMode) {
          // While all mode is on, the requested state is inverted, so checking a row removes its
          // key and unchecking a row adds it.
          if (CheckBoxUtil.isAllMode(moduleId, request)) {
            isCheck = !isCheck;
          }

          if (isCheck) {
            CheckBoxUtil.addValue(moduleId, keyForSearch, request);
          } else {
            CheckBoxUtil.removeValue(moduleId, keyForSearch, request);
          }
        } else {
          // In add-data mode the check state is left alone, and the tempText parameter is stored
          // against the row key instead.
          CheckBoxUtil.addTextByKey(moduleId, keyForSearch, request.getParameter("tempText"), request);
        }
      } else {
        // Select-all changes only the module's all mode and builds no row key.
        if (isCheck) {
          CheckBoxUtil.modeAll(moduleId, request);
        } else {
          CheckBoxUtil.unModeAll(moduleId, request);
        }
      }

      logger.debug("moduleId : " + moduleId);
      logger.debug(CheckBoxUtil.getAllValue(moduleId, request));
      // The response body is only the result of isAllChecked, printed as text.
      response.getOutputStream().print(CheckBoxUtil.isAllChecked(moduleId, request));

    } catch (Exception e) {
      // A failure is only logged, and nothing further is written to the response.
      logger.error("Error", e);
    }
  }
}
