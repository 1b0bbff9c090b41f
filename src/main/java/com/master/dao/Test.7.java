package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.MultiSelListMappingM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Test extends MasterDatasourceDAOImpl{
	
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	
    
	/**
	 * load data for model SelectListMany
	 */
	@Override
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas, ArrayList moduleListMs, int pageNumber, int showSize, String orderBy, String orderByType, String jndiName) throws MasterDAOException{

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		// Page numbers start at 1: page 3 with showSize 20 gives startRow 41 and finishRow 60.
		// Page 0 or a negative page gives a start at or before row 0.
		int startRow = ((pageNumber*showSize) - showSize) + 1;
		int finishRow = (pageNumber*showSize);
		int allrecords = 0;
		try{

			// The whole command is uppercased before the WHERE check, so a lowercase "where" is
			// still found. String literals inside the command are uppercased too.
			sqlCommand = sqlCommand.toUpperCase();
			//gen sql for loop search step 1
			if(jndiName!=null&&!jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// Any occurrence of WHERE counts, including one inside a subquery or a column name,
			// and that decides between " WHERE " and " AND ".
			if (sqlCommand.indexOf("WHERE")==-1) {
				if(!fieldDatas.isEmpty()){
					sqlCommand += " WHERE ";
				}
			}else if(!fieldDatas.isEmpty()){
				// the command already has a WHERE clause, so the criteria are joined to it
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);
			int b = 0;

			for(int i=0;i<moduleListMs.size();i++){

				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){

						// b counts every criterion whose key is present, even when its value is
						// null. A null value then adds " AND " with no condition after it.
						b++;
						if(b != 1){
							sql.append(" AND ");
						}
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							sql.append(prmModuleListM.getTableName()+"."+fieldID+" = ? ");
						}
					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			// A scrollable result set is needed because the total row count is read with last()
			// and the cursor is then moved back to the page start.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);



			// Bind positions must follow the same order and the same null filter as the loop that
			// built the SQL, or values land on the wrong placeholders.
			int seq = 1;
			for(int i=0;i<moduleListMs.size();i++){
				ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);
				if(prmModuleListM.isSearchCriteria()){
					String fieldID = prmModuleListM.getFieldID();
					if(fieldDatas.containsKey(fieldID)){
						Object data = fieldDatas.get(fieldID);
						if(data!=null){
							// The column type comes from the metadata for the field's own table. A
							// field missing there stops the whole load.
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
							if(colM==null){
								throw new Exception(fieldID+" : "+"Column name not found.");
							}
							generatePrepareStatment(ps,colM.getDataType(),data,seq++);
						}
					}
				}
			}
			rs = ps.executeQuery();
			// The total row count is the row number of the last row. On an empty result, last()
			// fails and getRow() gives 0.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			// The cursor is placed just before startRow, so the first next() lands on the first
			// row of the page.
			if((startRow-1)==0){
				rs.beforeFirst();
			}else{
				rs.absolute(startRow-1);
			}
			int t = 0;
			boolean inloop = true;

			// Rows after the page are never read, because inloop turns false once showSize rows
			// are collected.
			while( rs.next() && inloop){

				t++;

				if(t <= showSize){

					HashMap hDatas = new HashMap();
					for(int i=0;i<moduleListMs.size();i++){
						ModuleListM prmModuleListM = (ModuleListM)moduleListMs.get(i);

						// Only list entries marked as SQL columns are read into each row map,
						// keyed by field ID.
						if(prmModuleListM.isColumnFromSQL()){
							Object objData = null;
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM)hDataType.get(prmModuleListM.getFieldID());
							if(colM==null){
								throw new Exception(prmModuleListM.getFieldID()+" : "+"Column name not found.");
							}
							objData = generateResultSet(rs,colM.getDataType(),prmModuleListM.getFieldID());
							logger.debug("loadTableData === objData"+objData);
							hDatas.put(prmModuleListM.getFieldID(),objData);
						}
					}
					result.addElement(hDatas);
					if(t == showSize){
						inloop = false;
					}
				}
			}



			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			// A commit runs even after a read-only query or a failure. Errors from commit and
			// close are swallowed so every resource still gets closed.
			try{
				if(conn!=null)
					conn.commit();
			}catch(Exception e){
			}
			try{
				if(rs!=null)
					rs.close();
				rs = null;
			}catch(Exception e){
			}
			try{
				if(ps!=null)
					ps.close();
				ps = null;
			}catch(Exception e){
			}
			try{
				if(conn!=null)
					conn.close();
				conn = null;
			}catch(Exception e){
			}
		}

		return hResult;
	}
	
	/**
	 * @param storeHashMap
	 * @param vMapFields
	 * @param moduleID
	 * @param pageNumber
	 * @param showSize
	 * @param vMasterModels
	 * @param jndiName
	 * @return HashMap
	 * @throws MasterDAOException
	 * load data for model Many
	 */
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, 
			Vector vMapFields, String moduleID, int pageNumber, int showSize,
			Vector vMasterModels,String orderBy,String orderByType,String jndiName) throws MasterDAOException{
		Connection conn 					= null;
		ResultSet rs 						= null;
		PreparedStatement ps 				= null;
		HashMap hResult 					= new HashMap();
		Vector result 						= new Vector();
		int allrecords 						= 0;
		
		// Only the first key of storeHashMap is used as the table. HashMap key order is not
		// defined, so callers are expected to pass a single table.
		ArrayList aTableName 				= new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableDataForManyPagging table as "+aTableName.get(0));
		logger.debug("storeHashMap === > "+storeHashMap);
		int startRow = ((pageNumber*showSize) - showSize) + 1;
		int finishRow = (pageNumber*showSize);
		HashMap moduleFiledsHashMap 		= new HashMap();
		
		logger.debug("vFilterFields===>"+vMasterModels);
		//use for model Many
		for(int i=0;i<vMasterModels.size();i++){
			ModuleFieldM moduleFieldM 		= (ModuleFieldM)vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){	//false : ไม่ใช่ gui only , เป็น DB fields
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try{
			HashMap hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues 					= (HashMap)storeHashMap.get((String)aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			if(jndiName!=null&&!jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName+(String)aTableName.get(0));
			// WHERE is always appended. With no search values the SQL ends in " WHERE ", followed
			// by ORDER BY if one is given.
			sql.append(" WHERE ");
			
			
			//alias name
			String aliasName 					= (String)aTableName.get(0);
			
			for(int i=0;i<vFieldIDs.size();i++){
				String tableName 				= "";
				String data 					= (String)vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM 		= new ModuleFieldM();
				// A key with the FROM_TO___ prefix is a range search. The 10 characters after the
				// prefix start skip the prefix to give the real field ID.
				if(data.indexOf("FROM_TO___") != -1){ //ค้นหาจาก ถึง
					String fieldID 				= data.substring(10,data.length());
					moduelFieldM 				= (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				}else{												   //ค้นหาแบบไม่ใช่ ถึง                
					moduelFieldM 				= (ModuleFieldM)moduleFiledsHashMap.get(data);
				}
				if(moduelFieldM == null){
					moduelFieldM 				= new ModuleFieldM();
				}
				
				if(moduelFieldM.getJoinSearchTable()!= null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName 					= moduelFieldM.getJoinSearchTable();
				}else{
					tableName 					= aliasName;
				}
				if(data.indexOf("FROM_TO___") != -1){ //ค้นหาจาก ถึง
					String fieldID 				= data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					// DB (date) ranges use an exclusive upper bound, because the bound value is
					// moved one day later when it is bound below.
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" < ? ) ");
					}else{
						sql.append(" ( "+fieldID+" >= ?  and "+fieldID+" <= ? ) ");
					}
					
				}else if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
					// A plain DB field is searched as a one-day range: the value up to, but not
					// including, the next day.
					sql.append(" ( "+moduelFieldM.getFieldID()+" >= ?  and "+moduelFieldM.getFieldID()+" < ? ) ");
				}else{
					logger.debug("moduelFieldM===>"+moduelFieldM);
					
					logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
					logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
					String preUpper = "";
					String postUpper = "";
					// With ignore-case, both the column and the bound value are wrapped in
					// UPPER().
					if(moduelFieldM.isSearchIgnoreCase()){
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()){
						sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
					}else{
						sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
					}
				}
				// " AND " is placed only between conditions, so the last condition has none after
				// it.
				if((i+1) < vFieldIDs.size()){
					sql.append(" AND ");
				}
			}//for
			// orderBy is placed in the SQL as text, so every comma-separated column must exist in
			// the table metadata. The sort type must be empty, ASC or DESC.
			if(null != orderBy && !"".equalsIgnoreCase(orderBy)){
				if(!isOrderByColumns(orderBy, aliasName, hDataType)){
					throw new Exception(orderBy+" : "+"Column name not found.");
				}
				String sortType = (orderByType == null) ? "" : orderByType.trim();
				if(!"".equals(sortType) && !"ASC".equalsIgnoreCase(sortType) && !"DESC".equalsIgnoreCase(sortType)){
					throw new Exception(orderByType+" : "+"Invalid order type.");
				}
				sql.append(" ORDER BY " + orderBy
						+" " + sortType);
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
			for(int i=0;i<vFieldIDs.size();i++){
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String)vFieldIDs.get(i);
				if(fieldID.indexOf("FROM_TO___") != -1){
					// A range value is a list: item 0 is the lower bound and item 1 is the upper
					// bound.
					ArrayList dataList = (ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					//the column type comes from the join search table when one is set
					if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(tmpfieldID);
						if(colM == null){
							throw new Exception(tmpfieldID+" : "+"Column name not found.");
						}
					}
					
					if(colM==null){
						throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// Each range uses two placeholders. seq moves one step here and one more
						// step at the end of the loop.
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						// For dates the upper bound is moved one day later, so that the whole last
						// day falls under the "<" condition.
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)dataList.get(1));
						cal.add(java.util.Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(0),seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(),dataList.get(1),seq);
					}
				}else{
					ModuleFieldM moduelFieldM 		= (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM 				= new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					//the column type comes from the join search table when one is set
					if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID+" : "+"Column name not found.");
						}
					}else{
						colM = (ColumnStructureM)hDataType.get(fieldID);
						if(colM == null){
							throw new Exception(fieldID+" : "+"Column name not found.");
						}
					}
					if("DB".equals(moduelFieldM.getObjType())){
						generatePrepareStatment(ps,colM.getDataType(),(Date)hValues.get(fieldID),seq);
						seq++;
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date)hValues.get(fieldID));
						cal.add(java.util.Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(),new Date(cal.getTimeInMillis()),seq);
					}else{
						// The % wildcards are added to the value, not to the SQL. A pre-like
						// search gets a leading %, a like search gets a trailing %.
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
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow"+dsql);
			// A showSize of -1 means no paging: every row is returned, and showSize becomes the
			// total row count.
			if(showSize != -1){
				if((startRow-1)==0){
					rs.beforeFirst();
				}else{
					rs.absolute(startRow-1);
				}
			}else{
				rs.beforeFirst();
				showSize = allrecords;
			}
			logger.debug("showSize -> "+showSize);
			int t 							= 0;
			boolean inloop 					= true;
			boolean loadMultiSelListFlag	= false;
			while( rs.next() && inloop){  
				t++;

				if(t <= showSize){
					HashMap hDatas = new HashMap();
					//***fields
					for(int i=0;i<vMapFields.size();i++){
						ModuleFieldM moduleFieldM 	= (ModuleFieldM)vMapFields.get(i);
						if(moduleFieldM!=null){
							/**
							 * child table and multiple selection list fields are not read from the result set here
							 */
							if(!("CH".equalsIgnoreCase(moduleFieldM.getObjType())||
								 "MSL".equalsIgnoreCase(moduleFieldM.getObjType())	
							)){
									/**
									 * GUI-only fields have no column, so their value stays null
									 */
									Object objData = null;
									if(!moduleFieldM.isOnlyGUIFlag()){
										ColumnStructureM colM = null;
										//the column type comes from the join search table when one is set
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
											colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
											if(colM == null){
												throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
											}
										}else{
											colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());
											if(colM == null){
												throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");
											}
										}
										objData = generateResultSet(rs,colM.getDataType(),moduleFieldM.getFieldID());
									}
									hDatas.put(moduleFieldM.getFieldID(),objData);
							}
							//check for dataType : Multiple selection list
							if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
								loadMultiSelListFlag 	= true;
							}
						}
					}
					//***keys
					HashMap putKeys = new HashMap();
					// Key values are stored both directly in the row and under "KEY". The same
					// putKeys map is put again on each pass of the loop.
					for(int i=0;i<vKeys.size();i++){
						String fieldId = (String)vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
						if(colM==null){
							throw new Exception(fieldId+" : "+"Column name not found.");
						}
						Object objData = generateResultSet(rs,colM.getDataType(),fieldId);
						
						hDatas.put(colM.getFieldName(),objData);
						
						putKeys.put(colM.getFieldName(),objData);
						
						hDatas.put("KEY",putKeys);
					}
					/**
					 * load data for MultiSelListMapping table
					 */
					if(loadMultiSelListFlag){
						logger.debug(">>> hValues for MULTISELLIST = "+hValues);
						for(int i=0;i<vMapFields.size();i++){
							ModuleFieldM moduleFieldM 	= (ModuleFieldM)vMapFields.get(i);
							if(moduleFieldM!=null){
								Object objData = null;
								
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")){
									if(!moduleFieldM.isOnlyGUIFlag()){
										logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "+moduleFieldM.getFieldID());
										// The mapping list is loaded again for every MSL field of
										// every row.
										Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
										if(vMultiSelList != null && vMultiSelList.size() > 0){
											for(int j=0;j<vMultiSelList.size();j++){
												MultiSelListMappingM multiSelListMappingM 
													= (MultiSelListMappingM) vMultiSelList.get(j);
												
												if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
													objData = loadTableDataForMultiSelList(multiSelListMappingM, 
															(String)aTableName.get(0), putKeys,hDataType, jndiName);
													hDatas.put(moduleFieldM.getFieldID(),objData);
												}//if
											}//for
										}//if
									}//if
								}//if
							}
						}//for
					}
					result.addElement(hDatas);
					
					if(t == showSize){
						inloop 	= false;
					}
				}
			}
			
			hResult.put("ALL_VOLUME",Integer.toString(allrecords));
			hResult.put("DATA",result);
		}catch(Exception e){
			logger.error("loadTableDataForManyPagging",e);
			throw new MasterDAOException(e.getMessage());
		}finally{
			try{
				if(conn!=null)
					conn.commit();
			}catch(Exception e){
			}
			try{
				if(rs!=null)
					rs.close();
				rs = null;
			}catch(Exception e){
			}
			try{
				if(ps!=null)
					ps.close();
				ps = null;
			}catch(Exception e){
			}
			try{
				if(conn!=null)
					conn.close();
				conn = null;
			}catch(Exception e){
			}
		}
		return hResult;
	}//loadTableDataForManyPagging

	/**
	 * Returns true only when every comma-separated column, with an optional table prefix removed
	 * and case ignored, is a key in hDataType. A term such as "COL DESC" does not match any key
	 * and fails.
	 */
	private static boolean isOrderByColumns(String orderBy, String tableName, HashMap hDataType){
		String[] cols = orderBy.split(",");
		for(int i=0;i<cols.length;i++){
			String col = cols[i].trim();
			if(tableName != null && col.toUpperCase().startsWith(tableName.toUpperCase()+".")){
				col = col.substring(tableName.length()+1);
			}
			boolean found = false;
			for(Object key : hDataType.keySet()){
				if(key != null && col.equalsIgnoreCase(key.toString())){
					found = true;
					break;
				}
			}
			if(!found){
				return false;
			}
		}
		return true;
	}
}
