package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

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
	// --------------------------------------------------------------
	// Data Member
	// --------------------------------------------------------------
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	@Override
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap, Vector vMapFields, Vector vShowFields,
			String sqlCommand, String moduleID, int pageNumber, int showSize, Vector vMasterModels, String orderBy,
			String orderByType, String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("Class --- ORACLE --- 18 loadTableDataForManyManualPagging " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		logger.debug("vShowFields===>" + vShowFields);

		HashMap moduleFiledsHashMap = new HashMap();
		logger.debug("vFilterFields===>" + vMasterModels);

		for (int i = 0; i < vMasterModels.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}
		}

		try {
			int startRow = pageNumber * showSize - showSize + 1;
			int finishRow = pageNumber * showSize;
			String strGroupBy = "";
			String strOrderBy = "";
			if (sqlCommand.toUpperCase().indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("ORDER BY"));
			}
			if (sqlCommand.toUpperCase().indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.toUpperCase().indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.toUpperCase().indexOf("GROUP BY"));
			}
			if (orderBy != null && !"".equals(orderBy)) {
				strOrderBy = " ORDER BY " + orderBy + " " + orderByType;
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = this.getFieldInfo((String) aTableName.get(0), jndiName);
			HashMap hKeys = this.getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = this.getConnection(jndiName);
			} else {
				conn = this.getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);

			if (vFieldIDs.size() > 0) {
				if (!(sqlCommand.toUpperCase().indexOf("WHERE") == -1 && sqlCommand.indexOf("where") == -1)) {
					sql.append(" AND ");
				} else {
					sql.append(" WHERE ");
				}
			}
			String aliasName = (String) aTableName.get(0);

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);

				ModuleFieldM moduelFieldM = new ModuleFieldM();
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}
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
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ? "
								+ " and " + tableName + "." + fieldID + " <= ? ) ");
					}
				} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
					sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ? "
							+ " and " + tableName + "." + moduelFieldM.getFieldID() + " < ? ) ");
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

					if (!moduelFieldM.isSearchPreLike() && !moduelFieldM.isSearchLike()) {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " = "
								+ preUpper + "?" + postUpper + " ");
					} else {
						sql.append(" " + preUpper + tableName + "." + (String) vFieldIDs.get(i) + postUpper + " like "
								+ preUpper + "?" + postUpper + " ");
					}
				}
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);

			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				// search parameter from var $var
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue, dsql);
			}

			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);
			// wrap the query to cut out the requested page and count all rows
			String rowNumString = "SELECT * FROM ( "
					+ "SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* " + "FROM ( "
					+ dsql
					+ " )  CROPROW "
					+ ") "
					+ "WHERE RECORD_POS > " + (pageNumber * showSize - showSize) + " and RECORD_POS <= "
					+ pageNumber * showSize;

			logger.info("loadTableDataForManyManualPagging sql>>>>>>>>>>>>  " + rowNumString);

			ps = conn.prepareStatement(rowNumString);

			int indexParam = 0;

			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
				indexParam++;
			}

			int seq = 1 + indexParam;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String fieldID = (String) vFieldIDs.get(i);

				if (fieldID.indexOf("FROM_TO___") != -1) {
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(
								moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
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
					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DAY_OF_MONTH, 1);
						generatePrepareStatment(ps, colM.getDataType(), new java.sql.Date(cal.getTimeInMillis()), seq);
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
						HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(
								moduelFieldM.getJoinSearchTable(), fieldID, jndiName);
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

					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DAY_OF_MONTH, 1);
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
						generatePrepareStatment(ps, colM.getDataType(),
								preLike + (String) hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;
			}
			rs = ps.executeQuery();
			Vector resultKeys = new Vector();
			logger.debug("showSize -> " + showSize);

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
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

				allrecords = rs.getInt("RESULT_COUNT");
				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}

					Object objData = this.generateResultSet(rs, colM.getDataType(), fieldId);
					allKeys.put(colM.getFieldName(), objData);

				}
				resultKeys.add(allKeys);

				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

					if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())
							&& !moduleFieldM.getObjType().equalsIgnoreCase("LABEL")
							|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) {
						Object objData = null;

						if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {
							logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());
							try {
								ColumnStructureM colM = null;
								if (moduleFieldM.getJoinSearchTable() != null
										&& !"".equals(moduleFieldM.getJoinSearchTable())) {
									HashMap hFieldJoinDataType = this.getFieldInfoSpecifyField(
											moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);
									colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
								} else {
									colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
								}

								if (colM == null) {
									logger.debug(moduleFieldM.getFieldID()
											+ " >>> ColumnStructureM not found then default type as varchar");
									colM = new ColumnStructureM();
									colM.setDataType("VARCHAR");
									colM.setFieldName(moduleFieldM.getFieldID());
								}

								objData = this.generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							} catch (Exception e) {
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

						hDatas.put(moduleFieldM.getFieldID(), objData);
					}

					if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
						loadMultiSelListFlag = true;
					}
				}
				for (int i = 0; i < vShowFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vShowFields.get(i);
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						Object objData = null;
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}
						logger.debug("loadTableDataforMany loadTableData === objData" + objData);
						hDatas.put(moduleFieldM.getFieldID(), objData);
					}
				}

				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : " + "Column name not found.");
					}

					Object objData = this.generateResultSet(rs, colM.getDataType(), fieldId);
					hDatas.put(colM.getFieldName(), objData);
					putKeys.put(colM.getFieldName(), objData);
					hDatas.put("KEY", putKeys);
				}

				if (loadMultiSelListFlag) {
					logger.debug(">>> hValues for MULTISELLIST = " + hValues);
					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
						if (moduleFieldM != null) {
							Object objData = null;
							if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")
									&& !moduleFieldM.isOnlyGUIFlag()) {
								logger.debug(">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());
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
				}

				result.addElement(hDatas);
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", (Vector) resultKeys);

		} catch (Exception e) {
			logger.error("loadTableDataForManyManualPagging", e);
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
