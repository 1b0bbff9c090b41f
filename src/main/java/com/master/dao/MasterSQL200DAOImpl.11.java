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

public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);

	@Override
	public HashMap loadTableDataForManyManual(HashMap storeHashMap,
			Vector vMapFields, Vector vShowFields, String sqlCommand,
			String moduleID, java.util.Vector vMasterModels, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		// Only the first key of storeHashMap is used, as the table alias and the lookup key for
		// the search values. An empty map fails here with an index error before the try block.
		java.util.ArrayList aTableName = new ArrayList(storeHashMap.keySet());

		logger
				.debug("Class --- SQLSERVER --- 19 loadTableDataForManyManual "
						+ (String) aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);

		//prepare vMasterModels to hashMap
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);

			logger.debug("moduleFieldM.getFieldID() : "
					+ moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : "
					+ moduleFieldM.isOnlyGUIFlag());

			// Fields flagged as GUI-only are left out of this lookup, so they are treated like
			// unknown fields: an empty model with no join table and no object type.
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
						moduleFieldM);
			}
		}

		try {
			
			String strGroupBy = "";
			String strOrderBy = "";

			/** Customize ORDER BY */
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("ORDER BY"));
			}

			/** Customize GROUP BY */
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase()
						.indexOf("GROUP BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			// get field info and field key info
			HashMap hDataType = this.getFieldInfo((String) aTableName.get(0),
					jndiName);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) storeHashMap
					.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals(""))
				conn = this.getConnection(jndiName);
			else
				conn = this.getConnection(this.entityJNDIName);

			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			// The caller's WHERE is detected in upper or lower case only. If one is found, the
			// search conditions are added with AND.
			if (sqlCommand.toUpperCase().indexOf("WHERE") != -1
					|| sqlCommand.indexOf("where") != -1) {
				sql.append(" AND ");
			} else {
				sql.append(" WHERE ");
			}

			String aliasName = (String) aTableName.get(0);
			String tableName = "";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				tableName = "";
				String data = (String) vFieldIDs.get(i);

				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();

				// A "FROM_TO___" prefix marks a range search; the column name is the text after
				// the 10-character prefix. Example: "FROM_TO___START_DT" gives "START_DT".
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				if (moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM();
				}

				// A field with a join search table is qualified with that table; otherwise the
				// first key of storeHashMap is used as the alias.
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

						sql.append(" ( " + tableName + "."
								+ fieldID
								+ " >= ?  and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "."
								+ fieldID
								+ " >= ?  and " + tableName + "." + fieldID + " <= ? ) ");
					}

				} else {

					if ("DB"
							.equalsIgnoreCase(moduelFieldM.getObjType())) {

						sql.append(" ( " + tableName + "."
								+ moduelFieldM.getFieldID()
								+ " >= ?  and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");

					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>"
								+ moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>"
								+ moduelFieldM.isSearchLike());

						String preUpper = "";
						String postUpper = "";

						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}

						if (!moduelFieldM.isSearchPreLike()
								&& !moduelFieldM.isSearchLike()) {
							// Here the raw key from vFieldIDs is used as the column name, while
							// the "DB" branch uses the field ID from the model.
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + "."
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					}
				}

				// The conditions are joined with AND. If vFieldIDs is empty, the statement ends
				// with a bare WHERE or AND followed by any GROUP BY or ORDER BY.
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			//add order by or group by
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,
					listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);

			//store the new index of parameter.
			int indexParam = 0;
			
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			// Parameters produced by session-tag replacement fill the first placeholders, so the
			// search values start right after them. Example: with 2 session values, the first
			// search value binds at index 3.
			int seq = 1 + indexParam;
			// This loop must visit vFieldIDs in the same order as the loop that built the WHERE
			// text, because each iteration binds exactly the placeholders that field added. Range
			// and "DB" fields bind two values, all other fields bind one.
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);

				// if date range.
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					// Only fields in the lookup map get here. A range key whose field is missing
					// or GUI-only makes moduleFieldM null, and that fails with a
					// NullPointerException.
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this
								.getFieldInfoSpecifyField(moduleFieldM
										.getJoinSearchTable(), tmpfieldID,
										jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);

						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);

						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					}

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						seq++;

						// A "DB" field is matched as a half-open day range, so the bound upper
						// limit is the end date plus one day. Example: an end date of 10 March
						// binds 11 March, and the SQL uses "< ?" so all of 10 March is included.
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
				}// if date range.else not found FROM_TO___
				else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					if (moduelFieldM == null) {
						moduelFieldM = new ModuleFieldM();
					}

					ColumnStructureM colM = null;
					if (moduelFieldM.getJoinSearchTable() != null
							&& !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this
								.getFieldInfoSpecifyField(moduelFieldM
										.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);

						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);

						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					}

					// Unlike the range branch, this check is case sensitive, while the
					// SQL-building loop used equalsIgnoreCase. A type written in other case would
					// add two placeholders there but bind only one here.
					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								(java.sql.Date) hValues.get(fieldID), seq);
						seq++;

						// For a single "DB" value the same day is bound as the lower limit and the
						// next day as the upper limit, so any time on that date matches.
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);

					} else {
						// The wildcards go into the bound value, not the SQL text. With both flags
						// set, "abc" is bound as "%abc%"; with neither flag set, the SQL uses "="
						// and the value is bound as is.
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}

						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						generatePrepareStatment(ps, colM.getDataType(), preLike
								+ (String) hValues.get(fieldID) + postLike, seq);
					}
				}

				seq++;
			}

			rs = ps.executeQuery();
			boolean loadMultiSelListFlag = false;

			// collect the column names returned by the query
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

				logger.debug("loadTableData === vShowFields.size() "
						+ vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					// The && conditions bind tighter than ||. A field that is not a checkbox,
					// multi-select list or label is read, and so is any field that
					// FT036_NewCheckbox marks as non-tabular.
					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM
									.getObjType())
							&& !moduleFieldM.getObjType()
									.equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(
									moduleFieldM, this)) {

						Object objData = null;
						// Columns missing from the result set are stored as null. An error is
						// logged only for GUI-only fields.
						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = "
									+ moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM
												.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = this
											.getFieldInfoSpecifyField(
													moduleFieldM
															.getJoinSearchTable(),
													moduleFieldM.getFieldID(),
													jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType
											.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType
											.get(moduleFieldM.getFieldID());
								}
								if (colM != null) {
									objData = this.generateResultSet(rs, colM
											.getDataType(), moduleFieldM
											.getFieldID());
								} else {
									logger
											.debug(moduleFieldM.getFieldID()
													+ " >>> ColumnStructureM not found then default type as varchar");
									// no column found (non DB field): read it as VARCHAR
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
									objData = this.generateResultSet(rs, colM
											.getDataType(), moduleFieldM
											.getFieldID());
								}
							} catch (Exception e) {
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							}
						} else if (moduleFieldM.isOnlyGUIFlag()) {
							logger.error(moduleFieldM.getFieldID()
									+ " >>> does not exist in resultSet!!!!",
									new Exception());
						}
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						loadMultiSelListFlag = true;
					}

				}
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields
							.get(i);
					// find field that not database object.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						Object objData;
						// date that not database object format.
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {

							objData = FT025_DisplayDateFormatField
									.getInstance().getResultSet(rs,
											moduleFieldM);

						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

				}

				// Get Keys
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys
							.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					}
					Object objData = this.generateResultSet(rs, colM
							.getDataType(), fieldId);

					hDatas.put(colM.getFieldName(), objData);

					putKeys.put(colM.getFieldName(), objData);
					// Each key column is stored both as a plain field and inside the "KEY" map. If
					// there are no keys, "KEY" is never set for the row.
					hDatas.put("KEY", putKeys);
				}
				// load the values of multi select list fields
				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						if (moduleFieldM != null) {
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase(
									"MSL")
									&& !moduleFieldM.isOnlyGUIFlag()) {
								logger
										.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = "
												+ moduleFieldM.getFieldID());
								Vector vMultiSelList = this
										.loadTableNameForMultiSelList(moduleID);
								if (vMultiSelList != null
										&& vMultiSelList.size() > 0) {
									for (int j = 0; j < vMultiSelList.size(); j++) {
										MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
												.get(j);
										if (moduleFieldM.getMfID().equals(
												multiSelListMappingM.getMfID())) {
											objData = this
													.loadTableDataForMultiSelList(
															multiSelListMappingM,
															(String) aTableName
																	.get(0),
															putKeys, hDataType,
															jndiName);
											hDatas.put(moduleFieldM
													.getFieldID(), objData);
										}
									}
								}
							}
						}
					}
				}

				result.addElement(hDatas);

			}
			// allrecords is never changed, so "ALL_VOLUME" is always "0".
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableDataForManyManual", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The connection is committed even after a failure, and every close error is ignored,
			// so cleanup always runs to the end.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}
			try {
				if (rs != null)
					rs.close();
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
