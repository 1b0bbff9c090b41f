package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {
  private static final transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);
  private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

  /**
   * Loads the search criteria fields of a module; results are cached per module ID.
   */
  @Override
  public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    Vector result = new Vector();
    logger.info("Class --- MySQL ---" + " 05 table as " + moduleID);
    try {
      // A cached module returns the same Vector instance each time, so callers share it. The cache
      // is filled only while it holds at most 1,000,000 modules.
      if (MasterCacheUtil.hSearchCriteria.containsKey(moduleID)) {
        return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);
      }
      // Load Property of Search Field
      HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
      logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);
      HashMap hFieldDependency = loadDataForDependencyField(moduleID);
      logger.debug("### hFieldDependency -> " + hFieldDependency);
      String schemaLocalName = schemaLocal;
      if (schemaLocalName != null && !"".equals(schemaLocalName)) {
        schemaLocalName = schemaLocalName + ".";
      } else {
        schemaLocalName = "";
      }
      conn = getConnection(0);
      StringBuffer sql = new StringBuffer();
      sql.append(
          "SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
      sql.append(" MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
      sql.append(
          " MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE , MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
      sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
      // COLUMN_COUNT is the size of the largest search field group with a group number above 0. It
      // repeats on every row, and its subquery uses the first placeholder.
      sql.append(
          " ,(\t select max(tm.count_group) from ( SELECT MF.SEARCH_FIELD_GROUP,COUNT(*) as count_group  FROM M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' ");
      sql.append(
          " AND MF.MODULE_ID = ? and MF.SEARCH_FIELD_GROUP > 0 GROUP BY MF.SEARCH_FIELD_GROUP ) tm ) AS COLUMN_COUNT ");
      // Optional columns are selected only when their feature is on. The matching reads in the row
      // loop are guarded by the same checks, so both places have to change together.
      if (FT024_AccessControl.getInstance().isFeatureUse()) {
        sql.append(", MF.ACL_FLAG ");
        sql.append(", MF.DF_ACL_MODE ");
      }
      if (FT027_HighlightRow.getInstance().isFeatureUse()) {
        sql.append(", MF.HIGHLIGHT_FLAG ");
      }
      if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
        sql.append(", MF.HIDE_CB_FLAG ");
      }
      sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName
          + "M_MODULE_FIELD MF ");
      sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
      sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
      sql.append(
          " AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");
      String dsql = String.valueOf(sql);
      logger.debug("sql>>>>>>>>>>>>  " + dsql);
      ps = conn.prepareStatement(dsql);
      ps.setString(1, moduleID);
      ps.setString(2, moduleID);
      rs = ps.executeQuery();
      while (rs.next()) {
        logger.info("loadSearchCriteria debug >>>>>>>>>>>>  MFID " + rs.getString("MF_ID"));
        ModuleFieldM moduleFieldM = new ModuleFieldM();
        moduleFieldM.setMfID(rs.getString("MF_ID"));
        moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
        moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
        moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
        moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
        moduleFieldM.setSeq(rs.getInt("SEQ"));
        moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
        moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
        if (rs.getTimestamp("CREATE_DATE") != null)
          moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
        moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
        if (rs.getTimestamp("UPDATE_DATE") != null)
          moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
          moduleFieldM.setSearchCriteria(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
          moduleFieldM.setSearchShow(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
          moduleFieldM.setSearchFromTo(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
          moduleFieldM.setSearchLike(true);
        }
        if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
          moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
        }
        if (null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID"))) {
          moduleFieldM.setVDependencyFields(((Vector) hFieldDependency.get(rs.getString("MF_ID"))));
        }
        moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
        moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
        moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));
        if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
          moduleFieldM.setOnlyGUIFlag(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
          moduleFieldM.setSearchPreLike(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
          moduleFieldM.setSearchIgnoreCase(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
          moduleFieldM.setMergeFlag(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
          moduleFieldM.setQuestionFlag(true);
        }
        if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
          moduleFieldM.setConditionTabFlag(true);
        }
        if (FT024_AccessControl.getInstance().isFeatureUse()) {
          if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
            moduleFieldM.setAclFlag(true);
            moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
            moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
          }
        }
        if (FT027_HighlightRow.getInstance().isFeatureUse()) {
          moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
        }
        if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
          moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
        }
        // gen onlyGUIFlag
        if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
          if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
            moduleFieldM.setFieldID(moduleFieldM.getMfID());
          }
          moduleFieldM.setOnlyGUIFlag(true);
        }
        result.addElement(moduleFieldM);
      }
      if (MasterCacheUtil.hSearchCriteria.size() <= 1000000) {
        MasterCacheUtil.hSearchCriteria.put(moduleID, result);
      }
    } catch (Exception e) {
      logger.error("ERROR", e);
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        // The connection is committed before it is closed, even after a failure. Errors during
        // cleanup are ignored so that the first exception is the one reported.
        if (conn != null)
          conn.commit();
      } catch (Exception e) {
      }
      try {
        if (rs != null)
          rs.close();
        rs = null;
      } catch (Exception e) {
      }
      try {
        if (ps != null)
          ps.close();
        ps = null;
      } catch (Exception e) {
      }
      try {
        if (conn != null)
          conn.close();
        conn = null;
      } catch (Exception e) {
      }
    }
    return result;
  }

  /**
   * Loads one page of table data without a schema name for the field lookup.
   *
   * @param storeHashMap
   * @param vSeachCriteria
   * @param vMapFields
   * @param pageNumber
   * @param showSize
   * @param orderBy
   * @param orderByType
   * @param moduleID
   * @param jndiName
   */
  @Override
  public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
      int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
    return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID,
        null,
        jndiName);
  }

  /**
   * Loads one page of table data filtered by the stored search values.
   * The result holds the total row count under "ALL_VOLUME" and the page rows under "DATA".
   *
   * @param storeHashMap
   * @param vSeachCriteria
   * @param vMapFields
   * @param pageNumber
   * @param showSize
   * @param orderBy
   * @param orderByType
   * @param moduleID
   * @param schemaName
   * @param jndiName
   */
  @Override
  @SuppressWarnings("unused")
  public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber,
      int showSize, String orderBy, String orderByType, String moduleID, String schemaName,
      String jndiName) throws MasterDAOException {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    HashMap hResult = new HashMap();
    Vector result = new Vector();
    int allrecords = 0;
    // Only the first key of storeHashMap is used as the table name. Its order follows the HashMap,
    // so the map is expected to hold one table.
    ArrayList aTableName = new ArrayList(storeHashMap.keySet());
    logger.debug("Class --- MySQL ---" + " 06" + " loadTableData table as " + aTableName.get(0));
    logger.debug("storeHashMap === >" + storeHashMap);
    // Page rows are 1-based and inclusive: page 3 with showSize 20 gives startRow 41 and finishRow
    // 60. A pageNumber of 0 makes startRow negative, which is then passed to absolute() below.
    int startRow = (pageNumber * showSize) - showSize + 1;
    int finishRow = pageNumber * showSize;
    ArrayList arrOnlyGUIFlags = new ArrayList();
    // generate FieldID as Key and ModuleFieldM as Value for ModuleFiledM
    HashMap moduleFiledsHashMap = new HashMap();
    for (int i = 0; i < vSeachCriteria.size(); i++) {
      ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
      logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
      logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
      if (!moduleFieldM.isOnlyGUIFlag()) {
        moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
      } else {
        arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
      }
    }
    try {
      HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
      HashMap hKeys = getFieldKeyInfo(moduleID);
      Vector vKeys = new Vector(hKeys.keySet());
      // The stored values are deep-copied because entries are removed from this map below. The
      // caller's map stays as it was.
      HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

      Vector vTempFields = new Vector(hValues.keySet());

      for (int i = 0; i < vTempFields.size(); i++) {
        String fieldID = (String) vTempFields.get(i);
        // Empty single-value fields are dropped so that they add no condition. Range keys are kept
        // even when empty, and their value is read as a two-element list when binding.
        if (fieldID.indexOf("FROM_TO___") == -1) {
          if ((null == hValues.get(fieldID)) || ("".equals(hValues.get(fieldID)))) {
            hValues.remove(fieldID);
          }
        }
      }
      // GUI-only fields have no column, so any value stored for them is removed before the WHERE
      // clause is built.
      for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
        String fieldID = (String) arrOnlyGUIFlags.get(c);
        hValues.remove(fieldID);
      }

      Vector vFieldIDs = new Vector(hValues.keySet());
      if (jndiName != null && !(jndiName.equals(""))) {
        conn = getConnection(jndiName);
      } else {
        conn = getConnection(entityJNDIName);
      }
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT * FROM ");
      sql.append(this.schemaName + (String) aTableName.get(0));
      // WHERE is added only when at least one search value is left. Each condition after the first
      // is joined with AND.
      if (!hValues.isEmpty()) {
        sql.append(" WHERE ");
      }
      for (int i = 0; i < vFieldIDs.size(); i++) {
        String data = (String) vFieldIDs.get(i);
        logger.debug("data====>" + data);
        if (data.indexOf("FROM_TO___") != -1) {
          // "FROM_TO___" is 10 characters long, so the substring from index 10 is the real column
          // name, such as FROM_TO___AMOUNT giving AMOUNT.
          String fieldID = data.substring(10, data.length());
          ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
          logger.debug(" search fieldID===>" + fieldID);
          if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) { // From <= value < To (upper bound is the next day)
            sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " < ? ) ");
          } else {
            sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");
          }
          if (i + 1 < vFieldIDs.size()) {
            sql.append(" AND ");
          }
        } else {
          ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
          if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
            sql.append(" ( " + (String) vFieldIDs.get(i) + " >= ?  and " + (String) vFieldIDs.get(i) + " <= ? ) ");
          } else {
            String preUpper = "";
            String postUpper = "";
            if (moduleFieldM.isSearchIgnoreCase()) {
              preUpper = "UPPER(";
              postUpper = ")";
            }
            if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
              sql.append(
                  " " + preUpper + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
            } else {
              sql.append(
                  " " + preUpper + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
            }
          }
          if (i + 1 < vFieldIDs.size()) {
            sql.append(" AND ");
          }
        }
      }
      if (orderBy != null && !"".equals(orderBy)) {
        String[] orderColumns = orderBy.split(",");
        for (int i = 0; i < orderColumns.length; i++) {
          // Order columns are put straight into the SQL text, so each one must match a column of
          // the table, ignoring case, and the sort type may only be ASC, DESC or empty. Anything
          // else raises an exception before the query runs.
          if (!isKnownColumn(hDataType, orderColumns[i].trim())) {
            throw new Exception(orderColumns[i].trim() + " : " + "Column name not found.");
          }
        }
        String sortType = (orderByType == null) ? "" : orderByType.trim();
        if (!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)) {
          throw new Exception(sortType + " : " + "Invalid order type.");
        }
        sql.append(" order by " + orderBy + " " + sortType);
      }
      String dsql = String.valueOf(sql);
      logger.info("sql>>>>>>>>>>>>  " + dsql);
      ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      // Placeholders are bound in the same vFieldIDs order used to build the WHERE clause. A range
      // or a date consumes two markers, so seq moves once inside the branch and once at the end of
      // each pass.
      int seq = 1;
      for (int i = 0; i < vFieldIDs.size(); i++) {
        logger.debug("loadTableData === in Loop prepare statement");
        String fieldID = (String) vFieldIDs.get(i);
        if (fieldID.indexOf("FROM_TO___") != -1) {
          ArrayList dataList = (ArrayList) hValues.get(fieldID);
          String tmpfieldID = fieldID.substring(10, fieldID.length());
          ColumnStructureM colM = (ColumnStructureM) hDataType.get(tmpfieldID);
          if (colM == null) {
            throw new Exception(tmpfieldID + " : " + "Column name not found.");
          }
          ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
          if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
            generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
            seq++;
            Calendar cal = Calendar.getInstance(Locale.US);
            cal.setTime((Date) dataList.get(1));
            // A date range is bound as From <= value < To + 1 day, so a To date of the 10th
            // becomes the 11th and every time on the 10th still matches.
            cal.add(Calendar.DATE, 1);
            generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
          } else {
            generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
            seq++;
            generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
          }
        } else {
          ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
          if (colM == null) {
            throw new Exception(fieldID + " : " + "Column name not found.");
          }
          ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
          String preLike = "";
          String postLike = "";
          if (moduelFieldM.isSearchPreLike()) {
            preLike = "%";
          }
          if (moduelFieldM.isSearchLike()) {
            postLike = "%";
          }
          if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
            generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
            seq++;
            // A single date value becomes the pair value and value + 1 day, but the SQL built
            // above compares it with <= on the upper bound for this case, so a row exactly at
            // midnight of the next day also matches.
            Calendar cal = Calendar.getInstance(Locale.US);
            cal.setTime((Date) hValues.get(fieldID));
            cal.add(Calendar.DATE, 1);
            generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
          } else {
            // For LIKE searches the % wildcards go into the bound value: pre-like gives %abc, like
            // gives abc%, and both give %abc%. The UPPER wrapping on both sides happens in the SQL
            // text.
            generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
          }
        }
        seq++;
      }
      rs = ps.executeQuery();
      // The statement is scroll-insensitive, so the cursor can jump to the last row for the total
      // count and then move back to the page start. The count covers all matching rows, not just
      // the page.
      rs.last();
      allrecords = rs.getRow();
      logger.info("startRow" + dsql);
      if (startRow - 1 == 0) {
        rs.beforeFirst();
      } else {
        // Positioning on the row before startRow lets the following next() land exactly on
        // startRow. Page 1 needs beforeFirst() because absolute(0) is not a valid row position.
        rs.absolute(startRow - 1);
      }
      int t = 0;
      boolean inloop = true;
      // The loop stops after showSize rows; inloop is checked after next(), so the cursor still
      // moves one row past the page, and that row is not read.
      while (rs.next() && inloop) {
        t++;
        if (t <= showSize) {
          logger.debug("loadTableData === in Loop result set ");
          HashMap hDatas = new HashMap();
          logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

          for (int i = 0; i < vMapFields.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
            logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
            Object objData = null;
            // "NO" fields are read straight by name, or through the display date format when one
            // is set. GUI-only fields are stored as null.
            if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) { // Normal Object
              if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
              } else {
                objData = rs.getString(moduleFieldM.getFieldID());
              }
            } else if (!moduleFieldM.isOnlyGUIFlag()) {
              ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
              if (colM == null) {
                throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
              }
              objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
            }

            logger.debug("loadTableData === objData" + objData);
            hDatas.put(moduleFieldM.getFieldID(), objData);
          }
          HashMap putKeys = new HashMap();
          for (int i = 0; i < vKeys.size(); i++) {
            String fieldId = (String) vKeys.get(i);
            logger.debug("loadTableData  key is == " + fieldId);
            ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
            Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
            putKeys.put(colM.getFieldName(), objData);
            // Key values of each row are grouped under "KEY", keyed by the column's field name, so
            // the row can be located again.
            hDatas.put("KEY", putKeys);
          }
          result.addElement(hDatas);
          if (t == showSize) {
            inloop = false;
          }
        }
      }
      // The total count is stored as a String, not an Integer.
      hResult.put("ALL_VOLUME", Integer.toString(allrecords));
      hResult.put("DATA", result);
    } catch (Exception e) {
      logger.error("loadTableData", e);
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        if (conn != null)
          conn.commit();
      } catch (Exception e) {
      }
      try {
        if (rs != null)
          rs.close();
        rs = null;
      } catch (Exception e) {
      }
      try {
        if (ps != null)
          ps.close();
        ps = null;
      } catch (Exception e) {
      }
      try {
        if (conn != null)
          conn.close();
        conn = null;
      } catch (Exception e) {
      }
    }
    return hResult;
  }

  /**
   * Column lookup here ignores case, unlike the direct lookups in hDataType used when binding
   * values.
   */
  private static boolean isKnownColumn(HashMap hDataType, String name) {
    if (hDataType == null || name == null || "".equals(name)) {
      return false;
    }
    for (Object key : hDataType.keySet()) {
      if (key != null && name.equalsIgnoreCase(String.valueOf(key))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Loads one page of data for the given SQL command without a schema name.
   *
   * @param sqlCommand
   * @param storeHashMap
   * @param vSeachCriteria
   * @param vMapFields
   * @param pageNumber
   * @param showSize
   * @param orderBy
   * @param orderByType
   * @param moduleID
   * @param jndiName
   */
  @Override
  public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields,
      int pageNumber, int showSize, String orderBy, String orderByType, String moduleID,
      String jndiName) throws MasterDAOException {
    return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy,
        orderByType, moduleID, null,
        jndiName);
  }

}
