package com.master.dao;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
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

public class MasterDB2DAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);
	
	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap,
			Vector vMapFields, String moduleID, int pageNumber, int showSize,
			Vector vMasterModels, String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		HashMap hResult = new HashMap();

		Vector result = new Vector();
		int allrecords = 0;

		// Only the first table in storeHashMap is used, both for the query and for column
		// metadata.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- DB2 --- 17  table as " + aTableName.get(0));
		logger.debug("storeHashMap === > " + storeHashMap);

		// For page 3 of 10 rows, startRow is 21, so the first row to keep is 21 and pageNumber is
		// 1-based.
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();

		ModuleFieldM moduleFieldM = null;

		logger.debug("vFilterFields===>" + vMasterModels);
		// Fields flagged GUI-only are left out, so a filter on one of them finds no ModuleFieldM
		// and falls back to an empty one.
		for (int i = 0; i < vMasterModels.size(); i++) {
			moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			// add moduleFieldM except onlyGUIFlag is true
			if (!moduleFieldM.isOnlyGUIFlag())
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
		}
		
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName
					.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			// An empty or null jndiName falls back to the entity data source.
			if(jndiName != null && !jndiName.equals("")){
				conn = this.getConnection(jndiName);
			}else{
				conn = this.getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");

			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);

				logger.debug("data====>" +  data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					// The prefix "FROM_TO___" is 10 characters long, so substring(10) is the real
					// field ID. A key with this prefix is a range search that binds two
					// parameters.
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				// An empty ModuleFieldM stands in for an unknown field, so the null checks below
				// never fail and it is treated as a plain equality filter on the main table.
				if (moduelFieldM == null)
					moduelFieldM = new ModuleFieldM();

				if(moduelFieldM != null && moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
					tableName = moduelFieldM.getJoinSearchTable();
				}else{
					tableName = aliasName;
				}
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					// Date fields use an exclusive upper bound. The binding step adds one day to
					// it, so the whole end date is included.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}
				} else {
					// A single date on a DB field becomes the range [date, date + 1 day), which
					// matches any time on that day.
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
					} else {

						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						// With ignore case on, both the column and the bound value are wrapped in
						// UCASE, so the comparison is case-insensitive on both sides.
						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UCASE(";
							postUpper = ")";
						}
						if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
							// The % wildcards are not written into the SQL. They are added to the
							// bound value in the binding loop below.
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}
				}
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			// The result set must be scrollable because the total count is taken with last() and
			// paging jumps with absolute().
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Parameters must be bound in the same order and count as the placeholders appended
			// above. Range fields take two slots and the others take one.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM_ = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if(moduleFieldM_.getJoinSearchTable() != null && !"".equals(moduleFieldM_.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM_.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					
					if ("DB".equalsIgnoreCase(moduleFieldM_.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);

						// Here dataList.get(1) must be a java.sql.Date, otherwise the cast fails
						// and the whole call ends in MasterDAOException.
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);

					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList
								.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList
								.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					if (moduelFieldM == null)
						moduelFieldM = new ModuleFieldM();

					ColumnStructureM colM = null;
					if(moduelFieldM != null && moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())){
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}else{
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);

						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						String preLike = "";
						String postLike = "";
						// isSearchPreLike adds a leading % and isSearchLike adds a trailing one.
						// Both flags together give a contains search.
						if (moduelFieldM.isSearchPreLike())
							preLike = "%";
						if (moduelFieldM.isSearchLike())
							postLike = "%";
						generatePrepareStatment(ps, colM.getDataType(),
								preLike + (String) hValues.get(fieldID) + postLike,
								seq);
					}
				}
				// This advances past the last slot used by this field. Range fields have already
				// advanced once between their two values.
				seq++;
			}

			
			rs = ps.executeQuery();
			Vector resultKeys = new Vector();
			// This first pass reads the keys of every matching row, not just this page, so ALL_KEY
			// covers the whole result.
			while (rs.next()) { // get all key
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(),
							fieldId);
					allKeys.put(colM.getFieldName(), objData);

				}
				resultKeys.add(allKeys);
			}
			// The row number at last() is the total match count, returned as ALL_VOLUME.
			rs.last();
			allrecords = rs.getRow();
			// This puts the cursor just before startRow, so the next() below lands on it. For page
			// 1 it is absolute(0), which is before the first row.
			rs.absolute(startRow - 1);
			int t = 0;
			boolean inloop = true;
			boolean loadMultiSelListFlag = false;
			ArrayList<String> vRsColList = new ArrayList<String>();
			// Column names in the result set are collected so that fields not selected are skipped
			// rather than read.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i=1; i<=resultSetMetaData.getColumnCount();i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: "+vRsColList);
			// inloop stops the loop once showSize rows have been added to the page.
			while (rs.next() && inloop) { // Fill to vector object
				t++;

				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					for (int i = 0; i < vMapFields.size(); i++) {
						moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						if (moduleFieldM != null) {
							// checkbox, multi-select list and label fields are read only for non-tabular checkboxes
							if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
									&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
									&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
									|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
								Object objData = null;	
								if(vRsColList.contains(moduleFieldM.getFieldID().trim())){	// Check field for get data
									try {
										logger.debug(">>> " + "moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
										ColumnStructureM colM = null;
										if(moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())){
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
											colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}else{
											colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
										}
										// When no column metadata is found, the value is read as
										// VARCHAR instead of failing the page.
										if (colM == null)
										{
											logger.debug(moduleFieldM.getFieldID()+" >>> "+"ColumnStructureM not found then default type as varchar");
											colM = new ColumnStructureM();
											colM.setDataType("VARCHAR");
											colM.setFieldName(moduleFieldM.getFieldID());	// Set fieldName for colM
										}
										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
	
									} catch (Exception e) {
										if(moduleFieldM.isOnlyGUIFlag()) logger.error("", e);	// log only for GUI-only fields
									}
								}else if(moduleFieldM.isOnlyGUIFlag()){
									logger.error(moduleFieldM.getFieldID()+" >>> does not exist in resultSet!!!!",new Exception());
								}
								// Listed fields that are missing from the result set are still
								// stored, with a null value.
								hDatas.put(moduleFieldM.getFieldID(), objData);
							}
							if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
								loadMultiSelListFlag = true;
							}
						}
					}

					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "+ "Column name not found.");
						}
						Object objData = generateResultSet(rs, colM.getDataType(),fieldId);
						hDatas.put(colM.getFieldName(), objData);
						// put all key
						putKeys.put(colM.getFieldName(), objData);
						// "KEY" maps to the growing map of key columns, so it ends up holding
						// every key of the row.
						hDatas.put("KEY", putKeys);
					}

					// Multi-select list values come from a separate mapping table. They are loaded
					// after the plain columns and overwrite the null put earlier.
					if(loadMultiSelListFlag){
						logger.debug(">>> " + "hValues for MULTISELLIST = " + hValues);
						for (int i = 0; i < vMapFields.size(); i++) {
							moduleFieldM = (ModuleFieldM) vMapFields.get(i);
							if (moduleFieldM != null) {
								Object objData = null;
								// search advanced for multi select list
								if(moduleFieldM.getObjType().equalsIgnoreCase("MSL") && !moduleFieldM.isOnlyGUIFlag()){
									logger.debug(">>> " + "moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
									// The mapping list is reloaded for each MSL field on each row
									// of the page.
									Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
									if(vMultiSelList != null && vMultiSelList.size() > 0){
										for (int j=0; j < vMultiSelList.size(); j++) {
											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
											// load data for the mapping of this field
											if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())  ){
												objData = loadTableDataForMultiSelList(multiSelListMappingM, (String)aTableName.get(0), hValues,hDataType,jndiName);
												hDatas.put(moduleFieldM.getFieldID(), objData);
											}
										}
									}
								}
							}
						}
					}
					result.addElement(hDatas);

					if (t == showSize)

						inloop = false;
				}
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);
		} catch (Exception e) {
			logger.error("loadTableDataForManyPagging", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				// The commit runs before close, and each close is guarded on its own, so one
				// failure does not stop the others from running.
				if (conn != null)
					conn.commit();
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
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}
		return hResult;
	}
}
