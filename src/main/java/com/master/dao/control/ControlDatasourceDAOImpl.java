/*
 * Builds and runs insert, update and delete SQL for master tables from nested maps: the outer map
 * is keyed by table name and the inner map by column name. Each method looks up column metadata
 * through getFieldInfoInsertDelete or getFieldInfoUpdate and binds each value through
 * generatePrepareStatment using that column's data type. Table names are prefixed with schemaName,
 * which the constructors fill from the entity's schema record. Methods given a Connection close
 * only their own statement and never commit; insertMasterExcel and getFieldInfoFromEAF open,
 * commit and close their own connection from getConnection(0). The batch path binds rows into a
 * caller-owned statement with insertBatchMaster and then hands it to prepateStatementBatchMaster,
 * which executes the batch and closes the statement.
 */
package com.master.dao.control;

import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.model.EntitySchemaM;
import com.master.model.FieldDetailsM;
import com.master.util.Checker;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.lorbelia.j2ee.system.LoadXML;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract base for the control DAOs; it inherits getConnection from ConnectionService, and the
 * column-metadata lookups it calls are not defined in this class.
 */
public abstract class ControlDatasourceDAOImpl extends ConnectionService implements ControlDAO {
	private static final transient Logger logger = Logger.getLogger(ControlDatasourceDAOImpl.class);

	/**
	 * Default data source, used unless an entity constructor replaces it.
	 */
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	/**
	 * Default table prefix taken from the "EAFCoreMaster" configuration.
	 */
	protected String schemaName = withSchemaDot(LoadXML.getLoadXML("EAFCoreMaster").getSchemaName());
	/**
	 * Bare schema name, without the dot, kept in step with schemaName by every constructor.
	 */
	protected String schema = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Keeps the configuration defaults above for the data source and schema.
	 */
	public ControlDatasourceDAOImpl() {

	}

	/**
	 * schemaName keeps a trailing dot so it can be put straight in front of a table name, e.g.
	 * "CORE" becomes "CORE." and gives "CORE.T1"; schema keeps the bare name. A null or empty name
	 * becomes "" so the table is not qualified.
	 */
	private static String withSchemaDot(String name) {
		return (null != name && !"".equals(name)) ? name + "." : "";
	}

	/**
	 * Resolves the data source and schema for one entity. Fields are assigned in order, so an
	 * exception part-way (for example a null schema record failing at the first getter) leaves
	 * earlier fields changed and later ones at their defaults, and the constructor still completes
	 * after logging.
	 */
	public ControlDatasourceDAOImpl(String entityID) {
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			this.entityJNDIName = entitySchemaM.getJndiName();
			this.schemaName = withSchemaDot(entitySchemaM.getScheMaName());
			this.schema = entitySchemaM.getScheMaName();

			// For the EAF_MASTER system code the scheduler's EAF data source replaces whatever
			// JNDI name the entity record carries.
			if ("EAF_MASTER".equals(entitySchemaM.getSystemCode())) {
				this.entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
			}
		} catch (Exception e) {
			logger.error("Error: ", e);
		}
	}

	/**
	 * Same as the single-argument constructor, but the lookup is narrowed by the given schema
	 * name; the parameter shadows the field, so the field is reached through this.
	 */
	public ControlDatasourceDAOImpl(String entityID, String schemaName) {
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			this.entityJNDIName = entitySchemaM.getJndiName();
			this.schemaName = withSchemaDot(entitySchemaM.getScheMaName());
			this.schema = entitySchemaM.getScheMaName();

			if ("EAF_MASTER".equals(entitySchemaM.getSystemCode())) {
				this.entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
			}
		} catch (Exception e) {
			logger.error("Error: ", e);
		}
	}

	@Override
	public void prepateStatementBatchMaster(Object ps) throws Exception {

		try {
			logger.debug("ps -> " + ps);
			logger.debug("getClass - ps -> " + (null != ps ? ps.getClass() : null));

			if (null != ps && ps instanceof PreparedStatement) {
				((PreparedStatement) ps).executeBatch();

				logger.debug("prepateStatementBatchMaster - executeBatch");
			}

		} catch (Exception e) {
			logger.error("ERROR - ", e);
			throw new Exception(e.getMessage());

		} finally {
			try {
				if ((PreparedStatement) ps != null)
					((PreparedStatement) ps).close();
				// This clears only the local parameter; the caller's reference still points at the
				// closed statement.
				ps = null;
			} catch (Exception e) {
				logger.error("ERROR - ", e);
			}
		}

	}

	@Override
	public void insertBatchMaster(String insertStatement, Connection conn) throws Exception {
		PreparedStatement ps = null;
		try {
			if (!"".equalsIgnoreCase(insertStatement) && null != insertStatement) {
				ps = conn.prepareStatement(insertStatement);
				ps.executeUpdate();
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void insertMaster(HashMap insertHashMap, String entityID, Connection conn) throws Exception {
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		Vector vTableName = new Vector(insertHashMap.keySet());
		if (vTableName != null && vTableName.size() > 0) {
			String tableName = (String) vTableName.get(0);
			// The metadata lookup sits outside the try, so its exceptions reach the caller
			// unwrapped.
			HashMap hDataType = getFieldInfoInsertDelete(tableName, entityID);
			logger.debug("hDataType 1 : " + hDataType);
			try {
				HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
				Vector vFieldId = new Vector(prmHashMap.keySet());
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into " + this.schemaName + tableName);
				sql.append("( ");
				for (int i = 0; i < vFieldId.size(); i++) {
					sql.append((String) vFieldId.get(i) + " ");
					if (i != vFieldId.size() - 1) {
						sql.append(" , ");
					}
				}
				sql.append(" ) values ( ");
				for (int i = 0; i < vFieldId.size(); i++) {
					sql.append(" ? ");
					if (i != vFieldId.size() - 1) {
						sql.append(" , ");
					}
				}
				sql.append(" ) ");

				String dsql = sql + "";

				ps = conn.prepareStatement(dsql);

				logger.debug("insert process : " + sql.toString());
				logger.debug("prmHashMap : " + prmHashMap);
				for (int i = 0; i < vFieldId.size(); i++) {
					String fieldID = (String) vFieldId.get(i);
					logger.debug("fieldID : " + fieldID);
					logger.debug("hDataType : " + hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
					logger.debug("fieldDetailsM :" + fieldDetailsM);
					// Stops at a column that has no metadata, naming both the column and the table
					// in the message.
					Checker.ifNullOrEmpty(fieldDetailsM, "Could not find column '%s' from table '%s'.", fieldID, tableName);
					logger.debug("fieldDetailsM.getDataType() : " + fieldDetailsM.getDataType());
					// JDBC parameter indexes are 1-based, so column i binds to i + 1.
					generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
				}
				// No commit here; committing and closing the connection belong to the caller.
				ps.executeUpdate();
			} catch (Exception e) {
				logger.error("ERROR", e);
				throw new Exception(e.getMessage());
			} finally {
				try {
					if (ps != null)
						ps.close();
					ps = null;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public PreparedStatement insertBatchMaster(HashMap insertHashMap, String entityID, PreparedStatement ps) throws Exception {
		ResultSet rs = null;
		HashMap result = new HashMap();
		logger.debug("[insertBatchMaster] :: insertHashMap -> " + insertHashMap);

		Vector vTableName = new Vector(insertHashMap.keySet());
		if (vTableName != null && vTableName.size() > 0) {
			String tableName = (String) vTableName.get(0);
			HashMap hDataType = getFieldInfoInsertDelete(tableName, entityID);
			logger.debug("[insertBatchMaster] :: hDataType 1 : " + hDataType);
			try {
				HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
				Vector vFieldId = new Vector(prmHashMap.keySet());

				logger.debug("[insertBatchMaster] :: prmHashMap -> " + prmHashMap);
				for (int i = 0; i < vFieldId.size(); i++) {
					logger.debug("---");
					String fieldID = (String) vFieldId.get(i);
					logger.debug("[insertBatchMaster] :: fieldID : " + fieldID);
					FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
					logger.debug("[insertBatchMaster] :: fieldDetailsM :" + fieldDetailsM);
					// No metadata check here: an unknown column fails with a NullPointerException,
					// which is rethrown as a plain Exception.
					generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
				}
				logger.debug("---");
				ps.addBatch();
			} catch (Exception e) {
				logger.error("ERROR", e);
				throw new Exception(e.getMessage());
			}
		}
		return ps;
	}

	@Override
	public void updateMaster(HashMap updateHashMap, String entityID, Connection conn) throws Exception {

		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		Vector vTable = new Vector(updateHashMap.keySet());
		String tableName = "";
		// If several table entries exist, the last one in iteration order wins, so callers should
		// pass exactly one.
		for (int i = 0; i < vTable.size(); i++) {
			if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String) vTable.get(i))) {

				tableName = (String) vTable.get(i);
			}
		}
		logger.debug("table for update as " + tableName);

		Vector vModuleKey = (Vector) updateHashMap.get("MODULE_FIELD_KEY");

		logger.debug("update : updateHashMap " + updateHashMap);
		// Update metadata is requested with the module keys so that the key flags can be resolved.
		HashMap hDataType = getFieldInfoUpdate(tableName, entityID, vModuleKey);
		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" update " + this.schemaName + tableName);
			sql.append(" set ");
			logger.debug(" updateMaster vFieldId.size() =" + vFieldId.size());

			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append((String) vFieldId.get(i) + " = ? ");
				if (i != vFieldId.size() - 1) {
					sql.append(" , ");
				}
			}
			sql.append(" where ");

			logger.debug("updateMaster: hDataType " + hDataType);
			// The WHERE columns come from the metadata, not from the input, so they use the
			// metadata spelling and order.
			Vector vKeys = findFieldKeys(new Vector(hDataType.values()), vModuleKey);
			for (int i = 0; i < vKeys.size(); i++) {
				sql.append((String) vKeys.get(i) + " = ? ");
				if (i != vKeys.size() - 1) {
					sql.append(" and ");
				}
			}

			String dsql = sql + "";
			logger.debug("updateMaster sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);

			// After the loop, seq equals the number of SET parameters, so the key parameters
			// continue numbering after them.
			int seq = 0;

			logger.debug("prmHashMap===>" + prmHashMap);
			for (int i = 0; i < vFieldId.size(); i++) {
				String fieldID = (String) vFieldId.get(i);
				logger.debug("fieldID===>" + fieldID);
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);
				Checker.ifNullOrEmpty(colM, "Could not find column '%s' from table '%s'.", fieldID, tableName);
				generatePrepareStatment(ps, colM.getDataType(), prmHashMap.get(fieldID), i + 1);
				seq = i + 1;

			}

			logger.debug("----Key---");
			for (int i = 0; i < vKeys.size(); i++) {
				String fieldID = (String) vKeys.get(i);
				logger.debug("fieldID Value===>" + prmHashMap.get(fieldID));
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);
				// Key values are read from the same value map, so each key column must also appear
				// among the updated values; a key without metadata fails with a
				// NullPointerException.
				generatePrepareStatment(ps, colM.getDataType(), prmHashMap.get(fieldID), (++seq));

			}
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}

		}

	}

	@Override
	public void deleteMaster(HashMap deleteHashMap, String entityID, Connection conn) throws Exception {
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		Vector vTable = new Vector(deleteHashMap.keySet());
		// On an empty outer map, get(0) throws ArrayIndexOutOfBoundsException before any SQL is
		// built.
		logger.debug("table for delete as " + (String) vTable.get(0));
		HashMap hDataType = getFieldInfoInsertDelete((String) vTable.get(0), entityID);

		try {

			StringBuffer sql = new StringBuffer();
			sql.append(" delete from " + this.schemaName + (String) vTable.get(0));
			sql.append(" where ");

			HashMap hInputs = (HashMap) deleteHashMap.get((String) vTable.get(0));
			Vector vKeys = new Vector(hInputs.keySet());

			// every input field becomes part of the where clause
			for (int i = 0; i < vKeys.size(); i++) {
				sql.append((String) vKeys.get(i) + " = ? ");
				if (i != vKeys.size() - 1) {
					sql.append(" and ");
				}
			}

			String dsql = sql + "";
			logger.debug("deleteMaster sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);

			for (int i = 0; i < vKeys.size(); i++) {
				String fieldID = (String) vKeys.get(i);
				// Values bind in the same key order used to build the WHERE clause, so parameter i
				// + 1 pairs with the i-th condition.
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);
				Checker.ifNullOrEmpty(colM, "Could not find column '%s' from table '%s'.", fieldID, (String) vTable.get(0));
				generatePrepareStatment(ps, colM.getDataType(), hInputs.get(fieldID), i + 1);

			}

			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw e;
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public Vector findFieldKeys(Vector vfieldIDs, Vector vKey) throws Exception {
		Vector vResult = new Vector();
		try {
			for (int i = 0; i < vfieldIDs.size(); i++) {
				FieldDetailsM fieldM = (FieldDetailsM) vfieldIDs.get(i);

				logger.debug("fieldM.getFieldName()=====>" + fieldM.getFieldName());

				logger.debug("fieldM.isKey()=====>" + fieldM.isKey());
				logger.debug("fieldM.getDataType()=====>" + fieldM.getDataType());

				for (int j = 0; j < vKey.size(); j++) {
					String key = (String) vKey.get(j);
					if (key.equalsIgnoreCase(fieldM.getFieldName())) {
						vResult.addElement(fieldM.getFieldName());
						break;
					}
				}
			}
			return vResult;

		} catch (Exception e) {
			logger.error("getConnection :" + e);
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * Reads column name, type and length for a table and entity from M_TABLE_META and adds one
	 * FieldDetailsM per column into result, which is created when null, so existing entries with
	 * the same column name are overwritten. Mode "UPDATE" also sets each column's key flag; any
	 * other non-null mode leaves it unset.
	 */
	public HashMap getFieldInfoFromEAF(String tableName, Vector vModuleKey, String mode, HashMap result, String entityID) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		if (null == result) {
			result = new HashMap();
		}
		try {
			logger.debug("tableName===>" + tableName);
			conn = getConnection(0);
			// This local name shadows the field and always uses the EAFCoreMaster schema, so the
			// metadata table is read there whatever schema the entity uses.
			String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
			if (null != schemaName && !"".equalsIgnoreCase(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append("select  colname,typename, length,");
			sql.append(" case when constraint_type='P' then 'Y' else 'N' end keyseq ");
			sql.append(" from " + schemaName + "M_TABLE_META ");
			sql.append(" where TABLE_NAME = ? and entity_id = ? ");
			String dsql = sql + "";
			logger.debug("getFieldInfoUpdate==>" + dsql);
			ps = conn.prepareStatement(dsql);
			// The table name is upper-cased for the lookup, while the entity id is bound exactly
			// as given.
			ps.setString(1, tableName.toUpperCase());
			ps.setString(2, entityID);

			rs = ps.executeQuery();
			boolean hasRows = false;
			while (rs.next()) {
				hasRows = true;
				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("COLNAME"));
				fieldDetailsM.setDataType(rs.getString("TYPENAME"));
				fieldDetailsM.setLength(rs.getInt("LENGTH"));

				if (mode.equals("UPDATE")) {
					boolean isKeySeq = false;

					// Vector.contains uses equals, so key names must match the stored column
					// name's case exactly, unlike the case-insensitive comparison in
					// findFieldKeys.
					if (vModuleKey.contains(rs.getString("COLNAME"))) {
						logger.debug("### vector contain -> " + rs.getString("COLNAME"));
						isKeySeq = true;
					}
					fieldDetailsM.setKey(isKeySeq);
					result.put(rs.getString("COLNAME"), fieldDetailsM);
				} else {
					result.put(rs.getString("COLNAME"), fieldDetailsM);
				}
			}
			// The map is cached once all its rows are read, the keyed one per table and module
			// keys. Once a cache holds more than 1,000,000 tables, only tables already cached are
			// refreshed.
			if (hasRows && mode.equals("UPDATE")) {
				// Because the test is <=, one more entry can still be added when the size already
				// equals the limit.
				if (MasterCacheUtil.hColumnInfoWithKey.size() <= MasterCacheUtil.COLUMN_INFO_WITH_KEY_LIMIT_SIZE) {
					// The cache key joins the table name with the Vector's text form, e.g. "T1"
					// and [ID] give "T1[ID]", so the same keys in another order make a separate
					// entry. A lookup that returns no rows caches nothing.
					MasterCacheUtil.hColumnInfoWithKey.put(tableName + vModuleKey, result);
				} else {
					if (MasterCacheUtil.hColumnInfoWithKey.containsKey(tableName + vModuleKey)) {
						MasterCacheUtil.hColumnInfoWithKey.put(tableName + vModuleKey, result);
					}
				}
			} else if (hasRows) {
				if (MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE) {
					MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
				} else {
					if (MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)) {
						MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
					}
				}
			}
		} catch (Exception e) {
			logger.error("getFieldInfoUpdate", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (conn != null) {
					// The commit is attempted before any close and its errors are ignored; the
					// result set, statement and connection are then closed in that order.
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	@Override
	public void insertMasterExcel(HashMap insertHashMap, String entityID) throws Exception {
		Connection conn = null;
		logger.debug("insertHashMap>>>" + insertHashMap);
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = "";
		if (vTableName != null && vTableName.size() > 0) {

			for (int i = 0; i < vTableName.size(); i++) {
				if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String) vTableName.get(i))) {

					tableName = (String) vTableName.get(i);
				}
			}
			HashMap hDataType = getFieldInfoInsertDelete(tableName, entityID);
			logger.debug("hDataType 1 : " + hDataType);
			logger.debug("tableName>>" + tableName);
			try {
				// The connection is opened only after the metadata lookup, so a failed lookup
				// leaves nothing to close.
				conn = getConnection(0);

				HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
				Vector vFieldId = new Vector(prmHashMap.keySet());
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into " + this.schemaName + tableName);
				sql.append("( ");
				for (int i = 0; i < vFieldId.size(); i++) {
					sql.append((String) vFieldId.get(i) + " ");
					if (i != vFieldId.size() - 1) {
						sql.append(" , ");
					}
				}
				sql.append(" ) values ( ");
				for (int i = 0; i < vFieldId.size(); i++) {
					sql.append(" ? ");
					if (i != vFieldId.size() - 1) {
						sql.append(" , ");
					}
				}
				sql.append(" ) ");
				String dsql = sql + "";
				ps = conn.prepareStatement(dsql);

				logger.debug("insert process : " + sql.toString());
				logger.debug("prmHashMap : " + prmHashMap);
				for (int i = 0; i < vFieldId.size(); i++) {
					String fieldID = (String) vFieldId.get(i);
					logger.debug("fieldID : " + fieldID);
					logger.debug("hDataType : " + hDataType);
					FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
					logger.debug("fieldDetailsM :" + fieldDetailsM);
					Checker.ifNullOrEmpty(fieldDetailsM, "Could not find column '%s' from table '%s'.", fieldID, tableName);
					logger.debug("fieldDetailsM.getDataType() : " + fieldDetailsM.getDataType());
					generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
				}
				ps.executeUpdate();
			} catch (Exception e) {
				logger.error("ERROR", e);
				throw new Exception(e.getMessage());
			} finally {
				try {
					if (ps != null)
						ps.close();
					ps = null;
				} catch (Exception e) {
				}
				// The commit in finally is attempted whether or not the insert succeeded, after
				// the statement is closed and before the connection is closed.
				try {
					if (conn != null) {
						conn.commit();
					}
				} catch (Exception e) {
				}
				try {
					if (conn != null)
						conn.close();
					conn = null;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void updateMasterExcel(HashMap updateHashMap, String entityID, Connection conn) throws Exception {

		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		Vector vTable = new Vector(updateHashMap.keySet());
		String tableName = "";
		for (int i = 0; i < vTable.size(); i++) {
			if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String) vTable.get(i))) {

				tableName = (String) vTable.get(i);
			}
		}
		logger.debug("table for update as " + tableName);

		Vector vModuleKey = (Vector) updateHashMap.get("MODULE_FIELD_KEY");

		logger.debug("update : updateHashMap " + updateHashMap);
		HashMap hDataType = getFieldInfoUpdate(tableName, entityID, vModuleKey);
		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" update " + this.schemaName + tableName);
			sql.append(" set ");
			logger.debug(" updateMaster vFieldId.size() =" + vFieldId.size());

			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append((String) vFieldId.get(i) + " = ? ");
				if (i != vFieldId.size() - 1) {
					sql.append(" , ");
				}
			}
			sql.append(" where ");

			logger.debug("updateMaster: hDataType " + hDataType);
			Vector vKeys = findFieldKeys(new Vector(hDataType.values()), vModuleKey);
			for (int i = 0; i < vKeys.size(); i++) {
				sql.append((String) vKeys.get(i) + " = ? ");
				if (i != vKeys.size() - 1) {
					sql.append(" and ");
				}
			}

			String dsql = sql + "";
			logger.debug("updateMaster sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);

			int seq = 0;

			logger.debug("prmHashMap===>" + prmHashMap);
			for (int i = 0; i < vFieldId.size(); i++) {
				String fieldID = (String) vFieldId.get(i);
				logger.debug("fieldID===>" + fieldID);
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);
				Checker.ifNullOrEmpty(colM, "Could not find column '%s' from table '%s'.", fieldID, tableName);
				generatePrepareStatment(ps, colM.getDataType(), prmHashMap.get(fieldID), i + 1);
				seq = i + 1;

			}

			logger.debug("----Key---");
			for (int i = 0; i < vKeys.size(); i++) {
				String fieldID = (String) vKeys.get(i);
				logger.debug("fieldID Value===>" + prmHashMap.get(fieldID));
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);
				generatePrepareStatment(ps, colM.getDataType(), prmHashMap.get(fieldID), (++seq));

			}
			ps.executeUpdate();
		} catch (Exception e) {
			logger.debug("error>>>>>>>>>>>>>:" + e.getMessage());
			// Besides the error log, the failure is also written to the debug log and printed to
			// standard error before being rethrown as a plain Exception.
			e.printStackTrace();
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}

		}

	}

}
