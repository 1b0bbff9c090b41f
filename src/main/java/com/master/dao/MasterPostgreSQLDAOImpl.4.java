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

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {
    private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
    private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    /*
     * Load field search criteria from PostgreSQL
     */
    @Override
    public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        logger.info("Class --- POSTGRES --- 05 table as " + moduleID);
        try {
            if(MasterCacheUtil.hSearchCriteria.containsKey(moduleID))
                return (Vector) MasterCacheUtil.hSearchCriteria.get(moduleID);

            HashMap hFieldPropCodes = this.loadPropertyCodes(moduleID);
            logger.debug("### hFieldPropCodes -> "+hFieldPropCodes);

            HashMap hFieldDependency = this.loadDataForDependencyField(moduleID);
            logger.debug("### hFieldDependency -> "+hFieldDependency);

            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName += ".";
            } else {
                schemaLocalName = "";
            }

            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME ,MF.ONLY_GUI_FLAG, ");
            sql.append(" MF.OBJ_TYPE, MF.SEARCH_CRITERIA_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
            sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.SEARCH_FROM_TO , MF.SEARCH_LIKE ,MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, MF.JOIN_SEARCH_TABLE , MF.SEARCH_FIELD_GROUP AS FIELD_GROUP ");
            sql.append(" ,MF.MERGE_FLAG,MF.QUESTION_FLAG,MF.CONDITION_TAB_FLAG ");
            sql.append(" , ( SELECT MAX(TEMP_COUNT)  FROM (SELECT COUNT(*) AS TEMP_COUNT FROM "+schemaLocalName+"M_MODULE_FIELD MF WHERE MF.SEARCH_CRITERIA = 'Y' AND MF.MODULE_ID = ? GROUP BY MF.SEARCH_FIELD_GROUP HAVING COUNT(MF.SEARCH_FIELD_GROUP ) > 0 ) TEMP_C ) AS COLUMN_COUNT ");
            if (FT024_AccessControl.getInstance().isFeatureUse()) {
                sql.append(", MF.ACL_FLAG ");
                sql.append(", MF.DF_ACL_MODE ");
            }
            if(FT027_HighlightRow.getInstance().isFeatureUse() ){
                sql.append(", MF.HIGHLIGHT_FLAG");
            }
            if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
                sql.append(", MF.HIDE_CB_FLAG");
            }
            sql.append(" FROM "+schemaLocalName+"M_TABLE MT,"+schemaLocalName+"M_MODULE MM, "+ schemaLocalName+"M_MODULE_FIELD MF ");
            sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
            sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
            sql.append(" AND MF.MODULE_ID = ? AND MF.OBJ_TYPE <> 'NO' AND MF.SEARCH_CRITERIA = 'Y' ORDER BY MF.SEARCH_FIELD_GROUP ,MF.SEARCH_CRITERIA_SEQ ");

            String dsql = sql.toString();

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

                if (rs.getTimestamp("CREATE_DATE") != null) {
                    moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }
                moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }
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
                if(null != hFieldPropCodes && hFieldPropCodes.containsKey(rs.getString("MF_ID")))
                    moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs.getString("MF_ID")));
                // field dependency
                if(null != hFieldDependency && hFieldDependency.containsKey(rs.getString("MF_ID")))
                {
                    moduleFieldM.setVDependencyFields((Vector) hFieldDependency.get(rs.getString("MF_ID")));
                }
                moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
                moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
                moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));
                if ("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG"))) {
                    moduleFieldM.setOnlyGUIFlag(true);
                }
                // search prelike
                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
                    moduleFieldM.setSearchPreLike(true);
                }
                // search ignore case
                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
                    moduleFieldM.setSearchIgnoreCase(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG"))) {
                    moduleFieldM.setMergeFlag(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG"))) {
                    moduleFieldM.setQuestionFlag(true);
                }
                // tabbed relate condition
                if ("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG"))) {
                    moduleFieldM.setConditionTabFlag(true);
                }
                if(FT027_HighlightRow.getInstance().isFeatureUse()){
                    moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
                }
                if(FT031_HideCheckboxMany.getInstance().isFeatureUse()){
                    moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
                }
                if (FT024_AccessControl.getInstance().isFeatureUse()) {
                    if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
                        moduleFieldM.setAclFlag(true);
                        moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
                        moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
                    }
                }
                if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
                    if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
                        moduleFieldM.setFieldID(moduleFieldM.getMfID());
                    }
                    moduleFieldM.setOnlyGUIFlag(true);
                }
                result.addElement(moduleFieldM);
            }
            // limit memory use of the search criteria cache
            if (MasterCacheUtil.hSearchCriteria.size() <= 1000000) {
                MasterCacheUtil.hSearchCriteria.put(moduleID, result);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e1) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return result;
    }
    /*
     * Load table data from PostgreSQL
     */
    @Override
    public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
        return loadTableData(storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
    }

    @Override
    public HashMap loadTableData(HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        PreparedStatement psTotal = null;
        HashMap hResult = new HashMap();
        Vector result = new Vector();
        int allrecords = 0;
        ArrayList aTableName = new ArrayList(storeHashMap.keySet());
        logger.debug("Class --- POSTGRES --- 06 loadTableData table as " + aTableName.get(0));
        logger.debug("storeHashMap === >" + storeHashMap);
        int startRow = pageNumber * showSize - showSize + 1;
        int finishRow = pageNumber * showSize;
        ArrayList arrOnlyGUIFlags = new ArrayList();
        HashMap moduleFiledsHashMap = new HashMap();

        for(int i=0 ;i< vSeachCriteria.size();i++)
        {
            ModuleFieldM moduleFieldM = (ModuleFieldM)vSeachCriteria.get(i);
            logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
            logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
            if(!moduleFieldM.isOnlyGUIFlag())
            {
                moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
            }else
            {
                arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
            }

        }

        try {
            HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
            HashMap hKeys = getFieldKeyInfo(moduleID);
            Vector vKeys = new Vector(hKeys.keySet());
            HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
            Vector vTempFields = new Vector(hValues.keySet());
            // drop empty search values, except from-to ranges
            for(int i = 0;i< vTempFields.size(); i++)
            {
                String fieldID = (String) vTempFields.get(i);
                if(fieldID.indexOf("FROM_TO___")==-1)
                    if (hValues.get(fieldID)==null||"".equals(hValues.get(fieldID)) )
                    {
                        hValues.remove(fieldID);
                    }
            }
            logger.debug("schemaName : "+this.schemaName);
            for(int c = 0; c < arrOnlyGUIFlags.size(); c++)
            {
                String fieldID = (String) arrOnlyGUIFlags.get(c);
                hValues.remove(fieldID);
            }
            Vector vFieldIDs = new Vector(hValues.keySet());
            if (jndiName != null && !jndiName.equals("")) {
                conn = getConnection(jndiName);
            } else {
                conn = getConnection(entityJNDIName);
            }

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT " + (String) aTableName.get(0) + ".* FROM ");
            sql.append(this.schemaName + (String) aTableName.get(0));
            if (!hValues.isEmpty()) {
                sql.append(" WHERE ");
            }
            for (int i = 0; i < vFieldIDs.size(); i++) {
                String data = (String) vFieldIDs.get(i);
                logger.debug("data====>" + data);
                // from-to search
                if(data.indexOf("FROM_TO___")!=-1)
                {
                    String fieldID = data.substring(10,data.length());
                   ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
                   logger.debug(" search fieldID===>"+fieldID);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        sql.append(" ( " + fieldID + " >= ?  and " +  fieldID + " < ? ) ");
                    } else {
                        sql.append(" ( " + fieldID + " >= ?  and " +  fieldID + " <= ? ) ");
                    }

                    if (i+1 < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                }else
                {
                    ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        sql.append(" ( " + (String) vFieldIDs.get(i) + " >= ?  and " + (String) vFieldIDs.get(i) + " <= ? ) ");
                    } else {
                        String preUpper = "";
                        String postUpper = "";
                        if(moduleFieldM.isSearchIgnoreCase()){
                            preUpper = "UPPER(";
                            postUpper = ")";
                        }
                        if (!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()) {
                            sql.append(" "+preUpper + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
                        } else {
                            sql.append(" "+preUpper + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
                        }
                    }

                    if (i+1 < vFieldIDs.size()) {
                        sql.append(" AND ");
                    }
                }

            }

            if (orderBy != null && !"".equals(orderBy)) {
                if (!isColumnList(orderBy, hDataType)) {
                    throw new Exception(orderBy + " : " + "Column name not found.");
                }
                String sortType = orderByType == null ? "" : orderByType.trim();
                if (!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)) {
                    throw new Exception(orderByType + " : " + "Invalid sort order.");
                }
                sql.append(" order by " + orderBy + " " + sortType);
            }
            String dsql = sql.toString();
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            //set value such as name like or <=,>=
            int seq = 1;
            for (int i = 0; i < vFieldIDs.size(); i++) {
                logger.debug("loadTableData === in Loop prepare statement");
                String fieldID = (String) vFieldIDs.get(i);
                // from-to search
                if(fieldID.indexOf("FROM_TO___")!=-1)
                {
                    ArrayList dataList = (ArrayList)hValues.get(fieldID);
                    String tmpfieldID = fieldID.substring(10,fieldID.length());
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(tmpfieldID);
                    // check data type null value
                    if (colM == null) {
                        throw new Exception(tmpfieldID + " : " + "Column name not found.");
                    }
                    ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
                    if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date)dataList.get(1));
                        cal.add(Calendar.DATE, 1 );
                        generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                    }else
                    {
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
                        seq++;
                        generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
                    }
                }else
                {
                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
                    // check data type null value
                    if (colM == null) {
                        throw new Exception(fieldID + " : " + "Column name not found.");
                    }
                    ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
                    // check prelike/like
                    String preLike = "";
                    String postLike = "";
                    if (moduelFieldM.isSearchPreLike()) {
                        preLike = "%";
                    }
                    if (moduelFieldM.isSearchLike()) {
                        postLike = "%";
                    }
                    // date between
                    if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
                        generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
                        seq++;
                        Calendar cal = Calendar.getInstance(Locale.US);
                        cal.setTime((Date)hValues.get(fieldID));
                        cal.add(Calendar.DATE, 1 );
                        generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
                    } else {
                        generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID)+postLike, seq);
                    }
                }
                seq++;
            }
            rs = ps.executeQuery();
            // find out how many rows are there.
            rs.last();
            allrecords = rs.getRow();
            logger.info("startRow" + dsql);
            if (showSize == 0) {
                startRow = 1;
                showSize = allrecords;
            }

            // scroll to the row before the requested page
            if (startRow - 1 == 0) {
                rs.beforeFirst();
            } else {
                rs.absolute(startRow - 1);
            }
            int t = 0;
            boolean inloop = true;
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
                            if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
                                if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
                                    objData = FT025_DisplayDateFormatField.getInstance().getResultSet( rs, moduleFieldM );
                                } else {
                                    objData = rs.getString(moduleFieldM.getFieldID());
                                }
                            }else{
                                if (!moduleFieldM.isOnlyGUIFlag()){
                                    ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
                                    // check column null
                                    if (colM == null) {
                                        throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
                                    }
                                    objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
                                }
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
                            hDatas.put("KEY",putKeys);
                        }
                        result.addElement(hDatas);


                        // stop once the page is full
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
            } catch (Exception e1) {
            }
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return hResult;
    }

    private static boolean isColumnList(String columns, HashMap hDataType) {
        String[] names = columns.split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            boolean found = false;
            for (Object key : hDataType.keySet()) {
                if (key != null && name.equalsIgnoreCase(key.toString())) {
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
