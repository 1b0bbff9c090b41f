package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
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

public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);	
	
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID, Vector vMasterModels, String jndiName) throws MasterDAOException {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
	
		logger.debug("Class ---" + " ORACLE" + " --- 20 loadTableDataForMany table as " + aTableName.get(0));
		logger.debug("storeHashMap === > " + storeHashMap);
		
		HashMap moduleFiledsHashMap = new HashMap();		
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i=0; i<vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);				
			}
		}
				
		try {
			HashMap hDataType = getFieldInfo((String)aTableName.get(0),jndiName);
			logger.debug("hDataType===>"+hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			
			HashMap hValues = (HashMap) storeHashMap.get((String)aTableName.get(0));			
			Vector vFieldIDs = new Vector(hValues.keySet());

			if ((jndiName != null) && !(jndiName.equals(""))) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			/* -- START sql for query ----------- */
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String)aTableName.get(0));
			sql.append(" WHERE ");
			
			String aliasName =(String)aTableName.get(0);
			for (int i=0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM=new ModuleFieldM();
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID=data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM(); 
				}
				
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable()))
					tableName = moduelFieldM.getJoinSearchTable();
				else
					tableName = aliasName;
				
				if(data.indexOf("FROM_TO___")!=-1){
					String fieldID=data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}	
				}else {
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
					}else{
						// case insensitive search
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						
						if(moduelFieldM.isSearchIgnoreCase()){
							preUpper = "UPPER(";
							postUpper = ")";
						}
						
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}else{
							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}	
				}
				 
				if(i+1 < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForMany sql>>>>>>>>>>>>  " + dsql);
			
			/* -- START insert prepare statement parameters -- */
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			
			for (int i=0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				
				if(fieldID.indexOf("FROM_TO___")!=-1){
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID=fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					
					ColumnStructureM colM = null;
					
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) { throw new Exception(tmpfieldID + " : " + "Column name not found."); }
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) { throw new Exception(tmpfieldID + " : " + "Column name not found."); }
					}
						
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}						
				}else{
					ModuleFieldM moduelFieldM=(ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					
					ColumnStructureM colM = null;
					
					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) { throw new Exception(fieldID + " : " + "Column name not found."); }
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) { throw new Exception(fieldID + " : " + "Column name not found."); }
					}
					
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(), (Date)hValues.get(fieldID), seq);
						seq++;
						
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}else{
						// wildcards for like search
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						
						generatePrepareStatment(ps, colM.getDataType(), preLike + (String)hValues.get(fieldID) + postLike, seq);
					}					
				}	
							
				seq++;
				
			}
			/* -- END insert prepare statement parameters -- */
		
			rs = ps.executeQuery();
			
			// set when a MultiSelList field is mapped
			boolean loadMultiSelListFlag = false;
			
			// columns present in the result set, so mapped fields missing from the table are skipped
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i=1; i<=resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
			
			while(rs.next()){
				HashMap hDatas = new HashMap();
				// for LoadTableData
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					if (moduleFieldM != null) {
						Object objData = null;
						// add columns condition for case that don't add column on table
						if(!("CH".equalsIgnoreCase(moduleFieldM.getObjType())
								|| "MSL".equalsIgnoreCase(moduleFieldM.getObjType())
								|| (moduleFieldM.getObjType().equalsIgnoreCase("LABEL")))
								|| (FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this))) {
							if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
								try{
									
									logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
									ColumnStructureM colM = null;
									if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
										HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
										colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
									} else {
										colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									}
									
									if (colM == null) { 
										logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
										colM = new ColumnStructureM();
										colM.setDataType("VARCHAR");
										colM.setFieldName(moduleFieldM.getFieldID());
									}
								
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
								}catch (Exception e){
									if(moduleFieldM.isOnlyGUIFlag()){
										logger.error("",e);
									}
								}
							} else {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!",new Exception());
								}
							}
							hDatas.put(moduleFieldM.getFieldID(),objData);
						}
						// MultiSelList fields are loaded after the keys
						if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
							loadMultiSelListFlag = true;
						}
					}	
				}
				
				// for add key
				HashMap putKeys = new HashMap();
				for(int i = 0; i < vKeys.size(); i++){
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData " + " key is == " + fieldId);
					
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					
					if (colM == null) { throw new Exception(fieldId + " : " + "Column name not found."); }
					
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					
					hDatas.put(colM.getFieldName(),objData);
					putKeys.put(colM.getFieldName(),objData);
					hValues.put(colM.getFieldName(),objData);
					hDatas.put("KEY",putKeys);
				}
				
				// load data of MultiSelList fields
				if (loadMultiSelListFlag == true) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						
						if (moduleFieldM != null) {
							Object objData = null;
							if ((moduleFieldM.getObjType().equalsIgnoreCase("MSL")) && (!moduleFieldM.isOnlyGUIFlag())) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if (vMultiSelList != null && vMultiSelList.size() > 0) {
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
										if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
											objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), putKeys, hDataType, jndiName);
											hDatas.put(moduleFieldM.getFieldID(), objData);
										} //if
									} //for
								} //if 
							} //if
						} //if
					} //for
				}
				
				result.addElement(hDatas);
			}

			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);

		} catch (Exception e) {
			logger.error("loadTableDataForMany", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) { conn.commit(); }
			} catch (Exception e) { }
			try {
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
			try {
				if (conn != null) { conn.close(); } conn = null;
			} catch (Exception e) { }
		}
		return hResult;
	}
	
	

	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException{
		ResultSet rs = null;
		int result=0;
		try {
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("TOTALCOUNT");
			}
		} catch (Exception e) {
			logger.error("getTotalAllRec", e);
			throw new MasterDAOException(e.getMessage());
		} finally {			
			try {
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
		}
		
		return result;
		
	}
	
	@Override
	public int getnextValueMaster(String param,String jndiName) throws MasterDAOException {
	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		int result = 0;

		logger.debug("Class ---" + " ORACLE" + " --- 23 === getnextValue(String param) ===");

		try {

			if ((jndiName != null) && !(jndiName.equals(""))) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(masterJNDIName);
			}
			
			String schemaLocalName =schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" select "+schemaLocalName+param+".nextval from dual ");
			
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);	
			rs = ps.executeQuery();
			if(rs.next()){
				result=rs.getInt(1);
			}	
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) { conn.commit(); }
			} catch (Exception e) { }
			try {
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
			try {
				if (conn != null) { conn.close(); } conn = null;
			} catch (Exception e) { }
		}
		return result;
	}
	
	@Override
	public int getnextValueMasterID(String param,int jndiID) throws MasterDAOException {
	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		int result = 0;

		logger.debug("Class ---" + " ORACLE" + " --- 24 === getnextValue(String param) ===");

		try {

			if (jndiID !=-1) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			String schemaLocalName =schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" select "+schemaLocalName+param+".nextval from dual ");
			
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			
			ps = conn.prepareStatement(dsql);	
			rs = ps.executeQuery();
			if(rs.next()){
				result=rs.getInt(1);
			}	
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) { conn.commit(); }
			} catch (Exception e) { }
			try {
				if (rs != null) { rs.close(); } rs = null;
			} catch (Exception e) { }
			try {
				if (ps != null) { ps.close(); } ps = null;
			} catch (Exception e) { }
			try {
				if (conn != null) { conn.close(); } conn = null;
			} catch (Exception e) { }
		}
		return result;
	}

}
