package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT037_LabelField;
import com.talvibex.model.MatrixModuleM;
import com.talvibex.model.MatrixPropM;
import com.talvibex.service.EAFServiceFactory;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO that builds screen object metadata per module and loads matrix table rows through a
 * JDBC connection from the named or default master data source.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

    private final static transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
    
    protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
    
    @Override
    public HashMap loadAllObjectMatrix(String moduleID) throws MasterDAOException {
        HashMap hResult = new HashMap();

        try {
            
            // A cached module is returned as is, so changes to its object definitions are not seen
            // until the cache entry is removed.
            if(MasterCacheUtil.hAllObject.containsKey(moduleID)){
                return (HashMap)MasterCacheUtil.hAllObject.get(moduleID);
            }

            HashMap htextBox = loadDatafromTextBox(moduleID);
            logger.debug(" loadAllObject : htextBox "+htextBox);
            hResult.put("TB", htextBox);

            HashMap hradio = loadDatafromRadio(moduleID);
            logger.debug(" loadAllObject : hradio "+hradio);
            hResult.put("RD", hradio);
            /*PART : MENULIST*/

            HashMap hlist = loadDatafromMenuList(moduleID);

            logger.debug(" loadAllObject : hlist "+hlist);
            hResult.put("LB", hlist);

            /*PART : MENULIST*/
            /*PART : dlist*/

            HashMap hdynalist = loadDatafromDynamicList(moduleID);

            logger.debug(" loadAllObject : hdynalist "+hdynalist);
            hResult.put("DLB", hdynalist);

            /*PART : dlist*/
            /*PART : TEXTAREA*/

            HashMap htextArea = loadDatafromTextArea(moduleID);
            logger.debug(" loadAllObject : htextArea "+htextArea);
            hResult.put("TA", htextArea);

            /*PART : TEXTAREA*/
            /*PART : POPUP*/

            HashMap hPopup = loadDatafromPopup(moduleID);
            logger.debug(" loadAllObject : hPopup "+hPopup);

            hResult.put("POP", hPopup);

            /*PART : POPUP*/
            /*PART : DATE*/

            HashMap hDate = loadDatafromDateBox(moduleID);
            logger.debug(" loadAllObject : hDate "+hDate);
            hResult.put("DB", hDate);

            /*PART : DATE*/
            /*PART : HIDDEN*/

            HashMap hHidden = loadDatafromHidden(moduleID);
            logger.debug(" loadAllObject : hHidden "+hHidden);

            hResult.put("HD", hHidden);

            /*PART : HIDDEN*/
            
            /*PART : ATTACHMENT*/

            HashMap hAttachmentList = loadDatafromAttachmentList(moduleID);
            logger.debug(" loadAllObject : hAttachmentList "+hAttachmentList);

            hResult.put("ALB", hAttachmentList);

            /*PART : ATTACHMENT*/

            /*PART : UPLOAD_FIELD*/
            ExtendFeature.getInstance();
            // Keys for feature-gated object types ("UL", "SB", "LABEL") are absent from the result
            // when the feature is off, so callers must not assume they exist.
            if(ExtendFeature.useFeature("UPLOAD_FIELD")){
                HashMap hUploadField = loadDatafromUploadField(moduleID);
                logger.debug(" loadAllObject : hUploadField "+hUploadField);
    
                hResult.put("UL", hUploadField);
            }
            /*PART : UPLOAD_FIELD*/

            /*PART : CHECKBOX*/

            HashMap hcheckBox = loadDatafromCheckBox(moduleID);
            logger.debug(" loadAllObject : hcheckBox "+hcheckBox);
            hResult.put("CH", hcheckBox);

            /*PART : CHECKBOX*/
            ExtendFeature.getInstance();
            boolean suggest = ExtendFeature.useFeature("SUGGESTION_OBJ");
            
            if(suggest){
                /*PART : SuggestBox*/
                HashMap hSuggestBox = loadDatafromSuggestBox(moduleID);
                logger.debug(" loadAllObject : hSuggestBox "+hSuggestBox);
                hResult.put("SB", hSuggestBox);
                /*PART : SuggestBox*/
            }
            
            if(FT037_LabelField.getInstance().isFeatureUse()){
                hResult.put("LABEL",EAFServiceFactory.getOnewebCfgService().loadLabelPropMByModule(moduleID));
            }
            
            // The cache stops accepting new modules once it holds more than 2,000,000 entries.
            // Later modules are then rebuilt on every call but are still returned.
            if(MasterCacheUtil.hAllObject.size()<=2000000)
                MasterCacheUtil.hAllObject.put(moduleID,hResult);
            
            logger.debug("MasterCacheUtil.hAllObject.size()>>>>"+MasterCacheUtil.hAllObject.size());
        } catch (Exception e) {
            logger.error("ERROR", e);
            // Any failure while loading is wrapped, and nothing is cached for that module.
            throw new MasterDAOException(e);
        }

        return hResult;

    }

  @Override
  public HashMap loadTableDataForMatrixManual(HashMap storeHashMap, String tableID, Vector vMapFields, Vector vShowFields, String sqlCommand, MatrixModuleM matrixModuleM,Vector vMasterModels,String jndiName)throws MasterDAOException {

    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;

    HashMap hResult = new HashMap();
    Vector result = new Vector();
    int allrecords = 0;
    String matrixID = matrixModuleM.getMatrixID();
    String whereShowList = matrixModuleM.getWhereShowList();
    
    boolean isNullWhereShowList = true;
    if(null != whereShowList){
        isNullWhereShowList = false;
    }

    logger.debug("Class --- loadTableDataForMatrixManual "+ tableID);
    logger.debug("vShowFields===>" + vShowFields);
    logger.debug("storeHashMap === > "+ storeHashMap);
    
    HashMap moduleFiledsHashMap = new HashMap();
    Vector vKeys = new Vector();
    
    boolean relationMain = false;
    logger.debug("vFilterFields===>" + vMasterModels);
                
    // Collects this matrix's field definitions, plus the fields whose mapping key is Y, C or R.
    // Those fields are returned per row under "KEY".
    for(int i=0;i<vMasterModels.size();i++){
        MatrixPropM matrixPropM = (MatrixPropM)vMasterModels.get(i);
        
        if(matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
            logger.debug("matrixPropM.getFieldID() : "+matrixPropM.getFieldID());
            moduleFiledsHashMap.put(matrixPropM.getFieldID(),matrixPropM);
        }
        
        if(("Y".equalsIgnoreCase(matrixPropM.getMappingKey()) 
                ||"C".equalsIgnoreCase(matrixPropM.getMappingKey())
                ||"R".equalsIgnoreCase(matrixPropM.getMappingKey()))
                && matrixID.equalsIgnoreCase(matrixPropM.getMatrixID())){
            
            vKeys.add(matrixPropM.getFieldID());
        }
    }

    try {
      String strGroupBy = "";
      String strOrderBy = "";
      Vector vFieldIDs = new Vector();
      HashMap hValueDatas = new HashMap();

      // ORDER BY is cut off first and GROUP BY second, and both are re-appended in that order
      // after the new filters. For example, "SELECT a FROM t GROUP BY a ORDER BY a" becomes
      // "SELECT a FROM t", then " WHERE ...", then "GROUP BY a ORDER BY a".
      if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
        strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
        sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
      }
      if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
        strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
        sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
      }

      logger.debug("sqlCommand===>" + sqlCommand);
      logger.debug("strOrderBy===>" + strOrderBy);
      logger.debug("strGroupBy===>" + strGroupBy);
      
      HashMap hDataType = getFieldInfo(tableID, jndiName);
      HashMap hShowListDataType = new HashMap();
      if(null != whereShowList){
          hShowListDataType = getFieldInfo(whereShowList, jndiName);
      }
      
      // Only the first key's value in storeHashMap is read. A HashMap has no defined key order, so
      // with several table entries the chosen one is not predictable.
      if(null != storeHashMap){
          ArrayList aTableName = new ArrayList(storeHashMap.keySet());
          HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
          Vector vMatrixField = new Vector(hValues.keySet());
          hValueDatas = new HashMap();
          logger.debug("vMatrixField===>" + vMatrixField);
          vFieldIDs = new Vector(hValues.keySet());
          if(vMatrixField.contains(matrixID)){
            hValueDatas = (HashMap) hValues.get(matrixID);
            vFieldIDs = new Vector(hValueDatas.keySet());
            // Filtering is enabled only when this matrix has at least one stored value, which
            // makes an empty value map behave like no map.
            if(vFieldIDs.size() > 0) relationMain = true;
          }
      }
      // A null or empty jndiName falls back to the class's default data source.
      if(jndiName != null && (!jndiName.equals("")))
      {
        conn = getConnection(jndiName);
      }else{
          conn = getConnection(entityJNDIName);
      }

      StringBuffer sql = new StringBuffer();
      sql.append(sqlCommand);

      // Filter placeholders are appended only when no whereShowList is set. WHERE is added if the
      // statement has none yet; otherwise the filters are joined with AND.
      if(relationMain && isNullWhereShowList){
          if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1) {
            sql.append(" WHERE ");
          } else {
            sql.append(" AND ");
          }

          for (int i = 0; i < vFieldIDs.size(); i++) {
            String data = (String)vFieldIDs.get(i);
            logger.debug("data====>"+data);
            logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
            MatrixPropM matrixPropM = new MatrixPropM();
            // strip the "FROM_TO___" prefix to get the field id
            if(data.indexOf("FROM_TO___") != -1){
                // Removes the 10-character "FROM_TO___" prefix to look up the underlying field
                // definition. The column name written into the SQL keeps the prefix.
                String fieldID = data.substring(10,data.length());
                matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);
            }else{
                matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(data);
            }

            if(matrixPropM == null){
              matrixPropM = new MatrixPropM();
            }


             // Field IDs are placed into the SQL text as column names, while their values are
             // bound as parameters.
             sql.append(" "+tableID+"."+(String)vFieldIDs.get(i)+" = ? ");
             if (i + 1 < vFieldIDs.size()) {
              sql.append(" AND ");
            }
          }

      }
      sql.append(" " + strGroupBy + " " + strOrderBy);

      String dsql = String.valueOf(sql);
      logger.info("sql bf>>>>>>>>>>>>  "+dsql);
      // Session tags in the SQL are turned into placeholders. Their values are bound first, at
      // positions 1..n.
      ArrayList listSession = MasterUtil.findSessionTag(dsql);
      ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
      dsql = MasterUtil.replaceSessionTag(dsql,listSession);
      logger.info("sql af>>>>>>>>>>>>  "+dsql);
      ps = conn.prepareStatement(dsql);
      // Filter values are bound after the session-tag values. For example, with 2 session tags the
      // first filter value goes to position 3.
      int seq = 1 + listPrepare.size();
      for(int i=0;i<listPrepare.size();i++){
          ps.setString(i+1,(String)listPrepare.get(i));
      }
      if(relationMain)
      {
      for (int i = 0; i < vFieldIDs.size(); i++) {
        
              String fieldID = (String)vFieldIDs.get(i);
        
              logger.debug("loadTableDataForMatrixManual fieldID ====> "+ fieldID);
              MatrixPropM matrixPropM = (MatrixPropM)moduleFiledsHashMap.get(fieldID);

        if(matrixPropM == null){
          matrixPropM = new MatrixPropM();
        }
        
                ColumnStructureM colM=null;
                // The column type for binding comes from the main table's metadata, or from the
                // whereShowList table's metadata when one is set. A field missing from that
                // metadata aborts the query.
                if(isNullWhereShowList){
                    logger.debug("IF ====> "+hDataType.get(fieldID));
                    colM = (ColumnStructureM) hDataType.get(fieldID);
                    if (colM == null) {
                        throw new Exception(fieldID+" : "+"Column name not found.");
                    }

                    generatePrepareStatment(ps, colM.getDataType(), (String) hValueDatas.get(fieldID), seq);
                }else{
                    logger.debug("ELSE ====> "+hShowListDataType.get(fieldID));
                    colM = (ColumnStructureM) hShowListDataType.get(fieldID);
                    if (colM == null) {
                        throw new Exception(fieldID+" : "+"Column name not found.");
                    }

                    generatePrepareStatment(ps, colM.getDataType(), (String) hValueDatas.get(fieldID), seq);
                }
        
        seq++;
        
      }
      } // End If

      rs = ps.executeQuery();
     boolean loadMultiSelListFlag = false;
     //Extract column result set
     ArrayList<String> vRsColList = new ArrayList();
     ResultSetMetaData resultSetMetaData = rs.getMetaData();
     // Result column names are upper-cased so that configured field IDs match regardless of case.
     if(resultSetMetaData != null){
        for(int i=1;i<=resultSetMetaData.getColumnCount();i++) {
            vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
        }
    }
    logger.debug("vRsColList: "+vRsColList);
      while (rs.next()) {
        logger.debug("loadTableData === in Loop result set ");
        HashMap hDatas = new HashMap();
        logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
        for (int i = 0; i < vMapFields.size(); i++) {
        MatrixPropM matrixPropM = (MatrixPropM)vMapFields.get(i);
          
          // LABEL objects have no column and are left out of the row map. Fields not present in
          // the result set are stored with a null value.
          if(matrixPropM != null && !"LABEL".equalsIgnoreCase(matrixPropM.getObjType()))
          {
              
              Object objData = null;
              
              if((vRsColList.contains(matrixPropM.getFieldID().trim().toUpperCase()))){
              
                logger.debug(">>> moduleFieldM.getFieldID() = " + matrixPropM.getFieldID());
                try{
                    ColumnStructureM colM = null;
                    
                            if (colM == null) {
                                logger.debug(matrixPropM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
                                colM = new ColumnStructureM();
                                colM.setDataType("VARCHAR");
                                colM.setFieldName(matrixPropM.getFieldID());
                            }

                            objData = generateResultSet(rs, colM.getDataType(), matrixPropM.getFieldID());

                  
                }catch(Exception e){}

          }
          hDatas.put(matrixPropM.getFieldID(), objData);
          }
          // Set when any mapped field is a multi-select list.
          if("MSL".equalsIgnoreCase(matrixPropM.getObjType())){
            loadMultiSelListFlag = true;
          }
        }
        
        //Key return
        HashMap putKeys = new HashMap();
        // Key fields are read as VARCHAR, stored on the row, and also gathered into a "KEY" map on
        // the same row. Rows get no "KEY" entry when the matrix has no key fields.
        for(int i=0;i<vKeys.size();i++){
          String fieldId = (String)vKeys.get(i);
          logger.debug("loadTableData  key is == "+fieldId);
           Object objData = generateResultSet(rs, "VARCHAR", fieldId);
           
          hDatas.put(fieldId, objData);
          putKeys.put(fieldId, objData);
          hDatas.put("KEY",putKeys);
        }

        result.addElement(hDatas);
      }

      
      hResult.put("ALL_VOLUME", Integer.toString(allrecords));
      hResult.put("DATA", result);

    } catch (Exception e) {
      logger.error("loadTableDataForManyManual", e);
      // Only the message is kept in the wrapped exception.
      throw new MasterDAOException(e.getMessage());
    } finally {
      // Commit is attempted before closing, whether the query succeeded or failed. Each close is
      // guarded separately, so one failure does not stop the rest.
      try { if (conn != null) conn.commit(); 
      }
      catch (Exception e) {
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
        if (conn != null) conn.close();
        conn = null; } catch (Exception e) {
      }
    }
    return hResult;
  }
}
