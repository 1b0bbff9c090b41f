package com.master.dao;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.util.MasterUtil;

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
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * SQL Server connection and command execution for SQL Server DB.
 * 
 * @see MasterDatasourceDAOImpl
 */
public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {
    /** Logger instance for this class */
    private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);

    /** Comma separated column references, each optionally followed by a sort direction */
    private static final Pattern ORDER_BY_COLUMNS = Pattern.compile(
            "\\s*[\\p{L}\\p{N}_.$#@\\[\\]]+(\\s+(?i:ASC|DESC))?(\\s*,\\s*[\\p{L}\\p{N}_.$#@\\[\\]]+(\\s+(?i:ASC|DESC))?)*\\s*");

    /** Sort direction keywords */
    private static final Pattern ORDER_BY_DIRECTION = Pattern.compile("\\s*((?i:ASC|DESC)\\s*)?");

    @Override
    public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap, Vector vMapFields, Vector vShowFields,
            String sqlCommand, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy,
            String orderByType, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;

        ArrayList aTableName = new ArrayList(storeHashMap.keySet());

        logger.debug("Class --- SQLSERVER --- 18 loadTableDataForManyManualPagging " + aTableName.get(0));
        logger.debug("storeHashMap === >" + storeHashMap);
        logger.debug("vShowFields===>" + vShowFields);

        HashMap moduleFiledsHashMap = new HashMap();

        logger.debug("vFilterFields===>" + vMasterModels);
        for (int i = 0; i < vMasterModels.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            }
        }

        try {
            // One-based inclusive row window for the page, e.g. pageNumber 3 and showSize 20 give
            // rows 41 to 60; pageNumber is expected to start at 1.
            int startRow = pageNumber * showSize - showSize + 1;
            int finishRow = pageNumber * showSize;

            String strGroupBy = "";
            String strOrderBy = "";

            // ORDER BY is split off before GROUP BY so the generated search conditions can be
            // appended to the bare query and the tail re-attached afterwards; the match is on the
            // first occurrence in the upper-cased text, so the keyword inside a subquery or string
            // literal would also be cut there.
            if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
                strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
                sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
            }

            if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
                strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
                sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
            }

            if (orderBy != null && !"".equals(orderBy)) {
                String direction = orderByType == null ? "" : orderByType;
                // orderBy and orderByType are concatenated into the SQL text rather than bound, so
                // both must match the whitelists first; a column list such as "a.NAME desc, ID"
                // passes, while anything with quotes, parentheses or semicolons throws before a
                // connection is opened.
                if (!ORDER_BY_COLUMNS.matcher(orderBy).matches() || !ORDER_BY_DIRECTION.matcher(direction).matches()) {
                    throw new Exception("Invalid order by : " + orderBy + " " + direction); //$NON-NLS-1$ //$NON-NLS-2$
                }
                // A caller-supplied sort order replaces any ORDER BY that was cut from sqlCommand.
                strOrderBy = " ORDER BY " + orderBy + " " + direction;
            }

            logger.debug("sqlCommand===>" + sqlCommand);
            logger.debug("strOrderBy===>" + strOrderBy);
            logger.debug("strGroupBy===>" + strGroupBy);

            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

            /* Get Primary Key */
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
            Vector vFieldIDs = new Vector(hValues.keySet());

            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(sqlCommand);

            // Decides whether the filters start a new WHERE or extend an existing one; any
            // occurrence of the word, even inside a subquery or a column name, counts as an
            // existing WHERE.
            if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1) {
                sql.append(" WHERE ");
            } else {
                sql.append(" AND ");
            }

            String aliasName = (String) aTableName.get(0);

            for (int i = 0; i < vFieldIDs.size(); i++) {
                String tableName = "";

                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);

                ModuleFieldM moduelFieldM = new ModuleFieldM();
                // Keys prefixed with "FROM_TO___" carry a range whose bound values sit in a
                // two-element list; the ten-character prefix is stripped to get the real field ID.
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                }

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

                    // For "DB" fields the upper bound is exclusive and is later bound as the end
                    // date plus one day, so a whole end date is included whatever its time part.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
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
                        if (moduelFieldM.isSearchIgnoreCase()) {
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
                            // The column text comes from the key as given, the value is bound as a
                            // parameter; the % wildcards are added to the value at bind time, not
                            // here.
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        }
                    }
                }

                // Conditions are joined with AND; with an empty hValues the clause ends in a bare
                // WHERE or AND followed by the GROUP BY and ORDER BY text.
                if ((i + 1) < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }

            sql.append(" " + strGroupBy + " " + strOrderBy);

            String dsql = String.valueOf(sql);
            {
                logger.info("sql>>>>>>>>>>>>  " + dsql);
                // Session tags found in the SQL are turned into leading parameters, so their
                // values must be bound before the search values, which start at seq = 1 + their
                // count.
                ArrayList listSession = MasterUtil.findSessionTag(dsql);
                ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
                dsql = MasterUtil.replaceSessionTag(dsql, listSession);

                // A scrollable result set is required because the rows are read once for the keys,
                // then repositioned with last(), absolute() and beforeFirst() for paging.
                ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                int indexParam = 0;
                for (int i = 0; i < listPrepare.size(); i++) {
                    ps.setString((i + 1), (String) listPrepare.get(i));
                    indexParam++;
                }

                int seq = 1 + indexParam;
                // This loop must walk vFieldIDs in the same order as the loop that built the
                // placeholders, binding two values for ranges and "DB" fields and one otherwise,
                // or parameters would be shifted.
                for (int i = 0; i < vFieldIDs.size(); i++) {
                    String fieldID = (String) vFieldIDs.get(i);
                    if (fieldID.indexOf("FROM_TO___") != -1) {
                        ArrayList dataList = (ArrayList) hValues.get(fieldID);
                        String tmpfieldID = fieldID.substring(10, fieldID.length());
                        // Unlike the SQL-building loop, no empty ModuleFieldM replaces a missing
                        // mapping here, so a range key without a matching non-GUI field fails with
                        // an exception.
                        ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                        // get datatype
                        ColumnStructureM colM = null;
                        if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                            HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
                            colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
                            if (colM == null) {
                                throw new Exception(tmpfieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        } else {
                            colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                            if (colM == null) {
                                throw new Exception(tmpfieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }

                        if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                            this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                            seq++;
                            // Moves the end date forward one day to match the exclusive "<"
                            // written for "DB" ranges, e.g. an end of the 10th becomes a bound of
                            // the 11th.
                            Calendar cal = Calendar.getInstance(Locale.US);
                            cal.setTime((Date) dataList.get(1));
                            cal.add(Calendar.DATE, 1);
                            this.generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                        } else {
                            this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                            seq++;
                            this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                        }
                    } else {
                        ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                        if (moduelFieldM == null) {
                            moduelFieldM = new ModuleFieldM();
                        }
                        // get datatype
                        ColumnStructureM colM = null;
                        if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                            HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
                            colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
                            if (colM == null) {
                                throw new Exception(fieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        } else {
                            colM = (ColumnStructureM) hDataType.get(fieldID);
                            if (colM == null) {
                                throw new Exception(fieldID + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }

                        // This comparison is case sensitive while the SQL-building loop ignores
                        // case, so an object type such as "db" gets a range with only one value
                        // bound.
                        if ("DB".equals(moduelFieldM.getObjType())) {
                            this.generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
                            seq++;
                            Calendar cal = Calendar.getInstance(Locale.US);
                            cal.setTime((Date) hValues.get(fieldID));
                            cal.add(Calendar.DATE, 1);
                            this.generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                        } else {
                            String preLike = "";
                            String postLike = "";
                            if (moduelFieldM.isSearchPreLike()) {
                                preLike = "%";
                            }
                            if (moduelFieldM.isSearchLike()) {
                                postLike = "%";
                            }

                            // Prefix and suffix wildcards follow the pre-like and like flags, e.g.
                            // both set and "ab" give "%ab%".
                            this.generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                        }
                    }
                    seq++;
                }

                rs = ps.executeQuery();
                Vector resultKeys = new Vector();
                // First pass collects the primary key values of every matching row, not only those
                // of the current page.
                while (rs.next()) {
                    HashMap allKeys = new HashMap();

                    for (int i = 0; i < vKeys.size(); i++) {
                        String fieldId = (String) vKeys.get(i);
                        logger.debug("loadTableData  key is == " + fieldId);
                        ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                        if (colM == null) {
                            throw new Exception(fieldId + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                        }

                        Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

                        allKeys.put(colM.getFieldName(), objData);
                    }

                    resultKeys.add(allKeys);
                }

                // The total row count comes from the position of the last row, which is why the
                // whole result is fetched.
                rs.last();
                allrecords = rs.getRow();

                logger.info("startRow" + dsql);

                // absolute(startRow - 1) sits on the row before the page so the following next()
                // lands on startRow; a showSize of -1 means no paging and returns every row.
                if (showSize != -1) {
                    if ((startRow - 1) == 0) {
                        rs.beforeFirst();
                    } else {
                        rs.absolute((startRow - 1));
                    }
                } else {
                    rs.beforeFirst();
                    showSize = allrecords;
                }

                logger.debug("showSize -> " + showSize);
                int t = 0;
                boolean inloop = true;

                boolean loadMultiSelListFlag = false;

                // Collect the result set column names so fields missing from the query are skipped
                ArrayList<String> vRsColList = new ArrayList<String>();
                ResultSetMetaData resultSetMetaData = rs.getMetaData();
                if (resultSetMetaData != null) {
                    for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                        vRsColList.add(resultSetMetaData.getColumnName(i));
                    }
                }
                logger.debug("vRsColList: " + vRsColList);

                // t counts rows read from the page start; the loop stops after showSize rows or at
                // the end of the result.
                while (rs.next() && inloop) {
                    t++;

                    if (t <= showSize) {
                        HashMap hDatas = new HashMap();

                        Object objData = null;

                        logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

                        for (int i = 0; i < vMapFields.size(); i++) {

                            ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

                            // Checkbox, multi-select list and label fields are skipped here unless
                            // FT036 classes the checkbox as non-tabular; multi-select values are
                            // loaded separately below.
                            if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
                                    && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
                                    && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
                                    || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {

                                objData = null;

                                // Fields absent from the result set columns keep a null value
                                // instead of failing the read.
                                if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
                                    logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());

                                    try {
                                        // get datatype
                                        ColumnStructureM colM = null;
                                        if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                            HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                            colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                        } else {
                                            colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                        }
                                        // A column without known structure is read as VARCHAR.
                                        if (colM == null) {
                                            logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                            colM = new ColumnStructureM();
                                            colM.setDataType("VARCHAR");
                                            colM.setFieldName(moduleFieldM.getFieldID());
                                        }
                                        objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                    } catch (Exception e) {
                                        if (moduleFieldM.isOnlyGUIFlag()) {
                                            logger.error("", e);
                                        }
                                    }
                                } else {
                                    if (moduleFieldM.isOnlyGUIFlag()) {
                                        logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!", new Exception());
                                    }
                                }

                                hDatas.put(moduleFieldM.getFieldID(), objData);
                            }

                            if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                                loadMultiSelListFlag = true;
                            }
                        }

                        for (int i = 0; i < vShowFields.size(); i++) {
                            ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
                            // "NO" show fields are read directly by name, with the date format
                            // feature used when a result set date format is set.
                            if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
                                objData = null;

                                if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                                    objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
                                } else {
                                    objData = rs.getString(moduleFieldM.getFieldID());
                                }
                                logger.debug("loadTableData === objData" + objData);
                                hDatas.put(moduleFieldM.getFieldID(), objData);
                            }

                        }

                        HashMap putKeys = new HashMap();
                        for (int i = 0; i < vKeys.size(); i++) {
                            String fieldId = (String) vKeys.get(i);
                            logger.debug("loadTableData  key is == " + fieldId);

                            // get datatype
                            ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                            if (colM == null) {
                                throw new Exception(fieldId + " : Column name not found."); //$NON-NLS-1$ //$NON-NLS-2$
                            }

                            objData = generateResultSet(rs, colM.getDataType(), fieldId);

                            hDatas.put(colM.getFieldName(), objData);
                            putKeys.put(colM.getFieldName(), objData);
                            // The key map is stored under "KEY" for each row, alongside the key
                            // values themselves.
                            hDatas.put("KEY", putKeys);
                        }

                        if (loadMultiSelListFlag) {
                            logger.debug(">>> hValues for MULTISELLIST = " + hValues);

                            for (int i = 0; i < vMapFields.size(); i++) {
                                ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

                                if (moduleFieldM != null) {
                                    objData = null;

                                    if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
                                        logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());

                                        // The multi-select mapping is reloaded for every row and
                                        // every MSL field, matched by mfID and loaded using this
                                        // row's keys.
                                        Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                        if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                            for (int j = 0; j < vMultiSelList.size(); j++) {
                                                MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);

                                                if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                                    objData = loadTableDataForMultiSelList(multiSelListMappingM,
                                                            (String) aTableName.get(0), putKeys, hDataType, jndiName);

                                                    hDatas.put(moduleFieldM.getFieldID(), objData);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        result.addElement(hDatas);

                        if (t == showSize) {
                            inloop = false;
                        }
                    }
                }

                // The total count is returned as a string under "ALL_VOLUME", next to the page
                // rows in "DATA" and all keys in "ALL_KEY".
                hResult.put("ALL_VOLUME", Integer.toString(allrecords)); //$NON-NLS-1$
                hResult.put("DATA", result); //$NON-NLS-1$
                hResult.put("ALL_KEY", resultKeys); //$NON-NLS-1$
            }
        } catch (Exception e) {
            logger.error("loadTableDataForManyManualPagging", e);
            // Every failure, including the validation errors above, is rethrown as
            // MasterDAOException carrying only the message.
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    // The connection is committed before it is closed even after a failure; errors
                    // from commit and each close are ignored so later resources are still
                    // released.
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

}
