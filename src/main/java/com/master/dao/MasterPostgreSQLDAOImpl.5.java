package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);

	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String jndiName) throws MasterDAOException {
		return loadTableData(sqlCommand, storeHashMap, vSeachCriteria, vMapFields, pageNumber, showSize, orderBy, orderByType, moduleID, null, jndiName);
	}

	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- POSTGRES --- 07 loadTableData(sqlCommand) table as " + aTableName.get(0));
		int startRow = ((pageNumber * showSize) - showSize) + 1;
		int finishRow = pageNumber * showSize;
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (!moduleFieldM.isOnlyGUIFlag()) {
				logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}
		try {
			String strGroupBy = "";
			String strOrderBy = "";
			// ORDER BY is split off before GROUP BY because it comes last in the statement; each
			// tail is added back after the new search conditions.
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			// The caller's sort column replaces any ORDER BY taken from the command, and it is
			// only accepted when isSortColumnList matches, since it goes into the SQL as text.
			if (orderBy != null && !"".equals(orderBy)) {
				if (!isSortColumnList(orderBy)) {
					throw new Exception(orderBy + " : " + "Invalid order by column.");
				}
				String sortType = "";
				// Any sort type other than ASC or DESC is dropped, leaving the database default
				// order.
				if (orderByType != null && ("ASC".equalsIgnoreCase(orderByType.trim()) || "DESC".equalsIgnoreCase(orderByType.trim()))) {
					sortType = orderByType.trim();
				}
				strOrderBy = " ORDER BY " + orderBy.trim() + " " + sortType;
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), schemaName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				// Blank values are dropped so they add no condition, but range keys are kept even
				// when empty because their value is a two-element list.
				if (fieldID.indexOf("FROM_TO___") == -1 && (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID)))) {
					hValues.remove(fieldID);
				}
			}
			// GUI-only fields never reach the WHERE clause, even when a value was entered for
			// them.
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
			// WHERE or AND is added only when at least one search value remains, so an empty
			// search leaves the command unchanged.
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
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					// The range prefix "FROM_TO___" is ten characters long, so the substring from
					// index 10 is the real field ID.
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				if (moduleFieldM.getJoinSearchTable() == null || "".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = aliasName;
				} else {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				}
				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						// The DB form uses an exclusive upper bound to pair with the extra day
						// added when binding; other types use an inclusive "<=".
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + fieldID + " >= ?  and " + tableName + fieldID + " <= ? ) ");
					}
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				} else {
					logger.debug("moduleFiledsHashMap==>" + moduleFiledsHashMap);
					String preUpper = "";
					String postUpper = "";
					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}
					if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {
						// A join table holding "(" is treated as an expression; the trailing dot
						// is cut off and the expression itself is compared instead of a column.
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableName.substring(0, tableName.length() - 1) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableName + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}
					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = sql + "";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ExtendFeature mf = ExtendFeature.getInstance();
			// With FT005 on, the SQL built so far is rewritten using every value of the table,
			// including blank ones dropped from hValues.
			boolean sqlParameter = mf.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}
			// Session tags are found before they are replaced, because their positions give the
			// values bound first.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// Page the query by row number; a show size of 0 returns all rows
			String rowNumString = "SELECT * FROM ( SELECT ROW_NUMBER() OVER ( ";
			// A show size of 0 skips the RECORD_POS filter, so every row comes back; any other
			// value keeps rows startRow through finishRow, e.g. page 3 of size 20 keeps positions
			// 41 to 60.
			if (showSize == 0) {
				rowNumString += " )  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW ) T ";
			} else {
				rowNumString += " )  as RECORD_POS , CROPROW.* FROM ( " + dsql + " )  CROPROW ) T WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize) + " and RECORD_POS <= " + (pageNumber * showSize);
			}
			logger.debug("rowNumString==>" + rowNumString);
			// The count query wraps the same unpaged SQL, so ALL_VOLUME is the full match count,
			// not the page size.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ") T ";
			logger.debug("countString===>" + countString);
			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);
			// Parameters for session tags are bound first, so search values start after them; both
			// statements share one numbering because they wrap the same dsql.
			int seq = 1 + listPrepare.size();
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				psTotal.setString(i + 1, (String) listPrepare.get(i));
			}
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);
				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() == null || "".equals(moduleFieldM.getJoinSearchTable())) {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					} else {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> " + moduleFieldM.getJoinSearchTable());
						while (itSp.hasNext()) {
							logger.debug("hDataType  ===> " + itSp.next());
						}
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
						}
					}
					// For DB range fields the upper date is moved one day forward and the SQL uses
					// "<", so a range ending on the 5th still matches every time on the 5th.
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
						generatePrepareStatment(psTotal, colM.getDataType(), dataList.get(1), seq);
					}
				} else {
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if ((moduleFieldM.getJoinSearchTable() == null || "".equals(moduleFieldM.getJoinSearchTable()))) {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					} else {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						Iterator itSp = hFieldJoinDataType.keySet().iterator();
						logger.debug("join table  ===> " + moduleFieldM.getJoinSearchTable());
						while (itSp.hasNext()) {
							logger.debug("hDataType  ===> " + itSp.next());
						}
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null) {
							throw new Exception(fieldID + " : " + "Column name not found.");
						}
					}
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (moduelFieldM.isSearchLike() || moduelFieldM.isSearchPreLike()) {
						String preLike = "";
						String postLike = "";
						// Pre-like puts "%" in front and like puts it after, so with both set
						// "abc" becomes "%abc%".
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						// These bindings must follow the same branches as the SQL built above, or
						// the placeholders and values get out of step.
						if (moduleFieldM.getJoinSearchTable() == null || moduleFieldM.getJoinSearchTable().indexOf("(") == -1) {
							// DB fields under a like search are bound without wildcards, since a
							// date value cannot take "%".
							if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
								generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
								generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
							} else {
								generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
								generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
							}
						} else {
							// Expression joins have no column type to look up, so the value is
							// bound as VARCHAR.
							generatePrepareStatment(ps, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() == null || moduleFieldM.getJoinSearchTable().indexOf("(") == -1) {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						}
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			allrecords = getTotalAllRec(psTotal);
			logger.debug("allrecords===>" + allrecords);
			while (rs.next()) {
				logger.debug("loadTableData === in Loop result set ");
				HashMap hDatas = new HashMap();
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
					// Fields of type NO are read as text, or through the date display format when
					// one is set, without a column type lookup.
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
					} else if (!moduleFieldM.isOnlyGUIFlag()) {
						ColumnStructureM colM = null;
						colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
						if (colM == null) {
							throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					}
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					// The key map goes under "KEY" with column names as keys; it is put again on
					// every loop pass, and with no keys no "KEY" entry is added.
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}
				result.addElement(hDatas);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The commit runs even after a failure and its errors are ignored; the count statement
			// is not closed here.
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
	 * Accepts a comma list of names of letters, digits, "_", "$" or ".", each with an optional ASC
	 * or DESC in any case, e.g. "a.name DESC, id".
	 */
	private static boolean isSortColumnList(String orderBy) {
		String item = "[A-Za-z_][A-Za-z0-9_$.]*(\\s+(?i:ASC|DESC))?";
		return orderBy.trim().matches(item + "(\\s*,\\s*" + item + ")*");
	}
}
