package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
    String entityID;

    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.debug("Class --- POSTGRES --- 11 getDataType table as " + tableName);

        try {

            // return the cached field info when present
            if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
                logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":" + MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
                HashMap cacheData = (HashMap) MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID);
                //======================= GET FROM EAF (FM TABLEMETA) ========================
                if (ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
                    if (cacheData != null) {
                        cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
                    } else {
                        cacheData = getFieldInfoFromEAF(tableName, result, entityID);
                    }
                    logger.debug("after FT006_TABLEMETA => " + cacheData);
                }
                return (HashMap) cacheData;
            }
            // A blank or null jndiName falls back to the entity datasource.
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            // LENGTH is always 0 and KEYSEQ is always 'N' in this query. Table and column names
            // are matched ignoring case.
            sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 0 AS LENGTH, 'N' AS KEYSEQ ");
            sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = ? ");
            sql.append(" AND UPPER(COLUMN_NAME) = ? ");

            String dsql = String.valueOf(sql);

            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, fieldID.toUpperCase());

            rs = ps.executeQuery();

            // The map is keyed by the upper-cased column name. An unknown table or field leaves it
            // empty, and that empty result is still cached.
            while (rs.next()) {

                ColumnStructureM columnM = new ColumnStructureM();
                logger.debug(" getFieldInfo rs.getString(\"colname\") " + rs.getString("colname"));
                logger.debug(" getFieldInfo rs.getString(\"typename\") " + rs.getString("typename"));
                logger.debug(" getFieldInfo rs.getInt(\"length\") " + rs.getInt("length"));
                columnM.setTableName(tableName);
                columnM.setFieldName(rs.getString("colname"));
                columnM.setDataType(rs.getString("typename"));
                columnM.setLength(rs.getInt("length"));

                if ("Y".equals(rs.getString("keyseq"))) {
                    columnM.setKeySeq("Y");
                }

                result.put(rs.getString("colname"), columnM);
            }

            // Caching stops once the shared cache holds more than 1,500,000 entries. Lookups still
            // work but are no longer stored.
            if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
                MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, result);
            }

        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            // The commit runs in finally, so it also happens after a failure, before the resources
            // are closed. Each close has its own try so that one failure does not skip the rest.
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ignored) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ignored) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ignored) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ignored) {
            }
        }
        // work on a copy so the cached map is left untouched
        try {
            // The cached map is deep-copied before the EAF metadata is merged, so the cache keeps
            // only the database result.
            HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
            //======================= GET FROM EAF (FM TABLEMETA) ========================
            if (!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
                return result;
            }
            if (cacheData != null) {
                cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
            } else {
                cacheData = getFieldInfoFromEAF(tableName, result, entityID);
            }
            logger.debug("after FT006_TABLEMETA => " + cacheData);
            return cacheData;
        } catch (Exception e) {
            logger.error("", e);
        }
        return result;
    }

    @Override
    public int getnextValue(String param, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;
        logger.debug("Class --- POSTGRES --- 12 === getnextValue(String param) ===");

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            // The sequence name is passed as a parameter and cast to REGCLASS, so PostgreSQL
            // resolves it as a relation name.
            sql.append(" SELECT NEXTVAL(CAST(? AS REGCLASS)) ");

            String dsql = String.valueOf(sql);

            logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            // schemaName is concatenated directly in front of the sequence name, so any separator
            // must already be part of schemaName.
            ps.setString(1, schemaName + param);
            rs = ps.executeQuery();

            // Returns 0 when no row comes back. The sequence value is read as an int.
            if (rs.next()) {
                result = rs.getInt(1);
            }

        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ignored) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ignored) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ignored) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    /**
     * Same as getnextValue, but the schema prefix comes from the caller instead of the schemaName
     * field.
     */
    public int getnextValueHistory(String param, String jndiName, String schema) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;
        logger.debug("Class --- POSTGRES --- 13 === getnextValue(String param) ===");

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT NEXTVAL(CAST(? AS REGCLASS)) ");

            String dsql = String.valueOf(sql);

            logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            // The schema is concatenated without a separator, so the caller supplies any trailing
            // dot.
            ps.setString(1, schema + param);
            rs = ps.executeQuery();

            if (rs.next()) {
                result = rs.getInt(1);
            }

        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ignored) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ignored) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ignored) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    @Override
    public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM,
            String value,
            int pageNumber,
            int showSize,
            boolean isFromPopup,
            String jndiName)
            throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hPopupResult = new HashMap();
        Vector result = new Vector();

        logger.debug("Class --- POSTGRES --- 14 ********** loadQueryPopup *********");

        int allrecords = 0;
        // pageNumber starts at 1, so page 3 with showSize 10 gives startRow 21, and pageNumber 1
        // gives startRow 1.
        int startRow = pageNumber * showSize - showSize + 1; //pageNumber starts from 1

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            boolean isNumeric = false;

            if (value != null && !"".equalsIgnoreCase(value.trim())) {

                //keep the ORDER BY part aside so the criteria can be appended before it
                String tmpSqlOrderByField = "";
                if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
                    String tmpSql = prmPopupPropM.getSqlCommand();
                    sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
                    tmpSqlOrderByField = " " + tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());
                } else {
                    sql.append(prmPopupPropM.getSqlCommand());
                }

                // Popup searches match on the search key; other callers match on the mapped
                // column.
                String criteriaField = prmPopupPropM.getMapColumn();
                if (isFromPopup) {
                    criteriaField = prmPopupPropM.getSearchKey();
                }

                HashMap dataTypePopup = getMetaDataFromPopUp(prmPopupPropM.getMfID(), prmPopupPropM.getSqlCommand(), jndiName);
                Vector vData = (Vector) dataTypePopup.get(prmPopupPropM.getMfID());
                logger.debug("result vData " + vData.size());
                // The criterion column is treated as numeric only when the popup metadata lists it
                // with type NUMERIC. The name is compared ignoring case.
                for (int i = 0; i < vData.size(); i++) {
                    HashMap hData = (HashMap) vData.get(i);

                    logger.debug("result getColumnName " + hData.get("COLUMN_NAME"));
                    if (criteriaField.equalsIgnoreCase((String) hData.get("COLUMN_NAME"))) {
                        logger.debug("result getColumnType " + hData.get("COLUMN_TYPE"));
                        if ("NUMERIC".equalsIgnoreCase((String) hData.get("COLUMN_TYPE"))) {
                            isNumeric = true;
                        }
                    }
                }
                String preUpper = "";
                String postUpper = "";
                String preCastText = "";
                String postCastText = "";
                // Upper-casing is skipped for numeric columns, because those are compared as cast
                // text.
                if (prmPopupPropM.isSearchIgnoreCase() && !isNumeric) {//If flag SearchIgnoreCase = TRUE and ColumnType != NUMERIC then use Upper
                    preUpper = "UPPER(";
                    postUpper = ")";
                }

                // A numeric column is cast to TEXT so it can be compared with the string parameter
                // and used with LIKE.
                if (isNumeric) {
                    preCastText = "CAST(";
                    postCastText = " AS TEXT)";
                }
                // If the statement already contains WHERE anywhere, the criterion is joined with
                // "and"; otherwise it starts the WHERE clause.
                if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" and " + preCastText + preUpper + criteriaField + postUpper + postCastText + " like " + preUpper + " ? " + postUpper);
                    } else {
                        sql.append(" and " + preCastText + preUpper + criteriaField + postUpper + postCastText + " = " + preUpper + " ? " + postUpper);
                    }
                } else {
                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" where " + preCastText + preUpper + criteriaField + postUpper + postCastText + " like " + preUpper + " ? " + postUpper);
                    } else {
                        sql.append(" where " + preCastText + criteriaField + postCastText + " = " + preUpper + " ? " + postUpper);
                    }
                }

                sql.append(tmpSqlOrderByField);

            } else {
                sql.append(prmPopupPropM.getSqlCommand());
            }

            String dsql = String.valueOf(sql);
            // Turns the q'!...!' quoting form into plain single quotes before the statement is
            // prepared.
            dsql = dsql.replace("q'!", "'");
            dsql = dsql.replace("!'", "'");

            //set database session values to query
            logger.info("sql bf>>>>>>>>>>>>  " + dsql);
            ArrayList listSession = MasterUtil.findSessionTag(dsql);
            ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
            dsql = MasterUtil.replaceSessionTag(dsql, listSession);
            logger.info("sql af>>>>>>>>>>>>  " + dsql);

            // The whole statement is upper-cased after the session tags have been replaced. Values
            // bound through setString keep their case.
            dsql = dsql.toUpperCase();

            logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

            // The cursor must be scrollable because last(), beforeFirst() and absolute() are used
            // below.
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Session tag values take the first placeholders in the order findSessionTag found
            // them. The search value is bound after them, because its "?" is appended after the
            // configured SQL.
            int indexParam = 0;
            for (int i = 0; i < listPrepare.size(); i++) {
                ps.setString(i + 1, (String) listPrepare.get(i));
                indexParam++;
            }
            // Apply the same non-blank test that decided whether the criterion and its "?" were
            // appended. Otherwise the parameter count would not match.
            if (value != null && !"".equalsIgnoreCase(value.trim())) {
                if (prmPopupPropM.isSearchLike()) {
                    // For LIKE searches the value is wrapped so it matches anywhere, e.g. "AB"
                    // becomes "%AB%".
                    ps.setString(indexParam + 1, '%' + value + '%');
                } else {
                    ps.setString(indexParam + 1, value);
                }
            }
            rs = ps.executeQuery();
            // Jumping to the last row and reading its number gives the total count without a
            // second COUNT query. getRow() returns 0 when there are no rows. This cursor movement
            // is why the statement is opened scroll-sensitive.
            rs.last();
            allrecords = rs.getRow(); //sum the records
            logger.info("startRow" + dsql);
            // Row 0 means before the first row. For later pages the cursor is placed on the row
            // just ahead of startRow (row 20 for startRow 21), so the next() call in the loop
            // lands on startRow itself.
            if (startRow - 1 == 0) {
                rs.beforeFirst();
            } else {
                rs.absolute(startRow - 1);
            }
            logger.debug("--- test in postgres 2");
            int t = 0;
            boolean inloop = true;
            Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
            // Stops after showSize rows have been copied, so at most one page is returned.
            while (rs.next() && inloop) {
                t++;
                if (t <= showSize) {
                    HashMap hResult = new HashMap();
                    for (int i = 0; i < vPopupColumns.size(); i++) {
                        PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
                        // The column is read by its trimmed name, while the result map key is the
                        // upper-cased name as configured.
                        hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
                    }

                    result.addElement(hResult);
                    if (t == showSize) {
                        inloop = false;
                    }
                }
            }
            logger.debug("allrecords -> " + allrecords);
            logger.debug("startRow -> " + startRow);
            // ALL_VOLUME is the total row count as a string. DATA holds only the requested page.
            hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hPopupResult.put("DATA", result);
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ignored) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ignored) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ignored) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ignored) {
            }
        }

        return hPopupResult;
    }
}
