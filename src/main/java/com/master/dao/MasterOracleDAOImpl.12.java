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

public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap,
			Vector vMapFields, Vector vShowFields, String sqlCommand,
			String moduleID, Vector vMasterModels, String jndiName)
			throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- ORACLE --- 19 loadTableDataForManyManual "
				+ aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : "
					+ moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "
					+ moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
						moduleFieldM);
			}
		}
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut off first, then GROUP BY from what remains, so the filter conditions
			// can be appended before both and the clauses re-added in their original order.
			// Matching is by plain text, so the words inside a literal or column name would also
			// split the statement.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			// get data type
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
			// Get Key of this table
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Start check and process get filter data
			HashMap hValues = (HashMap) storeHashMap
					.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			// generate connection
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			// generate SQL Statemant string
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// WHERE is added only when the base statement has no "WHERE" or "where"; a mixed-case
			// "Where" in the base is not found, and any of these words in a subquery also counts.
			if (vFieldIDs.size() > 0 && vFieldIDs.size() > 0) {
				if (sqlCommand.toUpperCase().indexOf("WHERE") == -1
						&& sqlCommand.indexOf("where") == -1) {
					sql.append(" WHERE ");
				} else {
					sql.append(" AND ");
				}
			}
			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				// A FROM_TO___ key is a range filter on the field after the 10-character prefix;
				// its stored value is a two-element list of lower and upper bound.
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				// Unknown fields fall back to an empty model, so they are filtered by equality
				// against the base table alias.
				if (moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM();
				}
				if (moduelFieldM.getJoinSearchTable() != null
						&& !"".equals(moduelFieldM.getJoinSearchTable())) {
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID
								+ " <= ? ) ");
					}
				} else {
					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "."
								+ moduelFieldM.getFieldID() + " >= ? "
								+ " and " + tableName + "."
								+ moduelFieldM.getFieldID() + " < ? ) ");
					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"
								+ moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"
								+ moduelFieldM.isSearchLike());
						String preUpper = "";
						String postUpper = "";
						// With ignore-case, both the column and the bound value are wrapped in
						// UPPER so the comparison is case-insensitive on both sides.
						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}
						if (!moduelFieldM.isSearchPreLike()
								&& !moduelFieldM.isSearchLike())
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i)
									+ postUpper + " = "
									+ preUpper + "?" + postUpper + " ");
						else
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i)
									+ postUpper + " like "
									+ preUpper + "?"
									+ postUpper + " ");
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			// set group by and order by again.
			sql.append(" " + strGroupBy + " " + strOrderBy);

			// prepare statement data

			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyManual sql>>>>>>>>>>>>  "
					+ dsql);
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,
					listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			ps = conn.prepareStatement(dsql);
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			// prepare statement data
			// filter parameters follow the session tag parameters
			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					// Unlike the plain branch, a range field must be in the field map; there is no
					// fallback to an empty model here.
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(),
								tmpfieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);
						// Every filter column must resolve to a known column type, otherwise the
						// whole load fails with this message.
						if (colM == null)
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
					}
					if ("DB"
							.equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						// A "DB" field is matched as a half-open day range: the upper bound is the
						// given date plus one day with "<", so every time on the last day is
						// included. E.g. 2020-03-05 binds >= 2020-03-05 and < 2020-03-06.
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					if (moduelFieldM == null)
						moduelFieldM = new ModuleFieldM();
					ColumnStructureM colM = null;
					if (moduelFieldM.getJoinSearchTable() != null
							&& !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduelFieldM.getJoinSearchTable(),
								fieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
					}
					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM
								.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues
								.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM
								.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()),
								seq);
					} else {
						// The wildcards live in the bound value, not the SQL: pre-like gives
						// "%value", like gives "value%", both give "%value%".
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						generatePrepareStatment(ps, colM
								.getDataType(), preLike
								+ (String) hValues.get(fieldID) + postLike,
								seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;
			// Set vRsColList for verify fieldID in rs
			ArrayList vRsColList = new ArrayList();
			// Column names are collected once so each mapped field can be checked before reading
			// it; a missing column yields null instead of an SQL error.
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}
			logger.debug("vRsColList: " + vRsColList);
			while (rs.next()) {
				logger
						.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() "
						+ vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
							.get(i);
					// CH, MSL and LABEL fields are not read from the row, except checkboxes that
					// FT036_NewCheckbox reports as non-tabular. The && terms bind before ||, so
					// any such checkbox is read whatever its type.
					if (!"CH"
							.equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL"
									.equalsIgnoreCase(moduleFieldM
											.getObjType())
							&& !moduleFieldM.getObjType()
									.equalsIgnoreCase(
											"LABEL")
							|| FT036_NewCheckbox
									.isNonTabularCheckbox(
											moduleFieldM, this)) {
						Object objData = null;
						if (vRsColList.contains(moduleFieldM
								.getFieldID().trim())) {
							logger
									.debug(">>> moduleFieldM.getFieldID() = "
											+ moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM
												.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
											moduleFieldM.getJoinSearchTable(),
											moduleFieldM.getFieldID(),
											jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType
											.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType
											.get(moduleFieldM.getFieldID());
								}
								// A column with no known type is read as VARCHAR rather than
								// skipped.
								if (colM == null) {
									logger
											.debug(moduleFieldM.getFieldID()
													+ " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM
											.setFieldName(moduleFieldM
													.getFieldID());
								}
								objData = generateResultSet(
										rs, colM.getDataType(),
										moduleFieldM.getFieldID());
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							}
						} else {
							if (moduleFieldM.isOnlyGUIFlag()) {
								logger
										.error(moduleFieldM.getFieldID()
												+ " >>> does not exist in resultSet!!!!",
												new Exception());
							}
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
					if ("MSL"
							.equalsIgnoreCase(moduleFieldM
									.getObjType())) {
						loadMultiSelListFlag = true;
					}
				}
				// set data GUI field
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields
							.get(i);
					// Show fields of type "NO" are read straight from the row, as text unless a
					// result-set date format is set.
					if (moduleFieldM.getObjType().equalsIgnoreCase(
							"NO")) {
						Object objData;
						logger
								.debug("ModuleField ID to get rs >>>>>>"
										+ moduleFieldM.getFieldID());
						if (!MasterUtil
								.empty(moduleFieldM
										.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField
									.getInstance().getResultSet(rs,
											moduleFieldM);
						} else {
							objData = rs
									.getString(moduleFieldM
											.getFieldID());
						}
						logger.debug("lloadtabledataformanymanual oadTableData === objData"+objData);
						hDatas.put(moduleFieldM.getFieldID(),
								objData);
					}
				}
				// set key column
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == "
							+ fieldId);
					ColumnStructureM colM = null;
					colM = (ColumnStructureM) hKeys.get(fieldId);

					// Every key column must have type info; a missing one aborts the load.
					if (colM == null)
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					Object objData = generateResultSet(rs, colM
							.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);

					// all key columns of the row, kept together under "KEY"
					putKeys.put(colM.getFieldName(), objData);
					// The same map is stored again on each pass, so after the loop "KEY" holds all
					// key columns of the row, which the multi-select lookup below also uses.
					hDatas.put("KEY", putKeys);

				}
				// load data for MULTISELLIST
				if (loadMultiSelListFlag) {
					logger
							.debug(">>> hValues for MULTISELLIST = "
									+ hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						if (moduleFieldM != null) {
							Object objData = null;
							if (moduleFieldM
									.getObjType()
									.equalsIgnoreCase(
											"MSL")
									&& !moduleFieldM
											.isOnlyGUIFlag()) {
								logger
										.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "
												+ moduleFieldM
														.getFieldID());
								Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
								if (vMultiSelList != null
										&& vMultiSelList.size() > 0) {
									for (int j = 0; j < vMultiSelList
											.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
												.get(j);
										if (moduleFieldM
												.getMfID()
												.equals(
														multiSelListMappingM
																.getMfID())) {
											objData = loadTableDataForMultiSelList(
													multiSelListMappingM,
													(String) aTableName
															.get(0),
													putKeys,
													hDataType,
													jndiName);
											hDatas
													.put(
															moduleFieldM
																	.getFieldID(),
															objData);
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
			// Commit runs even after a failure, before the result set, statement and connection
			// are closed; each close step swallows its own error so the later ones still run.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}

}
