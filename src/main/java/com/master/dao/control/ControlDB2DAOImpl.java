/*
 * Binds and runs DB2 SQL for a generic master-data layer: column metadata is read from
 * SYSCAT.COLUMNS, cached in static maps of MasterCacheUtil, and used to pick the JDBC setter for
 * each value in generatePrepareStatment. The write methods receive a HashMap whose first key is
 * the table name and whose value maps each column name either to a scalar value or to a nested
 * HashMap keyed "0", "1", ..., which expands into one row per entry. insertDataForCheckBox and the
 * checkbox, multi-select and map-box update methods first fetch metadata through
 * getFieldInfoInsertDelete and check the submitted columns with checkTableColumns before any SQL
 * text is built from those names. Metadata reads open, commit and close their own connection,
 * while the write methods and storeProcedureMaster run on the caller's connection and never commit
 * it.
 */
package com.master.dao.control;

import com.syvaza.feature.ExtendFeature;
import com.master.model.FieldDetailsM;
import com.master.model.LockEntityResultM;
import com.master.util.MasterCacheUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Extends ControlDatasourceDAOImpl, which supplies the connection lookup, entityJNDIName,
 * schemaName and getFieldInfoFromEAF used here; the only field this class declares is the logger.
 */
public class ControlDB2DAOImpl extends ControlDatasourceDAOImpl {

	private static final transient Logger logger = Logger
			.getLogger(ControlDB2DAOImpl.class);

	public ControlDB2DAOImpl() {
	}

	public ControlDB2DAOImpl(String entityID) {
		super(entityID);
	}

	/**
	 * Rejects a write before any SQL is built. A null or empty metadata map means SYSCAT.COLUMNS
	 * returned no rows for the table, and any submitted field missing from the map is unknown.
	 * Field IDs are later concatenated into the SQL text, so only names present as catalog columns
	 * reach it.
	 */
	private void checkTableColumns(String tableName, Collection fieldIDs, HashMap hDataType) throws SQLException {
		if (hDataType == null || hDataType.isEmpty()) {
			throw new SQLException("Unknown table : " + tableName);
		}
		// containsKey is an exact, case-sensitive match against COLNAME as the catalog query
		// returned it, so a field ID "name" fails when the column is listed as "NAME".
		for (Object fieldID : fieldIDs) {
			if (!hDataType.containsKey(fieldID)) {
				throw new SQLException("Unknown column : " + fieldID + " in " + tableName);
			}
		}
	}

	/**
	 * Calls one stored procedure on the caller's connection. The map's key is the procedure name,
	 * and its value maps parameter positions, given as strings such as "1" and "2", to values.
	 * Every value must be non-null, because its class is read for logging and for binding. Nothing
	 * is committed, and no result set or output parameter is read.
	 */
	@Override
	public void storeProcedureMaster(HashMap storeProcedureHashMap,
			Connection conn) throws Exception {
		logger.debug("storeProcedureHashMap -> " + storeProcedureHashMap);
		ResultSet rs = null;
		CallableStatement callStmt = null;
		try {

			// procedure name
			Vector vProcedureName = new Vector(storeProcedureHashMap.keySet());
			// Only the first key in the map's iteration order is used. With several procedure
			// names, which one runs depends on HashMap ordering, so only a one-entry map has a
			// fixed outcome.
			String procedureName = (String) vProcedureName.get(0);

			// params HashMap per procedure
			HashMap hProcedureParam = (HashMap) storeProcedureHashMap
					.get(procedureName);
			// params seq keys
			Vector keyProcedureParam = new Vector(hProcedureParam.keySet());

			logger.debug("hProcedureParam -> " + hProcedureParam);

			// calculate num. of params
			StringBuffer prepareStmt = new StringBuffer();
			prepareStmt.append(" call ");
			prepareStmt.append(this.schemaName + procedureName);
			prepareStmt.append("(");
			// Appends one placeholder per parameter key, separated by commas. With keys "1", "2",
			// "3" and procedure P, the text is " call " + schemaName + "P(? , ? , ?)". schemaName
			// is prefixed as is, so it must already end with its separator if one is needed.
			for (int i = 0; i < keyProcedureParam.size(); i++) {
				prepareStmt.append("?");
				if (i != keyProcedureParam.size() - 1) {
					prepareStmt.append(" , ");
				}
			}
			prepareStmt.append(")");
			logger.debug("prepareStmt -> " + prepareStmt.toString());

			callStmt = conn.prepareCall(prepareStmt.toString());
			// Positions come from parsing each key, not from the loop index, so the unordered key
			// iteration of the HashMap does not matter. The keys must be exactly 1..n: keys "1"
			// and "3" give two placeholders but bind position 3, and a non-numeric key throws
			// NumberFormatException.
			for (int i = 0; i < keyProcedureParam.size(); i++) {
				logger.debug("i = " + i);
				logger.debug("val -> " + hProcedureParam.get(keyProcedureParam.get(i)));
				logger.debug("seq -> "+ Integer.parseInt(keyProcedureParam.get(i).toString()));
				logger.debug("getClass -> " + hProcedureParam.get(keyProcedureParam.get(i)).getClass());
				
				Object val = hProcedureParam.get(keyProcedureParam.get(i));
				int filterSeq = Integer.parseInt(keyProcedureParam.get(i).toString());
				
				generatePrepareStatmentForProcedure(callStmt, val, filterSeq);
			}
			callStmt.execute();
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Rethrows as a plain Exception that carries only the message; the full stack trace
			// exists only in the log entry above.
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}

			try {
				if (callStmt != null)
					callStmt.close();
				callStmt = null;
			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Get List Field Info for Generate Update Method by TableName
	 */
	@Override
	public HashMap getFieldInfoUpdate(String tableName,String entityID, Vector vModuleKey) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {

			logger.debug("tableName===>" + tableName);
			
			// The cache key is the table name joined with the Vector's toString. For example,
			// "EMP" + [ID, CODE] gives "EMP[ID, CODE]", so the same table with different key
			// columns, or with the same columns in another order, is cached separately.
			if (MasterCacheUtil.hColumnInfoWithKey.containsKey(tableName + vModuleKey)) {
				// A cache hit returns from inside the try. The finally block still runs, with
				// nothing to close because conn is still null, and the feature-flag step after the
				// try is not applied to cached results.
				return (HashMap) MasterCacheUtil.hColumnInfoWithKey.get(tableName + vModuleKey);
			} else {

			// This connection belongs to this method alone and is committed and closed in the
			// finally block.
			conn = getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COLNAME ,TYPENAME ,LENGTH ,'N' KEYSEQ ");
			sql.append(" FROM SYSCAT.COLUMNS ");
			sql.append(" WHERE TABNAME = ? ");

			String dsql = String.valueOf(sql);

			logger.debug("getFieldInfoUpdate==>" + dsql);

			ps = conn.prepareStatement(dsql);
			// TABNAME is compared in upper case, while tableName keeps its given case in each
			// FieldDetailsM and in the cache key. There is no TABSCHEMA condition, so columns of
			// every schema's table with that name are returned, and a repeated COLNAME keeps the
			// last row read.
			ps.setString(1, tableName.toUpperCase());
			rs = ps.executeQuery();

			while (rs.next()) {

				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("COLNAME"));
				fieldDetailsM.setDataType(rs.getString("TYPENAME"));
				fieldDetailsM.setLength(rs.getInt("LENGTH"));
				
				boolean isKeySeq = false;
				// A column is flagged as a key when its name is in vModuleKey. The comparison is
				// exact, so vModuleKey must hold names in the catalog's case.
				if (vModuleKey.contains(rs.getString("COLNAME"))) {
					logger.debug("### vector contain -> "	+ rs.getString("COLNAME"));
					isKeySeq = true;
				}

				fieldDetailsM.setKey(isKeySeq);

				result.put(rs.getString("COLNAME"), fieldDetailsM);
			}
			// The map is put into the cache once all its rows are read and only when a row
			// exists, so a table with no columns is never cached and is queried again on each
			// call. The limit counts cached tables, not columns.
			if (!result.isEmpty() && MasterCacheUtil.hColumnInfoWithKey.size() <= MasterCacheUtil.COLUMN_INFO_WITH_KEY_LIMIT_SIZE) {
				// The size check runs before the put, so the map can grow one entry past the
				// limit: with a limit of 100, the put made at size 100 leaves 101 entries.
				MasterCacheUtil.hColumnInfoWithKey.put(tableName + vModuleKey, result);
			}
			}
		} catch (Exception e) {
			logger.error("getFieldInfoUpdate", e);
			throw new Exception(e.getMessage());
		} finally {

			// The commit runs before the result set, statement and connection are closed, ending
			// any transaction left open by the catalog query. Each close failure is ignored, so
			// one failure does not stop the others.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}
		// The return value of getInstance is discarded. The flag check then decides whether the
		// rows just read pass through getFieldInfoFromEAF with mode "UPDATE", whose return value
		// replaces result.
		ExtendFeature.getInstance();
		if (ExtendFeature.useFeature("FT006_TABLEMETA")) {
			result = getFieldInfoFromEAF(tableName, vModuleKey, "UPDATE", result, entityID);
		}
		return result;
	}
	
	/**
	 * Runs the same catalog read as getFieldInfoUpdate, but the result has no key flags. The cache
	 * is keyed by table name alone, in the separate hColumnInfoNonKey map with its own limit. The
	 * checkbox, multi-select and map-box methods take their column data types from here.
	 */
	@Override
	public HashMap getFieldInfoInsertDelete(String tableName, String entityID) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {

			logger.debug("tableName===>" + tableName);
			
			// A hit returns straight away, so cached results skip the feature-flag step at the end
			// of this method.
			if (MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)) {
				return (HashMap) MasterCacheUtil.hColumnInfoNonKey.get(tableName);
			} else {

			conn = getConnection(entityJNDIName);
			
			logger.debug("this.entityJNDIName -> " + this.entityJNDIName);

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COLNAME ,TYPENAME ,LENGTH ,'N' KEYSEQ ");
			sql.append(" FROM SYSCAT.COLUMNS ");
			sql.append(" WHERE TABNAME = ? ");

			String dsql = String.valueOf(sql);

			logger.debug("getFieldInfoInsertDelete==>" + dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase());
			rs = ps.executeQuery();

			while (rs.next()) {

				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("COLNAME"));
				fieldDetailsM.setDataType(rs.getString("TYPENAME"));
				fieldDetailsM.setLength(rs.getInt("LENGTH"));

				result.put(rs.getString("COLNAME"), fieldDetailsM);
			}
			// Empty results are not cached, so an unknown table is queried again on every call and
			// reaches checkTableColumns as an empty map.
			if (!result.isEmpty() && MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE) {
				MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
			}
			}
		} catch (Exception e) {
			logger.error("getFieldInfoInsertDelete", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (conn != null)
					conn.commit();
			} catch (Exception ex) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}

		}
		// The feature step passes null key columns and mode "INSERT", and result is replaced by
		// what getFieldInfoFromEAF returns.
		ExtendFeature.getInstance();
		if (ExtendFeature.useFeature("FT006_TABLEMETA")) {
			result = getFieldInfoFromEAF(tableName, null, "INSERT", result, entityID);
		}
		return result;
	}

	/**
	 * Picks the setter by the exact runtime class of value, because stored-procedure parameters
	 * have no catalog type here. Subclasses do not match, so a java.util.Date or a BigDecimal
	 * binds nothing and leaves the parameter unset. A java.sql.Date is bound as a TIMESTAMP. A
	 * null value fails at getClass and is rethrown as Exception.
	 */
	public void generatePrepareStatmentForProcedure(
			PreparedStatement ps, Object value, int seq)
			throws Exception {

		// binds by the runtime class of the value
		try {
			if (value.getClass() == Integer.class) {
				ps.setInt(seq, Integer.parseInt(value.toString()));
			} else if (value.getClass() == String.class) {
				ps.setString(seq, (String) value);					
			} else if (value.getClass() == Float.class) {
				ps.setFloat(seq, Float.parseFloat(value.toString()));
			} else if (value.getClass() == java.sql.Timestamp.class) {
				ps.setTimestamp(seq, new Timestamp(((java.util.Date) value).getTime()));	
			} else if (value.getClass() == Double.class) {
				ps.setDouble(seq, Double.parseDouble(value.toString()));
			} else if (value.getClass() == Long.class) {
				ps.setLong(seq, Long.parseLong(value.toString()));
			} else if (value.getClass() == java.sql.Date.class) {
				ps.setTimestamp(seq, new Timestamp(((java.util.Date) value).getTime()));
			} else if (value.getClass() == Boolean.class) {
				ps.setBoolean(seq, Boolean.parseBoolean(value.toString()));
			}
		} catch (Exception e) {
			logger.error("generatePrepareStatmentForProcedure :", e);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Chooses the JDBC setter from the DB2 TYPENAME of the target column, not from the value.
	 * Numeric columns expect the value as a String and parse it, binding null or "" as SQL NULL.
	 * Character columns bind the String as given, so "" stays an empty string. Parse and cast
	 * failures are rethrown as Exception with only the message.
	 */
	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType,
			Object value, int seq) throws Exception {

		try {

			logger.debug("dataType : " + dataType + " value : " + value + " seq : " + seq);

			// BIGINT is parsed as a double and bound with setDouble, so "42" binds 42.0 and "4x"
			// throws NumberFormatException. DECIMAL, DOUBLE and REAL take the same path.
			if ("BIGINT".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble(((String) value)));
				} else {
					ps.setNull(seq, Types.BIGINT);
				}
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setNull(seq, Types.CHAR);
				} else {
					ps.setString(seq, ((String) value));
				}
			}else if ("DATE".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setNull(seq, Types.TIMESTAMP);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble(((String) value)));
				} else {
					ps.setNull(seq, Types.DECIMAL);
				}
			} else if ("DOUBLE".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble(((String) value)));
				} else {
					ps.setNull(seq, Types.DOUBLE);
				}
			} else if ("INTEGER".equalsIgnoreCase(dataType)) {
				// INTEGER and SMALLINT use Integer.parseInt: "7" binds 7, while "7.0" or a value
				// beyond the int range throws NumberFormatException.
				if (!"".equals(value) && value != null) {
					ps.setInt(seq, Integer.parseInt(((String) value)));
				} else {
					ps.setNull(seq, Types.INTEGER);
				}
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setNull(seq, Types.LONGVARCHAR);
				} else {
					ps.setString(seq, ((String) value));
				}
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble(((String) value)));
				} else {
					ps.setNull(seq, Types.REAL);
				}
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setInt(seq, Integer.parseInt(((String) value)));
				} else {
					ps.setNull(seq, Types.SMALLINT);
				}
			} else if ("TIMESTAMP".equalsIgnoreCase(dataType)) {
				// TIMESTAMP also casts to java.sql.Date. A java.sql.Timestamp value does not
				// extend java.sql.Date, so it throws ClassCastException here.
				if (!"".equals(value) && value != null) {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				} else {
					ps.setNull(seq, Types.TIMESTAMP);
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setNull(seq, Types.VARCHAR);
				} else {
					ps.setString(seq, ((String) value));
				}
			} else if (value == null) {
				ps.setNull(seq, Types.VARCHAR);
			} else {
				ps.setString(seq, ((String) value));
			}

		} catch (Exception e) {
			logger.error("generatePrepareStatment :" + e);
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * Inserts one row per entry of each multi-value field and repeats the scalar fields on every
	 * row. For example, STATUS="A" and ROLE={"0":"R1","1":"R2"} run two inserts, (A, R1) and (A,
	 * R2). Scalar-only input inserts nothing, because rows are produced only while iterating a
	 * nested map. Runs on the caller's connection without committing.
	 */
	@Override
	public void insertDataForCheckBox(HashMap insertHashMap, String entityID, Connection conn) throws Exception {

		PreparedStatement ps = null;
		HashMap hDataType = new HashMap();

		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		// Metadata is fetched before the try, so a failure there propagates unchanged and skips
		// the ERROR log line below.
		hDataType = getFieldInfoInsertDelete(tableName, entityID);
		logger.debug("hDataType 1 : " + hDataType);

		try {

			HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());
			// Columns come from the keys in HashMap iteration order. The same vFieldId order is
			// used for the column list, the placeholders and the binding, so all three stay
			// aligned.
			checkTableColumns(tableName, vFieldId, hDataType);

			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + tableName);
			sql.append("( ");

			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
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
			
			String dsql = String.valueOf(sql);

			ArrayList aValues = new ArrayList(prmHashMap.values());

			logger.debug("aValues : " + aValues);

			// Each map-valued entry drives its own set of rows. Scalar entries fail the HashMap
			// cast and are skipped by the empty catch at the end of this loop body.
			for (int g = 0; g < aValues.size(); g++) {
				try {
					HashMap hValues = (HashMap) aValues.get(g);

					// Entries are read by the keys "0" to size-1. A map whose keys fall outside
					// that range yields null there, which is bound as SQL NULL.
					for (int d = 0; d < hValues.size(); d++) {
						
						// A new statement is prepared for each row; the one before it is closed first.
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);
						logger.debug("insert checkbox process : "+ sql.toString());

						for (int i = 0; i < vFieldId.size(); i++) {
							
							String fieldID = (String) vFieldId.get(i);
 
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :" + fieldDetailsM);
								
							Object obj = prmHashMap.get(fieldID);
							
							try{
								logger.debug("hValues==>" + hValues);
								logger.debug("hValues.get(Integer.toString(d))==>" + hValues.get(Integer.toString(d)));
								// The cast decides where each column's value comes from. A
								// map-valued field takes entry d of hValues, the map currently
								// being iterated. A scalar field fails the cast and takes its own
								// value. With two map-valued fields, both columns receive entries
								// from the same map on each pass.
								HashMap hObj = (HashMap) obj;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);
							}catch(ClassCastException cx){
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
							}
						}

						// Each row executes separately. A failure ends the method and leaves
						// earlier inserts on the uncommitted connection for the caller to commit
						// or roll back.
						ps.executeUpdate();						
					}
				} catch (ClassCastException e) {
					
				}
			}

			
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Syncs checkbox rows. It inserts each checked value whose row does not already exist, then
	 * deletes rows that match the non-audit scalar columns but whose checkbox value is no longer submitted.
	 * The caller's connection is used and it is not committed here.
	 */
	@Override
	public void updateDataForCheckBox(HashMap updateHashMap,
			String entityID, Connection conn) throws Exception {

		ResultSet rs = null;
		PreparedStatement oldPs = null; 
		PreparedStatement ps = null;
		HashMap hDataType = new HashMap();

		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		hDataType = getFieldInfoInsertDelete(tableName, entityID);
		// keyForUpdate holds the scalar non-audit columns that identify the group of rows.
		// hValueNotDelete and checkBoxFieldID are filled while inserting and drive the final
		// delete.
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";

		logger.debug("updateDataForCheckBox:updateHashMap==>" + updateHashMap);

		try {

			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());
			checkTableColumns(tableName, vFieldId, hDataType);
			
			logger.debug("prmHashMap -> " + prmHashMap);
			
			/******* build old value sql *******/
			StringBuffer oldValSql = new StringBuffer();
			
			oldValSql.append(" SELECT * FROM ");
			oldValSql.append(tableName);
			oldValSql.append(" WHERE ");
			String col = "";
			
			// Each non-audit column, scalar or map-valued, gets " COL = ? AND", and the delete
			// below cuts the trailing AND. For ID, ROLE, CREATE_BY this gives " SELECT * FROM T
			// WHERE  ID = ? AND ROLE = ? ".
			for(int i = 0; i < vFieldId.size(); i++) {
				col = (String) vFieldId.get(i);
				if(!"CREATE_BY".equalsIgnoreCase(col) 
						&& !"CREATE_DATE".equalsIgnoreCase(col) 
						&& !"UPDATE_BY".equalsIgnoreCase(col) 
						&& !"UPDATE_DATE".equalsIgnoreCase(col)) {
					oldValSql.append(" " + (String) vFieldId.get(i) + " = ? ");
					oldValSql.append("AND");
				}
			}
			oldValSql.delete((oldValSql.length() - 3), oldValSql.length());

			
			logger.debug("oldValSql - select exist -> " + oldValSql.toString());
			/**** end build old value sql ****/
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + tableName);
			sql.append("( ");

			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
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
			
			String dsql = String.valueOf(sql);

			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			
			for(int b = 0; b < aFieldIDs.size(); b++){
				
				String fieldID = (String) aFieldIDs.get(b);
				
				try{
					
					// A null value passes the cast and is stored as a null key. A value of any
					// other non-String class is skipped, like a map.
					String value = (String) prmHashMap.get(fieldID);
					
					// non-audit scalar values become delete keys; multi-value maps fail the cast and are skipped
					if(!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)
							&& !"UPDATE_BY".equalsIgnoreCase(fieldID) && !"UPDATE_DATE".equalsIgnoreCase(fieldID)){
						keyForUpdate.put(fieldID, value);
					}
					
					
				}catch(ClassCastException cx){
					
				}
				
			}
			
			logger.debug("keyForUpdate -> " + keyForUpdate);

			// With no scalar non-audit field, nothing is inserted or deleted, so the delete below
			// always has at least one column condition.
			if(null != keyForUpdate && !keyForUpdate.isEmpty()) {	
				
			ArrayList aValues = new ArrayList(prmHashMap.values());

			logger.debug("aValues : " + aValues);

			for (int g = 0; g < aValues.size(); g++) {
				try {
					HashMap hValues = (HashMap) aValues.get(g);
					// hValueNotDelete ends as the last map-valued entry met, and its values become
					// the NOT IN list of the delete.
					hValueNotDelete = hValues;
					logger.debug("hValues -> " + hValues);

					for (int d = 0; d < hValues.size() && !hValues.isEmpty(); d++) {
						
						// Statements from the previous row are closed before new ones are
						// prepared, so at most one of each is open at a time.
						if (rs != null) rs.close();
						if (oldPs != null) oldPs.close();
						if (ps != null) ps.close();
						oldPs = conn.prepareStatement(oldValSql.toString());
						ps = conn.prepareStatement(dsql);
						logger.debug("insert checkbox process : "
								+ sql.toString());
						logger.debug("vFieldId -> " + vFieldId);
						
						// Two counters are used. cnt numbers only the non-audit placeholders of
						// the existence query, while i + 1 numbers every placeholder of the
						// insert. For ID, CREATE_BY, ROLE: ID binds at 1 in both, CREATE_BY binds
						// only in the insert at 2, and ROLE binds at 2 in the query and 3 in the
						// insert.
						int j = 0, cnt = 0;
						for (int i = 0; i < vFieldId.size(); i++) {
							logger.debug("---");
							
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :" + fieldDetailsM);
							Object obj = prmHashMap.get(fieldID);
							
							if(!"CREATE_BY".equalsIgnoreCase(fieldID) 
										&& !"CREATE_DATE".equalsIgnoreCase(fieldID) 
											&& !"UPDATE_BY".equalsIgnoreCase(fieldID) 
												&& !"UPDATE_DATE".equalsIgnoreCase(fieldID)) {
								// This is an exact class comparison, so a map value must be a
								// HashMap itself. obj must not be null, because getClass is called
								// on it.
								if(HashMap.class == obj.getClass()) {
									cnt += 1;
									generatePrepareStatment(oldPs, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), cnt);
								} else {
									cnt += 1;
									generatePrepareStatment(oldPs, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), cnt);
								}
								logger.debug("cnt -> " + cnt);
							}
														
							if(HashMap.class == obj.getClass()) {
								// checkBoxFieldID keeps the last map-valued column seen, and the
								// delete's NOT IN clause applies to that column.
								checkBoxFieldID = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);
							} else {
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
							}
						}
						
						// The insert runs only when no row already matches every non-audit column,
						// so resubmitting an existing value adds nothing. An SQLException from
						// either statement whose message contains the text checked below is
						// swallowed and the loop goes on; all others are rethrown.
						try{
							// check exist value
							rs = oldPs.executeQuery();
							
							// exist DO NOTHING
							if (rs.next()) {
								logger.debug("duplicate checked!");
							} else {
								// non exist DO INSERT
								ps.executeUpdate();
							}
						} catch (SQLException se) {
							
							// ignore duplicate key errors
							if(se.getMessage().indexOf("ORA-00001") == -1){									
								logger.error("ERROR", se);
								throw new Exception(se.getMessage());
							}							
						}
					}
				} catch (ClassCastException e) {

				}
			}

			// Removes rows of the group that are no longer submitted. For example, ID="7" and
			// ROLE={"0":"A","1":"C"} give a delete on T where ID = ? and ROLE not in ( ? , ? ),
			// bound to 7, A and C, which removes a stored (7, B).
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete from " + tableName + " where ");
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for(int i = 0; i < aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey + " = ? ");
				if((i+1) < aKeys.size()){
					deleteSql.append(" and ");
				}				
			}			
			ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());
			// An empty map adds no NOT IN clause, so every row matching the scalar keys is deleted
			// and the whole group is cleared.
			if(aLoopValue.size() > 0){
				deleteSql.append(" and " + checkBoxFieldID + " not in ( ");
			}
			
			for (int u = 0; u < aLoopValue.size(); u++) {
				deleteSql.append(" ? ");
				if ((u + 1) != aLoopValue.size()) {
					deleteSql.append(" , ");
				}
			}
			if(aLoopValue.size() > 0){
				deleteSql.append(" ) ");
			}

			logger.debug("deleteSql====>" + deleteSql);
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());

			// seq ends the key loop equal to aKeys.size(), so the NOT IN values are bound from
			// position aKeys.size() + 1 onward.
			int seq = 0;
			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldKey);
				generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate .get(fieldKey), (i + 1));
				seq++;
			}
			
			for (int u = 0; u < aLoopValue.size(); u++) {
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(checkBoxFieldID);
				// NOT IN values are read by keys "0" to size-1 and typed by the column named in
				// checkBoxFieldID.
				generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValueNotDelete.get(Integer.toString(u)), (seq + 1));
				seq++;
			}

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
			} catch (Exception ex) {
			}

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}

			try {
				if (oldPs != null)
					oldPs.close();
				oldPs = null;
			} catch (Exception ex) {
			}

		}
	}
	
	/**
	 * Replaces the list rows. It first deletes every row that matches all scalar columns except
	 * CREATE_BY, CREATE_DATE, UPDATE_BY and UPDATE_DATE, then inserts one row per selected value. With no scalar columns
	 * the WHERE clause is left empty.
	 */
	@Override
	public void updateDataForMultiSelectList(HashMap updateHashMap,
			String entityID, Connection conn) throws Exception {

		PreparedStatement ps = null;
		HashMap hDataType = new HashMap();

		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		hDataType = getFieldInfoInsertDelete(tableName, entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";

		logger.debug("updateDataForMultiSelectList:updateHashMap==>" + updateHashMap);

		try {

			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			checkTableColumns(tableName, aFieldIDs, hDataType);
			
			for(int b = 0; b < aFieldIDs.size(); b++){		
				String fieldID = (String) aFieldIDs.get(b);				
				try{					
					String value = (String) prmHashMap.get(fieldID);					
					if(!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)){
						keyForUpdate.put(fieldID, value);
						logger.debug("keyForUpdate===>" + keyForUpdate);
					}					
				}catch(ClassCastException cx){					
				}				
			}
			
			// Iterates over a copy of the key set, because removing from keyForUpdate while
			// iterating its own key set would throw ConcurrentModificationException.
			for (Object key : new ArrayList(keyForUpdate.keySet())) {
				if ("UPDATE_BY".equalsIgnoreCase((String) key) || "UPDATE_DATE".equalsIgnoreCase((String) key)) {
					keyForUpdate.remove(key);
				}
			}
			
			StringBuffer deleteSql = new StringBuffer();
			// Unlike the checkbox method, this delete runs first and unconditionally, before any
			// insert, and its table name carries the schemaName prefix.
			deleteSql.append(" delete " + this.schemaName + tableName + " where ");
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for(int i = 0; i < aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey + " = ? ");
				if((i+1) < aKeys.size()){
					deleteSql.append(" and ");
				}				
			}			
			logger.debug("deleteSql====>" + deleteSql);
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			
			int seq = 0;
			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>" + hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>" + fieldDetailsM);
				logger.debug("keyForUpdate====>" + keyForUpdate);
				generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate .get(fieldKey), (i + 1));
				seq++;
			}
			
			// From here on, the group's rows are gone. If an insert below throws, the caller's
			// connection holds the uncommitted deletion.
			ps.executeUpdate();
			
			// The insert text is built as in insertDataForCheckBox, from all submitted columns in
			// key-set order, audit columns included.
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + this.schemaName + tableName);
			sql.append("( ");

			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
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
			
			String dsql = String.valueOf(sql);

			ArrayList aValues = new ArrayList(prmHashMap.values());			
			logger.debug("aValues : " + aValues);

			for (int g = 0; g < aValues.size(); g++) {
				try {
					HashMap hValues = (HashMap) aValues.get(g);
					logger.debug("hValues : " + hValues);
					
					hValueNotDelete = hValues;					
					// Runs one insert per entry of the map-valued field, read by keys "0" to
					// size-1. An empty map leaves the group deleted with nothing inserted.
					for (int d = 0; d < hValues.size(); d++) {
						
						// The delete statement and earlier inserts are closed before ps is reassigned.
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);
						logger.debug("insert multiple select process : " + sql.toString());
						
						for (int i = 0; i < vFieldId.size(); i++) {
							
							String fieldID = (String) vFieldId.get(i);
 
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :" + fieldDetailsM);
							logger.debug("hValues :" + hValues);
							logger.debug("hValues.get(Integer.toString(d)) :" + hValues.get(Integer.toString(d)));

							Object obj = prmHashMap.get(fieldID);
							
							try{								
								HashMap hObj = (HashMap) obj;
								checkBoxFieldID = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);								
							}catch(ClassCastException cx){
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
							}							
						}
						
						// An SQLException whose message contains the matched text is swallowed and
						// the next row is tried; any other is rethrown.
						try{
						ps.executeUpdate();
						}catch (SQLException se) {							
							if(se.getMessage().indexOf("ORA-00001") == -1){									
								logger.error("ERROR", se);
								throw new Exception(se.getMessage());
							}							
						}
					}
				} catch (ClassCastException e) {
					
				}
			}		
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
		}
	}	

	/**
	 * Runs the same delete-then-insert sequence as updateDataForMultiSelectList, on the caller's
	 * connection without committing. The difference is the delete filter: UPDATE_BY and
	 * UPDATE_DATE stay in keyForUpdate, so stored rows are removed only when they also match the
	 * submitted values. Scalar values that are not Strings, such as a java.sql.Date, fail the cast
	 * and stay out of the filter.
	 */
	@Override
	public void updateDataForMapBox(HashMap updateHashMap,String entityID, Connection conn) throws Exception {

		PreparedStatement ps = null;
		HashMap hDataType = new HashMap();

		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);
		hDataType = getFieldInfoInsertDelete(tableName, entityID);
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String mapBoxFieldID = "";

		logger.debug("updateDataForMapBox:updateHashMap==>" + updateHashMap);

		try {

			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
			checkTableColumns(tableName, aFieldIDs, hDataType);
			
			for(int b = 0; b < aFieldIDs.size(); b++){		
				String fieldID = (String) aFieldIDs.get(b);				
				try{					
					String value = (String) prmHashMap.get(fieldID);					
					if(!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)){
						keyForUpdate.put(fieldID, value);
						logger.debug("keyForUpdate===>" + keyForUpdate);
					}					
				}catch(ClassCastException cx){					
				}				
			}
			
			StringBuffer deleteSql = new StringBuffer();
			deleteSql.append(" delete " + this.schemaName + tableName + " where ");
			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for(int i = 0; i < aKeys.size(); i++){
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey + " = ? ");
				if((i+1) < aKeys.size()){
					deleteSql.append(" and ");
				}				
			}			
			logger.debug("deleteSql====>" + deleteSql);
			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());
			
			int seq = 0;
			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>" + hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>" + fieldDetailsM);
				logger.debug("keyForUpdate====>" + keyForUpdate);
				generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate .get(fieldKey), (i + 1));
				seq++;
			}
			
			// The delete runs before the inserts, so a later failure leaves the deletion pending
			// on the caller's connection.
			ps.executeUpdate();
			
			Vector vFieldId = new Vector(prmHashMap.keySet());
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + this.schemaName + tableName);
			sql.append("( ");

			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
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
			
			String dsql = String.valueOf(sql);

			ArrayList aValues = new ArrayList(prmHashMap.values());			
			logger.debug("aValues : " + aValues);

			for (int g = 0; g < aValues.size(); g++) {
				
				try {
					HashMap hValues = (HashMap) aValues.get(g);
					logger.debug("hValues : " + hValues);
					
					hValueNotDelete = hValues;					
					// Builds one row per entry of each map-valued field, read by keys "0" to
					// size-1, and repeats the scalar columns on every row.
					for (int d = 0; d < hValues.size(); d++) {
						
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);
						logger.debug("insert multiple select process : " + sql.toString());
						
						for (int i = 0; i < vFieldId.size(); i++) {
							
							String fieldID = (String) vFieldId.get(i);
 
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :" + fieldDetailsM);
							logger.debug("hValues :" + hValues);
							logger.debug("hValues.get(Integer.toString(d)) :" + hValues.get(Integer.toString(d)));

							Object obj = prmHashMap.get(fieldID);
							
							try{								
								HashMap hObj = (HashMap) obj;
								mapBoxFieldID = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), hValues.get(Integer.toString(d)), i + 1);								
							}catch(ClassCastException cx){
								generatePrepareStatment(ps, fieldDetailsM.getDataType(), prmHashMap.get(fieldID), i + 1);
							}							
						}
						
						try{
						ps.executeUpdate();
						}catch (SQLException se) {							
							if(se.getMessage().indexOf("ORA-00001") == -1){									
								logger.error("ERROR", se);
								throw new Exception(se.getMessage());
							}							
						}
					}
				} catch (ClassCastException e) {
					
				}
			}		
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * The body is empty, so a call inserts nothing and returns normally.
	 */
	@Override
	public void insertDataForMultiSelectList(HashMap insertHashMap,
			String entityID, Connection conn) throws Exception {
	}
	
	@Override
	public LockEntityResultM insertLockEntityKey(String tableName, String key,
			String userName, String sessionID) throws Exception {
		// Returns null without touching any table, so a caller gets no LockEntityResultM from this
		// class.
		return null;
	}

	/**
	 * This override and the two below it have empty bodies, so each call returns normally with no
	 * effect.
	 */
	@Override
	public void deletetLockEntity(String tableName, String key, String userName)
			throws Exception {
	}

	@Override
	public void deletetAllLockEntityByUser(String userName) throws Exception {
	}

	@Override
	public void deletetAllLockEntityBySession(String sessionID) throws Exception {
	}	

}
