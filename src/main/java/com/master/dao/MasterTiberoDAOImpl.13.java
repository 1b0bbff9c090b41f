package com.master.dao;

import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.lorbelia.j2ee.system.LoadXML;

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

public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,
			Vector vMasterModels, String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		ResultSet rss = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		// Only the first table name in storeHashMap is used for the query, the column info and the
		// criteria. An empty map fails at this get.
		logger.debug("Class --- TIBERO --- 20 " + "loadTableDataForMany" + " table as " + aTableName.get(0));
		logger.debug("storeHashMap === > " + storeHashMap);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);
		// GUI-only fields are left out of the search map, so they never shape the WHERE clause.
		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}
		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);
			logger.debug("hDataType" + "===>" + hDataType);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			// An empty or null jndiName falls back to the entity's default data source.
			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(this.schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");

			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = new ModuleFieldM();
				// "FROM_TO___" prefixed keys carry a range search on the field named after the prefix
				if (data.indexOf("FROM_TO___") != -1) {
					// Strips the 10-character "FROM_TO___" prefix, so the key "FROM_TO___AMOUNT"
					// yields the field ID "AMOUNT".
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
				// A search key with no matching module field gets an empty model, which leads to a
				// plain "=" comparison against the base table.
				if (moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM();
				}

				if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
					tableName = moduelFieldM.getJoinSearchTable();
				} else {
					tableName = aliasName;
				}
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and " + tableName + "." + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? " + " and " + tableName + "." + fieldID
								+ " <= ? ) ");
					}
				} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
					sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ? " + " and " + tableName
							+ "." + moduelFieldM.getFieldID() + " < ? ) ");
				} else {
					logger.debug("moduelFieldM===>" + moduelFieldM);
					logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
					logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());

					String preUpper = "";
					String postUpper = "";
					if (moduelFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}

					if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like "
								+ preUpper + "?" + postUpper + " ");
					} else {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = "
								+ preUpper + "?" + postUpper + " ");
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			String dsql = sql.toString();
			logger.info("loadTableDataForMany sql>>>>>>>>>>>>  " + dsql);
			// The statement is scrollable but read-only, and rows are only read forward below.
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Placeholders are bound in the same order in which the WHERE clause was built,
			// because both loops walk vFieldIDs in the same order. A range or "DB" field takes two
			// slots, so its inner seq++ plus the one at the loop end moves seq by 2, and any other
			// field moves it by 1.
			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {

					ArrayList dataList = (ArrayList) hValues.get(fieldID);

					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;

					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(),
								tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(tmpfieldID);
						if (colM == null)
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
					}
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {

						// A "DB" range binds the start as given and makes the end date one day
						// later, to match the exclusive "<" upper bound in the SQL. An end on day
						// 15 becomes "< day 16", so all of day 15 is included.
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;

						// Upper bound is exclusive, so move the end date one day forward
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
								seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}

				} else {
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (moduelFieldM == null) {
						moduelFieldM = new ModuleFieldM();
					}

					ColumnStructureM colM = null;

					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),
								fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					} else {
						colM = (ColumnStructureM) hDataType.get(fieldID);
						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					if ("DB".equals(moduelFieldM.getObjType())) {

						// A single "DB" value is searched as the half-open range [date, date + 1
						// day), so a time part stored in the column still matches.
						generatePrepareStatment(ps, colM.getDataType(), (java.sql.Date) hValues.get(fieldID), seq);
						seq++;
						// Match the whole day: [date, date + 1 day)
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((java.sql.Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()),
								seq);
					} else {

						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						// The "%" wildcards depend on the flags. isSearchPreLike gives "%abc",
						// isSearchLike gives "abc%", and both give "%abc%". With neither, the
						// value is bound unchanged for the "=" comparison.
						generatePrepareStatment(ps, colM.getDataType(), preLike + (String) hValues.get(fieldID) + postLike, seq);
					}

				}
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
				HashMap hDatas = new HashMap();
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					if (moduleFieldM == null)
						continue;
					Object objData = null;
					// CH, MSL and LABEL fields are not read from the row, unless FT036_NewCheckbox
					// treats the field as a non-tabular checkbox. MSL values are filled later from
					// their own tables.
					if (!("CH".equalsIgnoreCase(moduleFieldM.getObjType())
							|| "MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							|| moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {

						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;

								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
											moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}
								// Field has no column mapping: read it as varchar
								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()
											+ " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}
								objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
								// A failure reading one field is swallowed, and only GUI-only
								// fields are logged. The field is still stored with a null value
								// at the put below.
								if (moduleFieldM.isOnlyGUIFlag()) {
									logger.error("", e);
								}
							}
						} else {
							if (moduleFieldM.isOnlyGUIFlag()) {
								logger.error(moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!",
										new Exception());
							}
						}

						// Every mapped field gets an entry, and the value stays null when the
						// column is absent from the result set or could not be read.
						hDatas.put(moduleFieldM.getFieldID(), objData);

					}
					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						loadMultiSelListFlag = true;
					}

				}
				// Key columns are read from every row and copied into hValues, the inner map of
				// the caller's storeHashMap. After the loop that map holds the last row's key
				// values. A key missing from hKeys aborts the whole load.
				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					logger.debug("" + "loadTableData" + "  key is == " + fieldId);
					ColumnStructureM colM = null;

					colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null)
						throw new Exception(fieldId + " : " + "Column name not found.");

					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					hValues.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}

				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						if (moduleFieldM == null)
							continue;
						Object objData = null;
						if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")
								&& !moduleFieldM.isOnlyGUIFlag()) {
							logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
							// The multi-select mapping is reloaded for each row and each MSL
							// field. Only mappings whose MfID matches the field are used, and the
							// data is loaded with the current row's keys.
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							if (vMultiSelList != null && vMultiSelList.size() > 0) {
								for (int j = 0; j < vMultiSelList.size(); j++) {
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
											.get(j);
									if (moduleFieldM.getMfID().equals(multiSelListMappingM.getMfID())) {
										objData = loadTableDataForMultiSelList(multiSelListMappingM,
												(String) aTableName.get(0), putKeys, hDataType, jndiName);
										hDatas.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					}
				}

				result.addElement(hDatas);
			}
			// allrecords is never changed in this method, so "ALL_VOLUME" is always "0".
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error(("loadTableDataForMany"), e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// The connection is committed before closing, even though only a SELECT ran. Any
			// failure during cleanup is ignored.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
		return hResult;
	}

	/**
	 * Runs a caller-built count query and reads its TOTALCOUNT column. The method closes the
	 * passed statement, so the caller must not reuse it. It returns 0 when the query gives no row.
	 */
	public int getTotalAllRec(PreparedStatement ps) throws MasterDAOException {
		ResultSet rs = null;
		int result = 0;
		try {

			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("TOTALCOUNT");
			}
		} catch (Exception e) {
			logger.error(("getTotalAllRec"), e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
		}
		return result;
	}

	@Override
	public void insertHistoryData(Vector keepHistoryFields) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			// A configured schema gets a trailing dot so it can prefix the table and sequence
			// names. An empty or null schema means unqualified names.
			String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
			sql.append("( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, ");
			sql.append("OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, ");
			sql.append("KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 ");
			sql.append(", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 ");
			sql.append(", OLD_DESC , NEW_DESC , GROUP_ID ,ACTION ");
			sql.append(" ) values ( ");
			// HIS_SEQ.nextVal and SYSDATE take no parameters, so the 21 "?" placeholders map to
			// parameter indexes 1..21 in the column order listed above.
			sql.append(schemaLocalName).append("HIS_SEQ.nextVal , ? , ? , ? , ? , ");
			sql.append(" ? , ? , SYSDATE , ? , ? , ");
			sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
			sql.append(" ) ");
			logger.info("** insertHistoryData sql 2 **  ");
			logger.info(sql.toString());
			conn = this.getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			HistoryDataM historyDataM = null;
			int index = 0;
			for (int i = 0; i < keepHistoryFields.size(); i++) {
				historyDataM = (HistoryDataM) keepHistoryFields.get(i);

				ps.setString(1, historyDataM.getEntityId());
				ps.setString(2, historyDataM.getTabId());
				ps.setString(3, historyDataM.getModuleId());
				ps.setString(4, historyDataM.getFieldId());
				// Old and new values are stored as bytes in the platform default charset. A null
				// value fails here and aborts the remaining inserts.
				ps.setBytes(5, historyDataM.getOldValue().getBytes());
				ps.setBytes(6, historyDataM.getNewValue().getBytes());

				ps.setString(7, historyDataM.getCreateBy());

				logger.debug("historyDataM.getModuleId()==>" + historyDataM.getModuleId());

				Vector sortList = historyDataM.getKeyCriteria();

				logger.debug("sortList==>" + sortList);

				// Key criteria fill parameters 8..12, unused ones are set to NULL
				index = 8;
				for (int j = 0; j < sortList.size(); j++) {

					ps.setString(index++, (String) sortList.get(j));
				}

				while (index <= 12) {
					ps.setNull(index++, java.sql.Types.VARCHAR);
				}

				Vector sortValueList = historyDataM.getValueCriteria();

				// Value criteria fill parameters 13..17, unused ones are set to NULL
				index = 13;
				for (int j = 0; j < sortValueList.size(); j++) {

					ps.setString(index++, (String) sortValueList.get(j));
				}

				while (index <= 17) {
					ps.setNull(index++, java.sql.Types.VARCHAR);
				}

				ps.setString(18, historyDataM.getOldDesc());

				ps.setString(19, historyDataM.getNewDesc());
				ps.setInt(20, historyDataM.getHistoryGroupId());
				ps.setString(21, historyDataM.getAction());
				// Each history row is inserted on its own. The commit in finally runs even after
				// an error, so rows inserted before a failure are kept.
				ps.executeUpdate();
			}
		} catch (Exception e) {
			logger.error(("ERROR"), e);
			throw new MasterDAOException(e.getMessage());
		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception _ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception _ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception _ex) {
			}
		}
	}

}
