package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Test extends MasterDatasourceDAOImpl 
{
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * Method loadTableDataForMany.
	 * 
	 * @param HashMap	        storeHashMap (tableName -> search values)
	 * @param Vector			ModuleFieldM  (Mapping)
	 * @param String 			moduleID
	 * @param Vector			ModuleFieldM  (Search Field)
	 * @param String			jndi
	 * @return HashMap  
	 * @throws MasterDAOException
	 */
	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap,Vector vMapFields,String moduleID,Vector vMasterModels, String jndiName)
		throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForMany table as "+ aTableName.get(0));

		logger.debug("storeHashMap === > "+storeHashMap);

		//สร้างตัวกรองการค้นหา
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName); // ดาต้าไทป์
			
			logger.debug("hDataType===>"+hDataType);
			
			HashMap hKeys = getFieldKeyInfo(moduleID); // คีย์
			Vector vKeys = new Vector(hKeys.keySet()); // คีย์
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));// Search Field
			Vector vFieldIDs = new Vector(hValues.keySet()); // ฟิลสำหรับค้นหา

			//สร้าง connection
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			//สร้าง initial SQL string
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT * FROM " );
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");
			String aliasName = (String) aTableName.get(0);

			// where (TABLE COLUMN = ?) DYNAMIC
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM  = new  ModuleFieldM();

				if(data.indexOf("FROM_TO___") != -1 ){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				}else{
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data); /* ของสแตนดาร์ด */
				}

				if(moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM();
				}
					
				if(moduelFieldM.getJoinSearchTable() !=null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
					}else{
					tableName = aliasName;
				}
				
				if(data.indexOf("FROM_TO___") != -1 ){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);

					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
						
					}
					
				}else{
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+moduelFieldM.getFieldID()+" >= ?  and "+moduelFieldM.getFieldID()+" < ? ) ");
					}else{

	
						logger.debug("moduelFieldM===>"+moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper= "";
	
						if(moduelFieldM.isSearchIgnoreCase()){
							 preUpper = "UPPER(";
							 postUpper= ")";
							
						}
						
						if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){ // แบบ like
							
							sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
	
	
						}else{ // แบบ =
	
								sql.append(" "+preUpper+tableName+"."+(String) vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
	
	
						}
					}

				}
								
				
				if ((i + 1) < vFieldIDs.size()){

					sql.append(" AND ");
				}

			}
	
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+ dsql);

			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Set Value For Where
			int seq = 1; 
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);

				if(fieldID.indexOf("FROM_TO___") != -1 ){
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;
					
						if(moduleFieldM.getJoinSearchTable() !=null && !"".equals(moduleFieldM.getJoinSearchTable())){
							HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID, jndiName);
							colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
							if (colM == null) {
							throw new Exception(tmpfieldID + " : "+ "Column name not found.");
							}
						}else{
							colM = (ColumnStructureM) hDataType.get(tmpfieldID);
							if (colM == null) {
								throw new Exception(tmpfieldID + " : "+ "Column name not found.");
							}
						}
					

					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()),seq);
						
					}else{
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1),seq);
						
					}
					
				}else{
					//normal process
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get((String) fieldID);
					if(moduelFieldM == null){
						moduelFieldM  = new ModuleFieldM();
					}
					ColumnStructureM colM  = null;
				
					if(moduelFieldM.getJoinSearchTable() !=null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "+ "Column name not found.");
						}
					}

					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps, colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()) ,seq);
						
					}else{
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()){
							preLike ="%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						
						
						generatePrepareStatment(ps, colM.getDataType(),preLike+(String) hValues.get(fieldID)+postLike,seq);
						
					}
					
					
				}
				seq++;
			}
			//Execute Query
			rs = ps.executeQuery();
			// Get Datas

			boolean loadMultiSelListFlag = false;

			while (rs.next()) {

				HashMap hDatas = new HashMap();

				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					
					if (moduleFieldM != null) {
						Object objData = null;

						if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) 
								&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							if (!moduleFieldM.isOnlyGUIFlag()) {
								logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());								
								ColumnStructureM colM = null;
								
								if(moduleFieldM.getJoinSearchTable() !=null && !"".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
									if (colM == null) {
										throw new Exception(moduleFieldM.getFieldID() + " : "+ "Column name not found.");
									}
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									if (colM == null) {
										throw new Exception(moduleFieldM.getFieldID() + " : "+ "Column name not found.");
									}
								}
								
								objData = generateResultSet(rs, colM.getDataType(),
										moduleFieldM.getFieldID());
							}
							
							hDatas.put(moduleFieldM.getFieldID(), objData);
						}
						if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							loadMultiSelListFlag = true;
						}
						
					}
				}

				// Prepare Key IN
				
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);					
					
					if (colM == null) {
						throw new Exception(fieldId + " : "+ "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(),fieldId);
					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					hValues.put(colM.getFieldName(), objData);
					
					hDatas.put("KEY", putKeys);
				}

				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						if (moduleFieldM != null) {
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")
									&& !moduleFieldM.isOnlyGUIFlag()) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "
										+ moduleFieldM.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList != null && vMultiSelList.size() > 0){
									for(int j = 0; j<vMultiSelList.size(); j++ ){
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
										if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
											
											objData = loadTableDataForMultiSelList(multiSelListMappingM,(String) aTableName.get(0),putKeys, hDataType, jndiName);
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
			logger.error("loadTableDataForMany", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
				
			} catch (Exception e1) {

			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e3) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e3) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e3) {
			}
		}

		return hResult;
	}
	
	
	/**
	 * Method getTotalAllRec.
	 * 
	 * @param PreparedStatement        ps
	 * @return int  
	 * @throws MasterDAOException
	 */
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException{

		ResultSet rs = null;

		int result = 0;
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
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e3) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e3) {
			}
		}

		return result;
	}

	/**
	 * Method getnextValueMaster.
	 * 
	 * @param String        param (Sequences)
	 * @param String        jndiName
	 * 
	 * @return int
	 */
	@Override
	public int getnextValueMaster(String param,String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		int result = 0;
		logger.debug("=== getnextValue(String param) ===");
		try {
			// Connection
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName+".";
			}else{
				schemaLocalName = "";
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" select "+schemaLocalName+param+".nextval from dual ");
			
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			// Prepare Statement
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();


			if (rs.next()) {
				result = rs.getInt(1);
			}

		} catch (Exception e) {

			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());

		} finally {
			try {
				if(conn != null){
					conn.commit();
				}
				
			} catch (Exception e1) {

			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e3) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e3) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e3) {
			}

		}

		return result;
	}

	@Override
	public String getTableNameByModuleID(String moduleID) {
		return null;
	}
	@Override
	public ArrayList getCompositeModules(String moduleID) {
		return null;
	}

	@Override
	public int getnextValueMasterID(String param, int jndiID)
			throws MasterDAOException {
		return 0;
	}

}
