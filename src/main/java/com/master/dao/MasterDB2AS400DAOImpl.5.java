package com.master.dao;

import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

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

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {
    private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);

    /**
     * Load Data from a specific table
     * 
     * @param storeHashMap
     *            [TABLE_NAME] = field hashmap
     * @param vSeachCriteria
     *            Vector,ModuleFieldM
     * @param vMapFields
     *            Vector,ModuleFieldM
     * @param pageNumber
     * @param showSize
     * @param orderBy
     * @param orderByType
     * @param moduleID
     * @param schemaName
     * @param jndiName
     * @throws MasterDAOException
     * @return HashMap,key ([ALL_VOLUME],[DATA])
     */
    @Override
    public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy,
            String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement psTotal = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();

        int allrecords = 0;

        // Only the first key of storeHashMap is used as the table; an empty map throws here,
        // before the try block.
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        this.logger.debug("loadTableData table as " + aTableName.get(0));

        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = (pageNumber * showSize);

        // Divided arrOnlyGUIFlags (Decorator Field) and moduleFiledsHashMap
        ArrayList arrOnlyGUIFlags = new ArrayList();
        HashMap moduleFiledsHashMap = new HashMap();
        for (int i = 0; i < vSeachCriteria.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            } else {
                arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
            }
        }

        try {
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
            // Set Key
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            // Set Value
            HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
            Vector vTempFields = new Vector(hValues.keySet());
            for (int i = 0; i < vTempFields.size(); i++) {
                String fieldID = (String) vTempFields.get(i);
                // FROM_TO___ entries are kept even when empty; their value is read later as a
                // two-element list, so a null or short list there fails at bind time.
                if (fieldID.indexOf("FROM_TO___") != -1) {// Date Section
                } else {
                    // Null or empty search values are dropped so they add no condition to the
                    // WHERE clause.
                    if ((hValues.get(fieldID) == null) || ("".equals(hValues.get(fieldID)))) {
                        hValues.remove(fieldID);
                    }
                }
            }
            // Remove Only_GUI From Search Criteria
            for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
                String fieldID = (String) arrOnlyGUIFlags.get(c);
                hValues.remove(fieldID);
            }

            // put Field ID into Vector
            Vector vFieldIDs = new Vector(hValues.keySet());
            // ////////////////////Get Connection ////////////////////////
            if ((jndiName != null) && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(this.entityJNDIName);
            }

            // ////////////////////////////////////////////
            // EX: SELECT HP_EMPLOYEE.* FROM HP_MASTER.HP_EMPLOYEE
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT " + this.schemaName + aTableName.get(0) + ".* FROM ");
            sql.append(this.schemaName + aTableName.get(0));

            // WHERE is added only when some criteria remain; the loop below then joins each
            // condition with AND except after the last.
            if (!hValues.isEmpty()) {
                sql.append(" WHERE ");
            }
            for (int i = 0; i < vFieldIDs.size(); i++) { // Create Where from vFeildId
                String data = (String) vFieldIDs.get(i);
                if (data.indexOf("FROM_TO___") != -1) { // Date Section
                    // The prefix FROM_TO___ is 10 characters long, so this leaves the column name,
                    // e.g. HIRE_DATE.
                    String fieldID = data.substring(10, data.length());// Cut FROM_TO___
                    // Eg. vFieldIDs.get(i) = FROM_TO___HIRE_DATE
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");
                    }

                    if ((i + 1) < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                } else { // Text Section
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        sql.append(" ( " + vFieldIDs.get(i) + " >= ?  and " + vFieldIDs.get(i) + " <= ? ) ");
                    } else {
                        String preUpper = "";
                        String postUpper = "";
                        if (moduleFieldM.isSearchIgnoreCase()) {
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
                            sql.append(" " + preUpper + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        }
                    }
                    if ((i + 1) < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                }
            }// end for

            String strOrderBy = ""; // Set Order By

            // orderBy is spliced into the SQL text, so it is used only when every comma-separated
            // item is a known column with an optional ASC/DESC; otherwise no ORDER BY is added.
            if ((orderBy != null) && !"".equals(orderBy) && isOrderByList(orderBy, hDataType, vMapFields)) {
                strOrderBy = " ORDER BY " + orderBy;
                if (isSortDirection(orderByType)) {
                    strOrderBy += " " + orderByType;
                }
            }
            String dsql = String.valueOf(sql);

            // SQL PAGE
            String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW ) t  WHERE RECORD_POS > "
                    + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
            // A showSize of 0 means no paging: the outer query keeps every numbered row.
            if (showSize == 0) {
                rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW )  ";
            }
            // ORDER BY is appended to the outer query, after the RECORD_POS filter, so it only
            // orders the rows already picked for this page; ROW_NUMBER() OVER() itself is numbered
            // without an order.
            rowNumString += strOrderBy;

            // set sql Total page
            String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") t ";

            logger.info(MasterConstant.FILE_NEW_LINE + MasterConstant.FILE_NEW_LINE
                    + "=========================================== SQL COMMAND ===========================================" + MasterConstant.FILE_NEW_LINE + rowNumString
                    + MasterConstant.FILE_NEW_LINE
                    + "===================================================================================================" + MasterConstant.FILE_NEW_LINE);

            ps = conn.prepareStatement(rowNumString);
            psTotal = conn.prepareStatement(countString);

            // seq must advance in the same order the WHERE clause was built from vFieldIDs; both
            // loops walk the same Vector, so the placeholders line up. Range and "DB" fields use
            // two placeholders, others one.
            int seq = 1;

            for (int i = 0; i < vFieldIDs.size(); i++) {
                String fieldID = (String) vFieldIDs.get(i);
                if (fieldID.indexOf("FROM_TO___") != -1) {// Date Section
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10, fieldID.length());// Cut FROM_TO___
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                    // For "DB" ranges the upper bound is the end date plus one day with a strict
                    // "<", so a whole end day is included even when the column carries a time;
                    // e.g. 2 to 5 becomes >= 2 and < 6.
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {// search by Date
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
                        seq++;

                        // add logic for that seach by day
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date) dataList.get(1));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
                    }
                } else {
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

                    String preLike = "";
                    String postLike = "";
                    // Pre-like puts "%" in front and like puts it at the end; with both the
                    // pattern matches anywhere. The clause uses LIKE when either flag is set.
                    if (moduelFieldM.isSearchPreLike()) {
                        preLike = "%";
                    }
                    if (moduelFieldM.isSearchLike()) {
                        postLike = "%";
                    }

                    // A single "DB" value is bound as a range of that day to the next day, but the
                    // clause built above uses "<=", so the next day itself also matches.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
                        seq++;
                        // add logic for that seach by day
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1);
                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
                    }

                }
                seq++;
            }

            rs = ps.executeQuery();

            // The total is read after the page query runs; it is the count of all matching rows,
            // not of this page.
            allrecords = getTotalAllRec(psTotal);

            while (rs.next()) {
                HashMap hDatas = new HashMap();
                // Load data field EN_EMP_NO, EN_PRENAME,...
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    Object objData = null;
                    // "NO" fields are read straight from the result set as text, or through the
                    // date-format feature when a result date format is set; they are not checked
                    // against table metadata.
                    if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {

                        if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                            objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
                        } else {
                            objData = rs.getString(moduleFieldM.getFieldID());
                        }

                    } else if (!moduleFieldM.isOnlyGUIFlag()) {
                        ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());

                        // A mapped field with no matching table column stops the whole load with
                        // this message.
                        if (colM == null) {
                            throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
                        }

                        // get data
                        objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                    }
                    hDatas.put(moduleFieldM.getFieldID(), objData);
                }

                // Load keys field EN_EMP_NO,...
                // create HashMap {EN_EMP_NO, "keys"}
                HashMap putKeys = new HashMap();
                // loop get data from result and put to HashMap
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                    Object objData;
                    objData = generateResultSet(rs, colM.getDataType(), fieldId);
                    putKeys.put(colM.getFieldName(), objData);
                    // KEY holds a map of key column values for each row; it is only added when the
                    // module defines keys.
                    hDatas.put("KEY", putKeys);
                }

                // all data to Hashmap ex:[KEY,{EN_EMP_NO,000001}],EN_FULL_NAME,...
                result.addElement(hDatas);
            }
            // ALL_VOLUME is returned as a string.
            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
        } catch (Exception e) {
            this.logger.error("loadTableData", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    // The connection is committed before closing even though only reads were made;
                    // any failure here or in closing is ignored so the original error or result is
                    // kept.
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e) {
            }

            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }

        }

        return hResult;

    }

    /**
     * Load Data from manually sql
     * 
     * @param sqlCommand
     * @param storeHashMap
     *            [TABLE_NAME] = field hashmap
     * @param vSeachCriteria
     *            Vector,ModuleFieldM
     * @param vMapFields
     *            Vector,ModuleFieldM
     * @param pageNumber
     * @param showSize
     * @param orderBy
     * @param orderByType
     * @param moduleID
     * @param jndiName
     * @throws MasterDAOException
     * @return HashMap,key ([ALL_VOLUME],[DATA])
     */
    @Override
    public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize,
            String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
        // Delegates with a null schemaName.
        return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null,
                jndiName);
    }

    private static boolean isSortDirection(String value) {
        return (value != null) && ("ASC".equalsIgnoreCase(value.trim()) || "DESC".equalsIgnoreCase(value.trim()));
    }

    /**
     * Returns false for any item with more than two words, a second word other than ASC or DESC,
     * or an unknown column; an empty item also fails because it is not a known column.
     */
    private static boolean isOrderByList(String orderBy, HashMap hDataType, Vector vMapFields) {
        String[] items = orderBy.split(",");
        for (int i = 0; i < items.length; i++) {
            String[] parts = items[i].trim().split("\\s+");
            if ((parts.length == 0) || (parts.length > 2)) {
                return false;
            }
            if ((parts.length == 2) && !isSortDirection(parts[1])) {
                return false;
            }
            if (!isKnownColumn(parts[0], hDataType, vMapFields)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isKnownColumn(String column, HashMap hDataType, Vector vMapFields) {
        // RECORD_POS is allowed because it is the column added by the paging query.
        if ("RECORD_POS".equalsIgnoreCase(column)) {
            return true;
        }
        // Columns match case-insensitively against the table metadata or the mapped field IDs.
        if (hDataType != null) {
            for (Object key : hDataType.keySet()) {
                if ((key != null) && column.equalsIgnoreCase(key.toString())) {
                    return true;
                }
            }
        }
        if (vMapFields != null) {
            for (int i = 0; i < vMapFields.size(); i++) {
                ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                if ((moduleFieldM != null) && column.equalsIgnoreCase(moduleFieldM.getFieldID())) {
                    return true;
                }
            }
        }
        return false;
    }

}
