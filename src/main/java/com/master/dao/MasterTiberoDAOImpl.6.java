package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT005_SqlParameter;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterConstant;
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

public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {
	private transient static final Logger logger = Logger
			.getLogger(MasterOracleDAOImpl.class);

	/**
	 * Get data which will be used for table display. Filter will be included
	 * in this stage. Returns a map holding the total record count
	 * ("ALL_VOLUME") and the rows of the requested page ("DATA").
	 * 
	 * @throws MasterDAOException
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vSeachCriteria, Vector vMapFields, int pageNumber, int showSize, String orderBy, String orderByType, String moduleID, String schemaName, String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement psTotal = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.info("Class --- TIBERO --- 07 loadTableData(sqlCommand) table as " + aTableName.get(0));
		int startRow = ((pageNumber * showSize) - showSize) + 1; // starting row of the page
		int finishRow = pageNumber * showSize; // finishing row of the page

		// index search fields by field ID
		HashMap moduleFiledsHashMap = new HashMap();
		ArrayList arrOnlyGUIFlags = new ArrayList();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vSeachCriteria.get(i);
			if (moduleFieldM.isOnlyGUIFlag() == false) {
				moduleFiledsHashMap.put(moduleFieldM.getFieldID(), moduleFieldM);
			} else {
				arrOnlyGUIFlags.add(moduleFieldM.getFieldID());
			}
		}

		try {

			String strGroupBy = "";
			String strOrderBy = "";

			// split off an ORDER BY clause of the given SQL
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

			if (orderBy != null && !"".equals(orderBy)) {
				strOrderBy = " ORDER BY " + orderBy + " " + orderByType;
			}

			String tablename = getTableNameByModuleID(moduleID);

			if ("".equals(tablename)) {
				tablename = (String) aTableName.get(0);
			}

			HashMap hDataType = getFieldInfo(tablename, schemaName, jndiName);

			boolean compositeFlag = true;

			HashMap hDataTypeC = new HashMap();

			if (compositeFlag) {

				ArrayList arrComposite = getCompositeModules(moduleID);
				for (int i = 0; i < arrComposite.size(); i++) {
					String compositeModule = (String) arrComposite.get(i);
					tablename = getTableNameByModuleID(compositeModule);
					HashMap m2 = getFieldInfo(tablename, jndiName);
					hDataTypeC.putAll(m2);
				}
			}

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());

			HashMap hValues = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));

			Vector vTempFields = new Vector(hValues.keySet());

			for (int i = 0; i < vTempFields.size(); i++) {
				String fieldID = (String) vTempFields.get(i);
				if (fieldID.indexOf("FROM_TO___") == -1 && (hValues.get(fieldID) == null || "".equals(hValues.get(fieldID)))) {
					hValues.remove(fieldID);
				}
			}

			for (int c = 0; c < arrOnlyGUIFlags.size(); c++) {
				String fieldID = (String) arrOnlyGUIFlags.get(c);
				hValues.remove(fieldID);
			}
			Vector vFieldIDs = new Vector(hValues.keySet());
			// get connection from having JNDI Name
			if (jndiName != null && !jndiName.equals("")) {
				conn = super.getConnection(jndiName);
			} else {
				conn = super.getConnection(this.entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			String fromTableName = (String) aTableName.get(0); // db table name

			// append WHERE or AND when there are filter values
			if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {

				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " WHERE ";
				}
			} else {
				if (!hValues.isEmpty()) {
					sqlCommand = sqlCommand + " AND ";
				}
			}

			sql.append(sqlCommand);

			String aliasName = ((String) aTableName.get(0)) + '.'; // alias.col
																	// eg
																	// (user_profile.user_id)

			for (int i = 0; i < vFieldIDs.size(); i++) {

				String tableName = "";

				String data = (String) vFieldIDs.get(i);

				ModuleFieldM moduleFieldM = new ModuleFieldM();

				if (data.indexOf("FROM_TO___") != -1) {
					String fieldID = data.substring(10, data.length());
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				} else {
					moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				}

				if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
					tableName = moduleFieldM.getJoinSearchTable() + '.';
				} else {
					tableName = aliasName;
				}

				if (data.indexOf("FROM_TO___") != -1) {

					String fieldID = data.substring(10, data.length());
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
					String preUpper = "";
					String postUpper = "";

					if (moduleFieldM.isSearchIgnoreCase()) {
						preUpper = "UPPER(";
						postUpper = ")";
					}

					String vField = (String) vFieldIDs.get(i);

					String s0 = (String)vFieldIDs.get(i);
					ColumnStructureM tmp = (ColumnStructureM)hDataTypeC.get(s0);
					String tableNameOfField;
					if (tmp==null) {
						tableNameOfField = tableName;
					} else {
						tableNameOfField = tmp.getTableName()+".";
					}

					if (moduleFieldM.isSearchLike() || moduleFieldM.isSearchPreLike()) {

						// check it's JoinTable then remove last dot
						// (tablename.columnname)
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableNameOfField.substring(0, tableName.length() - 1) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						} else {
							sql.append(" " + preUpper + tableNameOfField + (String) vFieldIDs.get(i) + postUpper + " like " + preUpper + "?" + postUpper + " ");
						}
					} else {
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							sql.append(" " + preUpper + tableNameOfField.substring(0, tableName.length() - 1) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						} else {

							sql.append(" " + preUpper + tableNameOfField + (String) vFieldIDs.get(i) + postUpper + " = " + preUpper + "?" + postUpper + " ");
						}
					}

					if ((i + 1) < vFieldIDs.size()) {
						sql.append(" AND ");
					}
				}

			}

			sql.append(" " + strGroupBy + " " + strOrderBy);

			String dsql = String.valueOf(sql); // get real sql to run
			/*
			 * FT : Check whether the SQL Parameter feature is used, then
			 * call SQL Parameter
			 */
			ExtendFeature ef = ExtendFeature.getInstance();
			boolean sqlParameter = ef.useFeature("FT005_SqlParameter");
			if (sqlParameter) {
				/* FT call SQLParameter with HashMap, dsql*/
				HashMap allTableValue = (HashMap) ObjectCloner.deepCopy(storeHashMap.get((String) aTableName.get(0)));
				dsql = FT005_SqlParameter.replaceParameter(allTableValue,dsql);
			}
			// find session Tag
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			// values bound for the session tags
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql,listSession);
			
			
			// Replace session tag to true value
			dsql = MasterUtil.replaceSessionTag(dsql,listSession);
			
			String rowNumString = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* FROM ( " + dsql + " )  CROPROW ) WHERE RECORD_POS > " + ((pageNumber*showSize)-showSize) + " and RECORD_POS <= " + (pageNumber*showSize);
			// without paging; RESULT_COUNT is still needed when reading the rows
			String rowNumStringTestCase = "SELECT * FROM ( SELECT ROWNUM as RECORD_POS, COUNT(1) OVER () RESULT_COUNT , CROPROW.* FROM ( "+dsql+" )  CROPROW )  ";
			if(showSize==0) {
				rowNumString = rowNumStringTestCase;
			}
			logger.info(MasterConstant.FILE_NEW_LINE+MasterConstant.FILE_NEW_LINE+"=========================================== SQL COMMAND ==========================================="+MasterConstant.FILE_NEW_LINE+rowNumString+MasterConstant.FILE_NEW_LINE+"==================================================================================================="+MasterConstant.FILE_NEW_LINE);
			
			String countString = "SELECT COUNT(1) as TOTALCOUNT FROM (" + dsql + ")";

			ps = conn.prepareStatement(rowNumString);
			psTotal = conn.prepareStatement(countString);

			// set data of session
			int seq = 1 + listPrepare.size();
			for (int i=0;i<listPrepare.size();i+=1) {
				 ps.setString(i+1, (String)listPrepare.get(i));
				 psTotal.setString(i+1, (String)listPrepare.get(i));
			}
			// set data of fieldset
			for (int i = 0; i < vFieldIDs.size(); i++) {

				String fieldID = (String) vFieldIDs.get(i);

				if (fieldID.indexOf("FROM_TO___") != -1) {
					logger.debug("FROM_TO");
					ArrayList dataList = (ArrayList) hValues.get(fieldID);
					String tmpfieldID = fieldID.substring(10, fieldID.length());

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(tmpfieldID);

					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), tmpfieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(tmpfieldID);
						if (colM == null) {
							throw new Exception(tmpfieldID + " : " + "Column name not found.");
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
						// upper bound is exclusive, so move it to the next day
						seq++;
						Calendar cal = Calendar.getInstance(Locale.US);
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

					ModuleFieldM moduleFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					ColumnStructureM colM = null;
					if (moduleFieldM.getJoinSearchTable() != null && !"".equals(moduleFieldM.getJoinSearchTable())) {
						HashMap hFieldJoinDataType = getFieldInfoSpecifyField(moduleFieldM.getJoinSearchTable(), fieldID, jndiName);
						colM = (ColumnStructureM) hFieldJoinDataType.get(fieldID);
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
					ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
					if (moduelFieldM.isSearchLike() || moduelFieldM.isSearchPreLike()) {

						String preLike = "";
						String postLike = "";

						if (moduelFieldM.isSearchPreLike()) {
							preLike = "%";
						}

						if (moduelFieldM.isSearchLike()) {
							postLike = "%";
						}
						// check it's JoinTable or not
						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, "VARCHAR", preLike + (String) hValues.get(fieldID) + postLike, seq);
						} else if ("DB".equalsIgnoreCase(moduelFieldM.getObjType())) {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
							generatePrepareStatment(psTotal, colM.getDataType(), preLike + hValues.get(fieldID) + postLike, seq);
						}

					} else if (!moduelFieldM.isSearchLike() && !moduelFieldM.isSearchPreLike()) {

						if (moduleFieldM.getJoinSearchTable() != null && moduleFieldM.getJoinSearchTable().indexOf("(") != -1) {
							generatePrepareStatment(ps, "VARCHAR", hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, "VARCHAR", hValues.get(fieldID), seq);
						} else {
							generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
							generatePrepareStatment(psTotal, colM.getDataType(), hValues.get(fieldID), seq);
						}
					}

				}

				seq++;
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				HashMap hDatas = new HashMap();
				allrecords = rs.getInt("RESULT_COUNT");

				for (int i = 0; i < vMapFields.size(); i++) {

					// check it's no table column or not(d.d has no.)
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					Object objData = null;
					if (moduleFieldM.getObjType().equalsIgnoreCase("NO")) {
						if (!MasterUtil.empty(moduleFieldM.getRsDateFormat())) {
							objData = FT025_DisplayDateFormatField.getInstance().getResultSet(rs, moduleFieldM);
						} else {
							objData = rs.getString(moduleFieldM.getFieldID());
						}

					} else if (moduleFieldM.isOnlyGUIFlag() == false) {
						ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
						if (colM == null) {
							throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					}

					hDatas.put(moduleFieldM.getFieldID(), objData);
				}

				HashMap putKeys = new HashMap();
				for (int i = 0; i < vKeys.size(); i++) {

					String fieldId = (String) vKeys.get(i);
					ColumnStructureM colM = (ColumnStructureM) hKeys
							.get(fieldId);
					if (colM == null) {
						throw new Exception(fieldId + " : "
								+ "Column name not found.");
					}
					Object objData = generateResultSet(rs,
							colM.getDataType(), fieldId);
					putKeys.put(colM.getFieldName(), objData);

					hDatas.put("KEY", putKeys);
				}

				// put all data of columns in d.d. that in 1 row to slot of
				// vector
				result.addElement(hDatas);
			}

			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);

		} catch (Exception e) {
			logger.error("loadTableData Error = ",e);
			e.printStackTrace();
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
