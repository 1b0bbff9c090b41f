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

public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {

	private final static transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);
	
	/**
	 * Runs a filtered search on the first table in storeHashMap and returns one page of rows. The
	 * map holds "ALL_VOLUME" (the total match count as a String), "DATA" (a Vector of row maps for
	 * the page) and "ALL_KEY" (the key maps of every matching row, across all pages).
	 */
	@Override
	public HashMap loadTableDataForManyManualPagging(final HashMap storeHashMap, final Vector vMapFields, final Vector vShowFields, String sqlCommand, final String moduleID, final int pageNumber, final int showSize, final Vector vMasterModels, final String orderBy, final String orderByType, final String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		Vector resultKeys = null;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- MySQL --- 18 loadTableDataForManyManualPagging "+aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		logger.debug("vShowFields===>"+vShowFields);
		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>"+vMasterModels);
		// GUI-only fields are left out so that they never drive a search condition.
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try {
			// Rows are 1-based and inclusive. For example, page 3 with showSize 10 gives startRow
			// 21 and finishRow 30.
			int startRow = (pageNumber * showSize) - showSize + 1;
			int finishRow = (pageNumber * showSize);
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut off first because it comes after GROUP BY in the text. That way the
			// GROUP BY cut below leaves only the base query. Both tails are appended again after
			// the generated conditions, GROUP BY before ORDER BY.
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
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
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
			sql.append(sqlCommand);
			// Both the upper-cased check and the lower-case check pass through to the same choice.
			// Any existing WHERE gets the new conditions joined with AND.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1) {
				sql.append(" WHERE ");
			} else {
				sql.append(" AND ");
			}
			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>"+data);
				logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				// Range keys carry the 10-character prefix "FROM_TO___". The real field ID starts
				// at index 10.
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);
			    }
				// Fields without a module definition fall back to an empty model, so they use the
				// main table and plain equality.
				if(moduelFieldM == null){
					moduelFieldM = new ModuleFieldM();
				}
				if(moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}
				if(data.indexOf("FROM_TO___") != -1){
					String fieldID = data.substring(10,data.length());
					logger.debug(" search fieldID===>"+fieldID);
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						// DB ranges use an exclusive upper bound. The end value is bound one day
						// later, so the whole end day is matched.
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and "+tableName+"."+fieldID+" < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and "+tableName+"."+fieldID+" <= ? ) ");
					}
				} 
				else {
					if("DB".equalsIgnoreCase(moduelFieldM.getObjType())){
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ? " + " and "+tableName+"."+moduelFieldM.getFieldID()+" < ? ) ");
					} else {
						logger.debug("moduelFieldM===>"+moduelFieldM);
				    logger.debug("moduelFieldM.isSearchPreLike()===>"+moduelFieldM.isSearchPreLike());
				    logger.debug("moduelFieldM.isSearchLike()===>"+moduelFieldM.isSearchLike());
				    String preUpper = "";
						String postUpper = "";
				    // With ignore-case, both the column and the bound value are wrapped in
				    // UPPER(...), so the match does not depend on case.
				    if(moduelFieldM.isSearchIgnoreCase()){
				    	preUpper = "UPPER(";
						postUpper = ")";
				    }
				    
					if(moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()){
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i)+postUpper + " like " +preUpper+ "?"+postUpper+" ");
						
					} else {
						sql.append(" "+preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper+ " = "+preUpper+"?"+postUpper+" ");
					}
				
					}
				}
				// Conditions are joined with AND. None follows the last one, so the GROUP BY or
				// ORDER BY tail can be appended directly.
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			// Session tags are swapped for placeholders. Their values are bound first, so they
			// take the lowest parameter indexes.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int indexParam = 0;
			for(int i = 0; i< listPrepare.size();i++){
				ps.setString((i+1),(String)listPrepare.get(i));
				indexParam++;
			}

			// Field values are bound after the session-tag values. The loop follows vFieldIDs in
			// the same order as the SQL loop, which keeps each value on its placeholder. A range
			// or DB field uses two indexes, and every other field uses one.
			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM)moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					// Join-table fields take their column type from the join table. Any other
					// field takes it from the main table. A missing column aborts the search.
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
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
					if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){
						// The start is bound as given. The end is moved forward one day to match
						// the exclusive "<" bound written above.
						generatePrepareStatment(ps, colM.getDataType(), (Object) dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), (Object)new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), (Object) dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), (Object) dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
					if(moduelFieldM == null){
						moduelFieldM = new ModuleFieldM();
					}
					ColumnStructureM colM = null;
					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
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
						// A single DB value becomes the range from that day to the next day,
						// matching the ">= ? and < ?" pair.
						generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE,1);
						generatePrepareStatment(ps, colM.getDataType(), (Object)new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						// "%" goes before the value for pre-like and after it for like. With both,
						// the result is a contains match.
						String preLike = "";
						String postLike = "";
						if(moduelFieldM.isSearchPreLike()){
							preLike = "%";
						}
						if(moduelFieldM.isSearchLike()){
							postLike = "%";
						}
						generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			// First pass collects the keys of every row; the requested page is read afterwards
			resultKeys = new Vector();
			while (rs.next()) {
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) { // cal hash key
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);
				}
				resultKeys.add(allKeys);
			}
			// The row number of the last row is the total match count. Reading it needs the
			// scroll-insensitive cursor requested when the statement is prepared.
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			// The cursor is placed just before startRow, so the next call to next() lands on the
			// first row of the page. Page 1 rewinds to before the first row.
			if(startRow-1 == 0){
				rs.beforeFirst();
			} else {
				rs.absolute((startRow-1));
			}
			int t = 0;
			boolean inloop = true;
			boolean loadMultiSelListFlag = false;
			ArrayList<String> vRsColList = new ArrayList<String>();
			// Column names are upper-cased so the lookup below is case-insensitive on the field
			// ID.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i).toUpperCase());
				}
			}
			logger.debug("vRsColList: " + vRsColList);

			// Reading stops once showSize rows have been collected or the rows run out.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) { //cal hash data
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						// The && chain binds first. Checkbox, multi-select and label fields are
						// skipped unless FT036 counts the field as a non-tabular checkbox.
						if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType()) && !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
								|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
						Object objData = null;
						if (vRsColList.contains(moduleFieldM.getFieldID().trim().toUpperCase())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								// Columns with no type information are read as VARCHAR.
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()+" >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								if(moduleFieldM.isOnlyGUIFlag()){
									logger.error("", e);
								}
							}
						}else{
							// Fields missing from the result set are stored as null.
							if(moduleFieldM.isOnlyGUIFlag()){
								logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!", new Exception());
							}
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
						}
						if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
							loadMultiSelListFlag = true;
						}
					}
					// Fields of type NO are read directly from the result set
					for(int i = 0; i < vShowFields.size(); i++){
						ModuleFieldM moduleFieldM = (ModuleFieldM)vShowFields.get(i);
						Object objData;
						if(moduleFieldM.getObjType().equalsIgnoreCase("NO")){
							if(!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
							}
							else {
								objData = rs.getString(moduleFieldM.getFieldID());
							}
							
							logger.debug("loadTableData === objData"+objData);
							hDatas.put(moduleFieldM.getFieldID(), objData);
						}
					}
					// The row's key values are also stored under "KEY" as their own map. The
					// multi-select lookup uses that map to find child rows.
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) { // cal hash key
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
						for (int i = 0; i < vMapFields.size(); i++) { //cal hash data
							ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
							if (moduleFieldM != null) {
								Object objData = null;
								if (moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()) {
									logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
									// The multi-select mappings are loaded again for every MSL
									// field on every row.
									Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
									if (vMultiSelList != null && vMultiSelList.size() > 0) {
										for (int j = 0; j < vMultiSelList.size(); j++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
											if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
												objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, jndiName);
												hDatas.put(moduleFieldM.getFieldID(), objData);
											}
										}
									}
								}
							}
						}
					}
					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
			// Only the message is passed on. The original exception is logged above.
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs in every case, including after a failure. Errors from the commit and
			// from each close are ignored, so the remaining resources still get closed.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception excom) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception exrs) {

			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception exstmt) {

			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception exconn) {

			}
		}
		return hResult;
	}



}
