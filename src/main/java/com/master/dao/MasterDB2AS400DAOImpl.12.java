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

public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterDB2AS400DAOImpl.class);

	/*
	 * Loads table data for a many-field manual search: builds the query from the
	 * given SQL and search values, binds the parameters and reads the result rows.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableDataForManyManual(HashMap hValuess, Vector vFieldsShow, Vector vShowFields, String searchSQLMasterData, String moduleID,
			Vector vFilterFields, String entityJNDIName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;

		// Only the first key of hValuess is used. It is both the table name that column types are
		// read from and the alias put in front of columns in the SQL.
		ArrayList aTableName = new ArrayList(hValuess.keySet());
		logger.debug("loadTableDataForManyManual " + aTableName.get(0));
		logger.debug("storeHashMap === >" + hValuess);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vFilterFields);
		for (int i = 0; i < vFilterFields.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vFilterFields.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// split off ORDER BY and GROUP BY so the search conditions can be appended
			String findKey = "ORDER BY";
			if (searchSQLMasterData.toUpperCase().indexOf(findKey) != -1) {
				strOrderBy = searchSQLMasterData.substring(searchSQLMasterData.toUpperCase().indexOf(findKey));
				searchSQLMasterData = searchSQLMasterData.substring(0, searchSQLMasterData.toUpperCase().indexOf(findKey));
			}
			findKey = "GROUP BY";
			if (searchSQLMasterData.toUpperCase().indexOf(findKey) != -1) {
				strGroupBy = searchSQLMasterData.substring(searchSQLMasterData.toUpperCase().indexOf(findKey));
				searchSQLMasterData = searchSQLMasterData.substring(0, searchSQLMasterData.toUpperCase().indexOf(findKey));
			}
			logger.debug("sqlCommand===>" + searchSQLMasterData);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// get data type field in table
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), entityJNDIName);

			// get key
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// get search values
			HashMap hValues = (HashMap) hValuess.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());
			// A non-empty entityJNDIName selects the connection; otherwise the instance default is
			// used.
			if (entityJNDIName != null && !entityJNDIName.equals("")) {
				conn = getConnection(entityJNDIName);
			} else {
				conn = getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(searchSQLMasterData);

			if (vFieldIDs.size() > 0) {
				if (vFieldIDs.size() > 0) {
					// If the base SQL already has a WHERE, the search conditions are joined with
					// AND. Any "where" text, even inside a subquery or a literal, counts as a
					// WHERE here.
					if ((searchSQLMasterData.toUpperCase().indexOf("WHERE") == -1) && (searchSQLMasterData.indexOf("where") == -1)) {
						sql.append(" WHERE ");
					} else {
						sql.append(" AND ");
					}
				}
			}

			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);

				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				String fieldID = "";

				if (data.indexOf("FROM_TO___") != -1) {
					// The prefix "FROM_TO___" is 10 characters, so substring(10) leaves the column
					// name; for example "FROM_TO___AMOUNT" gives "AMOUNT".
					fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				// default when the field is not in the filter list
				if (moduelFieldM == null) {
					String columnID = (fieldID.length() > 0) ? fieldID : data;
					if (!hDataType.containsKey(columnID)) {
						throw new Exception(columnID + " : " + "Column name not found.");
					}
					moduelFieldM = new ModuleFieldM();
				}

				// get join tableName instead of main table
				if ((moduelFieldM.getJoinSearchTable() != null) && (!"".equals(moduelFieldM.getJoinSearchTable()))) {
					tableName = (String) moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {
					fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					// CheckField Date
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}

				} else {
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "." + moduelFieldM.getFieldID()
								+ " < ? ) ");
					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());
						// Add IgnoreCase flag
						String preUpper = "";
						String postUpper = "";
						if (moduelFieldM.isSearchIgnoreCase())  {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike() ) {
							// Ignore-case wraps both the column and the parameter in UPPER(...),
							// so the comparison is made on upper-cased text on both sides.
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					}
				}

				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}

			}
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyManual sql>>>>>>>>>>>>  " + dsql);

			// replace ${USER:VARIABLE} by get value from session
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);

			// prepare user session variable
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			// Parameter indexes follow the SQL text: session-tag values take 1..N, then search
			// values start at N+1. The second loop below must visit vFieldIDs in the same order as
			// the loop that wrote the placeholders, or values bind to the wrong columns.
			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {

					// A FROM_TO value is a list of two items, from and to; for "DB" fields both
					// must be java.sql.Date.
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					// Unlike the single-value branch, there is no default here: a FROM_TO field
					// missing from the filter list, or marked GUI-only, gives a null moduleFieldM
					// and a NullPointerException below.
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					// get data type from join tableName
					if ((moduleFieldM.getJoinSearchTable() != null) && (!"".equals(moduleFieldM.getJoinSearchTable()))) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, entityJNDIName);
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

					// CheckField Date
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						// Plus 1 day with dateto
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}

				} else {

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					// default when the field is not in the filter list
					if (moduelFieldM == null) {
						moduelFieldM = new ModuleFieldM();
					}

					ColumnStructureM colM = null;
					// get data type from join tableName
					if ((moduelFieldM.getJoinSearchTable() != null) && (!"".equals(moduelFieldM.getJoinSearchTable()))) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(), fieldID, entityJNDIName);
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

					// CheckField Date
					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
						seq++;
						// A single "DB" value becomes a one-day window: >= the date and < the next
						// day.
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						// The % wildcards go into the bound value, not the SQL text: pre-like
						// gives "%x" and like gives "x%", and both together give "%x%".
						generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
					}
				}
				// Every branch advances seq once more here, so each range or "DB" field uses two
				// parameters and every other field uses one.
				seq++;
			}

			rs = ps.executeQuery();

			boolean loadMultiSelListFlag = false;
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);

			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();

				logger.debug("loadTableData === vShowFields.size() " + vFieldsShow.size());

				for (int i = 0; i < vFieldsShow.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vFieldsShow.get(i);

					// Checkbox, multi-select list and label fields are skipped in this pass,
					// except for non-tabular checkboxes. Multi-select lists are filled in
					// separately further down.
					if ( !("CH".equalsIgnoreCase(moduleFieldM.getObjType()) || "MSL".equalsIgnoreCase(moduleFieldM.getObjType()) ||
							moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) || FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {

						Object objData = null;

						// A column missing from the result set is stored as null. The error is
						// logged only for GUI-only fields.
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								// get data type from join tableName
								if ((moduleFieldM.getJoinSearchTable() != null) && (!"".equals(moduleFieldM.getJoinSearchTable()))) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), entityJNDIName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}

								// default colM
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID() + " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}

								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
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

					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						loadMultiSelListFlag = true;
					}
				}

				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);

					// Fields of type "NO" are read as text, or through the date-format reader when
					// a result-set date format is set.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						logger.debug("ModuleField ID to get rs >>>>>>" + moduleFieldM.getFieldID());
						Object objData = null;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs,moduleFieldM);
						}else{
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("lloadtabledataformanymanual oadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

				}

				// add key value
				HashMap putKeys = new HashMap();
				// Key columns must be in the result set. A key with no structure info aborts the
				// whole load. Each row gets its key values under "KEY" as well as under their own
				// names.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					// get colM
					ColumnStructureM colM = null;
					colM = (ColumnStructureM) hKeys.get(fieldId);

					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}

					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);

					putKeys.put(colM.getFieldName(), objData);

					hDatas.put("KEY", putKeys);
				}

				if(loadMultiSelListFlag){
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vFieldsShow.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vFieldsShow.get(i);
						if(moduleFieldM != null){
							Object objData = null;
							if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")	&& !moduleFieldM.isOnlyGUIFlag()){
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
								// The mapping list is loaded again for every multi-select field on
								// every row. Each matching mapping runs its own query using this
								// row's keys.
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if(vMultiSelList != null && vMultiSelList.size() > 0){
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
										if(moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())){
											objData = loadTableDataForMultiSelList(multiSelListMappingM, (String) aTableName.get(0), putKeys, hDataType, entityJNDIName);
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

			// allrecords is never counted here, so ALL_VOLUME is always "0".
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					// The commit runs even after a failure, before the statement and connection
					// are closed. Close errors are ignored so they cannot hide the original
					// exception.
					conn.commit();
				}
			} catch (Exception e) {
				// ignore
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
				// ignore
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
				// ignore
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
				// ignore
			}
		}

		return hResult;
	}

}
