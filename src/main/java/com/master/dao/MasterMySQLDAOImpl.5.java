package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT027_HighlightRow;
import com.syvaza.feature.FT031_HideCheckboxMany;
import com.talvibex.utils.StringUtils;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * MySQL-specific master DAO: reads module-field and column metadata and issues sequence numbers,
 * caching lookups in the static maps of MasterCacheUtil.
 */
public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);

	/**
	 * The schema comes from the EAFCoreMaster configuration when the object is created. When it is
	 * null or empty, queries use unqualified table names.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
		.getSchemaName();

	String entityID;

	@Override
	public Vector loadShowColumnsSearch(String moduleID)
		throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("Class --- MySQL --- 09 table as " + moduleID);

		try {
			// A cache hit returns the shared Vector itself, not a copy, so callers that change it
			// change every later result for this module.
			if (MasterCacheUtil.hShowSearch.containsKey(moduleID))
				return (Vector) MasterCacheUtil.hShowSearch.get(moduleID);

			HashMap hFieldPropCodes = loadPropertyCodes(moduleID);
			logger.debug("### hFieldPropCodes -> " + hFieldPropCodes);

			String schemaLocalName = this.schemaLocal;
			if ((schemaLocalName != null) && (!"".equals(schemaLocalName))) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql
				.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql
				.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql
				.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG , MF.FIELD_GROUP , MF.VIEW_FLAG ");
			// The optional columns are selected only when their feature is on. The reads further
			// down check the same flags, because reading a column that was not selected would
			// fail.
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
				+ schemaLocalName + "M_MODULE MM, " + schemaLocalName
				+ "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			sql
				.append(" AND MF.MODULE_ID = ? AND MF.SHOW_SEARCH = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");

			String dsql = sql.toString();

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
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleFieldM.setSearchCriteria(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleFieldM.setSearchShow(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleFieldM.setFilterFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG"))) {
					moduleFieldM.setViewFlag(true);
				}
				if (null != hFieldPropCodes) {
					if (hFieldPropCodes.containsKey(rs.getString("MF_ID"))) {
						moduleFieldM.setObjProperty((String) hFieldPropCodes
							.get(rs.getString("MF_ID")));
					}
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
					moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs
						.getString("HIGHLIGHT_FLAG")));
				}

				if (FT031_HideCheckboxMany.getInstance().isFeatureUse()) {
					moduleFieldM.setHideCB("Y".equalsIgnoreCase(rs
						.getString("HIDE_CB_FLAG")));
				}

				// LABEL rows have no database column. They fall back to MF_ID as their field id
				// when FIELD_ID is empty, and they are marked GUI-only.
				if ("LABEL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					if (StringUtils.isEmpty(moduleFieldM.getFieldID())) {
						moduleFieldM.setFieldID(moduleFieldM.getMfID());
					}
					moduleFieldM.setOnlyGUIFlag(true);
				}

				result.addElement(moduleFieldM);
			} // while
			// Results are cached only while the map holds at most 1,000,000 entries. Past that,
			// every call queries again but still returns correct data.
			if (MasterCacheUtil.hShowSearch.size() <= 1000000) {
				MasterCacheUtil.hShowSearch.put(moduleID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs before the result set and statement are closed. Failures in each cleanup
			// step are swallowed, so one failed close does not skip the others.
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

	@Override
	public HashMap getFieldInfo(String tableName, String jndiName)
		throws MasterDAOException {
		return getFieldInfo(tableName, null, jndiName);
	}

	@Override
	public HashMap getFieldInfo(String tableName, String schemaName,
		String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- MySQL --- 10 getDataType table as " + tableName);

		try {
			// Cached entries are deep-copied before the FT006 metadata is merged in, so that merge
			// never changes the shared cache. The cache key is the table name alone and ignores
			// schemaName.
			if (MasterCacheUtil.hFieldInfo.containsKey(tableName)) {
				logger.debug(" getFieldInfo of table " + tableName + ":"
					+ MasterCacheUtil.hFieldInfo.get(tableName));
				HashMap cacheData = (HashMap) ObjectCloner
					.deepCopy(MasterCacheUtil.hFieldInfo.get(tableName));

				if (ExtendFeature.getInstance().useFeature(
					"FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName,
							result, this.entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result,
							this.entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				return cacheData;
			}
			if ((jndiName != null) && (!jndiName.equals(""))) {
				logger.debug("Class --- jndiName =" + jndiName);
				conn = getConnection(jndiName);
			} else {
				logger.debug("Class --- this.entityJNDIName ="
					+ this.entityJNDIName);
				conn = getConnection(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			sql
				.append(" SELECT column_name as colname,data_type as typename, CASE WHEN data_type = 'decimal' then numeric_scale ELSE character_maximum_length END as length,  ");
			sql.append(" 'N' as keyseq ");
			sql
				.append(" FROM information_schema.COLUMNS where table_name = ? ");
			if (schemaName != null) {
				sql.append(" and table_schema = ? ");
			}

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// The table and schema names are bound in upper case. So matching relies on how the
			// server compares information_schema names, not on the case the caller used.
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
					+ rs.getInt("length"));
				columnM.setTableName(tableName);
				if (rs.getString("colname") != null) {
					columnM.setFieldName(rs.getString("colname").toUpperCase());
				}
				if (rs.getString("typename").equals("decimal")) {
					// A decimal with scale 0 is reported as INT. For example, decimal(10,2) stays
					// "decimal" with length 2, while decimal(10,0) becomes INT with length 0.
					if (rs.getInt("length") > 0) {
						columnM.setDataType(rs.getString("typename"));
					} else {
						columnM.setDataType("INT");
					}
				} else {
					columnM.setDataType(rs.getString("typename"));
				}
				columnM.setLength(rs.getInt("length"));
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
				// A null column name would throw here even though the check above allows for it.
				// Any exception becomes a MasterDAOException.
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
		// FT006 metadata is merged into a deep copy, so the map just cached for this table stays
		// as the database returned it. If the merge fails, the database-only result is returned
		// instead of an error.
		try {
			HashMap cacheData = (HashMap) ObjectCloner.deepCopy(result);

			if (ExtendFeature.getInstance()
				.useFeature("FT006_TABLEMETA")) {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result, this.entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result, this.entityID);
				}

				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			return result;
		} catch (Exception e) {
			logger.error("", e);
			return result;
		}
	}

	public HashMap getFieldInfoSpecifyField(String tableName, String fieldID,
		String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		logger.debug("Class --- MySQL --- 11 getDataType table as " + tableName);

		try {
			// The cache key joins the table name and field id with "__". The debug line looks up
			// the table name alone, so it usually logs null.
			if (MasterCacheUtil.hFieldInfoSpecifyField.containsKey(tableName
				+ "__" + fieldID)) {
				logger.debug(" getFieldInfoSpecifyField of table " + tableName
					+ ":"
					+ MasterCacheUtil.hFieldInfoSpecifyField.get(tableName));
				// Unlike getFieldInfo, a cache hit here is not copied, so the FT006 merge writes
				// straight into the cached map.
				HashMap cacheData = (HashMap) MasterCacheUtil.hFieldInfoSpecifyField
					.get(tableName + "__" + fieldID);

				if (ExtendFeature.getInstance().useFeature(
					"FT006_TABLEMETA")) {
					if (cacheData != null) {
						cacheData.putAll(getFieldInfoFromEAF(tableName,
							result, this.entityID));
					} else {
						cacheData = getFieldInfoFromEAF(tableName, result,
							this.entityID);
					}
					logger.debug("after FT006_TABLEMETA => " + cacheData);
				}
				return cacheData;
			}

			String schemaNameSearch = "";
			if ((jndiName != null) && (!jndiName.equals(""))) {
				conn = getConnection(jndiName);
				schemaNameSearch = getSchemaFromJNDI(jndiName);
			} else {
				conn = getConnection(this.entityJNDIName);
				schemaNameSearch = getSchemaFromJNDI(this.entityJNDIName);
			}

			StringBuffer sql = new StringBuffer();
			// The length column is always 0 in this query, so the lengths this method reports
			// never reflect the real column size.
			sql
				.append(" SELECT column_name as colname,data_type as typename, 0 as length, ");
			sql.append(" 'N' as keyseq");
			sql
				.append(" FROM information_schema.COLUMNS where UPPER(table_name) = ? ");
			sql.append(" AND  UPPER(column_name) = ?");
			sql.append(" and table_schema = ? ");

			String dsql = sql.toString();

			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase()); //Table Name
			ps.setString(2, fieldID.toUpperCase()); //Column Name
			ps.setString(3, schemaNameSearch);//Schema Name
			rs = ps.executeQuery();

			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				logger.debug(" getFieldInfo rs.getString(\"colname\") "
					+ rs.getString("colname"));
				logger.debug(" getFieldInfo rs.getString(\"typename\") "
					+ rs.getString("typename"));
				logger.debug(" getFieldInfo rs.getInt(\"length\") "
					+ rs.getInt("length"));
				columnM.setTableName(tableName);
				columnM.setFieldName(rs.getString("colname"));
				columnM.setDataType(rs.getString("typename"));
				columnM.setLength(rs.getInt("length"));
				if ("Y".equals(rs.getString("keyseq"))) {
					columnM.setKeySeq("Y");
				}
				result.put(rs.getString("colname").toUpperCase(), columnM);
			}
			if (MasterCacheUtil.hFieldInfoSpecifyField.size() <= 1500000) {
				MasterCacheUtil.hFieldInfoSpecifyField.put(tableName + "__"
					+ fieldID, result);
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

			if (ExtendFeature.getInstance()
				.useFeature("FT006_TABLEMETA")) {
				if (cacheData != null) {
					cacheData.putAll(getFieldInfoFromEAF(tableName, result,
						this.entityID));
				} else {
					cacheData = getFieldInfoFromEAF(tableName, result,
						this.entityID);
				}

				logger.debug("after FT006_TABLEMETA => " + cacheData);
				return cacheData;
			}
			return result;
		} catch (Exception e) {
			logger.error("", e);
			return result;
		}
	}

	@SuppressWarnings("resource")
	@Override
	public int getnextValue(String param, String jndiName)
		throws MasterDAOException {
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger
			.debug("Class --- MySQL --- 12 === getnextValue(String param) ===");

		try {
			logger.info("JNDI NEW-> " + this.entityJNDIName);
			String schemaName = this.schemaName;
			if ((null != jndiName) && (!jndiName.equals(""))) {
				conn = getConnection(jndiName);
				// When the master JNDI name is passed, the table is qualified with the local
				// schema instead of this.schemaName, and a dot is appended here. this.schemaName
				// is used as given, so it must already end with a dot or be empty.
				if (this.masterJNDIName.equals(jndiName)) {
					schemaName = this.schemaLocal + ".";
				}
			} else {
				conn = getConnection(this.entityJNDIName);
			}
			conn.setAutoCommit(false);

			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");

			StringBuffer sql = new StringBuffer();

			// The sequence row is read and then updated as two statements on the same connection
			// with autocommit off, so the increment is committed as one step in the finally block.
			sql.append(" SELECT name,id FROM " + schemaName + "m_mysql_seq "
				+ " where name = ? " + " ");
			String dsql = sql.toString();
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql, ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, param);
			rs = ps.executeQuery();
			// When no row exists for the name, nothing is inserted and the method returns 0;
			// callers get 0 instead of an error for an unknown sequence.
			if (rs.next()) {
				result = rs.getInt("id");
				// The returned value is the stored id plus one, and the same value is written
				// back. For example, a stored id of 41 returns 42 and leaves 42 in the table.
				result++;
				sql = new StringBuffer();

				sql.append(" UPDATE " + schemaName + "m_mysql_seq"
					+ " SET id = ?,update_date = CURRENT_TIMESTAMP"
					+ " WHERE name = ? ");
				dsql = sql.toString();
				logger.info("update Seq " + dsql);
				// release the select statement before it is replaced
				ps.close();
				ps = conn.prepareStatement(dsql, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
				ps.setInt(1, result);
				ps.setString(2, param);
				ps.executeUpdate();

			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			try {
				logger.error("next value ROLLBACK", e);
				// This rolls back only to the savepoint set after the connection was opened. The
				// commit in finally still runs afterwards, so the rollback must happen first.
				conn.rollback(savepoint);
			} catch (Exception e1) {
			}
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

}
