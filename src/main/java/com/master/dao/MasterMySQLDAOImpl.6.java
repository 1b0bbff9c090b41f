package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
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

import org.apache.log4j.Logger;

public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {

	/** The Constant logger. */
	private static final transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);

	/**
	 * Load query popup hm.
	 *
	 * @param prmPopupPropM
	 *            the prm popup prop m
	 * @param value
	 *            the value
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param isFromPopup
	 *            the is from popup
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadQueryPopupHM(PopupPropM prmPopupPropM, String value, int pageNumber, int showSize,
			boolean isFromPopup, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hPopupResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- MySQL --- 14 ********** loadQueryPopup *********");
		int allrecords = 0;
		// The first row of the requested page, counted from 1. For example, page 3 with a showSize
		// of 10 gives 3*10 - 10 + 1 = 21.
		int startRow = (pageNumber * showSize) - showSize + 1; // paging start row
		try {
			// use the given JNDI name when present, otherwise the entity one
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				// keep an 'Order By' clause of the sql command after the search criteria
				String tmpSqlOrderByField = "";
				// Cut the ORDER BY off and append it again after the added search condition, so
				// the condition stays inside the WHERE part.
				if (prmPopupPropM.getSqlCommand().toUpperCase().indexOf("ORDER BY") != -1) {
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = " "
							+ tmpSql.substring(tmpSql.toUpperCase().indexOf("ORDER BY"), tmpSql.length());
				} else {
					sql.append(prmPopupPropM.getSqlCommand());
				}

				// Preparestatement for value.
				String criteriaField = prmPopupPropM.getMapColumn();
				if (isFromPopup) {
					criteriaField = prmPopupPropM.getSearchKey();
				}
				// Check to see if searching should be case-insensitive.
				String preUpper = "";
				String postUpper = "";
				if (prmPopupPropM.isSearchIgnoreCase()) {
					// we need to do an UPPER in the SQL statement, as well as
					// on ? value
					preUpper = "UPPER(";
					postUpper = ")";
				}

				// Modify Preparestatement
				if (sql.toString().toUpperCase().indexOf("WHERE") != -1) {
					if (prmPopupPropM.isSearchLike()) {
						sql.append(
								" and " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? " + postUpper);
					} else {
						sql.append(" and " + preUpper + criteriaField + postUpper + " = " + preUpper + " ? " + postUpper);
					}
				} else {
					// Use of 'like' for the search or exact ('=')
					if (prmPopupPropM.isSearchLike()) {
						sql.append(
								" where " + preUpper + criteriaField + postUpper + " like " + preUpper + " ? " + postUpper);
					} else {
						// The exact-match branch with no WHERE clause applies UPPER only to the
						// bound value and not to the column.
						sql.append(" where " + criteriaField + " = " + preUpper + " ? " + postUpper);
					}
				}
				sql.append(tmpSqlOrderByField);
			} else {
				sql.append(prmPopupPropM.getSqlCommand());
			}

			String dsql = String.valueOf(sql);
			logger.info("sql before>>>>>>>>>>>>  " + dsql + " =====> value " + value);
			// Rewrite q'!...!' quoted literals in the stored command as plain single-quoted
			// literals before the session tags are processed.
			dsql = dsql.replace("q'!", "'");
			dsql = dsql.replace("Q'!", "'");
			dsql = dsql.replace("!'", "'");
			logger.info("sql bf>>>>>>>>>>>>  " + dsql);
			// Session tags become placeholders whose values are bound first, in the order listed.
			// The search value is bound after them, so its placeholder is expected to come after
			// every session tag in the SQL.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			logger.info("sql af>>>>>>>>>>>>  " + dsql);
			// The whole statement is upper-cased, including any string literals in the stored
			// command. Only the bound values keep their case.
			dsql = dsql.toUpperCase();
			logger.info("sql>>>>>>>>>>>>  " + dsql + " =====> value " + value);

			logger.debug("--- test in mysql maria 1");
			// The cursor must be scrollable because last(), beforeFirst() and absolute() are
			// called below. A forward-only result set would fail there.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// indexParam counts the session-tag parameters, so the search value goes into the next
			// free position.
			int indexParam = 0;
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}
			// This must use the same non-blank test as the SQL build above. Otherwise the search
			// placeholder would be left unbound, or a value would be bound with no placeholder for
			// it.
			if (value != null && !"".equalsIgnoreCase(value.trim())) {
				if (prmPopupPropM.isSearchLike()) {
					// A like search matches the value anywhere in the column by wrapping it in %
					// on both sides.
					ps.setString(indexParam + 1, "%" + value + "%");
				} else {
					ps.setString(indexParam + 1, value);
				}
			}
			rs = ps.executeQuery();

			// Get cursor position of all records
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			// Position the cursor one row before startRow, so the first next() lands on startRow.
			// Page 1 has no row 0 to jump to, so it uses beforeFirst() instead.
			if (startRow - 1 == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1); // Move to start row
			}
			logger.debug("--- test in mysql maria 2");
			// Process loop to store result

			int t = 0;
			boolean inloop = true;
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			// Reads at most showSize rows from the current position. inloop stops the loop once
			// the page is full.
			while (rs.next() && inloop) {
				++t;
				if (t <= showSize) {
					HashMap hResult = new HashMap();
					for (int i = 0; i < vPopupColumns.size(); i++) {
						PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
						// The map key is the upper-cased column name, while the lookup uses the
						// trimmed name as given.
						hResult.put(prmPopupColNameM.getColName().toUpperCase(), rs
								.getString(org.apache.commons.lang3.StringUtils.trim(prmPopupColNameM.getColName())));
					}
					result.addElement(hResult);
					if (t == showSize) {
						inloop = false;
					}
				}
			}
			logger.debug("allrecords -> " + allrecords);
			logger.debug("startRow -> " + startRow);

			hPopupResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hPopupResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					// Commit before closing. Any failure here, or in the closes below, is ignored,
					// so the original exception or result is what reaches the caller.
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
		return hPopupResult;
	}// loadQueryPopupHM

	/**
	 * Method for dynamic search.
	 *
	 * @param prmPopupPropM
	 *            the prm popup prop m
	 * @param storeHashMap
	 *            the store hash map
	 * @param vSeachCriteria
	 *            the v seach criteria
	 * @param pageNumber
	 *            the page number
	 * @param showSize
	 *            the show size
	 * @param moduleID
	 *            the module id
	 * @param jndiName
	 *            the jndi name
	 * @return the hash map<br>
	 *         key => 'ALL_VOLUME', value => String (all record volume)<br>
	 *         key => 'DATA', value => Vector of HashMap objects (the result of
	 *         search query)
	 * @throws MasterDAOException
	 *             the master dao exception
	 */
	@Override
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM prmPopupPropM, HashMap storeHashMap,
			Vector vSeachCriteria, int pageNumber, int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null; // Count All Recored

		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		// The first key of storeHashMap is taken as the table name, and its value holds the search
		// values. The map is expected to hold one table. With more than one, the key chosen
		// depends on HashMap iteration order.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- MySQL --- 15 loadTableData table as " + aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1; // paging start row
		// The last row of the page. For example, page 2 with showSize 10 gives rows 11 to 20.
		int finishRow = pageNumber * showSize; // paging end row

		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			// fields used only by the GUI are not mapped to search criteria
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				// keep field that field only for GUI use only (not use for mapping with array
				// page)
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {
			// split off ORDER BY and GROUP BY so the search criteria can be appended
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			// Strip ORDER BY first and then GROUP BY, since GROUP BY comes before it. Both are
			// appended again, in that order, after the criteria.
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

			HashMap hDataType = this.getFieldInfo((String) aTableName.get(0), jndiName);

			// add for split key fields
			logger.debug("moduleID===>" + moduleID);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			logger.debug("vKeys===>" + vKeys);

			// add for split search fieldIDs
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

			// remove empty search conditions, except from-to ranges
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Range keys are kept even when empty. Their value is a two-element list of from
				// and to values, read at the binding step below.
				if (fieldID.indexOf("FROM_TO___") != -1) {
					continue;
				} else {
					if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					} // if (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID)))
				} // if (fieldID.indexOf("FROM_TO___")!=-1)
			} // for (int i=0;i<vTempFields.size();i++) {
			// remove fields used only by the GUI
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			} // for (int c=0; c<arrOnlyGUIFlags.size(); c++) {

			Vector vFieldIDs = new Vector(hValues.keySet());

			conn = this.getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();

			String fromTableName = (String) aTableName.get(0);

			// WHERE or AND is added only when at least one criterion remains. With no criteria the
			// command runs unchanged.
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			} // if (sqlCommand.indexOf("WHERE")==-1) {
			sql.append(sqlCommand);

			// Modify Preparestatement
			String aliasName = (String) aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					// "FROM_TO___" is 10 characters long, so substring(10) yields the field ID.
					// For example, "FROM_TO___AMT" becomes "AMT".
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);

				} // if (data.indexOf("FROM_TO___")!=-1) {

				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				} // if (moduleFieldM.getJoinSearchTable()!=null &&
					// !"".equals(moduleFieldM.getJoinSearchTable())) {

				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						// A date range uses an exclusive upper bound. The bound value is moved one
						// day forward when binding, so rows on the end day are included.
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID + " <= ? ) ");
					} // if (moduleFieldM.getObjType().equalsIgnoreCase("DB")) {
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					} // if ((i+1)<vFieldIDs.size() ) {

				} else {
					logger.debug("moduleFiledsHashMap==>" + moduleFiledsHashMap);

					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						// we need to do an UPPER in the SQL statement, as well as
						// on ? value
						preUpper = "UPPER(";
						postUpper = ")";
					} // if (moduleFieldM.isSearchIgnoreCase()) {
					if (!moduleFieldM.isSearchLike() && !moduleFieldM.isSearchPreLike()) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							// When the join search table contains "(", it is an expression rather
							// than a table. The trailing dot is removed and the expression itself
							// is compared.
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " = "
									+ preUpper + "?" + postUpper + " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper
									+ " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " like "
									+ preUpper + "?" + postUpper + " ");
						}
					} // end if (!moduleFieldM.isSearchLike()) {

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					} // if ((i+1)<vFieldIDs.size() ) {
				} // if (data.indexOf("FROM_TO___")!=-1) {
			} // for (int i=0;i<vFieldIDs.size();i++) {
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info(">>>sql>>>>>>>>>>>>  " + dsql);

			// Rows are numbered with the MySQL user variable @rank, which is reset to 0 in the
			// joined subquery. Only RECORD_POS values within the page are kept. For example, page
			// 2 with showSize 10 keeps 11 to 20.
			String rowNumString = "SELECT * FROM (" + " SELECT @rank := @rank+1 AS RECORD_POS , CROPROW.*" + " FROM ( "
					+ dsql + " )  " + " CROPROW ," + "(SELECT @rank := 0) r" + " ) M_CR"
					+ " WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= "
					+ (pageNumber * showSize);
			logger.debug("rowNumString==>" + rowNumString);

			ps = conn.prepareStatement(rowNumString);

			// count of all matching records
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ")TTC ";
			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);

			psTotal = conn.prepareStatement(countString); // Total all Records

			// Parameters are bound by walking vFieldIDs in the same order used to build the SQL,
			// so the placeholder positions line up. A range uses two positions and any other field
			// uses one.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;

					// column type comes from the join table when one is set
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),
								tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} // END if (moduleFieldM.getJoinSearchTable()!=null &&
						// !"".equals(moduleFieldM.getJoinSearchTable())) {

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						// the upper date bound is moved one day ahead so the end day is included
						this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						this.generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						// For example, a to date of the 10th is bound as the 11th, matching the
						// exclusive "<" in the range condition.
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						this.generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
								seq);
						this.generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
								seq);
					} else {
						this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						this.generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						this.generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						this.generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;

					// column type comes from the join table when one is set
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),
								fieldID, jndiName);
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

					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

					if (!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike()) {
						// Not set like case

						// a join expression in the search table is compared as VARCHAR
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							this.generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							this.generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						} else {
							this.generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							this.generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						}
					} else {

						String preLike = "";
						String postLike = "";

						// isSearchPreLike adds a leading % and isSearchLike adds a trailing %.
						// With both set, the value is matched anywhere in the column.
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}

						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						// a join expression in the search table is compared as VARCHAR
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							this.generatePrepareStatment(ps, "VARCHAR",
									preLike + (String) hValues.get(fieldID) + postLike, seq);
							this.generatePrepareStatment(psTotal, "VARCHAR",
									preLike + (String) hValues.get(fieldID) + postLike, seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
							// date fields get no like wildcards
							this.generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);

							this.generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						} else {
							this.generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike,
									seq);
							this.generatePrepareStatment(psTotal, colM.getDataType(),
									preLike + hValues.get(fieldID) + postLike, seq);
						}
					} // end if (!moduelFieldM.isSearchLike()) {
				} // end if (fieldID.indexOf("FROM_TO___")!=-1) {
				// Advance to the next parameter position. Range fields have already advanced once
				// inside their branch.
				seq++;
			} // end for

			rs = ps.executeQuery();
			// The total is taken from the separate count query, not from the paged result.
			allrecords = this.getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);

			// Process loop to store result
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns.get(i);
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs.getString(prmPopupColNameM.getColName()));
				}

				// Add Key to vector result
				HashMap putKeys = new HashMap();
				// Key values are read from each row using the key column types, and stored under
				// "KEY" as a map keyed by field name.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = this.generateResultSet(rs, colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hCol.put("KEY", putKeys);
				}
				result.addElement(hCol);
			} // while (rs.next()) {
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (conn != null) {
					// Commit before closing. Errors in the commit and in the closes below are
					// ignored, so they do not replace the result or the original exception.
					conn.commit();
				} // if (conn != null) {
			} catch (Exception e) {
			}

			try {
				if (rs != null) {
					rs.close();
				} // if ( rs != null ) {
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
