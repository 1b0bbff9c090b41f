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
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(MasterDB2DAOImpl.class);
	
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap,
			Vector vMapFields,Vector vShowFields, String sqlCommand, String moduleID, int pageNumber, int showSize, Vector vMasterModels,
			String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
	
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		
		logger.debug("Class --- DB2 --- 18 loadTableDataForManyManual "+aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		logger.debug("vShowFields===>"+vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "+moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "+moduleFieldM.isOnlyGUIFlag());
			if(!moduleFieldM.isOnlyGUIFlag()){
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
			
		}
		try {
			
			   // Rows are 1-based and inclusive, so page 3 with showSize 10 gives startRow 21 and
			   // finishRow 30. The window is applied by scrolling the result set, never in the
			   // SQL.
			   int startRow = ((pageNumber * showSize) - showSize) + 1;
			   int finishRow = pageNumber * showSize;
				
				String strGroupBy ="";
				String strOrderBy ="";
				
				// ORDER BY is cut off before GROUP BY so that the search criteria can be appended
				// to the WHERE part and both clauses re-attached after them in the original order.
				// Only the first occurrence, matched case-insensitively, is used.
				if(sqlCommand.toUpperCase().indexOf("ORDER BY") != -1){
					strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
					sqlCommand  = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
				}
				
				if(sqlCommand.toUpperCase().indexOf("GROUP BY") != -1){
					strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
					sqlCommand  = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
				}
				
				logger.debug("sqlCommand===>"+sqlCommand);
				logger.debug("strOrderBy===>"+strOrderBy);
				logger.debug("strGroupBy===>"+strGroupBy);
				
				
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName
					.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
		   if (jndiName != null && !jndiName.equals("")) {
					conn = getConnection(jndiName);
				} else {
					conn = getConnection(entityJNDIName);
				}
			  	StringBuffer sql = new StringBuffer();
		       
			  		sql.append(sqlCommand);
			  		// If the command already has a WHERE, the criteria are joined with AND. An
			  		// empty criteria map still appends WHERE or AND with nothing after it.
			  		if(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1){
			  			sql.append(" WHERE ");
			  		}else{
			  			sql.append(" AND ");
			  		}
			  		String aliasName = (String) aTableName.get(0);	
		   int fieldSize = vFieldIDs.size();
		   
		   for (int i = 0; i < fieldSize; i++) {
			   
			    String tableName = "";
			    String data = (String)vFieldIDs.get(i);
			    		logger.debug("data====>"+data);
			    logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
			   ModuleFieldM moduelFieldM = new ModuleFieldM();
			    // Range criteria carry the "FROM_TO___" prefix in front of the field ID
			    if(data.indexOf("FROM_TO___") != -1){
			    	// The 10 characters removed are the length of "FROM_TO___", which leaves the
			    	// bare field ID.
			    	String fieldID = data.substring(10, data.length());
			    	moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
			    }else{
			    	moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
			    }
			    if(moduelFieldM == null){
			    	moduelFieldM = new ModuleFieldM();
			    }
			    if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
				    	tableName = moduelFieldM.getJoinSearchTable();
			    }else{
			    		tableName = aliasName;
			    		String columnName = data.indexOf("FROM_TO___") != -1 ? data.substring(10, data.length()) : data;
			    		// Only columns of the base table are checked here. Columns from a join
			    		// table are checked later, when parameters are bound.
			    		if (hDataType.get(columnName) == null)
			    			throw new Exception(
			    					columnName
			    							+ " : "
			    							+ "Column name not found.");
			    }
			    
			    	if(data.indexOf("FROM_TO___") != -1){
			    		String fieldID = data.substring(10, data.length());
			    		logger.debug(" search fieldID===>"+fieldID);
			    		// "DB" fields use an exclusive upper bound because the bound value is
			    		// moved one day later, so the whole last day is included.
			    		if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
			    				sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" < ? ) ");
			    		}else{
			    				sql.append(" ( "+tableName+"."+fieldID+" >= ?  and "+tableName+"."+fieldID+" <= ? ) ");
			    		}
			    	}else{
			    		if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
			    				sql.append(" ( "+tableName+"."+moduelFieldM.getFieldID()+" >= ?  and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
			    		}else{
			    			logger.debug("moduelFieldM===>"+moduelFieldM);
			    			logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
			    			logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
			    			String preUpper = "";
							String postUpper = "";
							if(moduelFieldM.isSearchIgnoreCase()){
								preUpper = "UCASE(";
								postUpper = ")";
							}
			    		if(!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()){
			    			// The column name comes straight from the criteria key and is placed
			    			// into the SQL text. Only the value is passed as a parameter.
			    			sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" = "+preUpper+"?"+postUpper+" ");
			    		}else{
			    			sql.append(" "+preUpper+tableName+"."+(String)vFieldIDs.get(i)+postUpper+" like "+preUpper+"?"+postUpper+" ");
			    		}
			    		}
			    	}
		    // AND goes only between criteria, never after the last one.
		    if(i+1 < vFieldIDs.size()){
		    	sql.append(" AND ");
		    }
		   }
		   
		    sql.append(" "+strGroupBy +" "+strOrderBy);
		    
	    	int seq = 0;
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			// Session tags are replaced by placeholders, and their values bind first. The criteria
			// placeholders therefore start at seq = 1 + the number of session values.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// A scrollable cursor is required because the method reads every row for the keys,
			// then calls last() and absolute() on the same result set.
			ps = conn.prepareStatement(dsql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			int indexParam = 0;
			for(int i=0;i<listPrepare.size();i++){
				ps.setString(i+1, (String) listPrepare.get(i));
				indexParam++;
			}
			
			  seq = 1 + indexParam;
			   // This loop must visit vFieldIDs in the same order as the loop that built the SQL,
			   // so each value lines up with its placeholder.
			   for (int i = 0; i < fieldSize; i++) {
				   String fieldID = (String)vFieldIDs.get(i);
				   if(fieldID.indexOf("FROM_TO___") != -1){
					   ArrayList dataList = (ArrayList)hValues.get(fieldID);
					   String tmpfieldID = fieldID.substring(10, fieldID.length());
					   // Unlike the SQL-building loop, this has no null fallback. A range key
					   // whose field is not in moduleFiledsHashMap fails here.
					   ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					   ColumnStructureM colM = null;
					   if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
						     HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),tmpfieldID,jndiName);
						     colM = (ColumnStructureM)hFieldJoinDataType.get(tmpfieldID);
							    if (colM == null)
								throw new Exception(
										tmpfieldID
												+ " : "
												+ "Column name not found.");
					   }else{
						   colM = (ColumnStructureM) hDataType
							.get(tmpfieldID);
						   if (colM == null)
								throw new Exception(
										tmpfieldID
												+ " : "
												+ "Column name not found.");
					   }
					  
					   if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						   
						   		generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						   		
						   		seq++;
								// For example, a range of 2020-01-01 to 2020-01-05 binds
								// 2020-01-06 as an exclusive bound, which covers the whole of the
								// 5th.
								Calendar cal = Calendar.getInstance(Locale.US);
								cal.setTime((Date)dataList.get(1));
								cal.add(Calendar.DATE, 1);
								
								generatePrepareStatment(ps,colM.getDataType(),new java.sql.Date(cal.getTimeInMillis()),seq);
								
					   }else{
						   generatePrepareStatment(ps,colM.getDataType(), dataList.get(0),seq);
						   seq++;
						   generatePrepareStatment(ps,colM.getDataType(), dataList.get(1),seq);
					   }
				   }else{
					   ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					    if(moduelFieldM == null){
					    	moduelFieldM = new ModuleFieldM();
					    }
					    ColumnStructureM colM = null;
					    if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						     HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),fieldID,jndiName);
						     colM = (ColumnStructureM)hFieldJoinDataType.get(fieldID);
							    if (colM == null)
								throw new Exception(
										fieldID
												+ " : "
												+ "Column name not found.");
					   }else{
						  colM  = (ColumnStructureM) hDataType.get(fieldID);
						   if (colM == null)
								throw new Exception(
										fieldID + " : "
												+ "Column name not found.");
					   }
					   
					   // This check is case-sensitive, while the SQL builder used
					   // equalsIgnoreCase. A lowercase "db" would produce two placeholders but
					   // bind only one value.
					   if("DB".equals(moduelFieldM.getObjType())){
							generatePrepareStatment(ps,colM.getDataType(), (Date)hValues.get(fieldID),seq);
							
							seq++;
							Calendar cal = Calendar.getInstance(Locale.US);
							cal.setTime((Date)hValues.get(fieldID));
							cal.add(Calendar.DATE, 1);
							
							generatePrepareStatment(ps,colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),seq);
							
							
						}else{
							String preLike = "";
							String postLike = "";
							if(moduelFieldM.isSearchPreLike()){
								preLike  = "%";
							}
							if(moduelFieldM.isSearchLike()){
								postLike  = "%";
							}
						   // The wildcard flags wrap the value: pre-like gives "%x", like gives
						   // "x%", both give "%x%".
						   generatePrepareStatment(ps,colM.getDataType(), preLike+(String)hValues.get(fieldID)+postLike,seq);
						}
				   }
				   // Each criterion advances seq once here, and range and "DB" criteria advance it
				   // once more inside their branches, giving two parameters each.
				   seq++;
					}

				rs = ps.executeQuery();
			
			Vector resultKeys = new Vector();
			// The first pass collects the key columns of every matching row, not just the current
			// page, into ALL_KEY.
			while (rs.next()) {
				HashMap allKeys = new HashMap();

				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == "+fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
							if (colM == null)
								throw new Exception(
										fieldId
												+ " : "
												+ "Column name not found.");
							
								Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

							allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
			}
			
		
			// The total row count comes from the row number of the last row. If the result set is
			// empty, getRow() returns 0.
			rs.last();
			allrecords = rs.getRow();
			// The cursor is placed just before startRow, so the next() call lands on the first row
			// of the page.
			rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;
			
			/* Check object MultiSelectList, if have then loop all MSL and query table one row */
			boolean loadMultiSelListFlag = false;
			
			ArrayList vRsColList = new ArrayList();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for(int i = 1; i <= resultSetMetaData.getColumnCount(); i++){
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
			
			// inloop stops reading once showSize rows are collected. The t <= showSize check
			// guards the same limit.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {

					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						// Checkbox, multi-select list and label fields are skipped unless they are
						// non-tabular checkboxes, so they get no column value from the result set.
						if (!("CH".equalsIgnoreCase(moduleFieldM.getObjType())
							|| "MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							|| (moduleFieldM.getObjType().equalsIgnoreCase("LABEL")))
							|| (FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this))) {
						
						Object objData = null;
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
								     HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),moduleFieldM.getFieldID(),jndiName);
								     colM = (ColumnStructureM)hFieldJoinDataType.get(moduleFieldM.getFieldID());
								}else{
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								// A column without structure info is read as VARCHAR instead of
								// failing the page.
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								// A read failure is logged only for GUI-only fields. Otherwise it
								// is swallowed and the value stays null.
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
						// Once any MSL field appears in vMapFields, loadMultiSelListFlag stays
						// true for all later rows.
						if("MSL".equalsIgnoreCase(moduleFieldM.getObjType())){
							loadMultiSelListFlag = true;
						}
					}
					for (int i = 0; i < vShowFields.size(); i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
						// "NO" fields are read directly by column name. When an rs date format is
						// set, they go through the date-format reader instead.
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
						Object objData;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
				    	}else{
				    		objData = rs.getString(moduleFieldM.getFieldID());
				    	}
						logger.debug("loadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
						}
					}
			/* Key */		
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == "+fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
								if (colM == null)
									throw new Exception(
											fieldId
													+ " : "
													+ "Column name not found.");
									
									Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
									hDatas.put(colM.getFieldName(), objData);
									putKeys.put(colM.getFieldName(), objData);
									// The "KEY" entry holds the same putKeys map each time, so
									// after the loop it contains every key column.
									hDatas.put("KEY",putKeys);
					                
					}
					
					if (loadMultiSelListFlag) { 
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						if (moduleFieldM == null) {
							continue;
						}
						Object objData = null;
						if(moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
							logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
							// The mapping list is loaded again for each MSL field on every row.
							// Each matching mapping runs its own query.
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							if (vMultiSelList != null && vMultiSelList.size() > 0) { 
								for (int j = 0; j < vMultiSelList.size(); j++) { 
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
									if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
										objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), hValues, hDataType, jndiName);
										hDatas.put(moduleFieldM.getFieldID(), objData);
									}
								}
							} //if vMultiSelList
							
						}
					}
					}
					
					result.addElement(hDatas);
					if(t == showSize){
						inloop=false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			
			// A commit runs even when an error occurred. Its failure, like every close failure
			// below, is ignored so that cleanup still finishes.
			try {
				if (conn != null) 
					conn.commit();
			} catch (Exception e) {	}
			
			try {
				if (rs != null) rs.close();
				rs = null;
			} catch (Exception e) {}
	
			try {
				if (ps != null) ps.close();
				ps = null;
			} catch (Exception e) {	}
	
			try {
				if (conn != null)
				conn.close();
				conn = null;
			} catch (Exception e) {	}
		}
		return hResult;
}
}
