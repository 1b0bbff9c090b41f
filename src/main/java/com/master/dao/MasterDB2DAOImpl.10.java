package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.model.PopupPropM;
import com.lorbelia.j2ee.system.LoadXML;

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

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl {

    private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);

    /**
     * The schema name is read once per instance and used to qualify sequence and metadata table
     * names. A null or empty value means no qualifier.
     */
    private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    /**
     * Loads every row of the first table in storeHashMap that matches all stored criteria. The
     * criteria come from the value map stored under that table name, and each row becomes a map
     * from field ID to value. The result holds the rows under "DATA" and a count under
     * "ALL_VOLUME".
     */
    @Override
    public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID, Vector vMasterModels,
            String jndiName) throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();

        int allrecords = 0;
        // Only the first key is used as the table name. If storeHashMap is empty, get(0) throws
        // before the try block, so the exception is not wrapped in MasterDAOException.
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());

        logger.debug("Class --- DB2 --- 20 loadTableDataForMany table as " + aTableName.get(0));
        logger.debug("storeHashMap === > " + storeHashMap);
        HashMap moduleFiledsHashMap = new HashMap();
        logger.debug("vFilterFields===>" + vMasterModels);
        for (int i = 0; i < vMasterModels.size(); i++) {
            ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            // GUI-only fields have no column, so they are left out of the criteria lookup.
            if (!moduleFieldM.isOnlyGUIFlag()) {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            }
        }
        try {
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

            logger.debug("hDataType===>" + hDataType);
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            HashMap hValues = (HashMap) storeHashMap.get(((String) aTableName.get(0)));
            Vector vFieldIDs = new Vector(hValues.keySet());
            // A null or empty JNDI name falls back to the default entity datasource.
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT * FROM ");
            sql.append(schemaName + ((String) aTableName.get(0)));
            sql.append(" WHERE ");
            String aliasName = (String) aTableName.get(0);
            for (int i = 0; i < vFieldIDs.size(); i++) {
                String tableName = "";
                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
                ModuleFieldM moduelFieldM = new ModuleFieldM();
                // range criteria are keyed as "FROM_TO___" followed by the field ID
                if(data.indexOf("FROM_TO___") != -1){
                    // The prefix "FROM_TO___" is 10 characters long, so substring(10) gives the
                    // field ID. The check is indexOf rather than startsWith, so it assumes the
                    // marker appears only as a prefix.
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                }
                
                // An unknown field falls back to an empty model, so it is treated as a plain
                // equality criterion on the main table.
                if (moduelFieldM == null) {
                    moduelFieldM = new ModuleFieldM();
                }

                if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
                    tableName = moduelFieldM.getJoinSearchTable();
                }else{
                    tableName = aliasName;
                }

                String columnID = data.indexOf("FROM_TO___") != -1 ? data.substring(10, data.length()) : data;
                ColumnStructureM columnM = null;
                if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    HashMap hJoinColumns = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), columnID, jndiName);
                    columnM = hJoinColumns != null ? (ColumnStructureM) hJoinColumns.get(columnID) : null;
                } else {
                    columnM = (ColumnStructureM) hDataType.get(columnID);
                }
                // Every criterion key must match a column of its table, whether the main table or
                // the join search table. Otherwise the query is aborted before any SQL runs.
                if (columnM == null) {
                    throw new Exception(columnID + " : " + "Column name not found.");
                }
                
               // Range criteria bind two parameters: the lower bound from the first list element
               // and the upper bound from the second. For "DB" fields the upper test is strict (<)
               // because the bound is later moved forward one day, so a range ending on a date
               // takes in that whole day; other types use an inclusive <= against the given value.
               if(data.indexOf("FROM_TO___") != -1){
                   String fieldID = data.substring(10,data.length());
                   logger.debug(" search fieldID===>"+fieldID);
                   if ("DB".equalsIgnoreCase(moduelFieldM.getObjType()) ) {                    
                           sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");                  
                   } else {                    
                           sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");                                        
                   }                   
               }else{
                   if ("DB".equalsIgnoreCase(moduelFieldM.getObjType()) ) {                    
                       sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");                  
                   } else {
                   	logger.debug("moduelFieldM===>"+moduelFieldM);
                   	logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
                   	logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
                	String preUpper = "";
                	String postUpper = "";
                	if (moduelFieldM.isSearchIgnoreCase()) {
                		preUpper = "UCASE(";
                		postUpper = ")";
                	}
                       if (moduelFieldM.isSearchPreLike() ||  moduelFieldM.isSearchLike()) {                       
                           // With ignore-case, both the column and the parameter are wrapped in
                           // UCASE so the comparison does not depend on letter case.
                           sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i))  + postUpper + " like " + preUpper + "?" + postUpper + " ");   
                       } else {
                           sql.append(" " + preUpper + tableName + "." + ((String) vFieldIDs.get(i))  + postUpper + " = " + preUpper + "?" + postUpper + " ");   
                       }
                   }
               }                
                // Criteria are joined with AND. If there are no criteria, the statement ends in a
                // bare WHERE.
                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            // A scroll-insensitive, read-only cursor is requested. Rows are only read forward
            // below.
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                if(fieldID.indexOf("FROM_TO___") != -1){
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10,fieldID.length());
                    // Unlike the first loop, this lookup has no null fallback, so a range key
                    // whose field is missing from the module fields fails here.
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                    
                    ColumnStructureM colM = null;
                    if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
                        if (colM == null) {
                                throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }else{
                        colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                        if (colM == null) {
                                throw new Exception(tmpfieldID + " : " + "Column name not found.");
                        }
                    }
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {                     
                    	// The "DB" range upper bound is the second list element plus one calendar
                    	// day, matching the strict < written into the SQL. For example, a range of
                    	// 2020-01-01 to 2020-01-31 binds 2020-01-01 and 2020-02-01. The element
                    	// must be a java.sql.Date or the cast fails.
                    	generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);                    
                    	seq++;
                    	Calendar cal = Calendar.getInstance(Locale.US);
                    	cal.setTime((java.sql.Date) dataList.get(1));
                    	cal.add(Calendar.DATE, 1);
                    	generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);  
                    } else {
                    	generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);                    
                    	seq++;
                    	generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);  
                    }                    
                }else{
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    if (moduelFieldM == null) {
                        moduelFieldM = new ModuleFieldM();
                    }
                
                    ColumnStructureM colM = null;
                    if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID, jndiName);
                        colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
                        if (colM == null) {
                                throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    }else{
                        colM = (ColumnStructureM) hDataType.get(fieldID);
                        if (colM == null) {
                                throw new Exception(fieldID + " : " + "Column name not found.");
                        }
                    }
                    
                    // A single "DB" value becomes a one-day window: it binds the date and the next
                    // day, matching the two placeholders written for it. This check is
                    // case-sensitive, while the SQL-building loop uses equalsIgnoreCase, so an
                    // objType such as "db" would write two placeholders here but bind only one
                    // value.
                    if ("DB".equals(moduelFieldM.getObjType())) {
                    	generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq);
                    	seq++;
                    	Calendar cal = Calendar.getInstance(Locale.US);
                    	cal.setTime((java.sql.Date) hValues.get(fieldID));
                    	cal.add(Calendar.DATE, 1);
                    	generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);                	
                    } else {
                    	// Wildcards go into the bound value, not the SQL text: pre-like adds a
                    	// leading %, like adds a trailing %. The SQL only says "like" when either
                    	// flag is set, so with neither flag set the value is compared with = and
                    	// no % is added.
                    	String preLike = "";
                    	String postLike = "";
                    	if (moduelFieldM.isSearchPreLike()) {
                    		preLike = "%";
                    	}
                    	if (moduelFieldM.isSearchLike()) {
                    		postLike = "%";
                    	}
                    	generatePrepareStatment(ps, colM.getDataType(), preLike+(String) hValues.get(fieldID)+postLike, seq);
                    }
                }
                
                
                // Each criterion advances seq once here; range and "DB" branches advance it once
                // more themselves because they bind two parameters. The order must follow the
                // placeholders written in the first loop, which walks the same vFieldIDs in the
                // same order.
                seq++;
            }

            rs = ps.executeQuery();

            boolean loadMultiSelListFlag = false;
            ArrayList<String> vRsColList = new ArrayList();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i));
                }
            }
            logger.debug("vRsColList: "+vRsColList);
            while (rs.next()) {
                HashMap hDatas = new HashMap();
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    if (moduleFieldM != null) {

                        // Checkbox, multi-select list and label fields are read from the row only
                        // when FT036 marks the checkbox as non-tabular. Multi-select lists are
                        // filled separately below.
                        if ( (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
                                && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
                                && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
                        		|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) == true ) {

                            Object objData = null;
                            // Only columns that the result set actually returned are read. Others
                            // are stored as null, and an error is logged only for GUI-only fields.
                            if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
                                logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                                try {
                                    ColumnStructureM colM = null;
                                    if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                        colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                    }else{
                                        colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                    }

                                    // A column with no known structure is read as VARCHAR instead
                                    // of failing the row.
                                    if (colM == null) {
                                        logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                        colM = new ColumnStructureM();
                                        colM.setDataType("VARCHAR");
                                        colM.setFieldName(moduleFieldM.getFieldID());
                                    }
                                    objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());

                                } catch (Exception e) {
                                    // Read failures are swallowed, and the field stays null. Only
                                    // GUI-only fields log the error.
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
                }
                // Key columns are read for every row and stored twice: under their field name, and
                // together in a "KEY" map.
                HashMap putKeys = new HashMap();
                for (int i = 0; i < vKeys.size(); i++) {
                    String fieldId = (String) vKeys.get(i);
                    logger.debug("loadTableData  key is == " + fieldId);
                    ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);

                    Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
                    hDatas.put(colM.getFieldName(), objData);
                    putKeys.put(colM.getFieldName(), objData);
                    hDatas.put("KEY", putKeys);
                }

                // loadMultiSelListFlag is never reset between rows. Once any row has seen a
                // multi-select field, the lookup runs for every later row. The mapping list is
                // reloaded per field and per row.
                if (loadMultiSelListFlag) {
                    logger.debug(">>> hValues for MULTISELLIST = " + hValues);
                    for (int i = 0; i < vMapFields.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                        if (moduleFieldM != null) {

                            Object objData = null;
                            if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
                                if (!moduleFieldM.isOnlyGUIFlag()) {
                                    logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
                                    Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                    if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                        for (int j = 0; j < vMultiSelList.size(); j++) {
                                            MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
                                            if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                                objData = loadTableDataForMultiSelList(multiSelListMappingM, ((String) aTableName.get(0)), hValues, hDataType, jndiName);
                                                hDatas.put(moduleFieldM.getFieldID(), objData);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                result.addElement(hDatas);
            }

            // allrecords is never updated, so ALL_VOLUME is always "0".
            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
        } catch (Exception e) {
            logger.error("loadTableDataForMany", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            // Commit runs even after a failure. Each close step swallows its own errors so that
            // the later resources still get closed.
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

    /**
     * Always returns null here.
     */
    @Override
    public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM, HashMap storeHashMap, Vector vSeachCriteria,
            int pageNumber, int showSize, String moduleID, String jndiName) throws MasterDAOException {

        logger.debug("Class --- DB2 --- 15 loadQueryPopupHMAdvanceCriteria ");
        return null;
    }

    /**
     * Reads the next value of the sequence named by param. The name is joined into the SQL text as
     * given. If no row is returned, the result is 0.
     */
    @Override
    public int getnextValueMaster(String param, String jndiName) throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;

        logger.debug("Class --- DB2 --- 23 === getnextValue(String param) ===");

        try {
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }           
            
            StringBuffer sql = new StringBuffer();
            sql.append(" VALUES NEXTVAL FOR " + schemaLocalName + param);

            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql + " ,param :" + param);
            ps = conn.prepareStatement(dsql);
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
    
    /**
     * Same as getnextValueMaster, but picks the datasource by ID. An ID of -1 selects the default
     * datasource.
     */
    @Override
    public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int result = 0;

        logger.debug("Class --- DB2 --- 24 === getnextValue(String param) ===");

        try {
            if (jndiID != -1) {
                conn = getConnection(jndiID);
            } else {
                conn = getConnection(entityJNDIName);
            }
            
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }               
            
            StringBuffer sql = new StringBuffer();
            sql.append(" VALUES NEXTVAL FOR " + schemaLocalName + param);
            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql + " ,param :" + param);
            ps = conn.prepareStatement(dsql);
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

    /**
     * Looks up the table mapped to the module in M_MODULE and M_TABLE, using datasource 0. If
     * there are several rows, the last one wins. Any failure is swallowed, and the result is an
     * empty string.
     */
    @Override
    public String getTableNameByModuleID(String moduleID) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String result = "";

        logger.info("Class --- DB2 --- 25 getTableNameByModuleID=" + moduleID);

        try {
            conn = getConnection(0);

            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }
            
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName + "M_MODULE m, ");
            sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");

            String dsql = String.valueOf(sql);
            logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);

            rs = ps.executeQuery();
            while (rs.next()) {
                result = rs.getString("TABLE_NAME");
            }
        } catch (Exception e) {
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

}
