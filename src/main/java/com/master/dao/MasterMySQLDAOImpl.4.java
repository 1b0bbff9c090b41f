package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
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

public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(MasterMySQLDAOImpl.class);

	private static final Pattern ORDER_BY_COLUMNS = Pattern
			.compile("[\\w$.`]+(\\s*,\\s*[\\w$.`]+)*");

	/**
	 * Builds the ORDER BY clause from caller-supplied text, which goes straight into the SQL and
	 * so is checked first. The column must be identifier characters, '$', '.' or backticks, with
	 * optional comma-separated repeats, so "t.name, t.id" passes and anything with spaces, quotes
	 * or semicolons inside a name is rejected. The direction may only be empty, ASC or DESC, in
	 * any case.
	 */
	private static String buildOrderBy(String orderBy, String orderByType)
			throws MasterDAOException {
		String column = orderBy.trim();
		if (!ORDER_BY_COLUMNS.matcher(column).matches()) {
			throw new MasterDAOException("Invalid order by column.");
		}
		String direction = orderByType == null ? "" : orderByType.trim();
		if (!"".equals(direction) && !"ASC".equalsIgnoreCase(direction)
				&& !"DESC".equalsIgnoreCase(direction)) {
			throw new MasterDAOException("Invalid order by type.");
		}
		return " ORDER BY " + column + " " + direction;
	}

	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,
			String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- MySQL --- 07 loadTableData table as "
				+ aTableName.get(0));
		// The page is 1-based, so page 3 with 10 rows per page gives rows 21 to 30.
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug(
						"moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try

		{
			String strGroupBy = "";
			String strOrderBy = "";

			// Any ORDER BY in the base command is cut off before GROUP BY is looked for, so the
			// GROUP BY part never carries the ORDER BY text. Both are appended again after the
			// generated conditions.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			// A sort given by the caller replaces whatever ORDER BY the base command had.
			if (orderBy != null && !"".equals(orderBy)) {
				strOrderBy = buildOrderBy(orderBy, orderByType);
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					schemaName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// Works on a deep copy so that removing empty criteria below leaves the caller's map
			// unchanged.
			HashMap hValues = (HashMap) ObjectCloner
					.deepCopy(storeHashMap.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			// Empty or null criteria add no condition. Range keys with the FROM_TO___ prefix are
			// always kept, because their value is a from/to list rather than a string.
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if ((fieldID.indexOf("FROM_TO___") == -1)
						&& (hValues.get(fieldID) == null
								|| "".equals(hValues.get(fieldID)))) {
					hValues.remove(fieldID);
				}
			}
			// Fields flagged as GUI-only are not columns to filter on.
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vFieldIDs = new Vector(hValues.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);

			// WHERE or AND is added only when at least one condition follows, so a command with no
			// criteria stays valid.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand += " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			String aliasName = (String) aTableName.get(0) + ".";
			// The conditions are written in vFieldIDs order, and the binding loop further down
			// walks the same vector. Both loops must keep this order, or values land on the wrong
			// placeholders.
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();

				// "FROM_TO___" is 10 characters, so substring(10) yields the real field ID.
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				if (moduleFieldM.getJoinSearchTable() != null
						&& !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}
				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);

					// For DB-type ranges the upper bound is exclusive, and the bound value is
					// moved one day later. A to-date then covers that whole day, including times
					// after midnight.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ? "
								+ " and " + tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + fieldID + " >= ? "
								+ " and " + tableName + fieldID + " <= ? ) ");
					}
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap==>" + moduleFiledsHashMap);

					String preUpper = "";
					String postUpper = "";
					// Ignore-case search wraps both the column and the placeholder in UPPER.
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if (moduleFieldM.isSearchLike()
							|| moduleFieldM.isSearchPreLike()) {
						// When the join search table holds "(", it is an expression and not a
						// table name. The expression itself, with its trailing "." removed, is
						// compared in place of table.column.
						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {
							sql.append(
									" " + preUpper + tableName.substring(0,
											tableName.length() - 1) + postUpper
											+ " like " + preUpper + "?"
											+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {
							sql.append(
									" " + preUpper + tableName.substring(0,
											tableName.length() - 1) + postUpper
											+ " = " + preUpper + "?" + postUpper
											+ " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						}
					}
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// With FT005 enabled, parameter tags in the SQL are filled from the full, unfiltered
			// criteria map, copied again because hValues has already been pruned.
			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature
					.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner
						.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}

			// Session tags become the first placeholders. Their values are bound at positions
			// 1..n, and the criteria values follow from n+1.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,
					listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			int seq = 1;

			//// MySQL Prepare-Statement
			seq = 1 + listPrepare.size();
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
			}

			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					// joinSearchTable
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
					}
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);// from
						seq++;
						// Adds one day to the to-date, matching the "<" written for DB-type
						// ranges.
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);// to

					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);// from
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);// to

					}

				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					ColumnStructureM colM = null;
					// joinSearchTable
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), fieldID,
								jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);
						// A criterion without column metadata fails the whole query rather than
						// binding a value of unknown type.
						if (colM == null) {
							throw new Exception(
									fieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(
									fieldID + " : " + "Column name not found.");
						}
					}
					//// MySQL Prepare-Statement
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					if (moduelFieldM.isSearchLike()
							|| moduelFieldM.isSearchPreLike()) {
						// SearchPreLike adds a leading "%" and SearchLike a trailing one. With
						// both set, the value is matched anywhere.
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {

							// Join expressions have no column metadata, so the value is bound as
							// VARCHAR.
							generatePrepareStatment(ps, "VARCHAR",
									preLike + (String) hValues.get(fieldID)
											+ postLike,
									seq);
						} else {

							// DB-type fields are bound without wildcards, so LIKE then behaves as
							// an exact match.
							if ("DB".equalsIgnoreCase(
									moduelFieldM.getObjType())) {// DB
								generatePrepareStatment(ps, colM.getDataType(),
										hValues.get(fieldID), seq);

							} else {
								generatePrepareStatment(ps, colM.getDataType(),
										preLike + hValues.get(fieldID)
												+ postLike,
										seq);
							}
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && (moduleFieldM
								.getJoinSearchTable().indexOf("(") != -1)) {
							generatePrepareStatment(ps, "VARCHAR",
									hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
						}

					}
				}

				// Advances one position per non-range field. Range fields already advanced once
				// themselves, so they take two positions in total.
				seq++;
			}

			rs = ps.executeQuery();
			// count all rows, then move to the row before the requested page
			rs.last();
			// The row number of the last row is the total count returned as ALL_VOLUME. It is 0
			// when the result is empty.
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			// Moving to startRow - 1 makes the first next() land on startRow. Page 1 uses
			// beforeFirst because absolute(0) would not leave a row before the first.
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute((startRow - 1));
			}

			int t = 0;
			boolean inloop = true;
			// Stops after showSize rows. The t <= showSize check and the inloop flag keep a page
			// from going over that size.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();

					logger.debug("loadTableData === vShowFields.size() "
							+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
								.get(i);
						Object objData = null;
						logger.debug("loadTableData === fieldID = "
								+ moduleFieldM.getFieldID());
						// Fields of type "NO" are read by name straight from the result set, with
						// a display date format when one is set. Other fields go through the
						// table's column type.
						if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
							if (!MasterUtil
									.empty(moduleFieldM.getRsDateFormat())) {
								objData = FT025_DisplayDateFormatField
										.getInstance()
										.getResultSet(rs, moduleFieldM);
							} else {
								objData = rs.getString(
										moduleFieldM.getFieldID());
							}
						} else {
							// GUI-only fields are not read and are stored as null.
							if (!moduleFieldM.isOnlyGUIFlag()) {

								ColumnStructureM colM = (ColumnStructureM) hDataType
										.get(moduleFieldM.getFieldID());
								if (colM == null) {
									throw new Exception(
											moduleFieldM.getFieldID() + " : "
													+ "Column name not found.");
								}
								objData = generateResultSet(rs,
										colM.getDataType(),
										moduleFieldM.getFieldID());
							}
						}

						logger.debug("loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					HashMap putKeys = new HashMap();
					// Each row also carries its key values under "KEY", keyed by column name, so
					// the row can be addressed later.
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						Object objData = generateResultSet(rs,
								colM.getDataType(), fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}

					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commits before closing, even after a failure. Each close sits in its own try so one
			// failure does not skip the rest.
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}

	/**
	 * Same paging scheme as loadTableData, but every criterion is an exact "=" match and types
	 * come from each field's own table.
	 */
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		logger.debug("Class --- MySQL --- 08 storeData===>" + storeData);
		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();

		for (int i = 0; i < vSeachCriteria.size(); i++) {
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria
					.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "
					+ prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),
					prmDuplicationFuncM);
		}
		try {
			// The whole command is uppercased, quoted literals included, before the clauses are
			// split off.
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";
			// Here GROUP BY is split off before ORDER BY, the reverse of loadTableData.
			if (sqlCommand.indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
			}
			if (sqlCommand.indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = storeData;
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand += " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand += " AND ";
				}
			}
			sql.append(sqlCommand);

			// All stored values become conditions. Empty ones are not filtered out here.
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();

				sql.append(" " + tableName + (String) vFieldIDs.get(i) + " = ? ");
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			int seq = 1;

			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap
						.get(fieldID);
				ColumnStructureM colM = null;

				// Column types are looked up per field, since criteria may come from different
				// tables.
				HashMap hDataType = getFieldInfo(
						prmDuplicationFuncM.getTableName(), jndiName);
				colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					throw new Exception(
							fieldID + " : " + "Column name not found.");
				}
				generatePrepareStatment(ps, colM.getDataType(),
						hValues.get(fieldID), seq);
				seq++;
			}

			rs = ps.executeQuery();
			// count all rows, then move to the row before the requested page
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			// Same positioning as loadTableData: the first next() lands on startRow.
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute((startRow - 1));
			}

			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();

					logger.debug("loadTableData === vShowFields.size() "
							+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields
								.get(i);
						Object objData = null;

						HashMap hDataType = getFieldInfo(
								prmDuplicationFuncM.getTableName(), jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType
								.get(prmDuplicationFuncM.getFieldID());

						if (colM == null) {
							throw new Exception(
									prmDuplicationFuncM.getFieldID() + " : "
											+ "Column name not found.");
						}

						objData = generateResultSet(rs, colM.getDataType(),
								prmDuplicationFuncM.getFieldID());

						logger.debug("loadTableData === objData" + objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
					}

					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys
								.get(fieldId);
						if (colM == null) {
							throw new Exception(
									fieldId + " : " + "Column name not found.");
						}
						Object objData = generateResultSet(rs,
								colM.getDataType(), fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
					}

					result.addElement(hDatas);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return hResult;
	}

}
