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

public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(MasterSQL200DAOImpl.class);

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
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
		// Only the first key of storeHashMap is used, as both the table name and the alias prefix.
		// With more than one key, which one comes first depends on HashMap order.
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- SQLSERVER --- 15 loadTableData table as "
				+ aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				logger.debug("moduleFieldM.getFieldID() : "
						+ moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(),
						moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID()); // Skip Field For Check In PreparedStatment
			}
		}
		try {
			String sqlCommand = prmPopupPropM.getSqlCommand();
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is cut off first and GROUP BY second, so the new conditions can be appended
			// to the bare WHERE part. Both clauses are added back afterwards in GROUP BY, ORDER BY
			// order.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand
						.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand
						.indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand
						.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand
						.indexOf("GROUP BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					jndiName);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);

			Vector vKeys = new Vector(hKeys.keySet());
			// The map is deep-copied because blank and GUI-only entries are removed below, and the
			// caller's storeHashMap must keep them.
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			// Blank or null values are dropped so they add no condition and no placeholder. Range
			// keys are kept even when empty, so both of their bounds are always bound.
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// range fields are kept even when empty
				} else {
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			// GUI-only fields never become SQL conditions, so they are removed before the
			// placeholder list is built.
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vFieldIDs = new Vector(hValues.keySet());

			conn = getConnection(this.entityJNDIName);
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0);
			// The search conditions are joined with WHERE when the base query has none, and with
			// AND when it already does. Nothing is added when no values remain.
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}
			sql.append(sqlCommand);
			String aliasName = (String) aTableName.get(0) + ".";
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					// range search: the key is the field ID prefixed with FROM_TO___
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
					// range search: the key is the field ID prefixed with FROM_TO___
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					// For DB objects the upper bound is exclusive because its bound value is moved
					// one day forward below. Other types use an inclusive upper bound.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}

					// AND is written between conditions only, never after the last one.
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap==>"
							+ moduleFiledsHashMap);
					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if (moduleFieldM.isSearchLike() == true
							|| moduleFieldM.isSearchPreLike() == true) {
						// A join search table containing "(" is treated as an expression. The
						// trailing "." is dropped and the expression itself is compared, without
						// the field name.
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" "
									+ preUpper
									+ tableName.substring(0, tableName.length() - 1)
									+ postUpper + " like " + preUpper + "?"
									+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " like " + preUpper + "?" + postUpper
									+ " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" "
									+ preUpper
									+ tableName.substring(0, tableName.length() - 1)
									+ postUpper + " = " + preUpper + "?"
									+ postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName
									+ (String) vFieldIDs.get(i) + postUpper
									+ " = " + preUpper + "?" + postUpper + " ");
						}
					}
					if (i + 1 < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}
			// Group By
			sql.append(" " + strGroupBy + " " + strOrderBy);
			
			String dsql = String.valueOf(sql);			
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// ROW_NUMBER over (select 0) numbers rows in whatever order the inner query returns
			// them. The outer filter takes one page, so page 3 of size 10 keeps RECORD_POS 21 to
			// 30.
			String rowNumString = "SELECT * FROM ( "+ 
					" SELECT ROW_NUMBER() OVER(order by (select 0)) as RECORD_POS , CROPROW.* FROM ( "+ dsql + " )  CROPROW ) AA"
					+ " WHERE RECORD_POS > " + (pageNumber * showSize - showSize)
				+ " and RECORD_POS <= " + pageNumber * showSize;
			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);
			
			// The count wraps the same dsql, so it has the same placeholders as the page query.
			// Every value below is bound to both statements at the same index.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") AA";
		
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			
			// Binding must follow the same vFieldIDs order that built the placeholders. A range
			// field takes two indexes, one inside its branch and one at the loop end, and any
			// other field takes one.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					// range search: the key is the field ID prefixed with FROM_TO___

					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					// find dataType
					String tmpfieldID = fieldID
							.substring(10, fieldID.length());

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
							throw new Exception(
									tmpfieldID
											+ " : "
											+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(
									tmpfieldID
											+ " : "
											+ "Column name not found.");
						}

					}
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						// the upper date bound is exclusive, so move it one day forward
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);

						generatePrepareStatment(ps, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								new java.sql.Date(cal.getTimeInMillis()), seq);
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
							throw new Exception(
									fieldID
											+ " : "
											+ "Column name not found.");
						}
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);							
						if (colM == null) {
							throw new Exception(
									fieldID
											+ " : "
											+ "Column name not found.");
						}

					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);// check like or not
					if (moduelFieldM.isSearchLike() == false
							&& moduelFieldM.isSearchPreLike() == false) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							// Expression comparisons are always bound as VARCHAR, since no column
							// type can be looked up for them.
							generatePrepareStatment(ps, "VARCHAR", hValues
									.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues
									.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						}

					} else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike() == true) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike() == true) {
							postLike = "%";
						}
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							// Wildcards are wrapped around the value: pre-like adds a leading %,
							// like adds a trailing %, so "AB" can become "%AB%".
							generatePrepareStatment(ps, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike,
									seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike
									+ (String) hValues.get(fieldID) + postLike,
									seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM
								.getObjType())) {
							generatePrepareStatment(ps, colM.getDataType(),
									hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(),
									preLike + hValues.get(fieldID) + postLike,
									seq);
							generatePrepareStatment(psTotal, colM.getDataType(),
									preLike + hValues.get(fieldID) + postLike,
									seq);
						}

					}

				}
				seq++;
			}
			rs = ps.executeQuery();
			allrecords = this.getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hCol = new HashMap();
				for (int i = 0; i < vPopupColumns.size(); i++) {
					PopupColNameM prmPopupColNameM = (PopupColNameM) vPopupColumns
							.get(i);
					// Result columns are stored under upper-cased names. The KEY entry holds a map
					// from key field name to its typed value for this row.
					hCol.put(prmPopupColNameM.getColName().toUpperCase(), rs
							.getString(prmPopupColNameM.getColName()));
				}
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys
							.get(fieldId);
					Object objData = this.generateResultSet(rs, colM
							.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);
					hCol.put("KEY", putKeys);
				}
				result.addElement(hCol);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// A commit runs in every case, even after a failure, before the resources are closed.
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

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap loadSelectListMany(String sqlCommand, HashMap fieldDatas,
			ArrayList moduleListMs, int pageNumber, int showSize,
			String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		logger.debug("Class --- SQLSERVER --- 16 loadSelectListMany  ");
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = (pageNumber * showSize);
		int allrecords = 0;
		try {
			// The whole statement is upper-cased, including any literals, before conditions are
			// added.
			sqlCommand = sqlCommand.toUpperCase();

			// Without a jndiName, the entity's own datasource is used.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			if (sqlCommand.indexOf("WHERE") == -1) {
				if (!fieldDatas.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!fieldDatas.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}
			sql.append(sqlCommand);
			int b = 0;
			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria() == true) {
					String fieldID = prmModuleListM.getFieldID();
					if (fieldDatas.containsKey(fieldID) == true) {
						// b counts the conditions written so far, so AND goes only before the
						// second and later ones.
						if (++b != 1) {
							sql.append(" AND ");
						}
						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							sql.append(prmModuleListM.getTableName() + "."
									+ fieldID + " = ? ");
						}
					}
				}
			}
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// A scrollable cursor is required for last(), beforeFirst() and absolute() below.
			ps = conn
					.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			int seq = 1;

			for (int i = 0; i < moduleListMs.size(); i++) {
				ModuleListM prmModuleListM = (ModuleListM) moduleListMs.get(i);
				if (prmModuleListM.isSearchCriteria() == true) {
					String fieldID = prmModuleListM.getFieldID();

					if (fieldDatas.containsKey(fieldID) == true) {

						Object data = fieldDatas.get(fieldID);
						if (data != null) {
							// select data type
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(fieldID);
							if (colM == null) {
								throw new Exception(
										fieldID
												+ " : "
												+ "Column name not found.");
							}

							generatePrepareStatment(ps, colM.getDataType(),
									data, seq);
							seq++;
						}
					}
				}
			}

			rs = ps.executeQuery();
			// The total count is the row number of the last row, and it is 0 when the result is
			// empty.
			rs.last(); // moves cursor to the last row
			allrecords = rs.getRow(); // get row
			logger.info("startRow" + dsql);

			// The cursor is put just before startRow so that the first next() lands on it. For
			// page 2 of size 10, absolute(10) is followed by row 11.
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}

			int t = 0;
			boolean inloop = true;
			// At most showSize rows are read. inloop stops the loop after the page is full.
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {

					HashMap hDatas = new HashMap();
					for (int i = 0; i < moduleListMs.size(); i++) {

						ModuleListM prmModuleListM = (ModuleListM) moduleListMs
								.get(i);

						// Only columns flagged as coming from SQL are read from the result set,
						// each by its field ID.
						if (prmModuleListM.isColumnFromSQL() == true) {
							Object objData = null;
							// select data type
							HashMap hDataType = getFieldInfo(prmModuleListM
									.getTableName(), jndiName);
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(prmModuleListM.getFieldID());
							if (colM == null) {
								throw new Exception(
										prmModuleListM.getFieldID()
												+ " : "
												+ "Column name not found.");
							}
							objData = this.generateResultSet(rs, colM
									.getDataType(), prmModuleListM.getFieldID());
							logger.debug("loadTableData === objData" + objData);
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
