/*
 * Wraps the per-module form handler stored in the HTTP session, giving read and write access to
 * single-record data, many-row data, deleted rows and search results. The constructor finds the
 * handler and gives it an empty store map and action list if they are absent, so later calls can
 * use them without null checks. Row data is read and written through EAFManualUtil using the same
 * module id and request. addRow instead edits the handler's action list directly and then stores
 * that list in the entity form's result map under the module id.
 */
package com.syvaza.api;

import com.syvaza.api.exception.SessionNotFoundException;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.servlet.entity.ProcessManyRowServlet;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ModuleSession{

  private static final transient Logger logger = Logger.getLogger(ModuleSession.class);


  private HttpServletRequest request;
  private String moduleID;
  private final String _session = "_session";
  private MasterFormHandler masterFormHandler;

  /**
   * A missing handler is logged and then reported as IllegalStateException, so no object is built
   * with a null handler.
   */
  ModuleSession(String id, HttpServletRequest request) {
    this.request = request;
    this.moduleID = id;

    try {
      // The session key is the module id followed by "_session", so id "ORDER" reads attribute
      // "ORDER_session". A stored object of another type throws ClassCastException here, which the
      // catch only logs.
      masterFormHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + _session);
      if (masterFormHandler == null) {
        throw new SessionNotFoundException("No session found for your request");
      }

      // Filled here so that addRow can call add on the action list and getDataMany can call size
      // on it.
      if (masterFormHandler.getStoreHashMap() == null) {
        masterFormHandler.setStoreHashMap(new HashMap());
      }

      if (masterFormHandler.getStoreActionList() == null) {
        masterFormHandler.setStoreActionList(new Vector());
      }

    }
    catch (Exception e) {
      logger.error("", e);
    }
    // This also covers the case where the cast above failed, because the field then stays null.
    if (masterFormHandler == null) {
      throw new IllegalStateException("No session found for your request");
    }
  }

  /**
   * Leaves request, moduleID and the handler null, so methods that dereference the handler throw
   * NullPointerException.
   */
  public ModuleSession() {
  }


  public MasterFormHandler getForm() {
    return masterFormHandler;
  }

  public String getName() {
    return masterFormHandler.getModuleM().getModuleName();
  }

  /**
   * Reads one field from the map that getData fetches from the session on every call.
   */
  public Object getData(String fieldName) {
    return getData().get(fieldName);
  }

  public Object getDataMany(String fieldName, int i) {
    return getDataMany(i).get(fieldName);
  }

  /**
   * Flattens the deleted-row entries, each shaped as process name to table name to row data, into
   * a flat list of row maps. Table keys "MODULE_FIELD_KEY" and "KEY" (in any case) are skipped.
   * For example, {"DELETE": {"ORDER": row, "KEY": k}} yields [row]. A null list gives an empty
   * result, and the order follows HashMap key iteration.
   */
  public Vector<HashMap> getDeleteManyList() {
    Vector result = new Vector();
    Vector vDeleteMany = masterFormHandler.getDeleteManyList();

    if (vDeleteMany == null) {
      vDeleteMany = new Vector();
    }
    for (int i = 0; i < vDeleteMany.size(); i++) {
      HashMap hstoreAction = (HashMap) vDeleteMany.get(i);
      Vector vProcess = new Vector(hstoreAction.keySet());
      for (int b = 0; b < vProcess.size(); b++) {
        String processName = (String) vProcess.get(b);
        HashMap tableHash = (HashMap) hstoreAction.get(processName);
        Vector vTable = new Vector(tableHash.keySet());
        for (int g = 0; g < vTable.size(); g++) {
          String tableName = (String) vTable.get(g);

          if ("MODULE_FIELD_KEY".equalsIgnoreCase(tableName) || "KEY".equalsIgnoreCase(tableName)) {
            continue;
          }

          HashMap hPutData = (HashMap) tableHash.get(tableName);
          result.add(hPutData);
        }
      }
    }
    return result;
  }

  /**
   * Writes into the map returned by getData for this module.
   */
  public void setData(String fieldID, Object fieldValue) {
    getData().put(fieldID, fieldValue);
  }

  public void setDataMany(String fieldID, Object fieldValue, int index) {
    getDataMany(index).put(fieldID, fieldValue);
  }


  public HashMap getData() {
    return EAFManualUtil.getDataHashMapFromSession(moduleID, request);
  }


  /**
   * Builds one entry per store action by index. If an exception occurs, it is logged and the rows
   * collected so far are returned.
   */
  public Vector<HashMap> getDataMany() {
    Vector<HashMap> vData = new Vector<>();
    try {
      Vector vStoreActions = masterFormHandler.getStoreActionList();
      for (int i = 0; i < vStoreActions.size(); i++) {
        vData.add(getDataMany(i));
      }
    }
    catch (Exception e) {
      logger.error("", e);
    }
    return vData;
  }

  public HashMap getDataMany(int i) {
    return EAFManualUtil.getDataHashMapFromSession(moduleID, request, i);
  }


  public void addRow(HashMap hData) {
    addRow(hData, "INSERT");
  }

  public void addRow(HashMap hData, int idx) {
    addRow(hData, "INSERT", idx);
  }

  public void addRow(HashMap hData, String processMode) {
    addRow(hData, processMode, -99999);
  }

  /**
   * Wraps hData as {processMode: {tableName: hData}}, so addRow(h) stores {"INSERT": {table: h}}.
   * An idx of -99999 is the append marker. Any larger idx inserts at that position, and Vector.add
   * throws if idx is negative or greater than the list size. Check boxes are then mapped over the
   * whole list using the session's "entityID", and the list is published under moduleID.
   */
  public void addRow(HashMap hData, String processMode, int idx) {

    HashMap storeHashMap = new HashMap();
    HashMap actionHashMap = new HashMap();

    storeHashMap.put(masterFormHandler.getModuleM().getTableName(), hData);
    actionHashMap.put(processMode, storeHashMap);
    if (idx > -99999) {
      masterFormHandler.getStoreActionList().add(idx, actionHashMap);
    } else {
      masterFormHandler.getStoreActionList().add(actionHashMap);
    }

    EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
    String entityID = ((String) request.getSession().getAttribute("entityID"));

    MasterUtil.mappingCheckBoxMany(masterFormHandler, masterFormHandler.getStoreActionList(), entityID, request);

    entityForm.getResultToDBHashMap().put(moduleID, masterFormHandler.getStoreActionList());
  }

  /**
   * Calls deleteRow for each index in array order, so each result lines up with its index.
   */
  public  Vector<HashMap> deleteRows(int [] indexes) {
    Vector<HashMap> result = new Vector<>();


    for (int i: indexes) {
      result.add(deleteRow(i));
    }


    return result;
  }

  /**
   * The row is deep-copied before deletion so the caller keeps its values. If the copy fails, null
   * is returned but the delete still runs.
   */
  public HashMap deleteRow(int index) {
    HashMap hData=null;
    try {
      hData = (HashMap) ObjectCloner.deepCopy(getDataMany(index));
    }
    catch (Exception e) {
      logger.error("deleteRow:", e);
    }
    ProcessManyRowServlet processManyRowServlet = new ProcessManyRowServlet();
    processManyRowServlet.deleteRow(moduleID, index, request);

    return hData;
  }

  /**
   * Maps an SQL_TYPE constant to the module's row, list or work-queue SQL. Any other value is
   * logged and returns an empty string.
   */
  public String getSQL(int SQLType) {
    switch (SQLType) {
      case SQL_TYPE.ONE:
        return masterFormHandler.getModuleM().getSqlSelectRow();
      case SQL_TYPE.MANY:
        return masterFormHandler.getModuleM().getSqlShowList();
      case SQL_TYPE.SEARCH:
        return masterFormHandler.getModuleM().getSqlWorkQueue();
    }

    logger.error("", new Exception("<Invalid SQLType " + SQLType + ">"));
    return "";
  }

  public boolean isViewMode() {
    return masterFormHandler.getModuleM().isViewModeFlag();
  }

  public String getTableName() {
    return masterFormHandler.getModuleM().getTableName();
  }

  /**
   * Never returns null: a missing search record list becomes a new empty Vector.
   */
  public Vector<HashMap> getSearchResultData() {
    return masterFormHandler.getVShowSearchRecord() != null ? masterFormHandler.getVShowSearchRecord() : new Vector();
  }

  public HashMap getSearchResultData(int index) {
    return getSearchResultData().get(index);
  }

  /**
   * Throws ArrayIndexOutOfBoundsException when index is outside the current search result list.
   */
  public Object getSearchResultData(String fieldID, int index) {
    return getSearchResultData().get(index).get(fieldID);
  }


  /**
   * Returns the nested map stored under "KEY" in search row i, or null if that row has none.
   */
  public HashMap getKeyOfSearchResultData( int i) {
    Vector<HashMap> vShowSearchRecs = getSearchResultData();
    HashMap hReturnData = vShowSearchRecs.get(i);
    return (HashMap) hReturnData.get("KEY");
  }

  public int getAllSearchResultCount() {
    return masterFormHandler.getAllSearchResultData();
  }

  public Vector<ModuleFieldM> getSearchResultColumns() {
    return masterFormHandler.getVShowColumnsSearch() != null ? masterFormHandler.getVShowColumnsSearch() : new Vector();
  }

  /**
   * The three search overloads differ only in the paging and ordering arguments they pass to
   * loadTableData.
   */
  public HashMap search(String sqlCommand, int pageNumber, int itemsPerPage, String orderBy, String orderByType) {
    return EAFManualUtil.loadTableData(request, sqlCommand, pageNumber, itemsPerPage, orderBy, orderByType);
  }

  public HashMap search(String sqlCommand, int pageNumber, int itemsPerPage) {
    return EAFManualUtil.loadTableData(request, sqlCommand, pageNumber, itemsPerPage);
  }

  public HashMap search(String sqlCommand) {
    return EAFManualUtil.loadTableData(request, sqlCommand);
  }


  /**
   * Accepted values for getSQL.
   */
  public interface SQL_TYPE {
    int ONE = 1;
    int MANY = 2;
    int SEARCH = 3;

  }
}
