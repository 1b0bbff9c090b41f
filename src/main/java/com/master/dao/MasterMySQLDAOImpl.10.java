package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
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
     *
     * <p><b>Description:</b></p>
     * This method is used with loading the table rows that match the stored search values.
     * 
     * 
     * <p><b>Argument:</b></p>
     * @param storeHashMap 
     *          search values by table name
     * @param vMapFields 
     *          Vector Field 
     * @param moduleID 
     *          module ID
     * @param vMasterModels
     *          vector search field 
     * @param jndiName
     * @return a HashMap data.      
     * @throws MasterDAOException
     */	
	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,
            Vector vMasterModels, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("Class --- MySQL --- 20 loadTableDataForMany table as " + aTableName.get(0));
        logger.debug("storeHashMap === > " + storeHashMap);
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
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
            logger.debug("hDataType===>" + hDataType);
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
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                } else {
                    moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
                    
                }
                if (moduelFieldM == null) {
                	moduelFieldM = new ModuleFieldM();
                }

                if (moduelFieldM.getJoinSearchTable() != null
                        && !"".equals(moduelFieldM.getJoinSearchTable())) {
                    tableName = moduelFieldM.getJoinSearchTable();
                } else {
                    tableName = aliasName;
                }
                if (data.indexOf("FROM_TO___") != -1) {
                    String fieldID = data.substring(10, data.length());
                    logger.debug(" search fieldID===>" + fieldID);
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql
                                .append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName
                                        + "." + fieldID + " < ? ) ");
                    } else {
                        sql
                                .append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName
                                        + "." + fieldID + " <= ? ) ");
                    }
                } else {
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        sql
                                .append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and "
                                        + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
                    } else {
                        logger.debug("moduelFieldM===>" + moduelFieldM);
                        logger
                                .debug("moduelFieldM.isSearchPreLike()===>"
                                        + moduelFieldM.isSearchPreLike());
                        logger.debug("moduelFieldM.isSearchLike()===>"
                                + moduelFieldM.isSearchLike());
                    	//search ignore case
                        String preUpper = "";
                        String postUpper = "";
                        if (moduelFieldM.isSearchIgnoreCase()) {
                        	preUpper = "UPPER(";
                        	postUpper = ")";
                        }
                        if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = "
                                    + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper
                                    + " like " + preUpper + "?" + postUpper + " ");
                        }
                    }
                }
                if (i + 1 < vFieldIDs.size()) {
                    sql.append(" AND ");
                }
            }
            String dsql = sql.toString();
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                if (fieldID.indexOf("FROM_TO___") != -1) {
                    ArrayList dataList = (ArrayList) hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10, fieldID.length());
                    ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
                    ColumnStructureM colM = null;
                    if (moduleFieldM.getJoinSearchTable() != null
                            && !"".equals(moduleFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM
                                .getJoinSearchTable(), tmpfieldID, jndiName);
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

                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;

                        Calendar cal = Calendar.getInstance(java.util.Locale.US);
                        cal.setTime((java.sql.Date) dataList.get(1));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal
                                .getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                    }
                } else {
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    if (moduelFieldM == null) {
                    	moduelFieldM = new ModuleFieldM();
                    }
                    ColumnStructureM colM = null;
                    if (moduelFieldM.getJoinSearchTable() != null
                            && !"".equals(moduelFieldM.getJoinSearchTable())) {
                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM
                                .getJoinSearchTable(), fieldID, jndiName);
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
                    if ("DB".equals(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues
                                .get(fieldID), seq);
                        seq++;

                        Calendar cal = Calendar.getInstance(java.util.Locale.US);
                        cal.setTime((java.sql.Date) hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1);

                        generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal
                                .getTimeInMillis()), seq);
                    } else {
                    	String preLike = "";
                    	String postLike = "";
                    	if(moduelFieldM.isSearchPreLike())
                    		preLike = "%";
                    	if(moduelFieldM.isSearchLike())
                    		postLike = "%";
                        generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
                    }
                }

                seq++;
            }
            rs = ps.executeQuery();

            ArrayList<String> vRsColList;
            boolean loadMultiSelListFlag = false;
            vRsColList = new ArrayList<String>();
            ResultSetMetaData resultSetMetaData = rs.getMetaData();
            if (resultSetMetaData != null) {
                for (int i=1; i<=resultSetMetaData.getColumnCount(); i++) {
                    vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
                }
            }
            logger.debug("vRsColList: " + vRsColList);
            while (rs.next()) {
                HashMap hDatas = new HashMap();
                for (int i = 0; i < vMapFields.size(); i++) {
                    ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                    if (moduleFieldM != null) {

                        //Load checkbox only if checkbox type is non-tabular.
                        if ((!("CH".equalsIgnoreCase(moduleFieldM.getObjType()))
                        			&& !("MSL".equalsIgnoreCase(moduleFieldM.getObjType()))
                        			&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
                        			|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
                            Object objData = null;

                            //Only read the field if the result set has its column
                            if (vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())) {
                                logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
                                try {
                                    ColumnStructureM colM = null;
                                    if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
                                        HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
                                        colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
                                    } else {
                                        colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
                                    }
                                    if (colM == null) {
                                    	logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
                                    	colM=new ColumnStructureM();
                                    	colM.setDataType("VARCHAR");
                                    	colM.setFieldName(moduleFieldM.getFieldID());
                                    }
                                    objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                }
                                catch (Exception e) {
                                    if (moduleFieldM.isOnlyGUIFlag()) {
                                    	logger.error("",e);
                                    }
                                }
                            } 
                            else {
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
                //Read key data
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
                
                if (loadMultiSelListFlag) {
                    logger.debug(">>> hValues for MULTISELLIST = " + hValues);
                    for (int i = 0; i < vMapFields.size(); i++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
                        if (moduleFieldM != null) {
                            Object objData = null;
                            //Only Non GUI Component
                            if ((moduleFieldM.getObjType().equalsIgnoreCase("MSL")) && !(moduleFieldM.isOnlyGUIFlag())) {
                                logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());					
                                Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
                                if (vMultiSelList != null && vMultiSelList.size() > 0) {
                                    for(int j=0; j<vMultiSelList.size(); j++) {
                                        MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
                                        if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
                                            objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), hValues, hDataType, jndiName);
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

            hResult.put("ALL_VOLUME", Integer.toString(allrecords));
            hResult.put("DATA", result);
        }
        catch (Exception e) {
            logger.error("loadTableDataForMany", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            }
            catch (Exception ex) {
            }

            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            }
            catch (Exception ex) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            }
            catch (Exception ex) {
            }

            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            }
            catch (Exception ex) {
            }
        }

        return hResult;
    }

    /**
     * Runs the given count query and returns its TOTALCOUNT column; the statement is closed afterwards.
     */
    public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
        ResultSet rs = null;
        int result = 0;
        try {

            rs = ps.executeQuery();
            if (rs.next()) {
                result = rs.getInt("TOTALCOUNT");
            }

        }
        catch (Exception e) {
            logger.error("getTotalAllRec", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            }
            catch (Exception ex) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            }
            catch (Exception ex) {
            }
        }
        return result;
    }  
    
    /**
     *
     * <p><b>Description:</b></p>
     * This method is used with creating history data in table 
     * 
     * 
     * <p><b>Argument:</b></p>
     * @param keepHistoryFields 
     *          field for insert data
     * @throws MasterDAOException
     */
	@Override
	public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException {
		
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        logger.debug("Class --- POSTGRES --- 21 insertHistoryData");
        try {
            String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !("".equals(schemaLocalName)) ) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
            StringBuffer sql = new StringBuffer();
            sql = new StringBuffer();
            sql.append(" insert into ").append(schemaLocalName).append( "M_HISTORY_DATA");
            sql
                    .append("(  HIS_SEQ,ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, ");
            sql
                    .append("OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, ");
            sql
                    .append("KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 ");
            sql
                    .append(", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 ");
            sql
                    .append(", OLD_DESC , NEW_DESC , GROUP_ID , ACTION ");
            sql.append(" ) values ( ");
            sql.append(" ? ,");
            sql.append(" ? , ? , ? , ? , ");
            sql.append(" ? , ? , ? , ? , ? , ");
            sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
            sql.append(" ) ");
            logger.info("** insertHistoryData sql 2 **  ");
            logger.info(sql.toString());
            conn = getConnection(0);

            ps = conn.prepareStatement(sql.toString());
            HistoryDataM historyDataM = null;
            int index = 1;

            for (int i = 0; i < keepHistoryFields.size(); i++) {
                index = 1;

                historyDataM = (HistoryDataM) keepHistoryFields.get(i);

                //HIS_SEQ
                ps.setInt(index++, getnextValue("HIS_SEQ", masterJNDIName));

                //ENTITY_ID
                ps.setString(index++, historyDataM.getEntityId());

                // TAB_ID
                ps.setString(index++, historyDataM.getTabId());

                // MODULE_ID
                ps.setString(index++, historyDataM.getModuleId());

                // FIELD_ID
                ps.setString(index++, historyDataM.getFieldId());

                // OLD_VALUE
                ps.setString(index++, historyDataM.getOldValue());
                // NEW_VALUE
                ps.setString(index++, historyDataM.getNewValue());

                // CREATE_DATE
                Locale locale = Locale.US;
                Calendar cal = Calendar.getInstance(locale);
                ps.setTimestamp(index++, new java.sql.Timestamp(new java.sql.Date(cal
                        .getTimeInMillis()).getTime()));

                // CREATE_BY
                ps.setString(index++, historyDataM.getCreateBy());
                // KEY_CRITERIA1
                // KEY_CRITERIA2
                // KEY_CRITERIA3
                // KEY_CRITERIA4
                // KEY_CRITERIA5
                Vector sortList = historyDataM.getKeyCriteria();
                logger.debug("sortList==>" + sortList);
                for (int j = 0; j < sortList.size(); j++) 
                    ps.setString(index++, (String)sortList.get(j));
                

                while (index <= 14) {
                    ps.setNull(index++, Types.VARCHAR);
                }

                // VALUE_CRITERIA1
                // VALUE_CRITERIA2
                // VALUE_CRITERIA3
                // VALUE_CRITERIA4
                // VALUE_CRITERIA5
                Vector sortValueList = historyDataM.getValueCriteria();
                index = 15;
                for (int j = 0; j < sortValueList.size(); j++) 
                    ps.setString(index++, (String)sortValueList.get(j));

                while (index <= 19) {
                    ps.setNull(index++, Types.VARCHAR);
                }

                // OLD_DESC , NEW_DESC , GROUP_ID , ACTION  
                ps.setString(index++, historyDataM.getOldDesc());
                ps.setString(index++, historyDataM.getNewDesc());
                ps.setInt(index++, historyDataM.getHistoryGroupId());

                ps.setString(index++, historyDataM.getAction());
                
                logger.debug("index==>" + index);

                ps.executeUpdate();
            }
        }
        catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            }
            catch (Exception ex) {
            }

            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            }
            catch (Exception ex) {
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            }
            catch (Exception ex) {
            }

            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            }
            catch (Exception ex) {
            }
        }

    }
}
