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
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * DAO for SQL Server that loads one page of rows for a module's search screen. The first key of
 * the store map is used as the table name.
 */
public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger = Logger
            .getLogger(MasterSQL200DAOImpl.class);

    /**
     * One ORDER BY item is a column name of letters, digits and the characters _ . $ # @ [ ],
     * optionally followed by ASC or DESC in any case.
     */
    private static final String ORDER_BY_ITEM = "[A-Za-z0-9_.$#@\\[\\]]+(\\s+(?i:ASC|DESC))?";

    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "\\s*" + ORDER_BY_ITEM + "(\\s*,\\s*" + ORDER_BY_ITEM + ")*\\s*");

    private static final Pattern ORDER_BY_TYPE_PATTERN = Pattern.compile("\\s*(?i:ASC|DESC)?\\s*");

    /**
     * The order-by text is appended to the SQL as-is, so it must be a comma-separated list of
     * column names, each optionally followed by ASC or DESC. The order type may be null, empty,
     * ASC or DESC.
     */
    private static void validateOrderBy(String orderBy, String orderByType) throws Exception {
        if (!ORDER_BY_PATTERN.matcher(orderBy).matches()) {
            throw new Exception("Invalid order by : " + orderBy);
        }
        if (orderByType != null && !ORDER_BY_TYPE_PATTERN.matcher(orderByType).matches()) {
            throw new Exception("Invalid order by type : " + orderByType);
        }
    }

    // Paged table loading for SQL Server: builds the search query, binds its parameters,
    // and maps result rows to data and key maps.
    @Override
    public HashMap loadTableDataForManyPagging(HashMap storeHashMap,
                                               Vector vMapFields, String moduleID, int pageNumber, int showSize,
                                               Vector vMasterModels, String orderBy, String orderByType,
                                               String jndiName)
            throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("Class --- SQLSERVER --- 17 loadTableDataForManyPagging table as " + (String) aTableName.get(0));
        logger.debug("storeHashMap === > " + storeHashMap);
        // Page numbers are 1-based and both row bounds are inclusive. For example, page 3 with a
        // size of 10 gives startRow 21 and finishRow 30.
        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = (pageNumber * showSize);

        HashMap moduleFiledsHashMap = new HashMap();
        logger.debug("vFilterFields===>" + vMasterModels);
        for (int i = 0; i < vMasterModels.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels
                    .get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            // Fields flagged as GUI-only are left out of this map, so their search keys find no
            // metadata and fall back to an empty ModuleFieldM.
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
                        moduleFieldM);
            }
        }
        try {
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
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
                // Range keys carry a 10-character prefix before the field ID, and substring(10)
                // strips it. Such a key produces two placeholders instead of one.
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(data);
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
                    // A DB-type field is matched over a half-open range [from, to+1 day), so the
                    // whole end date is included. The binding loop adds the extra day.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ? "
                                + " and " + tableName + "." + fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + tableName + "." + fieldID + " >= ? "
                                + " and " + tableName + "." + fieldID + " <= ? ) ");
                    }
                } else {
                    // A plain DB-type key is also turned into a one-day range, [value, value+1
                    // day), with two placeholders.
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql.append(" ( " + tableName + "."
                                + moduelFieldM.getFieldID() + " >= ? " + " and "
                                + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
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
                        // When a LIKE flag is set, the wildcards are added to the bound value in
                        // the second loop and not to the SQL. UPPER wraps both the column and the
                        // parameter, so case is ignored on both sides.
                        if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
                            sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i)) + postUpper + " like "
                                    + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i)) + postUpper + " = "
                                    + preUpper + "?" + postUpper + " ");
                        }
                    }
                }
                // If the store map has no field entries, the SQL ends in a bare WHERE.
                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }
            // Validation runs only when an order-by is given. A null orderByType passes validation
            // but is appended as the text "null".
            if (null != orderBy && !"".equalsIgnoreCase(orderBy)) {
                validateOrderBy(orderBy, orderByType);
                sql.append(" ORDER BY " + orderBy + " " + orderByType);
            }
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            // A scrollable cursor is needed, because the rows are walked once for keys, then
            // rs.last() counts them, and then the cursor is repositioned for the page.
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // seq must move in step with the placeholders written above. Two-placeholder fields
            // advance it once inside their branch and once more at the end of the loop.
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                if (fieldID.indexOf("FROM_TO___") != -1) {
                    // The range value must be a list of at least two entries, from at index 0 and
                    // to at index 1.
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10, fieldID
                            .length());
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(tmpfieldID);
                    ColumnStructureM colM = null;

                    // Unlike the SQL-building loop, this path does not fall back when a range
                    // field has no ModuleFieldM. The lookup result is used directly.
                    if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType
                                .get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    } else {
                        colM = (ColumnStructureM) hDataType
                                .get(tmpfieldID);
                        if (colM == null) {
                            throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(),
                                dataList.get(0), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        // For a DB-type field the upper bound must be a java.sql.Date. One day is
                        // added to it to match the "< ?" in the SQL.
                        cal.setTime((java.sql.Date) dataList.get(1));
                        cal.add(Calendar.DATE, +1);
                        generatePrepareStatment(ps, colM.getDataType(),
                                new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(),
                                dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(),
                                dataList.get(1), seq);
                    }
                } else {
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
                            .get(fieldID);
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
                    // This check is case-sensitive, while the SQL builder compares "DB" ignoring
                    // case. A field whose type differs only in case gets two placeholders but only
                    // one bound value.
                    if ("DB".equals(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(),
                                (Date) hValues.get(fieldID), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, +1);
                        generatePrepareStatment(ps, colM.getDataType(),
                                new java.sql.Date(cal.getTimeInMillis()), seq);
                    } else {
                        String preLike = "";
                        String postLike = "";
                        if (moduelFieldM.isSearchPreLike()) {
                            preLike = "%";
                        }
                        if (moduelFieldM.isSearchLike()) {
                            postLike = "%";
                        }
                        generatePrepareStatment(ps, colM.getDataType(),
                                preLike + (String) hValues.get(fieldID) + postLike, seq);
                    }
                }
                seq++;
            }
            rs = ps.executeQuery();
            Vector resultKeys = new Vector();

            // The first pass reads the key columns of every matching row, not just the current
            // page.
            while (rs.next()) {
                HashMap allKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys
                            .get(fieldId);
                    if (colM == null) {
                        throw new Exception(fieldId + " : "
                                + "Column name not found.");
                    }
                    Object objData = generateResultSet(rs, colM.getDataType(),
                            fieldId);
                    allKeys.put(colM.getFieldName(), objData);
                }
                resultKeys.add(allKeys);
            }
            // The row number of the last row is the total number of matches. An empty result gives
            // 0.
            rs.last();
            allrecords = rs.getRow();

            logger.info("startRow" + dsql);
            // Position the cursor just before the first row of the requested page
            if (showSize != -1) {
                // rs.absolute(startRow - 1) places the cursor on the row before the page, so the
                // next call to next() lands on startRow. Row 0 is not a valid absolute position,
                // so page 1 uses beforeFirst().
                if (startRow - 1 == 0) {
                    rs.beforeFirst();
                } else {
                    rs.absolute(startRow - 1);
                }
            } else {
                // A size of -1 returns every row on one page.
                rs.beforeFirst();
                showSize = allrecords;
            }
            logger.debug("showSize -> " + showSize);
            int t = 0;
            boolean inloop = true;
            boolean loadMultiSelListFlag = false;
            ArrayList vRsColList = new ArrayList();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }
            logger.debug("vRsColList: " + vRsColList);
            // The loop stops after showSize rows through inloop. t counts rows within this page
            // only.
            while (rs.next() && inloop) {
                t++;
                if (t <= showSize) {
                    HashMap hDatas = new HashMap();
                    for (int i = 0; i < vMapFields.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
                                .get(i);
                        if (moduleFieldM != null) {
                            // Checkbox, multi-select and label fields have no column of their own,
                            // except checkboxes that FT036 treats as non-tabular.
                            if ((!"CH".equalsIgnoreCase(moduleFieldM
                                    .getObjType())
                                    && !"MSL".equalsIgnoreCase(moduleFieldM
                                    .getObjType()) && !moduleFieldM
                                    .getObjType().equalsIgnoreCase("LABEL"))
                                    || FT036_NewCheckbox.isNonTabularCheckbox(
                                    moduleFieldM, this)) {
                                Object objData = null;

                                if (vRsColList.contains(moduleFieldM
                                        .getFieldID().trim())) {
                                    logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                                	try {
										ColumnStructureM colM = null;
										if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM
													.getFieldID(), jndiName);
											colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
										} else {
											colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
										}
										// A column with no metadata is read as VARCHAR. Read
										// errors are logged only for GUI-only fields, and the
										// value stays null.
										if (colM == null) {
                                            logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                            colM = new ColumnStructureM();
                                            colM.setDataType("VARCHAR");
                                            colM.setFieldName(moduleFieldM.getFieldID());
										}
										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                	} catch(Exception e) {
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
                            if ("MSL".equalsIgnoreCase(moduleFieldM
                                    .getObjType())) {
                                loadMultiSelListFlag = true;
                            }
                        }
                    }
                    HashMap putKeys = new HashMap();
                    for (int i = 0; i < vKeys.size(); i++) {
                        String fieldId = (String) vKeys.get(i);
                        logger.debug("loadTableData  key is == " + fieldId);
                        ColumnStructureM colM = (ColumnStructureM) hKeys
                                .get(fieldId);
                        if (colM == null) {
                            throw new Exception(fieldId + " : "
                                    + "Column name not found.");
                        }
                        Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                        hDatas.put(colM.getFieldName(), objData);
                        putKeys.put(colM.getFieldName(), objData);
                        // "KEY" holds the same map for every key field, so putting it on each
                        // iteration is harmless.
                        hDatas.put("KEY", putKeys);
                    }

                    // Once any MSL field has been seen, this flag stays set for all later rows of
                    // the page.
                    if (loadMultiSelListFlag) {
                        logger.debug(">>> hValues for MULTISELLIST = " + hValues);
                        for (int i = 0; i < vMapFields.size(); i++) {
                            ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                            if (moduleFieldM != null) {
                                Object objData = null;
                                if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
                                    logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
                                    // The mapping list is reloaded for every MSL field in every
                                    // row.
                                    Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                    if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                        for (int j = 0; j < vMultiSelList.size(); j++) {
                                            MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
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
                    if (t == showSize) {
                        inloop = false;
                    }
                }
            }
            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
            hResult.put("ALL_KEY", resultKeys);
        } catch (Exception e) {
            logger.error("loadTableDataForManyPagging", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    // A commit is issued even on the read path. Any failure there and during
                    // closing is ignored, so the main exception is not masked.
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
