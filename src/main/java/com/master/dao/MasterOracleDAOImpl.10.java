package com.master.dao;

import com.syvaza.feature.FT036_NewCheckbox;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;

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

	private final transient static Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	@Override
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID, int pageNumber,
			int showSize, Vector vMasterModels, String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		HashMap hResult = new HashMap();
		Vector result = new Vector();

		int allrecords = 0;

		ArrayList aTableName = new ArrayList(storeHashMap.keySet()); // table key

		logger.debug("Class --- ORACLE --- 17 loadTableDataForManyPagging table as " + aTableName.get(0));
		logger.debug("storeHashMap === > " + storeHashMap);

		int startRow = pageNumber * showSize - showSize + 1;
		int finishRow = pageNumber * showSize;

		HashMap moduleFiledsHashMap = new HashMap();

		logger.debug("vFilterFields===>" + vMasterModels);

		for (int i = 0; i < vMasterModels.size(); i++) {

			ModuleFieldM moduleFieldM = (ModuleFieldM) vMasterModels.get(i);
			logger.debug("moduleFieldM.getFieldID() : " + moduleFieldM.getFieldID());
			logger.debug("moduleFieldM.isOnlyGUIFlag() : " + moduleFieldM.isOnlyGUIFlag());
			if (!moduleFieldM.isOnlyGUIFlag()) { // skip fields with onlyGUI flag = true
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			}

		}

		try {
			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName); // load all Datatype
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals(""))
				conn = getConnection(jndiName);
			else
				conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();

			// สร้าง sql ขึ้นมา
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String) aTableName.get(0));
			sql.append(" WHERE ");

			// add where clause

			String aliasName = (String) aTableName.get(0);
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);

				ModuleFieldM moduelFieldM = new ModuleFieldM();

				if (data.indexOf("FROM_TO___") != -1) // for fromDate to Date
				{
					String fieldID = data.substring(10, data.length());
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

				} else {
					moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);

				}

				if (moduelFieldM == null) {
					moduelFieldM = new ModuleFieldM(); // avoid null for fields not in the module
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

						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID
								+ " < ? ) ");
					} else {
						sql.append(" ( " + tableName + "." + fieldID + " >= ?  and " + tableName + "." + fieldID
								+ " <= ? ) ");
					}
				} else {
					if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {

						sql.append(" ( " + tableName + "." + moduelFieldM.getFieldID() + " >= ?  and " + tableName + "."
								+ moduelFieldM.getFieldID() + " < ? ) ");

					} else {
						logger.debug("moduelFieldM===>" + moduelFieldM);
						logger.debug("moduelFieldM.isSearchPreLike()===>" + moduelFieldM.isSearchPreLike());
						logger.debug("moduelFieldM.isSearchLike()===>" + moduelFieldM.isSearchLike());

						// ignore case
						String preUpper = "";
						String postUpper = "";

						if (moduelFieldM.isSearchIgnoreCase()) {
							preUpper = "UPPER(";
							postUpper = ")";
						}

						if (moduelFieldM.isSearchPreLike() || moduelFieldM.isSearchLike()) {

							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " like "
									+ preUpper + "?" + postUpper + " ");

						} else {

							sql.append(" " + preUpper + tableName + "." + vFieldIDs.get(i) + postUpper + " = "
									+ preUpper + "?" + postUpper + " ");
						}
					}
				}

				if ((i + 1) < vFieldIDs.size())
					sql.append(" AND ");

			}

			if (null != orderBy && !"".equalsIgnoreCase(orderBy))
				sql.append(" ORDER BY " + orderBy + " " + orderByType);

			// fill data for sql
			String dsql = String.valueOf(sql);
			logger.info("loadTableDataForManyPagging sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {

				logger.debug("loadTableData === in Loop prepare statement");

				String fieldID = (String) vFieldIDs.get(i);

				if (fieldID.indexOf("FROM_TO___") != -1) // for From_To
				{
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

					if (colM == null)
						throw new Exception(tmpfieldID + " : " + "Column name not found.");

					if ("DB".equalsIgnoreCase(moduleFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						// add more 1 day for search with From_To
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) dataList.get(1));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					} else {
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(0), seq);
						seq++;
						generatePrepareStatment(ps, colM.getDataType(), dataList.get(1), seq);
					}

				} else // else all data
				{
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);

					if (moduelFieldM == null)
						moduelFieldM = new ModuleFieldM(); // check null

					ColumnStructureM colM = null;

					if (moduelFieldM.getJoinSearchTable() != null && !"".equals(moduelFieldM.getJoinSearchTable())) {

						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduelFieldM.getJoinSearchTable(),
								fieldID, jndiName);

						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);

						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					else {
						colM = (ColumnStructureM) hDataType.get(fieldID);

						if (colM == null)
							throw new Exception(fieldID + " : " + "Column name not found.");
					}

					if ("DB".equals(moduelFieldM.getObjType())) {
						generatePrepareStatment(ps, colM.getDataType(), (Date) hValues.get(fieldID), seq);
						// add more 1 day for search DB
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
						cal.setTime((Date) hValues.get(fieldID));
						cal.add(Calendar.DATE, 1);
						generatePrepareStatment(ps, colM.getDataType(), new Date(cal.getTimeInMillis()), seq);
					}
					else {
						String preLike = "";
						String postLike = "";
						if (moduelFieldM.isSearchPreLike())
							preLike = "%";
						if (moduelFieldM.isSearchLike())
							postLike = "%";
						generatePrepareStatment(ps, colM.getDataType(),
								preLike + (String) hValues.get(fieldID) + postLike, seq);
					}
				}
				seq++;

			}

			rs = ps.executeQuery();

			Vector resultKeys = new Vector();

			while (rs.next()) {

				HashMap allKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);

					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);

					if (colM == null)
						throw new Exception(fieldId + " : " + "Column name not found.");

					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

					allKeys.put(colM.getFieldName(), objData);
				}

				resultKeys.add(allKeys); // for return to next class
			}

			rs.last(); // move cursor to the last row
			allrecords = rs.getRow(); // get current row number

			logger.info("startRow" + dsql);

			/* set cursor from (startRow -1) */
			if (showSize != -1) {
				if (startRow - 1 == 0) {
					rs.beforeFirst();
				} else
					rs.absolute(startRow - 1);
			} else {
				rs.beforeFirst();
				showSize = allrecords;
			}

			logger.debug("showSize -> " + showSize);

			int t = 0;
			boolean inloop = true;

			boolean loadMultiSelListFlag = false;

			// column names present in the result set
			ArrayList<String> vRsColList = new ArrayList<String>();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			if (resultSetMetaData != null) {
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					vRsColList.add(resultSetMetaData.getColumnName(i));
				}
			}

			logger.debug("vRsColList: " + vRsColList);

			while (rs.next() && inloop) {

				t++;
				if (t <= showSize) {
					HashMap hDatas = new HashMap();

					for (int i = 0; i < vMapFields.size(); i++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

						if (moduleFieldM != null) {

							if ((!"CH".equalsIgnoreCase(moduleFieldM.getObjType()))
									&& (!"MSL".equalsIgnoreCase(moduleFieldM.getObjType()))
									&& (!moduleFieldM.getObjType().equalsIgnoreCase("LABEL"))

									// onlyGUI checkbox
									|| FT036_NewCheckbox.isNonTabularCheckbox(moduleFieldM, this)) { // Not load data for checkbox

								Object objData = null;

								// Add check if column not exist in the result set
								if (vRsColList.contains(moduleFieldM.getFieldID().trim())) {

									logger.debug(">>> moduleFieldM.getFieldID() = " + moduleFieldM.getFieldID());

									try {

										ColumnStructureM colM = null;

										if (moduleFieldM.getJoinSearchTable() != null
												&& !"".equals(moduleFieldM.getJoinSearchTable())) {
											HashMap hFieldJoinDataType = getFieldInfoSpecifyField(
													moduleFieldM.getJoinSearchTable(), moduleFieldM.getFieldID(), jndiName);

											colM = (ColumnStructureM) hFieldJoinDataType.get(moduleFieldM.getFieldID());
										}

										else {
											colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
										}

										if (colM == null) {
											logger.debug(moduleFieldM.getFieldID()
													+ " >>> ColumnStructureM not found then default type as varchar");
											colM = new ColumnStructureM();
											colM.setDataType("VARCHAR");
											colM.setFieldName(moduleFieldM.getFieldID());
										}

										objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());

									} catch (Exception e) {

										if (moduleFieldM.isOnlyGUIFlag()) {
											logger.error("", e);
										}
									}

								} else {
									if (moduleFieldM.isOnlyGUIFlag()) {
										logger.error(
												moduleFieldM.getFieldID() + " >>> does not exist in resultSet!!!!",
												new Exception());
									}
								}

								hDatas.put(moduleFieldM.getFieldID(), objData);

							}

							// MultiSelList
							if ("MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {

								loadMultiSelListFlag = true;
							}
						}
					}

					// เอา key ของ table ดันใส่ hash
					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {

						String fieldId = (String) vKeys.get(i);

						logger.debug("loadTableData  key is == " + fieldId);

						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);

						if (colM == null)
							throw new Exception(fieldId + " : " + "Column name not found.");

						Object objData = generateResultSet(rs, colM.getDataType(), fieldId);

						hDatas.put(colM.getFieldName(), objData);

						putKeys.put(colM.getFieldName(), objData);

						hDatas.put("KEY", putKeys); // Key Data
					}

					// Load data for multiSelList by child table
					if (loadMultiSelListFlag) {
						logger.debug(">>> hValues for MULTISELLIST = " + hValues);

						for (int i = 0; i < vMapFields.size(); i++) {
							ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);

							if (moduleFieldM != null) {

								Object objData = null;

								if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")
										&& !moduleFieldM.isOnlyGUIFlag()) {

									logger.debug(
											">>> moduleFieldM.getFieldID() MULTISELLIST = " + moduleFieldM.getFieldID());

									// call load name of table
									Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
									if (vMultiSelList != null && vMultiSelList.size() > 0) {
										for (int j = 0; j < vMultiSelList.size(); j++) {

											MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList
													.get(j);

											if ((moduleFieldM.getMfID()).equals(multiSelListMappingM.getMfID())) {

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

					result.addElement(hDatas); // final data

					if (t == showSize) {
						inloop = false; // if t = showSize => exit loop
					}
				}
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
			hResult.put("ALL_KEY", resultKeys);

		} catch (Exception e) {
			logger.error("loadTableDataForManyPagging", e);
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
