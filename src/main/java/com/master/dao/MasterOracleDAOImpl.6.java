package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private final static transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);
	private static final Pattern ORDER_BY_COLUMNS = Pattern.compile(
			"[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)*(\\s*,\\s*[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)*)*");

	/**
	 * A null or blank direction counts as valid, and the database default order then applies.
	 */
	private static boolean isSortDirection(String orderByType) {
		if (orderByType == null || "".equals(orderByType.trim())) {
			return true;
		}
		String type = orderByType.trim();
		return "ASC".equalsIgnoreCase(type) || "DESC".equalsIgnoreCase(type);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, 
			Vector vSeachCriteria, Vector vMapFields, int pageNumber, 
			int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) 
					throws MasterDAOException {					
		Connection conn = null;
		ResultSet rs = null;  
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap<String, Object> hResult = new HashMap<String, Object>();
		Vector<HashMap<String, Object>> result = new Vector<HashMap<String, Object>>();
		int allrecords = 0;
		
		// The first key of storeHashMap is used as the main table. It supplies the fallback table
		// name, the column alias and the search values.
		ArrayList<String> aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- ORACLE --- 07 loadTableData(sqlCommand) table as "+aTableName.get(0));
		
		// For example, page 2 with size 20 gives rows 21 to 40.
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);	
		HashMap<String, ModuleFieldM> moduleFiledsHashMap = new HashMap<String, ModuleFieldM>();	
		// Fields shown only on the GUI are not searched
		ArrayList arrOnlyGUIFlags = new ArrayList(); 
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (moduleFieldM.isOnlyGUIFlag() == false)
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			else
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
		}		
		try {
			String strGroupBy = "";
			String strOrderBy = "";			
			
			
			// ORDER BY is cut off first, so the text that remains ends at any GROUP BY. Both
			// clauses are re-appended after the generated criteria, group first and then order.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}			
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}	
			if (orderBy != null && !"".equals(orderBy)) {
				// orderBy and orderByType are concatenated straight into the SQL. They are
				// accepted only as dotted column names, comma separated, with an optional ASC or
				// DESC.
				if (!ORDER_BY_COLUMNS.matcher(orderBy.trim()).matches() || !isSortDirection(orderByType)) {
					throw new Exception("Invalid sort order.");
				}
				strOrderBy = " ORDER BY " + orderBy + " " + (orderByType == null ? "" : orderByType);
			}
			String tablename = getTableNameByModuleID(moduleID);
			// An empty table name from the module lookup falls back to the main table key.
			if ("".equals(tablename)) {
				tablename = aTableName.get(0);
			}
			HashMap hDataType = getFieldInfo(tablename,schemaName, jndiName); // get field info from database
			// Add field data type for composite module
			boolean compositeFlag = true;
			HashMap hDataTypeC = new HashMap();
			if (compositeFlag) {
				ArrayList<String> arrComposite = getCompositeModules(moduleID);
				for (int i = 0; i < arrComposite.size(); i++) {
					String compositeModule = arrComposite.get(i);
					tablename = getTableNameByModuleID(compositeModule);
					HashMap m2 = getFieldInfo(tablename,jndiName);
					hDataTypeC.putAll(m2);
				}
			}
						
			HashMap hKeys = getFieldKeyInfo(moduleID); // get key field info
			Vector vKeys = new Vector(hKeys.keySet());
			// This is a deep copy, so removing blank and GUI-only entries leaves the caller's map
			// unchanged.
			HashMap<String, Object> hValues =(HashMap<String, Object>) ObjectCloner.deepCopy(storeHashMap.get((String)aTableName.get(0)));
			
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys are kept even when their value looks empty. Other blank or null
				// values are dropped, so they add no criterion.
				if (fieldID.indexOf("FROM_TO___") == -1) {
					if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}		
			Vector vFieldIDs = new Vector(hValues.keySet());
			
			if(jndiName != null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			String fromTableName  = aTableName.get(0);
			// Add WHERE clause if command not has it

			if(sqlCommand.toUpperCase().indexOf("WHERE") == -1){
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " WHERE ";
			}else{
				if(!hValues.isEmpty())
					sqlCommand = sqlCommand + " AND ";
			}
			
			
			sql.append(sqlCommand);			

			String aliasName = aTableName.get(0) + "."; 

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					// Strips the ten-character "FROM_TO___" prefix to get the real field ID.
					String fieldID = data.substring(10, data.length());
						moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				// Search from multiple table
				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}
				
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						// DB range fields use an exclusive upper bound; the matching bind adds one
						// day to the to-date.
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " <= ? ) ");
					}
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					String preUpper = "";
					String postUpper = "";
					if(moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					String vField =  (String)vFieldIDs.get(i);
				
					String s0 =  (String) vFieldIDs.get(i);
					// Columns known from composite modules are qualified by their own table
					// instead of the join or main alias.
					ColumnStructureM tmp = (ColumnStructureM) hDataTypeC.get(s0);
					String tableNameOfField;
					if (tmp == null) tableNameOfField = tableName;
					else tableNameOfField = tmp.getTableName()+".";
					
					// Case-insensitive fields wrap both the column and the bound value in UPPER.
					if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1)
							sql.append(" "+preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " like "+preUpper+"?"+postUpper + " ");
						else
							sql.append(" "+preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper + " like "+preUpper+"?"+postUpper+" ");
					} else {
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1)
							sql.append(" "+preUpper + tableNameOfField.substring(0,tableName.length()-1) + postUpper + " = "+preUpper+"?"+postUpper + " ");
						else
							sql.append(" " + preUpper + tableNameOfField + vFieldIDs.get(i) + postUpper+" = "+preUpper+"?"+postUpper+ " ");
					}
					// AND is written only between criteria, never after the last one.
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
				
			}		


			// GROUP BY and ORDER BY go after all criteria, in that order.
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			
			// Check use FT005_SqlParameter
			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature.useFeature("FT005_SqlParameter");
			// With the parameter feature on, placeholders in the SQL are filled from the
			// unfiltered values of the main table.
			if (sqlParameter) {
				HashMap<String, Object> allTableValue =(HashMap<String, Object>) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			// Prepare session tag
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
						
			// ROWNUM is taken in the inner query so it numbers the rows of the sorted result
			// before the outer filter cuts a page. COUNT(1) OVER () gives the full match count on
			// every row. For example, pageNumber 3 and showSize 10 keep RECORD_POS 21 to 30.
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT "
				+ ", CROPROW.* FROM ( "
				+ dsql
				+ " )  CROPROW ) WHERE RECORD_POS > " 
				+ ((pageNumber * showSize) - showSize)
				+ " and RECORD_POS <= "
				+ (pageNumber * showSize);
			
			// A showSize of 0 drops the page filter and the RESULT_COUNT column, so every matching
			// row is returned.
			if (showSize == 0) {
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW )  ";
			}
			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE 
					+"=========================================== SQL COMMAND ==========================================="
					+MasterConstant.FILE_NEW_LINE
					+rowNumString
					+MasterConstant.FILE_NEW_LINE
					+"==================================================================================================="
					+MasterConstant.FILE_NEW_LINE);
			// The count query wraps the same filtered SQL without paging.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("+dsql+")";
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// Session-tag values take the first bind positions, 1 to listPrepare.size(). Criteria
			// values follow from the next position, in the same vFieldIDs order used to build the
			// SQL text. Both statements must receive identical bindings in that order.
			int seq = 1 + listPrepare.size();
			// Prepare statement for session variable
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String)listPrepare.get(i));
				psTotal.setString(i + 1, (String)listPrepare.get(i));				
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				// Range criteria bind a lower and an upper bound
				if(fieldID.indexOf("FROM_TO___") != -1){
					logger.debug("FROM_TO");
					ArrayList dataList=(ArrayList)hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10,fieldID.length());
					ModuleFieldM moduleFieldM =(ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					// Find from multiple table
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					
					// For DB fields the SQL uses "< ?" as the upper bound. The to-date is moved
					// forward one day so the whole of that day is still included. For example, a
					// to-date of day D binds D+1.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date)dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps,colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps,colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal,colM.getDataType(), dataList.get(1), seq);
					}
				}else{
					ModuleFieldM moduleFieldM =(ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					
					// Find from multiple table
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}
					
					ModuleFieldM moduelFieldM =(ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (moduelFieldM.isSearchLike() || moduelFieldM.isSearchPreLike()) {
						String preLike = "";
						String postLike = "";
						// Pre-like puts % in front of the value and like puts it after. With both
						// flags set, the value is matched anywhere in the column.
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						// Prepare statement for like "123%"
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike, seq);	
							generatePrepareStatment(psTotal,"VARCHAR",preLike+(String)hValues.get(fieldID)+postLike, seq);
						}else{
							// DB fields with like search bind the raw value without wildcards.
							if("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
								generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID), seq);
							} else {
								generatePrepareStatment(ps,colM.getDataType(),preLike+hValues.get(fieldID)+postLike, seq);
								generatePrepareStatment(psTotal,colM.getDataType(),preLike+hValues.get(fieldID)+postLike, seq);
							}
						}
					} else {
						// Prepare statement for exactly "123"
						if(moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1){
							generatePrepareStatment(ps,"VARCHAR",hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal,"VARCHAR",hValues.get(fieldID), seq);
						}else{
							generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal,colM.getDataType(),hValues.get(fieldID), seq);
						}
					}
				}
				seq++;
			}
			 
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap<String, Object> hDatas = new HashMap<String, Object>();
				// Every row carries the same window count, so the last value read is the total.
				allrecords = rs.getInt("RESULT_COUNT");			
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					// Fields of type NO are read as strings, or through the display date format
					// when one is set. Other fields are read by their column data type.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						// Display date format field
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						
					} else {
						// GUI-only fields are left as null in the row map.
						if (moduleFieldM.isOnlyGUIFlag() == false) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if (colM == null)
								throw new Exception(moduleFieldM.getFieldID() + " : "
										+ "Column name not found.");
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
					}
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				
				// put pk
				HashMap putKeys = new HashMap();
				for(int i=0; i<vKeys.size(); i++) {
					String fieldId= (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null)
						throw new Exception(fieldId + " : "+ "Column name not found.");					
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY",putKeys);
				}
				result.addElement(hDatas);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);


		} catch (Exception e) {
			logger.error("loadTableData Error = ", e);
			e.printStackTrace();
			// Every failure, including an invalid sort order or an unknown column, is rethrown as
			// MasterDAOException with only the message.
			throw new MasterDAOException(e.getMessage()); 
		} finally {
			// Commit runs before the resources are closed. Errors during cleanup are ignored so
			// each close is still attempted.
			try {
				if(conn != null){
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
}
