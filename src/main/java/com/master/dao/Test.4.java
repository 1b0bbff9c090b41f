package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Test extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(MasterOracleDAOImpl.class);

	/***
	 * load Table
	 ***/
	@Override
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String orderBy, String orderByType, String moduleID,
			String schemaName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;

		HashMap hResult = new HashMap();// for result data
		Vector result = new Vector();
		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("loadTableData(sqlCommand) table as " + aTableName.get(0));
		int startRow = (pageNumber * showSize) - showSize + 1;
		int finishRow = pageNumber * showSize;

		// Split search criteria: only-GUI fields are kept out of the query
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
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}

		}

		try {
			// Adjust sql before search data.
			String strGroupBy = "";
			String strOrderBy = "";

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

			if (orderBy != null && !"".equals(orderBy)) {
				strOrderBy = " ORDER BY " + orderBy + " " + orderByType;
			}

			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);

			HashMap hDataType = getFieldInfo((String) aTableName.get(0),
					schemaName, jndiName);

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			// Map All values to local HashMap
			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap
					.get((String) aTableName.get(0)));
			Vector vTempFields = new Vector(hValues.keySet());
			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") != -1) {
				} else {
					if (hValues.get(fieldID) == null
							|| "".equals(hValues.get(fieldID))) {
						hValues.remove(fieldID);
					}
				}
			}

			// Drop only-GUI fields from the search values
			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}

			Vector vFieldIDs = new Vector(hValues.keySet());

			// Connect to database
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			// Generate Query

			StringBuffer sql = new StringBuffer();

			String fromTableName = (String) aTableName.get(0);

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
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				if (moduleFieldM.getJoinSearchTable() != null
						&& !""
								.equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + ".";
				} else {
					tableName = aliasName;
				}
				logger.debug("data====>" + data);
				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					logger.debug(" search fieldID===>" + fieldID);

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						sql.append(" ( " + tableName + fieldID + " >= ?  and "
								+ tableName + fieldID + " < ? ) ");
					} else {
						sql.append(" ( " + fieldID + " >= ?  and " + fieldID
								+ " <= ? ) ");
					}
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

					if (moduleFieldM.isSearchLike()
							|| moduleFieldM.isSearchPreLike()) {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							sql.append(" "
									+ preUpper
									+ tableName
											.substring(0, tableName.length() - 1)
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
									+ tableName
											.substring(0, tableName.length() - 1)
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

			// Add Order by , Group by String to SQL Command
			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ExtendFeature.getInstance();
			boolean sqlParameter = ExtendFeature
					.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				HashMap allTableValue = (HashMap) ObjectCloner
						.deepCopy(storeHashMap
								.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter
						.replaceParameter(allTableValue, dsql);
			}

			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
					+ dsql
					+ " )  CROPROW ) WHERE RECORD_POS > "
					+ ((pageNumber * showSize) - showSize)
					+ " and RECORD_POS <= " + (pageNumber * showSize);

			if (showSize == 0) {
				rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( "
						+ dsql + " )  CROPROW )  ";
			}

			logger.debug("rowNumString==>" + rowNumString);
			ps = conn.prepareStatement(rowNumString);

			// query for get total records.
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM ("
					+ dsql + ")";
			logger.debug("countString===>" + countString);

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger
						.debug("loadTableData === in Loop prepare statement");

				String fieldID = (String) vFieldIDs.get(i);
				logger.debug("fieldID==>" + fieldID);

				if (fieldID.indexOf("FROM_TO___") != -1) {
					// Find field data type.
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(tmpfieldID);

					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !""
									.equals(moduleFieldM
											.getJoinSearchTable())) {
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

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(),
								dataList.get(0), seq);
						generatePrepareStatment(psTotal, colM.getDataType(),
								dataList.get(0), seq);
						seq++;
						// Upper date bound is exclusive: move it to the next day
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, +1);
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
					// Find field data type.
					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap
							.get(fieldID);

					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null
							&& !""
									.equals(moduleFieldM
											.getJoinSearchTable())) {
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

					if (moduelFieldM.isSearchLike()
							|| moduelFieldM.isSearchPreLike()) {
						String preLike = "";
						String postLike = "";

						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}
						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}

						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", (preLike + (String) hValues
									.get(fieldID)) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR",
									(preLike + (String) hValues.get(fieldID))
											+ postLike, seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM
								.getObjType())) {

							generatePrepareStatment(ps, 
									colM.getDataType(), hValues.get(fieldID),
									seq);
							generatePrepareStatment(psTotal, 
									colM.getDataType(), hValues.get(fieldID),
									seq);
						} else {

							generatePrepareStatment(ps, 
									colM.getDataType(), (preLike + hValues
											.get(fieldID)) + postLike, seq);
							generatePrepareStatment(psTotal, 
									colM.getDataType(), (preLike + hValues
											.get(fieldID)) + postLike, seq);
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null
								&& moduleFieldM.getJoinSearchTable().indexOf(
										"(") != -1) {

							generatePrepareStatment(ps, 
									"VARCHAR", hValues.get(fieldID),
									seq);
							generatePrepareStatment(psTotal, 
									"VARCHAR", hValues.get(fieldID),
									seq);
						} else {

							generatePrepareStatment(ps, 
									colM.getDataType(), hValues.get(fieldID),
									seq);

							generatePrepareStatment(psTotal, 
									colM.getDataType(), hValues.get(fieldID),
									seq);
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
				// loop show Fields
				logger.debug("loadTableData === vShowFields.size() "
						+ vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {

					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields
							.get(i);

					Object objData = null;
					logger.debug("loadTableData === fieldID = "
							+ moduleFieldM.getFieldID());
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						objData = (String) rs
								.getString(moduleFieldM.getFieldID());
					} else {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType
									.get(moduleFieldM.getFieldID());
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID()
										+ " : " + "Column name not found.");
							}
							objData = (Object) generateResultSet(rs,
									colM.getDataType(), moduleFieldM
											.getFieldID());
						}
					}
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}

				// Loop and Put Keys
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

					Object objData = (Object) generateResultSet(rs, colM
							.getDataType(), fieldId);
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
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {}
		}
		return hResult;

	}

	
}
