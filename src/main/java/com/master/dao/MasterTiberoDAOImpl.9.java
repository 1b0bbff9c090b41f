package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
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

import org.apache.log4j.Logger;

/**
 * Data access for Tibero; paging is done with ROWNUM in SQL or by scrolling a result set.
 */
public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger
			.getLogger(MasterOracleDAOImpl.class);

	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM,
			HashMap storeHashMap, Vector vSeachCriteria, int pageNumber,
			int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;

		// Only the first key of storeHashMap is used, both as the table name and as the prefix for
		// unqualified columns.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- TIBERO --- 15 loadTableData table as "
				+ aTableName.get(0));
		// Page bounds are 1-based and inclusive, so page 3 with showSize 10 gives rows 21 to 30.
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();

		// Fields flagged only-GUI are kept apart so that their values can be dropped from the
		// criteria further down.
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap
						.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}

		}

		try {

			String sqlCommand = prmPopupPropM.getSqlCommand();

			// Order By
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut off first because it follows GROUP BY; both are put back after the
			// criteria so the added WHERE/AND clauses go before them.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			// Group By
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand
						.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0,
						sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Deep copy, so removing empty values below does not change the caller's storeHashMap.
			HashMap hValues = (HashMap) ObjectCloner
					.deepCopy(storeHashMap.get((String) aTableName
							.get(0)));

			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// FROM_TO___ range entries are kept even when empty; only plain fields with a null
				// or "" value are dropped from the criteria.
				if (fieldID.indexOf("FROM_TO___") == -1) {
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			// This key order sets both the order of the SQL conditions and the order of the bind
			// parameters, so both loops must walk this same Vector.
			Vector vFieldIDs = new Vector(hValues.keySet());

			// The connection comes from entityJNDIName, while column type lookups use jndiName.
			conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			String fromTableName = "";
			fromTableName = (String) aTableName.get(0);

			// The WHERE test is case-sensitive. A connector is added only when at least one
			// criterion remains.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (hValues.isEmpty()) {
					// Do not have Search Criteria
				} else {
					sqlCommand += " WHERE ";
				}
			} else {
				if (hValues.isEmpty()) {
					// Do not have Search Criteria
				} else {
					sqlCommand += " AND ";
				}
			}

			sql.append(sqlCommand);

			String aliasName = (String) aTableName.get(0) + ".";
			// Search Field
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();

				// Strips the 10-character prefix, so "FROM_TO___AMOUNT" refers to field AMOUNT.
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(data);
				}

				// Check Defindes AliasName or Table Name.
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
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						// DB range fields use a strict upper bound. The bound value is the end
						// date plus one day, so any time on the end day still matches.
						sql.append(" ( " + tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					// AND goes only between conditions, never after the last one.
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap==>"
							+ moduleFiledsHashMap);

					String preUpper = "";
					String postUpper = "";
					// With ignore-case, both the column and the bound value are wrapped in
					// UPPER().
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					// Check Like Search
					if (moduleFieldM.isSearchLike()
							|| moduleFieldM.isSearchPreLike()) {
						// A join search table that contains "(" is treated as a full expression.
						// It is used without the column name, with its trailing dot removed, and
						// its value is bound as VARCHAR.
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable()
										.indexOf("(") != -1) {
							sql
									.append(" "
											+ preUpper
											+ tableName.substring(0,
													tableName.length() - 1)
											+ postUpper + " like " + preUpper
											+ "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable()
										.indexOf("(") != -1) {
							sql
									.append(" "
											+ preUpper
											+ tableName.substring(0,
													tableName.length() - 1)
											+ postUpper + " = " + preUpper
											+ "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper
									+ " ");
						}
					}

					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}

			// GROUP BY and ORDER BY are put back in that order after all criteria.
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);
			logger.info("loadQueryPopupHMAdvanceCriteria sql>>>>>>>>>>>>  "
					+ dsql);

			// Paging via ROWNUM
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) WHERE RECORD_POS > "
					+ ((pageNumber * showSize) - showSize)
					+ " and RECORD_POS <= " + (pageNumber * showSize);
			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			// The count runs over the same filtered SQL, so psTotal gets exactly the same bind
			// values at the same positions as ps.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql
					+ ")";
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// Bind positions start at 1. A range field uses two positions and every other field
			// uses one.
			int seq = 1;

			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);

				// Check Date
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// A range value is a list: element 0 is the lower bound and element 1 the
					// upper bound.
					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(10,
							fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);

					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						// Set Prepare Statment
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID,
								jndiName);

						colM = (ColumnStructureM) hFieldJoinDataType
								.get(tmpfieldID);
						// Any criterion field without a known column type stops the whole query.
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					} else {
						// Set Prepare Statment
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : "
									+ "Column name not found.");
						}
					}

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						// Adds one day to the end date to match the strict < in the SQL built
						// above.
						Calendar cal = Calendar
								.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new Date(cal.getTimeInMillis()), seq);

					} else {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(1), seq);
					}
				} else {

					// Set Prepare Statment

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						// Set Prepare Statment
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), fieldID,
								jndiName);

						colM = (ColumnStructureM) hFieldJoinDataType
								.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					} else {
						// Set Prepare Statment
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					}

					// Set Prepare Statment
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					if (moduelFieldM.isSearchLike()
							|| moduelFieldM.isSearchPreLike()) {

						String preLike = "";
						String postLike = "";

						// Pre-like puts % in front (suffix match) and like puts % after (prefix
						// match). Both together give a contains match.
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}

						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR",
									preLike + (String) hValues.get(fieldID) + postLike,
									seq);
						} else {

							// Date fields are bound without wildcards
							if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
								generatePrepareStatment(ps, colM.getDataType(),
										hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM
										.getDataType(),
										hValues.get(fieldID), seq);
							} else {
								generatePrepareStatment(ps, colM.getDataType(),
										preLike + hValues.get(fieldID)
												+ postLike, seq);
								generatePrepareStatment(psTotal, colM
										.getDataType(),
										preLike + hValues.get(fieldID)
												+ postLike, seq);
							}
						}
					} else {

						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR",
									hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						}

					}
				}
				// Moves past the last position used by this field. For a range field this is the
				// second position.
				seq++;
			}

			rs = ps.executeQuery();
			// The total is taken from the count statement, not from the paged rows.
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {

					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
							.get(i);
					// Popup column values are stored under upper-cased column names.
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));

				}

				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); ++i) {
					String fieldId = (String) vKeys.get(i);
					// Set Prepare Statment
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM
							.getDataType(), fieldId);

					// All key columns of a row share one KEY map, stored under the name from the
					// key's column structure.
					putKeys.put(colM.getFieldName(), objData);
					hCol.put("KEY", putKeys);
				}

				result.addElement(hCol);
			}

			// The total record count is returned as a String.
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {

			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());

		} finally {
			// Commit runs in finally, on both success and failure, before the resources are
			// closed. Errors during cleanup are ignored.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ignore) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {
			}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {
			}
		}

		return hResult;
	}

	@Override
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas,
			ArrayList moduleListMs, int pageNumber, int showSize,
			String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- TIBERO --- 16");
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		int allrecords = 0;
		try {

			// The whole SQL is upper-cased, quoted literals included, so the WHERE test below is
			// not affected by case.
			sqlCommand = sqlCommand.toUpperCase();

			// Uses the given JNDI name when it is non-empty; otherwise falls back to
			// entityJNDIName.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

			if (sqlCommand.indexOf("WHERE") == -1) {
				if (fieldDatas.isEmpty()) {
					// Do not have Search Criteria
				} else {
					sqlCommand += " WHERE ";
				}
			} else if (!fieldDatas.isEmpty()) {
				sqlCommand += " AND ";
			}

			sql.append(sqlCommand);

			int b = 0;
			for (int i = 0; i < moduleListMs.size(); i++) {

				ModuleListM prmModuleListM = (ModuleListM) moduleListMs
						.get(i);

				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();

					if (fieldDatas.containsKey(fieldID)) {

						// b counts the criteria present, so AND goes before every condition except
						// the first.
						if (++b != 1) {
							sql.append(" AND ");
						}
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							sql.append(prmModuleListM.getTableName() + "." + fieldID + " = ? ");
						}
					}

				}
			}

			String dsql = String.valueOf(sql);
			logger.info("loadSelectListMany sql>>>>>>>>>>>>  " + dsql);

			// A scrollable result set is required for the last(), absolute() and beforeFirst()
			// calls used for counting and paging.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;

			// Binds follow the same list order and the same tests as the SQL loop above, so the
			// positions line up.
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);

				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {
						// Prepare data by seting to ps
						Object data = fieldDatas.get(fieldID);
						if (data != null) {

							// Set Prepare Statment
							HashMap hDataType = getFieldInfo(prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
							if (colM == null) {
								throw new Exception(fieldID + " : " + "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(), data, seq);
							seq++;
						}// end if field name contains in prepared statement

					}// end if data contains in fieldDatas
				} // end check search criteria
			} // end loop

			rs = ps.executeQuery();

			// The total count is taken from the row number of the last row, which reads the full
			// result before paging.
			rs.last();
			allrecords = rs.getRow();

			logger.info("startRow" + dsql);
			// The cursor is placed just before startRow so that the first next() returns it. Page
			// 1 starts before the first row.
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}

			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {
				// At most showSize rows are taken; inloop ends the loop once the page is full.
				if (++t <= showSize) {
					HashMap hDatas = new HashMap();

					for (int i = 0; i < moduleListMs.size(); i++) {

						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);

						// Only columns marked as coming from the SQL are read from the result set.
						if (prmModuleListM.isColumnFromSQL()) {
							Object objData = null;

							// Set Prepare Statment
							HashMap hDataType = getFieldInfo(
									prmModuleListM.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(prmModuleListM.getFieldID());
							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(),
									prmModuleListM.getFieldID());

							logger
									.debug("selectlist many loadTableData === objData"
											+ objData);

							hDatas.put(prmModuleListM.getFieldID(), objData);
						}// end if
					}// end loop field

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
				if (conn != null)
					conn.commit();
			} catch (Exception ignore) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {
			}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {
			}
		}

		return hResult;
	}

}
