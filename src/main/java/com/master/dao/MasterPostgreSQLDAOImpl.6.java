package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MasterPostgreSQLDAOImpl extends MasterDatasourceDAOImpl {

	/** Create an instance variable for the logger. */
	private static final transient Logger logger = Logger
			.getLogger(MasterPostgreSQLDAOImpl.class);
	/** Create an instance variable for the schemaLocal. */
  private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	String entityID;

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	@Override
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap storeData,
			Vector vSeachCriteria, Vector vMapFields, int pageNumber,
			int showSize, String moduleID, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		int allrecords = 0;
		logger.debug("Class --- POSTGRES --- 08 storeData===>" + storeData);
		int startRow = (pageNumber * showSize - showSize) + 1;
		int finishRow = (pageNumber * showSize);

		HashMap moduleFiledsHashMap = new HashMap();
		for (int i = 0; i < vSeachCriteria.size(); i++) {
			DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vSeachCriteria
					.get(i);
			logger.debug("prmDuplicationFuncM.getFieldID() : "
					+ prmDuplicationFuncM.getFieldID());
			moduleFiledsHashMap.put(prmDuplicationFuncM.getFieldID(),
					prmDuplicationFuncM);
		}
		try {
			sqlCommand = sqlCommand.toUpperCase();
			String strGroupBy = "";
			String strOrderBy = "";

			if (sqlCommand.indexOf("GROUP BY") != -1) {
				strGroupBy = sqlCommand.substring(sqlCommand.indexOf("GROUP BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("GROUP BY"));
			}
			if (sqlCommand.indexOf("ORDER BY") != -1) {
				strOrderBy = sqlCommand.substring(sqlCommand.indexOf("ORDER BY"));
				sqlCommand = sqlCommand.substring(0, sqlCommand.indexOf("ORDER BY"));
			}
			logger.debug("sqlCommand===>" + sqlCommand);
			logger.debug("strOrderBy===>" + strOrderBy);
			logger.debug("strGroupBy===>" + strGroupBy);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			HashMap hValues = (HashMap) (storeData);
			Vector vFieldIDs = new Vector(hValues.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();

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

			for (int i = 0; i < vFieldIDs.size(); i++) {
				String tableName = "";
				String data = (String) vFieldIDs.get(i);
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				sql.append(" " + tableName + ((String) vFieldIDs.get(i))
						+ " = ? ");
				if ((i + 1) < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			sql.append(" " + strGroupBy + " " + strOrderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				logger.debug("loadTableData === in Loop prepare statement");
				String fieldID = (String) vFieldIDs.get(i);
				DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) moduleFiledsHashMap
						.get(fieldID);
				ColumnStructureM colM = null;
				HashMap hDataType = getFieldInfo(prmDuplicationFuncM.getTableName(), jndiName);
				COL_NAME : {
					colM = (ColumnStructureM) hDataType.get(fieldID);
					if (colM == null) {
						throw new Exception(fieldID + " : " + "Column name not found.");
					}
				}
				generatePrepareStatment(ps, colM.getDataType(),
						hValues.get(fieldID), seq);
				seq++;
			}
			rs = ps.executeQuery();
			rs.last();
			allrecords = rs.getRow();
			logger.info("startRow" + dsql);
			if ((startRow - 1) == 0) {
				rs.beforeFirst();
			} else {
				rs.absolute(startRow - 1);
			}

			int t = 0;
			boolean inloop = true;
			while (rs.next() && inloop) {
				t++;
				if (t <= showSize) {
					logger.debug("loadTableData === in Loop result set ");
					HashMap hDatas = new HashMap();
					logger.debug("loadTableData === vShowFields.size() "
							+ vMapFields.size());
					for (int i = 0; i < vMapFields.size(); i++) {
						DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) vMapFields
								.get(i);
						Object objData = null;
						HashMap hDataType = getFieldInfo(
								prmDuplicationFuncM.getTableName(), jndiName);
						ColumnStructureM colM = (ColumnStructureM) hDataType
								.get(prmDuplicationFuncM.getFieldID());
						if (colM == null) {
							throw new Exception(prmDuplicationFuncM.getFieldID()
									+ " : " + "Column name not found.");
						}
						objData = generateResultSet(rs, colM.getDataType(),
								prmDuplicationFuncM.getFieldID());
						logger.debug("loadTableData === objData" + objData);
						hDatas.put(prmDuplicationFuncM.getFieldID(), objData);
					}

					HashMap putKeys = new HashMap();
					for (int i = 0; i < vKeys.size(); i++) {
						String fieldId = (String) vKeys.get(i);
						logger.debug("loadTableData  key is == " + fieldId);
						ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
						if (colM == null) {
							throw new Exception(fieldId + " : "
									+ "Column name not found.");
						}
						Object objData = generateResultSet(rs, colM.getDataType(),
								fieldId);
						putKeys.put(colM.getFieldName(), objData);
						hDatas.put("KEY", putKeys);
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

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	@Override
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("Class --- POSTGRES --- 09 table as " + moduleID);
		try {
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);
			}
		
      String schemaLocalName = schemaLocal;
      if (schemaLocalName != null && !"".equals(schemaLocalName)) {
        schemaLocalName += ".";
      } else {
        schemaLocalName = "";
      }
      
			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			HashMap hFieldDependency = loadDataForDependencyField(moduleID);
			logger.debug("### hFieldDependency -> " + hFieldDependency);

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG ");

			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", MF.ACL_FLAG ");
				sql.append(", MF.DF_ACL_MODE ");
			}
			if (FT027_HighlightRow.getInstance().isFeatureUse()) {
				sql.append(", MF.HIGHLIGHT_FLAG ");
			}
			if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
				sql.append(", MF.HIDE_CB_FLAG ");
			}
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," 
			+ schemaLocalName + "M_MODULE MM, " 
			+ schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp(
							"CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp(
							"UPDATE_DATE").getTime()));
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA")))
					moduleFieldM.setSearchCriteria(true);
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH")))
					moduleFieldM.setSearchShow(true);
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")))
					moduleFieldM.setFilterFlag(true);
				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG")))
					moduleFieldM.setViewFlag(true); 
				// -- For Property Object Format
				if (null != hFieldPropCodes
						&& hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setObjProperty((String) hFieldPropCodes.get(rs
							.getString("MF_ID")));
				}
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				if (FT024_AccessControl.getInstance().isFeatureUse()) {
					if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
						moduleFieldM.setAclFlag(true);
						moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
						moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
					}
				}
				if (FT027_HighlightRow.getInstance().isFeatureUse()) {
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT_FLAG")));
				}
				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs.getString("HIDE_CB_FLAG")));
				}
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}
				if (null != hFieldDependency
						&& hFieldDependency.containsKey(rs.getString("MF_ID"))) {
					moduleFieldM.setVDependencyFields((Vector) hFieldDependency
							.get(rs.getString("MF_ID")));
				}

				result.addElement(moduleFieldM);
			}

			if (MasterCacheUtil.hShowSearch.size() <= 1000000) {
				MasterCacheUtil.hShowSearch.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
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

		return result;
	}

	/** {@inheritDoc} */
	@Override
	public HashMap getFieldInfo(String tableName, String jndiName)
			throws MasterDAOException {
		return getFieldInfo(tableName, null, jndiName);
	}

	/** {@inheritDoc} */
	@Override
	public HashMap getFieldInfo(String tableName, String schemaName, String jndiName)
			throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug("Class --- POSTGRES --- 10 getDataType table as " + tableName);
		try {
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":"
						+ MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData = (HashMap) ObjectCloner.deepCopy(MasterCacheUtil.hFieldInfo
						.get(tableName));
				if (ExtendFeature.getInstance()
						.useFeature("FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result, entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				return cacheData;
			}

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
      sql.append(" SELECT UPPER(COLUMN_NAME) AS COLNAME,UPPER(UDT_NAME) AS TYPENAME, 'N' AS KEYSEQ , ");
      sql.append(" case when data_type ='character varying' then character_maximum_length "
          + "when data_type ='numeric' then numeric_precision else 0 end AS LENGTH, ");
      sql.append(" case when data_type = 'numeric' then numeric_scale else 0 end AS n_scale ");
      sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = ? ");
			if (schemaName != null) {
				sql.append(" AND UPPER(TABLE_SCHEMA) = ? ");
			}

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase());
			if (schemaName != null) {
				ps.setString(2, schemaName.toUpperCase());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") "
						+ rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") "
						+ rs.getString("typename"));
				logger.debug(" getFieldInfo rs.getInt(\"length\") "
						+ rs.getInt("length") + " ------scale = "
						+ rs.getInt("n_scale"));
				columnM.setTableName(tableName);
				if (rs.getString("colname") != null) {
					columnM.setFieldName(rs.getString("colname")
							.toUpperCase());
				}
				if (rs.getString("typename").equalsIgnoreCase("numeric")) {
					if (rs.getInt("n_scale") > 0) {
						columnM.setDataType(rs.getString("typename"));
					} else {
						columnM.setDataType("INTEGER");
					}
				} else {
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				columnM.setScale(rs.getInt("n_scale"));
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
				result.put(rs.getString("colname").toUpperCase(), columnM);
			}

			if (MasterCacheUtil.hFieldInfo.size() <= 1500000) {
				MasterCacheUtil.hFieldInfo.put(tableName, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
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
		try {
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);
			if (!ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
				return result;
			} else {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result, entityID);
				}
				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
		} catch (Exception e) {
			logger.error("", e);
			return result;
		}
	}
}
