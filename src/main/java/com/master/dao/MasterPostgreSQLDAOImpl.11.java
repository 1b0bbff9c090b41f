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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * PostgreSQL implementation of the master DAO.
 */
public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {

    //Logger
	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);
	
	/**
	 * loadTableDataForManyManual
	 * @param storeHashMap
	 * @param vMapFields
	 * @param vShowFields
	 * @param sqlCommand
	 * @param moduleID
	 * @param vMasterModels
	 * @param jndiName
	 * @return HashMap
	 */
	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap, Vector vMapFields, Vector vShowFields, String sqlCommand,String moduleID,Vector vMasterModels, String jndiName) throws MasterDAOException {
	
		Connection conn = null;
		java.sql.ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());//Table Name
		logger.debug("Class --- POSTGRES --- 19 loadTableDataForManyManual " + aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		logger.debug("vShowFields===>"+vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			
			//Cut OrderBy
			if(sqlCommand.toUpperCase().indexOf("ORDER BY")!= -1){
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			//Cut Group By
			if(sqlCommand.toUpperCase().indexOf("GROUP BY")!= -1){
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			
			//############# find dataType from table
			logger.debug("sqlCommand===>"+sqlCommand);
			logger.debug("strOrderBy===>"+strOrderBy);
			logger.debug("strGroupBy===>"+strGroupBy);
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));			
			Vector vFieldIDs = new Vector(hValues.keySet()); 
		
			if(jndiName != null && !"".equals(jndiName)){
        		conn = getConnection(jndiName);
        	}else{
        		conn = getConnection(entityJNDIName);
        	}
						
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
		    
			if(vFieldIDs.size() > 0)
			    if(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1){
			        sql.append(" WHERE "); /*Ex. select Name, Age from Users WHERE */
			    }else{
			        sql.append(" AND "); /* For use in Query  Ex. select Name, Age from Users WHERE Age = 10 AND.. */
			    }
					
			String aliasName = (String)aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
						
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
						
				if(moduelFieldM==null){
					moduelFieldM = new ModuleFieldM();
				}
				
				if(moduelFieldM.getJoinSearchTable()!=null&&(!"".equals(moduelFieldM.getJoinSearchTable()))){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
						
				if(data.indexOf("FROM_TO___")!=-1){
					/*Format : FROM_TO___XXXXX*/
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						/*Search Date Time: TO < Date + 1*/
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
					}else{
						/*Search other DataType: TO <= Filed*/
						sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
					}
				}else{
					/*Format : FieldColumn*/
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						/*Search Date Time: < Date + 1*/
						sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					}else{
						/*Search other DataType*/
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()){
							sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "
									+preUpper+"?"+postUpper+" ");
						}else{
							sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "
									+preUpper+"?"+postUpper+" ");
						}
					}
				}
					
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
				
			sql.append(" "+strGroupBy+" "+strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql bf >>>>>>>>>>>>  "+dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
				
			int indexParam = 0;
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1,(String)listPrepare.get(i));
				indexParam++;
			}
				
			int seq = 1+indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM.getJoinSearchTable()!=null&&(!"".equals(moduleFieldM.getJoinSearchTable()))){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					}
					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){ /*Search Date Time*/
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{ /*Search other DataType*/
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM==null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if(moduelFieldM.getJoinSearchTable()!=null&&(!"".equals(moduelFieldM.getJoinSearchTable()))){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}
					
					if("DB".equals(moduelFieldM.getObjType())){/*Search Date Time*/
						generatePrepareStatment(ps,colM.getDataType(),(java.sql.Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{ /*Search other DataType*/
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps,colM.getDataType(),preLike+(String)hValues.get(fieldID)+postLike,seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;
			
			ArrayList<String> vRsColList = new ArrayList<String>();
			java.sql.ResultSetMetaData resultSetMetaData = rs.getMetaData();
	        if(resultSetMetaData!=null){
	            for(int i = 1; i <= resultSetMetaData.getColumnCount(); i++){
	                    vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
	            }
	        }
	        logger.debug("vRsColList: "+vRsColList);
			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
				
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
					
					if ((!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && 
							!"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && 
							!moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM,this)) {
						Object objData = null;
						if(vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())){
							logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
							try{
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable()!=null&&(!"".equals(moduleFieldM.getJoinSearchTable()))){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
									colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
								}
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
							}catch(Exception e){
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("",e);
								}
							}
						}else{
							if(moduleFieldM.isOnlyGUIFlag()){
								logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());
							}
						}			            
						hDatas.put(moduleFieldM.getFieldID(), objData);// ColName --> DATA
					}
					
					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
						loadMultiSelListFlag = true;
					}
				}
				
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM)vShowFields.get(i);
					if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						Object objData = null;
						if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())){
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
	            		}else{
	            			objData = rs.getString(moduleFieldM.getFieldID());	
	            		}
						
						logger.debug("loadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
				}
				
				// Key
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = null;
					colM = (ColumnStructureM)hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}
					Object objData = generateResultSet(rs,colM.getDataType(),fieldId);				            
					hDatas.put(colM.getFieldName(), objData);// ColName --> DATA
					putKeys.put(colM.getFieldName(), objData);// ColName --> DATA 
					hDatas.put("KEY", putKeys);
	        	}
				
				if(loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = "+hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM)vMapFields.get(i);
						if(moduleFieldM!=null){
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")&&(!moduleFieldM.isOnlyGUIFlag())){
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
								//For Multiselect List
			            		Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
			            		if(vMultiSelList!=null&&vMultiSelList.size()>0){
			            			for (int j = 0; j < vMultiSelList.size(); j++) {
			            				MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
			            				if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
			            					objData = loadTableDataForMultiSelList(multiSelListMappingM,(String)aTableName.get(0),putKeys,hDataType,jndiName);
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
			
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual",e );
			throw new MasterDAOException(e.getMessage());
		}finally {
			try {
				if(conn != null ){conn.commit();}
			} catch (Exception e){}
			
			try {
				if(rs != null ){rs.close();}rs= null;
			} catch (Exception e){}
			
			try {
				if(ps != null ){ps.close();}ps= null;
			} catch (Exception e){}
			
			try {
				if(conn != null ){conn.close();}conn = null;
			} catch (Exception e){}
		}
		return hResult;
	}
	
}
