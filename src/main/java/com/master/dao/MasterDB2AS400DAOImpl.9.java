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
 * DB2 for AS400 variant of the datasource DAO: builds popup and select-list queries from search
 * criteria and pages the rows for one requested page.
 */
public class MasterDB2AS400DAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger
			.getLogger(MasterDB2AS400DAOImpl.class);

	/**
	 * Filters the popup SQL by the non-empty criteria values of the first table in storeHashMap
	 * and returns one page. The result map holds "ALL_VOLUME" (total row count as a string) and
	 * "DATA" (a Vector of maps keyed by upper-cased popup column name).
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(
			PopupPropM prmPopupPropM,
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

		// Only the first key of storeHashMap is used as the table; an empty map makes get(0) throw
		// here, before the try block, so no MasterDAOException wraps it.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData table as " + aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		// Fields flagged GUI-only are kept apart so their values can be dropped from the WHERE
		// clause further down.
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {

			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";

			// ORDER BY and GROUP BY are cut off first so criteria can be appended to the WHERE
			// part and the tails re-added after it. The search is case-insensitive, so a column or
			// literal that contains these words also splits the statement.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				int orderByPos = sqlCommand.toUpperCase().indexOf("ORDER BY");
				strOrderBy = sqlCommand.substring(orderByPos);
				sqlCommand = sqlCommand.substring(0, orderByPos);
			}

			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				int groupByPos = sqlCommand.toUpperCase().indexOf("GROUP BY");
				strGroupBy = sqlCommand.substring(groupByPos);
				sqlCommand = sqlCommand.substring(0, groupByPos);
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// The value map is deep-copied because entries are removed from it below; the caller's
			// storeHashMap keeps its values.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get(aTableName.get(0)));

			// Check ค่าที่เป็น null ออก
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys ("FROM_TO___" plus the field ID) are kept even when empty, since
				// their value is a two-element list read by index.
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

			Vector vFieldIDs = new Vector(hValues.keySet());

			conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);

			// This WHERE test is case-sensitive, unlike the ORDER BY and GROUP BY checks, so a
			// lower-case "where" gets a second " WHERE " appended.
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
			String aliasName = (String) aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					// 10 is the length of "FROM_TO___"; e.g. "FROM_TO___DOC_DATE" yields
					// "DOC_DATE".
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
					// DB-type ranges use an exclusive upper bound; the matching parameter is the
					// end date plus one day, so the whole end day is included. The non-DB branch
					// uses a bare field name with no table prefix.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					if (i + 1 < vFieldIDs.size())
						sql.append(" AND ");

				} else {
					logger.debug("moduleFiledsHashMap==>" + moduleFiledsHashMap);

					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}

					if (moduleFieldM.isSearchLike()
							|| moduleFieldM.isSearchPreLike()) {
						// A join table containing "(" is taken as an expression; the trailing "."
						// added above is stripped and the expression itself is compared instead of
						// a column.
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" " + preUpper
									+ tableName.substring(0,
											tableName.length() - 1)
									+ postUpper + " like " + preUpper + "?"
									+ postUpper + " ");
						} else

							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" " + preUpper
									+ tableName.substring(0,
											tableName.length() - 1)
									+ postUpper + " = " + preUpper + "?"
									+ postUpper + " ");
						} else
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
					}
					if ((i + 1) < vFieldIDs.size())
						sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("loadQueryPopupHMAdvanceCriteria sql>>>>>>>>>>>>  "
					+ dsql);
			// restrict the result to the requested page via ROW_NUMBER()
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER()   as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) t WHERE RECORD_POS > "
					+ ((pageNumber * showSize) - showSize)
					+ " and RECORD_POS <= " + pageNumber * showSize;

			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			// find count
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql
					+ ") t ";
			logger.debug("countString===>" + countString);

			// This prepares the page statement a second time; the one from the earlier call is
			// replaced without being closed.
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// Bind order must follow vFieldIDs exactly as the SQL loop above walked it: one slot
			// per plain field, two per range field.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);

				// Find Columns Structure in Table DB
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID,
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
					// DB range: the end date must be a java.sql.Date. The Calendar moves it
					// forward one day to match the "<" comparison built above; e.g. an end of 31
					// Jan binds 1 Feb.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);

						// This moves to the upper bound's slot; the seq++ at the end of the loop
						// then moves past it.
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);

						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(
								cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(
								cal.getTimeInMillis()), seq);

					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);

						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !"".equals(moduleFieldM.getJoinSearchTable())) {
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
						colM = (ColumnStructureM) hDataType.get(fieldID);

						if (colM == null) {
							throw new Exception(fieldID + " : "
									+ "Column name not found.");
						}
					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					if ((!moduelFieldM.isSearchLike() && !moduelFieldM
							.isSearchPreLike())) {
						// An expression join target is bound as VARCHAR because no column type
						// exists for it.
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues
									.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues
									.get(fieldID), seq);
						}
					} else {
						String preLike = "";
						String postLike = "";

						// preLike adds a leading wildcard and postLike a trailing one; with both
						// set, "AB" becomes "%AB%".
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
									+ (String) hValues.get(fieldID) + postLike,
									seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike,
									seq);

						} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues
									.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), preLike
									+ hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, colM.getDataType(), preLike
									+ hValues.get(fieldID) + postLike, seq);
						}
					}
				}

				seq++;
			}

			rs = ps.executeQuery();

			// The count runs as a separate query and may differ from the page if data changes
			// between the two queries.
			allrecords = getTotalAllRec(psTotal);

			logger.debug("allrecords===>" + allrecords);

			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
							.get(i);
					// Columns are read by popup column name, so every popup column must be
					// selected by the SQL command.
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs
							.getString(prmPopupColNameM.getColName()));
				}
				result.addElement(hCol);

			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			// Commit runs even after a failure, and errors from it and from close are ignored.
			// psTotal is never closed here.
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
	 * Builds an equality filter from the search-criteria list fields present in fieldDatas and
	 * pages through a scrollable result in memory. The result map is shaped like that of
	 * loadQueryPopupHMAdvanceCriteria.
	 */
	@Override
	public HashMap loadSelectListMany(
			String sqlCommand,
			HashMap fieldDatas, ArrayList moduleListMs, int pageNumber,
			int showSize, String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		int allrecords = 0;

		try {

			// The whole command, including any quoted literals, is upper-cased before use.
			sqlCommand = sqlCommand.toUpperCase();
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			// The WHERE or AND is decided on fieldDatas being non-empty, even if none of its keys
			// match a criteria field.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!fieldDatas.isEmpty()) {
					sqlCommand += " WHERE ";
				}
			} else {
				if (!fieldDatas.isEmpty()) {
					sqlCommand += " AND ";
				}
			}

			sql.append(sqlCommand);
			int b = 0;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {
						b++;
						// The first matching field gets no leading AND. A present key with a null
						// value still adds " AND " but no condition, which can leave a dangling
						// AND.
						if (b != 1) {
							sql.append(" AND ");
						}

						Object data = fieldDatas.get(fieldID);
						if (data != null)

							sql.append(prmModuleListM.getTableName() + "."
									+ fieldID + " = ? ");
					}
				}
			}

			String dsql = String.valueOf(sql);
			logger.info("loadSelectListMany sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// Set Parameter
			int seq = 1;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria()) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID)) {

						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							// The column type is looked up again for every bound value and every
							// cell; each lookup goes through getFieldInfo.
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(fieldID);
							if (colM == null) {
								throw new Exception(fieldID + " : "
										+ "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(), data, seq);
							
							seq++;
						}
					}
				}
			}

			rs = ps.executeQuery();

			// The total count comes from moving to the last row, which needs the scroll-sensitive
			// cursor requested when preparing the statement.
			rs.last();
			allrecords = rs.getRow();

			logger.info("startRow" + dsql);
			// The cursor is placed just before startRow, so the first next() reads startRow; e.g.
			// page 2 of 10 moves to row 10 and reads from row 11.
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else
				rs.absolute(startRow - 1);

			int t = 0;
			boolean inloop = true;
			// next() runs before inloop is tested, so after the last wanted row the cursor moves
			// one more row; the t <= showSize check still limits the page to showSize rows.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();
					for (int i = 0; i < moduleListMs.size(); i++) {
						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);
						// Only columns marked as coming from SQL are read; others are left out of
						// each row map.
						if (prmModuleListM.isColumnFromSQL()) {

							Object objData = null;
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(prmModuleListM.getFieldID());

							if (colM == null) {
								throw new Exception(prmModuleListM.getFieldID()
										+ " : " + "Column name not found.");
							}

							objData = generateResultSet(rs, colM.getDataType(), prmModuleListM.getFieldID());
							logger.debug("selectlist many loadTableData === objData"
									+ objData);
							hDatas.put(prmModuleListM.getFieldID(), objData);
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
