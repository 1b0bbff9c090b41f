package com.master.dao;

import com.syvaza.feature.FT036_NewCheckbox;
import com.talvibex.utils.StringUtils;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CheckBoxPropM;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.util.Checker;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO for the master data source. Each method opens its own connection, commits it in the
 * finally block and then closes it, so no call shares a transaction with another.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;

	/**
	 * This prefix is joined straight onto table names with no separator, so any dot it needs must
	 * already be part of it. For example, "MST." + "CUSTOMER" gives "MST.CUSTOMER".
	 */
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Unlike schemaName, this value is given a trailing dot only at the point of use, in
	 * loadTableNameForMultiSelList.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * select * from table
	 */
	@Override
	public HashMap loadTableData(String tableName, HashMap hKeyOfTables, Vector vMapFields, String moduleID, String schemaName,
			String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap<String, Object> result = new HashMap<String, Object>();
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);
		String currentFieldID = "";
		try {
			HashMap hDataType = new HashMap();
			// The schemaName argument only picks which getFieldInfo overload supplies the column
			// types. The FROM clause below uses the schemaName field.
			if (schemaName != null) {
				hDataType = getFieldInfo(tableName, schemaName, jndiName);
			} else {
				hDataType = getFieldInfo(tableName, jndiName);
			}

			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			// The WHERE clause and the parameter binding both walk this same Vector. That keeps
			// placeholder i and value i paired, even though HashMap key order is unspecified.
			Vector vFieldIDs = new Vector(hKeyOfTables.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				// A null or empty jndiName falls back to the master data source.
				conn = getConnection(entityJNDIName);
			}
			// create primary key where statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(this.schemaName + tableName);
			sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {
				sql.append(" " + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql); 
			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				// A key column missing from the table metadata is reported by name here, before
				// the value is bound.
				Checker.ifNullOrEmpty(colM, "Could not find column '%s' from table '%s'.", fieldID, tableName);
				logger.debug("colM/hKeyOfTables/fieldID : " + colM + "/" + hKeyOfTables + "/" + fieldID);
				// JDBC parameter indexes start at 1.
				generatePrepareStatment(ps, colM.getDataType(), hKeyOfTables.get(fieldID), i + 1);
			}
			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i); 
					currentFieldID = moduleFieldM.getFieldID();
					logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
					Object objData = null;
					if (moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							// The mapping list is queried again for every MSL field on every row.
							// Each match runs its own child query, and its values are stored as a
							// Vector under the field ID.
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							if (vMultiSelList != null && vMultiSelList.size() > 0) {
								for (int j = 0; j < vMultiSelList.size(); j++) {
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
									if (null != multiSelListMappingM && multiSelListMappingM.getFieldID().equalsIgnoreCase(moduleFieldM.getFieldID())) {
										objData = loadTableDataForMultiSelList(multiSelListMappingM, tableName, hKeyOfTables, hDataType, jndiName);
										result.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					} else if (moduleFieldM.getObjType().equalsIgnoreCase("CH") || moduleFieldM.getObjType().equalsIgnoreCase("MSL") || moduleFieldM.getObjType().equalsIgnoreCase("MAP") || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) {
						// checkbox, map and label fields are not read as plain columns here
					} else {
						// GUI-only fields are not read from the row, but they are still put in the
						// result with a null value.
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if (colM == null)
								throw new RuntimeException(String.format("Could not find column '%s' from table '%s'", moduleFieldM.getFieldID(), tableName));
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
						result.put(moduleFieldM.getFieldID(), objData);
					}
					// new checkbox feature: read the checkbox value from this row
					if ("CH".equalsIgnoreCase(moduleFieldM.getObjType()) && FT036_NewCheckbox.getInstance().isFeatureUse()) {
						CheckBoxPropM checkBoxPropM = (CheckBoxPropM) getObjectProp(moduleID, moduleFieldM.getObjType(), moduleFieldM.getMfID());
						if (checkBoxPropM != null) {
							// only non-tabular checkboxes are stored as a column of this table
							if (checkBoxPropM.isTabulartype() == false) {
								if (!moduleFieldM.isOnlyGUIFlag()) {
									ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
									if (objData == null) {
										objData = "N";
									}
								}
								result.put(moduleFieldM.getFieldID(), objData);
							}
						}
					}
				}
				// Module key columns are stored under their field name rather than their field ID.
				// A key that matches a module field can therefore overwrite or duplicate that
				// entry.
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);

					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					result.put(colM.getFieldName(), objData);
				}

			}
		} catch (Exception e) {
			logger.error("loadTableData (currentFieldID='" + currentFieldID + "')", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					// The connection is committed before it is closed, even after a read-only
					// query. Every cleanup step swallows its own exception, so a failed close
					// never hides the original error.
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
					logger.debug("closing connection " + conn + "...");

				}
				conn = null;
			} catch (Exception e) {
			}
		}

		return result; 
	}

	/**
	 * runs the given sql command
	 */
	@Override
	public HashMap loadTableData(String sqlCommand, String tableName, Vector vMapFields, String moduleID, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);
		try {
			HashMap hDataType = getFieldInfo(tableName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			Vector vKeys = new Vector(hKeys.keySet());
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);

			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			// The tags are found first, then turned into bind values, and only then removed from
			// the SQL text. This order keeps listPrepare in line with the placeholders that
			// remain.
			ArrayList listSession = MasterUtil.findSessionTag(dsql);
			ArrayList listPrepare = MasterUtil.prepareStatementReplace(dsql, listSession);
			dsql = MasterUtil.replaceSessionTag(dsql, listSession);

			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < listPrepare.size(); i++) {
				ps.setString(i + 1, (String) listPrepare.get(i));
			}
			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				logger.debug("loadTableData (String,HashMap,Vector) === in Loop result set ");
				logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() " + vMapFields.size());
				for (int i = 0; i < vMapFields.size(); i++) {
					ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
					Object objData = null;
					if (moduleFieldM.getObjType().equalsIgnoreCase("CH") || moduleFieldM.getObjType().equalsIgnoreCase("LABEL")) {
						// checkbox and label fields are not read as plain columns here
					} else {
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if (colM == null) {
								throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
							}
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
						result.put(moduleFieldM.getFieldID(), objData);
					}

					if ("CH".equalsIgnoreCase(moduleFieldM.getObjType()) && FT036_NewCheckbox.getInstance().isFeatureUse()) {
						CheckBoxPropM checkBoxPropM = (CheckBoxPropM) getObjectProp(moduleID, moduleFieldM.getObjType(), moduleFieldM.getMfID());
						if (checkBoxPropM != null) {
							// only non-tabular checkboxes are stored as a column of this table
							if (checkBoxPropM.isTabulartype() == false) {
								if (!moduleFieldM.isOnlyGUIFlag()) {
									ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
									if (colM == null) {
										throw new Exception(moduleFieldM.getFieldID() + " : " + "Column name not found.");
									}
									objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
									if (objData == null) {
										objData = "N";
									}
								}
								result.put(moduleFieldM.getFieldID(), objData);
							}
						}
					}

				}
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String) vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					result.put(colM.getFieldName(), objData);
				}

			}
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

	/**
	 * Returns the multi-select column value of every child row joined to the parent row identified
	 * by hKeyOfParentTables. The parent key types come from hParentDataType, which the caller has
	 * already loaded.
	 */
	public Vector loadTableDataForMultiSelList(MultiSelListMappingM multiSelListMappingM, String parentTable, HashMap hKeyOfParentTables, HashMap hParentDataType, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector vResult = new Vector();
		try {
			logger.debug(">>> loadTableDataForMultiSelList ");

			HashMap hDataType = getFieldInfo(multiSelListMappingM.getTableName(), jndiName);
			Vector vFieldIDs = new Vector(hKeyOfParentTables.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			// create primary key where statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + multiSelListMappingM.getTableName() + ", " + schemaName + parentTable);

			sql.append(" WHERE ");

			for (int i = 0; i < vFieldIDs.size(); i++) {
				// Key columns are qualified with the parent table, because both joined tables are
				// in the FROM list and could share column names.
				sql.append(" " + schemaName + parentTable + "." + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}

			// This adds the join between the parent key and the child list key after the key
			// conditions.
			sql.append(" AND " + schemaName + parentTable + "." + multiSelListMappingM.getParentKey() + " = " + schemaName + multiSelListMappingM.getTableName() + "." + multiSelListMappingM.getMultiSelectListKey());

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hParentDataType.get(fieldID);

				generatePrepareStatment(ps, colM.getDataType(), hKeyOfParentTables.get(fieldID), i + 1);
			}

			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				logger.debug("loadTableDataForMultiSelList === in Loop result set ");
				Object objData = null;

				ColumnStructureM colM = (ColumnStructureM) hDataType.get(multiSelListMappingM.getFieldID());
				objData = generateResultSet(rs, colM.getDataType(), multiSelListMappingM.getFieldID());
				vResult.add(objData);
			}
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

		return vResult;
	}

	@Override
	public Vector loadTableNameForMultiSelList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		try {
			logger.debug(">>> loadTableNameForMultiSelList " + moduleID);

			String schemaLocalName = schemaLocal;

			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MF.MF_ID, ");
			sql.append(" MSL.MULTI_SEL_LIST_TABLE_ID as TABLE_NAME, ");
			sql.append(" MSL.MULTI_SEL_LIST_KEY, MSL.PARENT_KEY, MF.FIELD_ID ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_MULTI_SEL_LIST_MAPPING MSL ");
			sql.append(" WHERE     MF.OBJ_TYPE = 'MSL' ");
			sql.append(" AND MF.MODULE_ID = ? ");
			sql.append(" AND MSL.MF_ID = MF.MF_ID ");

			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				MultiSelListMappingM multiSelListMappingM = new MultiSelListMappingM();
				multiSelListMappingM.setMfID(rs.getString("MF_ID"));
				multiSelListMappingM.setTableName(rs.getString("TABLE_NAME"));
				multiSelListMappingM.setMultiSelectListKey(rs.getString("MULTI_SEL_LIST_KEY"));
				multiSelListMappingM.setParentKey(rs.getString("PARENT_KEY"));
				multiSelListMappingM.setFieldID(rs.getString("FIELD_ID"));
				result.add(multiSelListMappingM);
			}
		} catch (Exception e) {
			logger.error("loadTableData", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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

	@Override
	@SuppressWarnings("unused")
	public HashMap loadTableDataForCheckBox(HashMap storeHashMap, Vector vMapFields, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector result = new Vector();
		HashMap hDatas = null;
		int allrecords = 0;
		ArrayList aTableName = new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableData table as " + aTableName.get(0));
		logger.debug("storeHashMap === >" + storeHashMap);
		HashMap moduleFiledsHashMap = new HashMap();
		try {
			// An empty map or a blank first table name is rejected before any connection is
			// opened.
			if (aTableName == null || aTableName.size() == 0 || StringUtils.isEmpty((String) aTableName.get(0))) {
				throw new RuntimeException("no table name specified for checkbox field.");
			}

			HashMap hDataType = getFieldInfo((String) aTableName.get(0), jndiName);

			// Only the first table name is used. Any other entries in storeHashMap are ignored.
			HashMap hValues = (HashMap) storeHashMap.get((String) aTableName.get(0));
			Vector vFieldIDs = new Vector(hValues.keySet());

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			// create primary key where statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String) aTableName.get(0));

			sql.append(" WHERE ");
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String data = (String) vFieldIDs.get(i);
				logger.debug("data====>" + data);
				logger.debug("moduleFiledsHashMap===>" + moduleFiledsHashMap);
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(data);
				sql.append(" " + (String) vFieldIDs.get(i) + " = ? ");
				if (i + 1 < vFieldIDs.size()) {
					sql.append(" AND ");
				}
			}
			String dsql = String.valueOf(sql);

			logger.info("sql>>>>>>>>>>>>  " + dsql);

			// scrollable, read-only result set
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			int seq = 1;
			for (int i = 0; i < vFieldIDs.size(); i++) {
				String fieldID = (String) vFieldIDs.get(i);
				ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
				if (colM == null) {
					throw new Exception(fieldID + " : " + "Column name not found.");
				}
				ModuleFieldM moduelFieldM = (ModuleFieldM) moduleFiledsHashMap.get(fieldID);
				generatePrepareStatment(ps, colM.getDataType(), hValues.get(fieldID), seq);
				seq++;
			}

			rs = ps.executeQuery();

			// Collect Data
			while (rs.next()) {
				hDatas = new HashMap();
				ModuleFieldM moduleFieldM;
				logger.debug("loadTableData === vShowFields.size() " + vMapFields.size());

				for (int i = 0; i < vMapFields.size(); i++) {
					moduleFieldM = (ModuleFieldM) vMapFields.get(i);
					logger.debug("loadTableData === fieldID = " + moduleFieldM.getFieldID());
					ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
					// Every field in vMapFields must exist as a column of the table. The MSL,
					// checkbox and label filtering done in loadTableData is not applied here.
					Object objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
					logger.debug("loadTableData === objData" + objData);
					hDatas.put(moduleFieldM.getFieldID(), objData);
				}
				HashMap mselList = new HashMap();
				result.addElement(hDatas);
			}
			hResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hResult.put("DATA", result);
		} catch (Exception e) {
			logger.error("loadTableDataForCheckBox", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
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
					conn.commit();
				}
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
