package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {
    private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);

    @Override
    public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName) throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        ResultSet rsKey = null;
        PreparedStatement ps = null;
        PreparedStatement psKey = null;
        PreparedStatement psTotal = null;

        HashMap hResult = new HashMap();
        Vector result = new Vector();

        int allrecords = 0;

        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("loadTableDataForManyPagging table as " + aTableName.get(0));
        logger.debug("storeHashMap === > " + storeHashMap);

        // The row window is 1-based. For example, pageNumber 3 with showSize 10 gives rows 21 to
        // 30. The wrapped query below applies the same bounds as RECORD_POS > 20 and RECORD_POS <=
        // 30.
        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = pageNumber * showSize;

        HashMap moduleFiledsHashMap = new HashMap();

        logger.debug("vFilterFields===>" + vMasterModels);
        // Fields flagged as GUI-only are left out of this lookup. Those field IDs then resolve to
        // no model in the WHERE-building loop.
        for (int i = 0; i < vMasterModels.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            if (!moduleFieldM.isOnlyGUIFlag()) {
            	moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            }
        }

        try {
            // The column types come from the first table in storeHashMap. They are used for
            // parameter binding, for reading results and for validating ORDER BY.
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

            /* Get Key Info */
            HashMap hKeys = getFieldKeyInfo(moduleID);

            Vector vKeys = new Vector(hKeys.keySet());

            // The keys of the first table's map decide which filters are applied and in what
            // order. Both the clause loop and the binding loop walk this same vector.
            HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
            Vector vFieldIDs = new Vector(hValues.keySet());

            // An empty or null jndiName falls back to the entity datasource.
            if (!(jndiName == null || jndiName.equals(""))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT * FROM ");
            sql.append(schemaName + (String) aTableName.get(0));
            sql.append(" WHERE ");

            String aliasName = (String) aTableName.get(0);

            for (int i = 0; i < vFieldIDs.size(); i++) {
                String tableName = "";
                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);

                ModuleFieldM moduelFieldM = new ModuleFieldM();

                if (data.indexOf("FROM_TO___") != -1) {
                    // This strips the 10-character "FROM_TO___" prefix. For example,
                    // "FROM_TO___AMT" becomes the field ID "AMT".
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                }

                // A filter key with no module field gets an empty model. It therefore becomes a
                // plain equality test on the main table.
                if (moduelFieldM == null) {
                	moduelFieldM = new ModuleFieldM();
                }

                if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    tableName = moduelFieldM.getJoinSearchTable();
                } else {
                    tableName = aliasName;
                }

                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    logger.debug(" search fieldID===>" + fieldID);
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        // For DB fields the upper bound is exclusive. This is because the TO date
                        // is bound as the following day, so every time on the TO day still
                        // matches.
                        sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
                    }
                } else {

                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
                    } else {
                        logger.debug("moduelFieldM===>" + moduelFieldM);
                        logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
                        logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
                        String preUpper = "";
                        String postUpper = "";
                        // UPPER wraps both the column and the parameter, so the comparison ignores
                        // case on both sides.
                        if (moduelFieldM.isSearchIgnoreCase()) {
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        // Only when neither like flag is set does the test use '='. The '%'
                        // wildcards themselves are added to the bound value in the binding loop.
                        if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
                            sql.append(" " + preUpper + this.schemaName + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + this.schemaName + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        }
                    }
                }

                if ((i + 1) < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }

            if (null != orderBy && !"".equalsIgnoreCase(orderBy)) {
                String sortType = orderByType == null ? "" : orderByType.trim();
                // The sort type is concatenated into the SQL, so only ASC, DESC or empty is
                // accepted.
                if (!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)) {
                    throw new Exception(orderByType + " : " + "Invalid order type.");
                }
                // The ORDER BY text is also concatenated into the SQL. It must pass
                // isOrderByColumns first.
                if (!isOrderByColumns(orderBy, hDataType, aliasName)) {
                    throw new Exception(orderBy + " : " + "Column name not found.");
                }
                sql.append(" ORDER BY " + orderBy + " " + sortType);
            }

            String dsql = String.valueOf(sql);
            logger.info("loadTableDataForManyPagging sql>>>>>>>>>>>>  " + dsql);

            // ROW_NUMBER over the filtered query numbers the rows, and only the current page is
            // kept. The ordering inside the inner query decides which rows land on which page.
            String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()  as RECORD_POS, CROPROW.* FROM ( " + dsql + " )  CROPROW ) t" + " WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
            logger.info("loadTableDataForManyManualPagging sql>>>>>>>>>>>>  " + rowNumString);

            // The key query runs the filter without paging. ALL_KEY therefore holds the keys of
            // every matching row, not just the current page.
            String queryKey = dsql;
            // The count wraps the same filtered query, so ALL_VOLUME counts every matching row
            // across all pages.
            String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") t ";
            logger.debug("countString===>" + countString);

            // All three statements share the identical WHERE text. Each parameter must be bound to
            // the same position on all three.
            ps = conn.prepareStatement(rowNumString);
            psKey = conn.prepareStatement(queryKey);
            psTotal = conn.prepareStatement(countString);

            // Parameter positions must follow the clause order built above. Range and DB filters
            // take two placeholders and the others take one. The extra seq++ inside the
            // two-placeholder branches, plus the seq++ at the end of each pass, keeps the
            // numbering aligned.
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                String fieldID = (String) vFieldIDs.get(i);

                if (fieldID.indexOf("FROM_TO___") != -1) {
                    // A range filter's value is a list: index 0 is FROM and index 1 is TO.
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);

                    String tmpfieldID = fieldID.substring(10, fieldID.length());

                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

                    ColumnStructureM colM = null;

                    if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    } else {
                        colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }

                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psKey, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq); // FROM
                        seq++;

                        // The TO date is moved one day forward to match the exclusive '<' bound. A
                        // TO of day D is bound as D+1.
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((java.sql.Date) dataList.get(1));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psKey, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psKey, colM.getDataType(), dataList.get(0), seq); // FROM
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq); // FROM
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq); // TO
                        generatePrepareStatment(psKey, colM.getDataType(), dataList.get(1), seq); // TO
                        generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq); // TO
                    }

                } else {

                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    if (moduelFieldM == null) {
                    	moduelFieldM = new ModuleFieldM();
                    }
                    ColumnStructureM colM = null;
                    if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
                        if (colM == null) {
                            throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    } else {
                        colM = (ColumnStructureM) hDataType.get(fieldID);
                        if (colM == null) {
                            throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    }

                    // A single DB value is searched as the whole day: from D inclusive up to D+1
                    // exclusive.
                    if ("DB".equals(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq); // FROM
                        generatePrepareStatment(psKey, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq); // FROM
                        generatePrepareStatment(psTotal, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq); // FROM
                        seq++;

                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((java.sql.Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psKey, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                        generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq); // TO
                    } else {

                        // Pre-like gives '%value', like gives 'value%', and both together give
                        // '%value%'.
                        String preLike = "";
                        String postLike = "";
                        if (moduelFieldM.isSearchPreLike()) {
                            preLike = "%";
                        }
                        if (moduelFieldM.isSearchLike()) {
                            postLike = "%";
                        }

                        generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                        generatePrepareStatment(psKey, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                        generatePrepareStatment(psTotal, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                    }
                }

                seq++;
            }

            // The paged rows, the total and the unpaged keys are fetched from three separate
            // executions of the same filter.
            rs = ps.executeQuery();
            // get all records for table
            allrecords = getTotalAllRec(psTotal);
            rsKey = psKey.executeQuery();

            boolean loadMultiSelListFlag = false;

            ArrayList<String> vRsColList = new ArrayList<String>();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }

            logger.debug("vRsColList: " + vRsColList);

            Vector resultKeys = new Vector();

            while (rsKey.next()) {
                HashMap allKeys = new HashMap();
                // Each key map is keyed by the column's field name, not by the key field ID.
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                    if (colM == null) {
                        throw new Exception(fieldId + " : " + "Column name not found.");
                    }
                    Object objData = generateResultSet(rsKey, colM.getDataType(), fieldId);
                    allKeys.put(colM.getFieldName(), objData);
                }
                resultKeys.add(allKeys);
            }

            while (rs.next()) {
                HashMap hDatas = new HashMap();

                logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    // The '&&' terms bind before '||'. A field is read when it is none of CH, MSL
                    // or LABEL, or when it is a non-tabular checkbox.
                    if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
                            || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
                        Object objData = null;
                        // Field IDs are trimmed before being matched against the result set column
                        // names.
                        if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
                            logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                            try {
                                ColumnStructureM colM = null;
                                if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                    HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                    colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                } else {
                                    colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                }
                                // A column missing from the type info is read as VARCHAR.
                                if (colM == null) {
                                    logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                    colM = new ColumnStructureM();
                                    colM.setDataType("VARCHAR");
                                	colM.setFieldName(moduleFieldM.getFieldID());
                                }

                                objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                            } catch (Exception e) {
								// Read failures are logged only for GUI-only fields. Other fields
								// just keep a null value.
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
                                }
                            }
                        } else {
                            if (moduleFieldM.isOnlyGUIFlag()) {
                                logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
                            }
                        }
                        // The field ID is always present in the row map, holding null when the
                        // column was absent or unreadable.
                        hDatas.put(moduleFieldM.getFieldID(), objData);
                    }
                    // Once any MSL field is seen, the flag stays true for all later rows because
                    // it is never reset.
                    if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        loadMultiSelListFlag = true;
                    }
                }

                // Key values are stored both directly in the row and grouped under "KEY". The
                // grouped map is what the multi-select lookup uses to find related rows.
                HashMap putKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                    if (colM == null) {
                        throw new Exception(fieldId + " : " + "Column name not found.");
                    }
                    Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                    hDatas.put(colM.getFieldName(), objData);
                    putKeys.put(colM.getFieldName(), objData);
                    hDatas.put("KEY", putKeys);
                }
                
                if (loadMultiSelListFlag) {

                    logger.debug(">>> hValues for MULTISELLIST = " + hValues);

                    for (int i = 0; i < vMapFields.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                        if (moduleFieldM != null) {
                            Object objData = null;
                            if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
                                logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
                                // The multi-select mapping is loaded again for each MSL field in
                                // each row.
                                Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                    for (int j = 0; j < vMultiSelList.size(); j++) {
                                        MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
                                        // A field is matched to its mapping by mfID. Every
                                        // matching mapping overwrites the same row entry, so the
                                        // last match wins.
                                        if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                            objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, jndiName);
                                            hDatas.put(moduleFieldM.getFieldID(), objData);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                result.addElement(hDatas);
            }

            // The total is stored as a String, not an Integer.
            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
            hResult.put("ALL_KEY", resultKeys);

        } catch (Exception e) {
            logger.error("loadTableDataForManyPagging", e);
            // Every failure is rethrown as MasterDAOException carrying only the message text.
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    // The commit runs on both success and failure. Any error from it is ignored.
                    conn.commit();
                }
            } catch (Exception ignore) {
            }

            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ignore) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ignore) {
            }

            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ignore) {
            }
        }

        return hResult;
    }

    /**
     * Each comma-separated part must be a column, optionally followed by ASC or DESC. For example,
     * with tableName EMP, "EMP.NAME desc, ID" passes when both NAME and ID are keys of hDataType.
     */
    private static boolean isOrderByColumns(String orderBy, HashMap hDataType, String tableName) {
        String[] parts = orderBy.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // An empty part, as in "A,,B" or a trailing comma, rejects the whole clause.
            if (part.length() == 0) {
                return false;
            }
            String[] tokens = part.split("\\s+");
            // More than two tokens in a part means something other than a column and a direction,
            // so it is rejected.
            if (tokens.length > 2) {
                return false;
            }
            if (tokens.length == 2 && !"ASC".equalsIgnoreCase(tokens[1]) && !"DESC".equalsIgnoreCase(tokens[1])) {
                return false;
            }
            String column = tokens[0];
            String prefix = tableName + ".";
            // A leading "table." prefix is removed, ignoring case, before the lookup. The prefix
            // is stripped only when something follows it, so "EMP." alone is checked as-is.
            if (column.length() > prefix.length() && column.substring(0, prefix.length()).equalsIgnoreCase(prefix)) {
                column = column.substring(prefix.length());
            }
            boolean found = false;
            // Column names are compared case-insensitively against the trimmed keys of the type
            // map.
            for (Object key : hDataType.keySet()) {
                if (key != null && column.equalsIgnoreCase(key.toString().trim())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
