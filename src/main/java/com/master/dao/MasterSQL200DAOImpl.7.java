package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/*
 * SQL Server specific data access methods: reading column metadata, fetching the next value
 * from a sequence table, and running paged popup queries.
 */
public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);

    private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    String entityID;

    @SuppressWarnings({
            "rawtypes",
            "unchecked",
    })
    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName)
            throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hColumnStructureM = new HashMap();
        logger.debug("Class --- SQLSERVER --- 11 getDataType table as " + tableName);
        try {

            // Cache hits are keyed by table and field joined with "__". Even an empty map stored
            // for a missing column counts as a hit.
            if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
                logger.debug(" getFieldInfoSpecifyField of table " + tableName + ":"
                        + MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));

                HashMap cacheData = (HashMap) MasterCacheUtil.hFieldInfoSpecifyField
                        .get(tableName + "__" + fieldID);

                // When FT006_TABLEMETA is on, entries from getFieldInfoFromEAF are merged into the
                // cached map itself. The merge therefore persists in the cache.
                com.syvaza.feature.ExtendFeature.getInstance();
				if (com.syvaza.feature.ExtendFeature.useFeature("FT006_TABLEMETA")) {

					if (cacheData != null) {
						// Get field from EAF
						cacheData.putAll(getFieldInfoFromEAF(tableName, hColumnStructureM, entityID));
					} else {
						// Get field from EAF (No have in cache)
						cacheData = getFieldInfoFromEAF(tableName, hColumnStructureM, entityID);
					}

					logger.debug("after FT006_TABLEMETA => " + cacheData);

				}
                
                return cacheData;
            }

            if (jndiName != null && !jndiName.equals("")) {
                conn = this.getConnection(jndiName);
            } else {
                conn = this.getConnection(this.entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            // Length is always 0 and KEYSEQ always 'N' here, so setKeySeq is never reached from
            // this query. Table and column names are compared upper-cased.
            sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,DATA_TYPE AS TYPENAME, " + "0 AS LENGTH, " + "'N' AS KEYSEQ "
                    + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ");
            sql.append(" AND COLUMN_NAME = ? ");

            String dsql = sql.toString();
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, fieldID.toUpperCase());

            rs = ps.executeQuery();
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
                hColumnStructureM.put(rs.getString("colname"), columnM);
            }
            // The cache stops growing after 1,500,000 entries, but existing entries are kept and
            // still served.
            if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
                MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, hColumnStructureM);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    // Every method commits before closing, including read-only ones. Errors during
                    // cleanup are discarded so that the original exception, if any, is what
                    // reaches the caller.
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

        try {

            // The EAF merge works on a deep copy, so the map just put into the cache keeps only
            // the database columns. If the copy or merge throws, the plain database result is
            // returned.
            HashMap cacheData = (HashMap) ObjectCloner.deepCopy(hColumnStructureM);
            
            com.syvaza.feature.ExtendFeature.getInstance();
			if (!com.syvaza.feature.ExtendFeature.useFeature("FT006_TABLEMETA")) {
				return hColumnStructureM;
			}

			if (cacheData != null) {
				// Get field from EAF
				cacheData.putAll(getFieldInfoFromEAF(tableName, hColumnStructureM, entityID));
			} else {
				// Get field from EAF (No have in cache)
				cacheData = getFieldInfoFromEAF(tableName, hColumnStructureM, entityID);
			}

			logger.debug("after FT006_TABLEMETA => " + cacheData);

			return cacheData;
            

        } catch (Exception e2) {
            logger.error("", e2);
        }

        return hColumnStructureM;
    }
    
    
    @Override
    public int getnextValue(String param, String jndiName) throws MasterDAOException {
        Connection conn = null;
        Savepoint savepoint = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;
        logger.debug("Class --- SQLSERVER --- 12 === getnextValue(String param) === jndiName >" + jndiName);
        try {
        	logger.info("JNDI -> " + this.entityJNDIName);
        	
        	String schemaName = this.schemaName;
            if (jndiName != null && !jndiName.equals("")) {
                conn = this.getConnection(jndiName);
                // Only the master JNDI name switches to the local schema prefix. Every other
                // connection keeps the inherited schemaName.
                if(masterJNDIName.equals(jndiName)) {
                	schemaName = schemaLocal+".";
                }
            } else {
                conn = this.getConnection(this.entityJNDIName);
            }
            
            logger.info("this.schemaName -> " + this.schemaName);

            // Auto-commit is off so the locked read and the increment form one transaction. The
            // finally block commits, and also commits after a rollback to the savepoint.
            conn.setAutoCommit(false);
            savepoint = conn.setSavepoint("NEXT_VALUE_POINT");

            StringBuffer sql = new StringBuffer();
            // The row is read with FOR UPDATE and changed through the updatable result set, so
            // concurrent callers get distinct values. If no row matches param, nothing is updated
            // and 0 is returned.
            sql.append(" SELECT NAME,ID FROM "+ schemaName+"M_SQLSERVER_SEQ  WHERE NAME = ? FOR UPDATE ");

            String dsql = sql.toString();
            logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            ps.setString(1, param);
            rs = ps.executeQuery();

            // At most one row is incremented, e.g. stored ID 41 becomes 42, and 42 is returned.
            while (rs.next()) {
                result = rs.getInt("id");
                result = result + 1;
                rs.updateInt("ID", result);
                rs.updateRow();
                break;
            }

        } catch (Exception e) {
            logger.error("ERROR", e);
            try {
                logger.error("next value ROLLBACK", e);
                conn.rollback(savepoint);
            } catch (Exception er) {
            } // rollback

            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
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
        return result;
    }

    @Override
    public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize, boolean isFromPopup, String jndiName)
            throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hPopupResult = new HashMap();
        Vector result = new Vector();
        logger.debug("Class --- SQLSERVER --- 14 ********** loadQueryPopup *********");
        int t = 0;
        int allrecords = 0;
        // Converts a 1-based page number to the 1-based first row of that page, e.g. pageNumber 3
        // with showSize 10 gives startRow 21. A pageNumber of 0 or below gives a startRow of 0 or
        // less.
        int startRow = pageNumber * showSize - showSize + 1;
        try {

            if (jndiName != null && !jndiName.equals("")) {
                conn = this.getConnection(jndiName);
            } else {
                conn = this.getConnection(this.entityJNDIName);
            }

            boolean inloop = true;

            StringBuffer sql = new StringBuffer();

            if (value == null || "".equalsIgnoreCase(value.trim())) {
                sql.append(prmPopupPropM.getSqlCommand());
            } else {

                // query tmp
                String tmpSqlOrderByField = "";

                // Any ORDER BY clause is split off and re-appended after the added criterion, so
                // the filter stays inside the WHERE part. Only the first ORDER BY occurrence is
                // used as the split point.
                if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {

                    String tmpSql = prmPopupPropM.getSqlCommand();
                    sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));

                    tmpSqlOrderByField = " "
                            + tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());

                } else {
                    sql.append(prmPopupPropM.getSqlCommand());
                }

                String criteriaField = prmPopupPropM.getMapColumn();

                if (isFromPopup) {
                    criteriaField = prmPopupPropM.getSearchKey();
                }

                String preUpper = "";
                String postUpper = "";

                if (prmPopupPropM.isSearchIgnoreCase()) {
                    preUpper = "UPPER(";
                    postUpper = ")";
                }

                // The WHERE test looks at the whole text, including subqueries and column names
                // that contain WHERE. It decides whether the criterion joins with "and" or starts
                // a new "where".
                if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" and " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
                                + postUpper);
                    } else {
                        sql.append(
                                " and " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? " + postUpper);
                    }

                } else {

                    if (prmPopupPropM.isSearchLike()) {
                        sql.append(" where " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? "
                                + postUpper);
                    } else {
                        sql.append(" where " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? " + postUpper);
                    }
                }

                sql.append(tmpSqlOrderByField);

            }

            String dsql = sql.toString();
            // Rewrites the q'!...!' quoting form into plain single quotes before the statement is
            // sent to SQL Server.
            dsql = dsql.replace("q'!","'");
            dsql = dsql.replace("!'","'");
            logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

            ArrayList listSession = MasterUtil.findSessionTag(dsql);

            ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);

            dsql = MasterUtil.replaceSessionTag(dsql, listSession);
            logger.info("sql af>>>>>>>>>>>>  " + dsql);

            logger.debug("--- test in sql server 1");

            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            int indexParam = 0;
            
            // Values for session tags bind first, in the order prepareStatementReplace returned
            // them. The search value, if any, takes the next index, so it must stay the last
            // placeholder in the SQL.
            for (int i = 0; i <listPrepare.size(); i++) {
				ps.setString(i+1, (String) listPrepare.get(i));
				indexParam++;
            }

            if (value != null && !"".equalsIgnoreCase(value.trim())) {
                if (prmPopupPropM.isSearchLike()) {
                    // A like search matches the value anywhere in the column. With ignore-case on,
                    // the placeholder itself is wrapped in UPPER so both sides compare in upper
                    // case.
                    ps.setString(indexParam+1, "%" + value + "%");
                } else {
                    ps.setString(indexParam+1, value);
                }

            }

            rs = ps.executeQuery();

            // Counting rows by jumping to the last row needs the scrollable result set requested
            // when the statement was prepared. With an empty result, getRow returns 0, so
            // ALL_VOLUME becomes "0".
            rs.last();
            allrecords = rs.getRow();

            logger.info("startRow" + dsql);

            // MOVE TO START ROW
            if (startRow - 1 == 0) {
                rs.beforeFirst();
            } else {
                rs.absolute(startRow - 1);
            }

            logger.debug("--- test in sql server 2");

            t = 0;
            inloop = true;
            Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
            // The loop stops once showSize rows are collected. If fewer rows remain after
            // startRow, the page is simply shorter.
            while (rs.next() && inloop) {
                t = t + 1;

                if (t <= showSize) {
                    HashMap hResult = new HashMap();

                    // map each popup column to its value in the current row
                    for (int i = 0; i < vPopupColumns.size(); i++) {
                        PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
                        hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
                    }

                    // put into vector
                    result.addElement(hResult);
                    if(t == showSize) {
                    	inloop=false;
                    }
                }

            }
            
            

            logger.debug("allrecords -> " + allrecords);
            logger.debug("startRow -> " + startRow);
            // Put the data into hashmap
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
        return hPopupResult;
    }

}
