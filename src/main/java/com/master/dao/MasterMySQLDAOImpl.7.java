package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.MultiSelListMappingM;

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

public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);

	@Override
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas, ArrayList moduleListMs, int pageNumber, int showSize, String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		//calculate start row and finish row
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;
		int allrecords = 0;
		logger.debug("Class --- MySQL --- 16 ********** loadSelectListMany *********");			
		try {
			sqlCommand = sqlCommand.toUpperCase();
			//prepare to database
			if (jndiName!=null&&!jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else {
				conn = getConnection(entityJNDIName);
			}
			//build sql statement
			StringBuffer sql = new StringBuffer();
			if(sqlCommand.indexOf("WHERE") == -1){
				if (!fieldDatas.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			}else{
				if (!fieldDatas.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}
			sql.append(sqlCommand);
			int b = 0;
			for (int i=0 ; i < moduleListMs.size() ; i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey((Object) fieldID)) {
						if (++b != 1)
							sql.append(" AND ");
						Object data = (Object) fieldDatas.get((Object) fieldID);
						if (data != null) {							
							sql.append(prmModuleListM.getTableName() + "." + fieldID + " = ? ");
						}

					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql , ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			//for prepare statement
			int seq = 1;
			for (int i=0 ; i < moduleListMs.size() ; i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey((Object) fieldID)) {
						Object data = (Object) fieldDatas.get((Object) fieldID);
						if (data != null) {							
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							// get data type for one case field
							ColumnStructureM colM = (ColumnStructureM) hDataType.get((Object) fieldID);
							if (colM == null)
								throw new Exception(prmModuleListM.getFieldID() + " : " + "Column name not found.");
							this.generatePrepareStatment(ps, colM.getDataType(), data, seq);
							seq++;
						}

					}
				}
			}			
			// ++++++ 1 semeter execute ++++++
			rs = ps.executeQuery();
			// ++++++ 2 get all records ++++++
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			// ++++++ 3 loop for get data ++++++  				
			if ((startRow - 1) == 0)
				rs.beforeFirst();
			else
				rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;
			while (rs.next()) {
				// check if loop achive max record per page
				if (inloop) {
					// get data from each row & store in the hashmap (every field)
					if (++t <= showSize) {
						HashMap hDatas = new HashMap();						
						for (int i=0 ; i < moduleListMs.size() ; i++) {
							ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
							// check if field come from sql statement
							if (prmModuleListM.isColumnFromSQL()) { 
								// get data from current row/field
								Object objData = null;
								// get data type from db								
								HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
								ColumnStructureM colM = (ColumnStructureM) hDataType.get(prmModuleListM.getFieldID());
								if (colM == null)
									throw new Exception(prmModuleListM.getFieldID() + " : " + "Column name not found.");
									objData = this.generateResultSet(rs,colM.getDataType(), prmModuleListM.getFieldID());
								logger.debug("loadTableData === objData" + objData);
								// add every field to hashmap
								hDatas.put(prmModuleListM.getFieldID(), objData);
							}
						}											
						// add every hashmap to vector
						result.addElement((Object) hDatas);
						// set output condition to in the loop
						if (t == showSize)
							inloop = false;
					}
				} else
					break;
			}
			// put all vector and all number record to hashmap
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if(conn != null) conn.commit();
			} catch (Exception e) {}
			// close resultset
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
			// close preparestatement
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {}
			// close connection
			try {
				if (conn != null) conn.close();
				conn = null;
			} catch (Exception e) {}
		}
		return hResult;
	}

	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber, 
			int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
	    Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    HashMap hResult = new HashMap();
	    Vector result = new Vector();
	    int allrecords = 0;	  
	 	ArrayList aTableName = new ArrayList(storeHashMap.keySet());
	     logger.debug("Class --- MySQL --- 17 loadTableDataForMany table as " + (String)aTableName.get(0));	     
		logger.debug("storeHashMap === > " + storeHashMap);
	    /*************************************************
	     * calculate start row and fish row
	     *************************************************/
	    int startRow = (pageNumber * showSize) - showSize + 1;
	    int finishRow = pageNumber * showSize;
	    HashMap moduleFiledsHashMap = new HashMap();
	    logger.debug("vFilterFields===>"+vMasterModels);
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM = (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),moduleFieldM);		
			}
		}
	    try{
	        // ++++++ 1 prepare to database ++++++
	      	HashMap hDataType = this.getFieldInfo((String)aTableName.get(0), jndiName);	      	
	      	HashMap hKeys = this.getFieldKeyInfo(moduleID);
	      	Vector vKeys = new Vector(hKeys.keySet());	      	
	      	// get fields & data from hashmap ex. fieldName, data column 1, column 2,......
	      	HashMap hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
	      	Vector vFieldIDs = new Vector(hValues.keySet());
	    	if (jndiName!=null&&!jndiName.equals("")) {
				conn = getConnection(jndiName);
			}else {
				conn = getConnection(entityJNDIName);
			}
	    	// ++++++ 2 prepare sql statement ++++++
	    	StringBuffer sql = new StringBuffer();
	        sql.append(" SELECT * FROM ");
	        sql.append(schemaName + (String)aTableName.get(0));
	        sql.append(" WHERE ");
	     	String aliasName = (String)aTableName.get(0);
	        for(int i=0; i<vFieldIDs.size(); i++){
	        	String tableName = "";
        		String data = (String)vFieldIDs.get(i);
        		logger.debug("data====>"+data);
        		logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
        		ModuleFieldM moduelFieldM = new ModuleFieldM();
        		if(data.indexOf("FROM_TO___") != -1){
        			String fieldID = data.substring(10,data.length());
        			moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
        		}else{        		
        			moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get((String)vFieldIDs.get(i));				
        		}
				if(moduelFieldM == null)moduelFieldM = new ModuleFieldM();				
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				/************************************************
				 * Date condition
				 ***********************************************/
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					}else{
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}					
				}else if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
					sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
				}else{
					logger.debug("moduelFieldM===>"+moduelFieldM);
					logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
					logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
					String preUpper = "";
					String postUpper = "";
					if(moduelFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
						sql.append(" "+ preUpper + tableName+"."+(String)vFieldIDs.get(i) +postUpper+" like " + preUpper + "?" + postUpper + " ");
					}else {				
						sql.append(" " + preUpper + tableName+"."+(String)vFieldIDs.get(i) +postUpper+" = " + preUpper + "?" + postUpper + " ");
					}
				}
				if (((i + 1) < vFieldIDs.size())) sql.append(" AND ");
			}
	        String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
	        ps = conn.prepareStatement(dsql , ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
	        // ++++++ 3 prepare statement ++++++
	        int seq = 1;
	        for(int i=0; i<vFieldIDs.size(); i++){
	          logger.debug("loadTableData === in Loop prepare statement");
	          String fieldID = (String)vFieldIDs.get(i);          	  
	          if(fieldID.indexOf("FROM_TO___") != -1){
	        	  ArrayList dataList = (ArrayList)hValues.get((String)fieldID);
	        	  String tmpfieldID = fieldID.substring(10,fieldID.length());
	        	  ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
	        	  ColumnStructureM colM = null;
	        	  if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
	        		  HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID, jndiName);
	        		  colM = (ColumnStructureM) hFieldJoinDataType.get((Object)tmpfieldID);
		        	  if (colM == null) throw new Exception(tmpfieldID + " : " + "Column name not found.");
	        	  }else{
	        	  	  colM = (ColumnStructureM) hDataType.get((Object)tmpfieldID);
		        	  if (colM == null) throw new Exception(tmpfieldID + " : " + "Column name not found.");
	        	  }		        	  		        	  		            
	        	  if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){				
	        		generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);		        		  			        		 			        		 
	        		seq++;
	        		Calendar cal = Calendar.getInstance(Locale.US);
	        		cal.setTime((Date)dataList.get(1));
	        		cal.add(Calendar.DATE, 1);
	        		generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);		        		 
	        	  }else{
	        		  generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);		        		  			        		 			        		 
	        		  seq++;
	        		  generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);		        		 
	        	  }	        	  
	          	}else{	        	  		          
		          	ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get((String)fieldID);
		          	if(moduelFieldM == null)moduelFieldM = new ModuleFieldM();
		            ColumnStructureM colM = null;
		            if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
		            	HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID, jndiName);
		            	colM = (ColumnStructureM) hFieldJoinDataType.get((Object)fieldID);
			            if (colM == null) throw new Exception(fieldID + " : " + "Column name not found.");
		            }else{
		                colM = (ColumnStructureM) hDataType.get((Object)fieldID);
			            if (colM == null) throw new Exception(fieldID + " : " + "Column name not found.");		            
		            }  
		            if("DB".equals(moduelFieldM.getObjType())){				
		        		generatePrepareStatment(ps, colM.getDataType(), (Date)hValues.get((Object)fieldID), seq);		        		  			        		 			        		 
		        		seq++;
		        		Calendar cal = Calendar.getInstance(Locale.US);
		        		cal.setTime((Date)hValues.get((Object)fieldID));
		        		cal.add(Calendar.DATE, 1);		        		
		        		generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);		        		 
		        	  }else{		        			        			        	
			            String preLike = "";
			            String postLike = "";
			            if (moduelFieldM.isSearchPreLike()) preLike = "%";
			            if (moduelFieldM.isSearchLike()) postLike = "%";	            
			            generatePrepareStatment(ps, colM.getDataType(), preLike+(String)hValues.get((Object)fieldID)+postLike, seq);
		        	  }
			    }
	          seq++;
	        }
	        
	        // ++++++ 4 semeter execute ++++++
	        rs = ps.executeQuery();
	        // ++++++ 5 get keys ++++++
	        Vector resultKeys = new Vector();	       
	        while (rs.next()) {
	          HashMap allKeys = new HashMap();
	          for(int i=0; i< vKeys.size(); i++){
	            String fieldId = (String)vKeys.get(i);
	            logger.debug("loadTableData  key is == "+fieldId);
	            ColumnStructureM colM = (ColumnStructureM) hKeys.get((Object)fieldId);
	            if (colM == null) throw new Exception(fieldId + " : " + "Column name not found.");
	            Object objData = this.generateResultSet(rs,colM.getDataType(), fieldId);
	            allKeys.put(colM.getFieldName(), objData);
	          }
	          resultKeys.add(allKeys);
	        }
	        // ++++++ 6 get all records ++++++	        
	        rs.last();
	        allrecords = rs.getRow();
			logger.info("startRow"+dsql);	        	  
	        // ++++++ 7 loop for get data ++++++  				
	        if ((startRow - 1) == 0)
	          rs.beforeFirst();
	        else
	          rs.absolute(startRow - 1);
	        int t = 0;
	        boolean inloop = true;
	        boolean loadMultiSelListFlag = false;
	        ArrayList<String> vRsColList = new ArrayList<String>();
	        ResultSetMetaData resultSetMetaData = rs.getMetaData();
	        if (resultSetMetaData != null) {
	            for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
	            	vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
	            }
	        }
	        logger.debug("vRsColList: "+vRsColList);
	        while (rs.next()) {
	          // check if loop achive max record per page
	          if (inloop) {
	            // get data from each row & store in the hashmap (every field)
	            if (++t <= showSize) {
	              HashMap hDatas = new HashMap();
	              for(int i=0; i< vMapFields.size(); i++){
	              	ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
	              	if(moduleFieldM != null){
	              	if(!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && 
	              			!moduleFieldM.getObjType().equalsIgnoreCase("LABEL") || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this) ){
	            	  Object objData = null;	            
	          		  if(vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())) {
	          			logger.debug(">>> moduleFieldM.getFieldID() = "+moduleFieldM.getFieldID());
	          			try{							
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
									HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get((Object)moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM) hDataType.get((Object)moduleFieldM.getFieldID());
								}
								if (colM == null){
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = this.generateResultSet(rs,colM.getDataType(), moduleFieldM.getFieldID());
							} catch(Exception e){
								if(moduleFieldM.isOnlyGUIFlag()){									
									logger.error("",e);
								}
							}
	          			
	          		}else {
	          			if(moduleFieldM.isOnlyGUIFlag()){									
							logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());							
						}
	          		}
	          
	                hDatas.put(moduleFieldM.getFieldID(), objData);	                	                
	          } 
	          if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
	            loadMultiSelListFlag = true;
	          }
	        }
	      }
	              
	      HashMap putKeys = new HashMap();
	      for(int i=0; i< vKeys.size(); i++){
	      	String fieldId = (String)vKeys.get(i);
	        logger.debug("loadTableData  key is == "+fieldId);
	        ColumnStructureM colM = (ColumnStructureM) hKeys.get((Object)fieldId);
	        Object objData = this.generateResultSet(rs,colM.getDataType(), fieldId);
	        hDatas.put(colM.getFieldName(),objData);
	        putKeys.put(colM.getFieldName(), objData);
	        hDatas.put("KEY", putKeys);
	      }		
	      /***********************************************
	       * Add for MULTISELLIST
	       ***********************************************/
	      if (loadMultiSelListFlag) {
	        logger.debug(">>> hValues for MULTISELLIST = "+hValues);
	        for(int i=0; i< vMapFields.size(); i++){
	          ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
	          if (moduleFieldM != null) {
	          Object objData = null;  
	          if("MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.isOnlyGUIFlag()){
	            logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
	            Vector vMultiSelList = this.loadTableNameForMultiSelList(moduleID);
	            if (vMultiSelList != null) {
	              if (vMultiSelList.size() > 0) {
	                for (int j=0; j < vMultiSelList.size(); j++) {
	                  MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
	                  if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
	                	objData = this.loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), putKeys,hDataType, jndiName);
	                    hDatas.put(moduleFieldM.getFieldID(), objData);
	                  }
	                }
	              }
	            }
	          }
	          }
	        }
	      }
	      result.addElement((Object)hDatas);
	      // set output condition to in the loop
	      if (t == showSize) inloop = false;
	    }
	          } else
	            break;
	  }
	  // put all vector and all number record to hashmap	        
	  hResult.put("ALL_VOLUME", Integer.toString(allrecords));
	  hResult.put("DATA", result);
	  hResult.put("ALL_KEY", resultKeys);
	} catch (Exception e) {
	  logger.error("loadTableDataForManyPagging",e);
	  throw new MasterDAOException(e.getMessage());
	} finally {
		try {
			if(conn != null) conn.commit();
		} catch (Exception e) {}
		try {
			if (rs != null) rs.close();
			rs = null;
		} catch (Exception e) {}
		// close preparestatement
		try {
			if (ps != null) ps.close();
			ps = null;
		} catch (Exception e) {}
		// close connection
		try {
			if (conn != null) conn.close();
			conn = null;
		} catch (Exception e) {}
	}
	return hResult;

	}
}
