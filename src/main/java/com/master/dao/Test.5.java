package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Test extends MasterDatasourceDAOImpl {

    private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
    private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    @Override
    public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData, Vector vSeachCriteria, Vector vMapFields,
            int pageNumber, int showSize, String moduleID, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        logger.debug("storeData===>" + storeData);

        int startRow = (pageNumber * showSize) - showSize + 1;
        int finishRow = pageNumber * showSize;
        HashMap moduleFiledsHashMap = new HashMap();
        for (int i = 0; i < vSeachCriteria.size(); i++) {
            DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria.get(i);

            logger.debug("prmDuplicationFuncM.getFieldID() : " + prmDuplicationFuncM.getFieldID());

            moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(), prmDuplicationFuncM);
        }

        try {
            sqlCommand = sqlCommand.toUpperCase();

            String strGroupBy = "";
            String strOrderBy = "";
            if (sqlCommand.indexOf("GROUP BY") != -1) {
                strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
                sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
            }

            if (sqlCommand.indexOf("ORDER BY") != -1) {
                strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
                sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
            }

            logger.debug("sqlCommand===>" + sqlCommand);
            logger.debug("strOrderBy===>" + strOrderBy);
            logger.debug("strGroupBy===>" + strGroupBy);

            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            HashMap hValues = (HashMap) storeData;
            Vector vFieldIDs = new Vector(hValues.keySet());

            if ((jndiName != null) && (!(jndiName.equals("")))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }
            StringBuffer sql = new StringBuffer();
            if (sqlCommand.indexOf("WHERE") == -1) {
                if (!hValues.isEmpty()) {
                    sqlCommand += " WHERE ";
                }
            } else {
                if (!hValues.isEmpty()) {
                    sqlCommand += " AND ";
                }
            }

            sql.append(sqlCommand);
            for ( int i = 0; i < vFieldIDs.size(); i++) {

                String tableName = "";
                String data = (String) vFieldIDs.get(i);
                new ModuleFieldM();

                sql.append(" " + tableName + (String) vFieldIDs.get(i) + " = ? ");

                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }

            sql.append(" " + strGroupBy + " " + strOrderBy);
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap.get(fieldID);
                ColumnStructureM colM = null;
                HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
                colM = (ColumnStructureM) hDataType.get(fieldID);
                if (colM == null) {
                    throw new Exception(fieldID + " : " + "Column name not found.");
                }
                generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
                seq++;
            }

            rs = ps.executeQuery();

            rs.last();
            allrecords = rs.getRow();

            logger.info("startRow" + dsql);

            if ((startRow - 1) == 0) {
                rs.beforeFirst();
            } else {
                rs.absolute(startRow - 1);
            }

            int t = 0;

            boolean inloop = true;
            while ((rs.next()) && (inloop)) {

                t = t + 1;

                if (t <= showSize) {
                    logger.debug("loadTableData === in Loop result set ");
                    HashMap hDatas = new HashMap();

                    logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
                    for (int i = 0; i < vMapFields.size(); i++) {
                        DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields.get(i);
                        Object objData = null;
                        HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
                        ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmDuplicationFuncM.getFieldID());
                        if (colM == null) {
                            throw new Exception(prmDuplicationFuncM.getFieldID() + " : " + "Column name not found.");
                        }

                        objData = generateResultSet(rs, colM.getDataType(), prmDuplicationFuncM.getFieldID());
                        logger.debug("loadTableData === objData" + objData);

                        hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
                    }
                    HashMap putKeys = new HashMap();
                    for (int i = 0; i < vKeys.size(); i++) {
                        String fieldId = (String) vKeys.get(i);
                        logger.debug("loadTableData  key is == " + fieldId);
                        ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
                        if (colM == null) {
                            throw new Exception(fieldId + " : " + "Column name not found.");
                        }

                        Object objData = null;
                        objData = generateResultSet(rs, colM.getDataType(), fieldId);
                        putKeys.put(colM.getFieldName(), objData);
                        hDatas.put("KEY", putKeys);
                    }

                    result.addElement(hDatas);

                    if (t == showSize) {
                        inloop = false;
                    }
                }

            }

            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
        } catch (Exception e) {
            logger.error("loadTableData", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ex) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
            }
        }
        return hResult;
    }

    @Override
    public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        logger.info("table as " + moduleID);
        try {
            if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
                return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
            }
            String schemaLocalName = schemaLocal;
            if (schemaLocalName == null || "".equals(schemaLocalName)) {
                schemaLocalName = "";
            } else {
                schemaLocalName += ".";
            }

            HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
            logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
            sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,");
            sql.append("UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, "
                    + " MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP ");

            sql.append(" FROM "
                    + schemaLocalName + "M_TABLE MT,"
                    + schemaLocalName + "M_MODULE MM, "
                    + schemaLocalName + "M_MODULE_FIELD MF ");
            sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
            sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");

            sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);

            rs = ps.executeQuery();
            while (rs.next()) {
                ModuleFieldM moduleM = new ModuleFieldM();
                moduleM.setMfID(rs.getString("MF_ID"));
                moduleM.setModuleID(rs.getString("MODULE_ID"));
                moduleM.setFieldID(rs.getString("FIELD_ID"));

                moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
                moduleM.setObjType(rs.getString("OBJ_TYPE"));
                moduleM.setSeq(rs.getInt("SEQ"));
                moduleM.setCreateBy(rs.getString("CREATE_BY"));

                moduleM.setTableName(rs.getString("TABLE_NAME"));

                moduleM.setAlignment(rs.getString("ALIGNMENT"));

                if (rs.getTimestamp("CREATE_DATE") != null) {
                    moduleM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }

                moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    moduleM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }

                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
                    moduleM.setSearchCriteria(true);
                }

                if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
                    moduleM.setSearchShow(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
                    moduleM.setFilterFlag(true);
                }

                moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));

                if (null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
                    moduleM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
                }

                moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));

                result.addElement(moduleM);
            }

            if (MasterCacheUtil.hShowSearch.size() <= 1000000) {
                MasterCacheUtil.hShowSearch.put(moduleID, result);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ex) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
            }
        }
        return result;
    }

    @Override
    public HashMap getFieldInfo(String tableName, String jndiName)
            throws MasterDAOException {
        return getFieldInfo(tableName, null, jndiName);
    }

    @Override
    public HashMap getFieldInfo(String tableName, String schemaName, String jndiName)
            throws MasterDAOException {
        /*ALL_TAB_COLUMNS col column name  col.COLUMN_NAME, data TYPE  col.DATA_TYPE, data LENGTH : col.DATA_LENGTH*/
        /*ALL_CONSTRAINTS con constraint TYPE: con.CONSTRAINT_TYPE 
         */

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.debug(" getDataType table as " + tableName);
        try {
            if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
                logger.debug(" getFieldInfo of table " + tableName + ":" + MasterCacheUtil.hFieldInfo.get(tableName));
                return (HashMap) MasterCacheUtil.hFieldInfo.get(tableName);
            }

            if ( (jndiName != null) && (!(jndiName.equals("")))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();

            sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
            sql.append(" from ALL_TAB_COLUMNS col ,  ");
            sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
            sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
            sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
            sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
            sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME "
                    + " AND CON.CONSTRAINT_TYPE='P') pk " + " where TABLE_NAME = ? ");
            sql.append(" and col.column_name = pk.column_name(+) ");
            sql.append(" union all ");
            sql.append(" select  column_name  as colname, data_type as typename, ");
            sql.append(" data_length as length,'' as keyseq ");
            sql.append(" from ALL_TAB_COLS,user_synonyms where "); // for check synonym map table,
            sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
            sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
            sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, tableName.toUpperCase());
            ps.setString(3, tableName.toUpperCase());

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
                result.put(rs.getString("colname"), columnM);

            }

            if (MasterCacheUtil.hFieldInfo.size() <= 1500000) {
                MasterCacheUtil.hFieldInfo.put(tableName, result);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ex) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
            }
        }

        ExtendFeature extendFeature = ExtendFeature.getInstance();

        if (extendFeature.useFeature("FT006_TABLEMETA")) {
        }
        return result;
    }

    public HashMap getFieldInfoSpecifyField(String tableName, String fieldID, String jndiName)
            throws MasterDAOException {
        /*ALL_TAB_COLUMNS col column name  col.COLUMN_NAME, data TYPE  col.DATA_TYPE, data LENGTH : col.DATA_LENGTH*/
        /*ALL_CONSTRAINTS con constraint TYPE: con.CONSTRAINT_TYPE 
         */

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.debug(" getDataType table as " + tableName);
        try {
            if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName + "__" + fieldID)) {
                return (HashMap) MasterCacheUtil.hFieldInfoSpecifyField.get(tableName + "__" + fieldID);
            }

            if ( (jndiName != null) && (!(jndiName.equals("")))) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();

            sql.append("select  col.COLUMN_NAME colname,   col.DATA_TYPE typename, col.DATA_LENGTH length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
            sql.append(" from ALL_TAB_COLUMNS col ,  ");
            sql.append(" (SELECT UCOL.CONSTRAINT_NAME,UCOL.COLUMN_NAME,CON.CONSTRAINT_TYPE ");
            sql.append(" FROM ALL_CONS_COLUMNS UCOL, ALL_CONSTRAINTS CON ");
            sql.append(" WHERE UCOL.TABLE_NAME = ?  ");
            sql.append(" AND UCOL.TABLE_NAME = CON.TABLE_NAME  ");
            sql.append(" AND UCOL.CONSTRAINT_NAME = CON.CONSTRAINT_NAME "
                    + " AND CON.CONSTRAINT_TYPE='P') pk  where TABLE_NAME = ? ");
            sql.append(" and col.column_name = ? ");
            sql.append(" and col.column_name = pk.column_name(+) ");
            sql.append(" union all ");
            sql.append(" select  column_name  as colname, data_type as typename, ");
            sql.append(" data_length as length,'' as keyseq ");
            sql.append(" from ALL_TAB_COLS,user_synonyms where "); // for check synonym map table,
            sql.append(" ALL_TAB_COLS.OWNER = user_synonyms.TABLE_OWNER ");
            sql.append(" and ALL_TAB_COLS.TABLE_NAME = user_synonyms.SYNONYM_NAME ");
            sql.append(" and user_synonyms.SYNONYM_NAME = ?  ");
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, tableName.toUpperCase());
            ps.setString(2, tableName.toUpperCase());
            ps.setString(3, fieldID);
            ps.setString(4, tableName.toUpperCase());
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
                result.put(rs.getString("colname"), columnM);

            }

            if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
                MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__" + fieldID, result);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ex) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
            }
        }

        ExtendFeature extendFeature = ExtendFeature.getInstance();
        if (extendFeature.useFeature("FT006_TABLEMETA")) {
        }

        return result;
    }
}
