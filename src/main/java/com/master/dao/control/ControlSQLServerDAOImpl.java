/*
 * Reads SQL Server column metadata into maps of FieldDetailsM, caches those maps in
 * MasterCacheUtil, and uses them to type the parameters of generated insert, delete and
 * stored-procedure statements. The two metadata readers open their own connection from
 * entityJNDIName, commit, and close it. The write methods run on a connection supplied by the
 * caller, which they neither commit nor close. Each write method takes a map whose first key names
 * the table, mapped to a field map. A field's value is either a scalar or a map keyed "0", "1",
 * ..., and a map value expands into one row per entry. Field names are checked against the
 * metadata before any SQL text is built, and every value is bound through generatePrepareStatment
 * according to the column's data type.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Uses entityJNDIName, schemaName, getConnection and getFieldInfoFromEAF from the superclass.
 * schemaName is placed directly in front of table names, so if it is not empty it must end with
 * its own separator.
 */
public class ControlSQLServerDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger
			.getLogger(ControlSQLServerDAOImpl.class);

	public ControlSQLServerDAOImpl() {
		super();
	}

	public ControlSQLServerDAOImpl(String entityID) {
		super(entityID);
	}

	/***
	 * STORE PROCEDURE
	 */
	public void storeProcedureMaster(HashMap storeProcedureHashMap,
			Connection conn) throws Exception {
		// Expects the first key to be the procedure name, mapped to a HashMap from parameter
		// position to value. A position is any key whose toString parses as a 1-based int. For
		// example, {"P_X" -> {"1" -> "A", "2" -> 5}} builds "{call P_X(? , ?)}", binds "A" at 1
		// and Integer 5 at 2. Positions come from the keys, so the map's iteration order does not
		// matter.
		logger.debug("storeProcedureHashMap -> " + storeProcedureHashMap);
		ResultSet rs = null;
		CallableStatement callStmt = null;
		try {
			// Get Procedure Name
			Vector vProcedureName = new Vector(storeProcedureHashMap.keySet());
			// An empty outer map fails here, and the failure reaches the caller as a plain
			// Exception from the catch below. Keys after the first are ignored.
			String procedureName = (String) vProcedureName.get(0);
			HashMap hProcedureParam = (HashMap) storeProcedureHashMap
					.get(procedureName);
			Vector keyProcedureParam = new Vector(hProcedureParam.keySet());
			logger.debug("hProcedureParam -> " + hProcedureParam);
			// Generate Prepare Statement
			StringBuffer prepareStmt = new StringBuffer();
			prepareStmt.append("{call ");
			prepareStmt.append(procedureName);
			prepareStmt.append("(");
			// One placeholder is added per parameter entry, so the position keys must cover 1..n
			// exactly. A key outside that range names a placeholder that does not exist.
			for (int i = 0; i < keyProcedureParam.size(); i++) {
				prepareStmt.append("?");
				if (i != (keyProcedureParam.size() - 1))
					prepareStmt.append(" , ");
			}
			prepareStmt.append(")}");
			logger.debug("prepareStmt -> " + prepareStmt.toString());
			// Generate execute SQL Create Prepare Statment
			callStmt = conn.prepareCall(prepareStmt.toString());
			// Parameter keys are the parameter positions
			for (int i = 0; i < keyProcedureParam.size(); i++) {
				logger.debug("i = " + i);
				logger.debug(
						"val -> " + hProcedureParam.get(keyProcedureParam.get(i)));
				logger.debug("seq -> "
						+ Integer.parseInt(keyProcedureParam.get(i).toString()));
				// A null parameter value throws NullPointerException at getClass here, before
				// anything is bound.
				logger.debug("getClass -> "
						+ (hProcedureParam.get(keyProcedureParam.get(i))).getClass());
				Object val = hProcedureParam.get(keyProcedureParam.get(i));
				int filterSeq = Integer.parseInt(keyProcedureParam.get(i).toString());
				generatePrepareStatmentForProcedure(callStmt, val, filterSeq);
			}
			// Execute
			callStmt.execute();
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message is carried over, so callers see a plain Exception; the full stack
			// trace is only in the log.
			throw new Exception(e.getMessage());
		} finally {
			// Only the statement is closed. The connection belongs to the caller and is left open
			// and uncommitted.
			try {
				if (rs != null)
					rs.close();
				rs = null;
				if (callStmt != null)
					callStmt.close();
				callStmt = null;
			} catch (Exception e) {
			}
		}
	}

	/***
	 * UPDATE
	 */
	public HashMap getFieldInfoUpdate(String tableName, String entityID, Vector vModuleKey) throws Exception {
		// Returns column metadata keyed by upper-case column name, with the key flag set for
		// columns named in vModuleKey.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			logger.debug("tableName===>" + tableName);
			// The key joins the table name with the Vector's toString, so "ORDERS" with [ID,
			// LINE_NO] becomes "ORDERS[ID, LINE_NO]". The same table with a different key list
			// gets its own entry.
			String cacheKey = tableName + vModuleKey;
			// A cache hit returns here. The finally block then runs with nothing open. The
			// FT006_TABLEMETA step after the try is skipped, so that step runs only on a call that
			// reads the database.
			if (MasterCacheUtil.hColumnInfoWithKey.containsKey(cacheKey)) {
				return (HashMap) MasterCacheUtil.hColumnInfoWithKey
						.get(cacheKey);
			}
			conn = this.getConnection(entityJNDIName);

			StringBuffer sql = new StringBuffer();

			// LENGTH and KEYSEQ are constants in the query, so every entry gets length 0. The key
			// flag comes only from vModuleKey below.
			sql.append(
					" SELECT UPPER(COLUMN_NAME) AS COLNAME,DATA_TYPE AS TYPENAME, 0 AS LENGTH, 'N' AS KEYSEQ ");
			sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ");

			String dsql = sql.toString();

			logger.debug("getFieldInfoUpdate==>" + dsql);

			ps = conn.prepareStatement(dsql);
			// TABLE_NAME is matched against the upper-cased name, and UPPER in the query
			// upper-cases the column names, so all result keys are upper case.
			ps.setString(1, tableName.toUpperCase());

			rs = ps.executeQuery();

			while (rs.next()) {
				FieldDetailsM fieldDetailsM = new FieldDetailsM();

				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("colname"));
				fieldDetailsM.setDataType(rs.getString("typename"));
				fieldDetailsM.setLength(rs.getInt("length"));

				boolean isKeySeq = false;
				// The test is an exact match on the upper-case column name, so vModuleKey entries
				// must be upper case to mark a key. A null vModuleKey throws here once any row is
				// returned.
				if (vModuleKey.contains(rs.getString("colname"))) {
					logger.debug("### vector contain -> " + rs.getString("colname") + "");
					isKeySeq = true;
				}
				fieldDetailsM.setKey(isKeySeq);

				result.put(rs.getString("colname"), fieldDetailsM);

			}
			// The cache holds up to about 1,000,000 table and key-list entries; beyond that
			// the map is still returned but not cached. The map is stored once all its rows
			// are read.
			if (!result.isEmpty() && MasterCacheUtil.hColumnInfoWithKey.size() <= MasterCacheUtil.COLUMN_INFO_WITH_KEY_LIMIT_SIZE) {
				MasterCacheUtil.hColumnInfoWithKey.put(cacheKey, result);
			}
		} catch (Exception e) {
			logger.error("getFieldInfoUpdate", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				// The read-only connection is committed before it is closed. Each close step
				// swallows its own failure, so a failing step does not stop the ones after it.
				if (conn != null)
					conn.commit();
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

		// When the feature is on, the map goes to getFieldInfoFromEAF with "UPDATE" and the key
		// list, and the returned map replaces result.
		if (ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
			
			result = this.getFieldInfoFromEAF(tableName, vModuleKey, "UPDATE", result, entityID);
		}

		return result;
	}

	/***
	 * INSERT
	 */
	public HashMap getFieldInfoInsertDelete(String tableName, String entityID) throws Exception {
		// Same query as getFieldInfoUpdate, but cached by table name alone and without setting the
		// key flag. Every write method below uses this map to find each column's data type.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();

		try {
			logger.debug("tableName===>" + tableName);
			// A hit returns the cached map and skips the FT006_TABLEMETA step at the end, as in
			// getFieldInfoUpdate.
			if (MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)) {
				return (HashMap) MasterCacheUtil.hColumnInfoNonKey
						.get(tableName);
			}
			conn = this.getConnection(entityJNDIName);
			logger.debug("this.entityJNDIName -> " + entityJNDIName);
			StringBuffer sql = new StringBuffer();

			sql.append(
					" SELECT UPPER(COLUMN_NAME) AS COLNAME,DATA_TYPE AS TYPENAME, 0 AS LENGTH, 'N' AS KEYSEQ ");
			sql.append(" FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ");

			String dsql = sql.toString();

			logger.debug("getFieldInfoInsertDelete==>" + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase());

			rs = ps.executeQuery();

			while (rs.next()) {
				FieldDetailsM fieldDetailsM = new FieldDetailsM();

				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("colname"));
				fieldDetailsM.setDataType(rs.getString("typename"));
				fieldDetailsM.setLength(rs.getInt("length"));

				result.put(rs.getString("colname"), fieldDetailsM);
			}
			// An empty result is never cached, so a table with no matching columns queries the
			// database on every call. checkFieldNames then rejects it as unknown.
			if (!result.isEmpty() && MasterCacheUtil.hColumnInfoNonKey.size() <= MasterCacheUtil.COLUMN_INFO_NON_KEY_LIMIT_SIZE) {
				MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
			}
		} catch (Exception e) {
			logger.error("getFieldInfoInsertDelete", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (conn != null)
					conn.commit();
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

		// The insert/delete variant passes a null key list and "INSERT".
		if (ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
			
			result = this.getFieldInfoFromEAF(tableName, null, "INSERT", result, entityID);
		}

		return result;
	}

	/***
	 * STORE PROCEDURE
	 */
	public void generatePrepareStatmentForProcedure(PreparedStatement ps,
			Object value, int seq) throws Exception {
		// Picks the setter by exact class, so a subclass or any type not listed here, such as
		// BigDecimal, is not bound at all. A java.sql.Date is sent as a Timestamp with the same
		// milliseconds. A Timestamp is copied through getTime, which drops precision below a
		// millisecond: .123456789 seconds becomes .123.
		try {
			if ((value.getClass()).equals(Integer.class))
				ps.setInt(seq, Integer.parseInt(value.toString()));
			else if ((value.getClass()).equals(String.class))
				ps.setString(seq, (String) value);
			else if ((value.getClass()).equals(Float.class))
				ps.setFloat(seq, Float.parseFloat(value.toString()));
			else if ((value.getClass()).equals(Timestamp.class))
				ps.setTimestamp(seq, new Timestamp(((Timestamp) value).getTime()));
			else if ((value.getClass()).equals(Double.class))
				ps.setDouble(seq, Double.parseDouble(value.toString()));
			else if ((value.getClass()).equals(Long.class))
				ps.setLong(seq, Long.parseLong(value.toString()));
			else if ((value.getClass()).equals(Date.class))
				ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
			else if ((value.getClass()).equals(Boolean.class))
				ps.setBoolean(seq, Boolean.parseBoolean(value.toString()));
		} catch (Exception e) {
			logger.error("generatePrepareStatmentForProcedure :", e);
			// A null value fails at getClass above and also ends up here as a plain Exception.
			throw new Exception(e.getMessage());
		}
	}

	public void generatePrepareStatment(PreparedStatement ps, String dataType,
			Object value, int seq) throws Exception {

		// dataType picks the setter, compared case-insensitively except in the TIMESTAMP branch.
		// Numeric branches parse a String and bind 0 rather than SQL NULL for null or "". For
		// example, DECIMAL with "12.5" binds 12.5, and DECIMAL with "" binds 0. Any value of the
		// wrong Java type throws ClassCastException, which reaches the caller as a plain
		// Exception.
		try {
			logger.debug("dataType : " + dataType + " value : " + value
					+ " seq : " + seq);

			if ("FLOAT".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setFloat(seq, Float.parseFloat((String) value));
				} else {
					ps.setFloat(seq, 0);
				}
			} else if ("CHAR".equalsIgnoreCase(dataType)) {
				// A null value is passed through to setString.
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				// A non-null value must be a java.sql.Date, the Date imported here. Other date
				// classes fail the cast.
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq,
							new Timestamp(((Date) value).getTime()));
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq,
							new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, 0);
				}
			} else if ("INT".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setInt(seq, Integer.parseInt((String) value));
				} else {
					ps.setInt(seq, 0);
				}
			} else if ("LONG".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setLong(seq, Long.parseLong((String) value));
				} else {
					ps.setLong(seq, 0);
				}
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, 0);
				}
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq,
							new Timestamp(((Date) value).getTime()));
				}
			} else if ("NVARCHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else {
				ps.setString(seq, (String) value);
			}
		} catch (Exception e) {
			// Only the exception's toString is logged here, without the stack trace.
			logger.error("generatePrepareStatment :" + e);
			throw new Exception(e.getMessage());
		}
	}

	public void insertDataForCheckBox(HashMap insertHashMap, String entityID,
			Connection conn) throws Exception {

				// Inserts one row per entry of each map-valued field. For example, {"ROLE_ID" ->
				// "R1", "PERM" -> {"0" -> "A", "1" -> "B"}} runs two inserts: (R1, A) and (R1, B).
				// Scalar fields repeat on every row.
				PreparedStatement ps = null;
			HashMap genKeyHashMap = new HashMap();

			// Get Table Name
			Vector vTableName = new Vector(insertHashMap.keySet());
			// Only the first key of insertHashMap is used. getFieldInfoInsertDelete runs before
			// the try, so its failures propagate without this method's logging.
			String tableName = (String) vTableName.get(0);

			// Get Data Type
			HashMap hDataType = this.getFieldInfoInsertDelete(tableName, entityID);
			logger.debug("hDataType 1 : "
					+ hDataType);

			try {
				HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
				// This must run before the SQL is built. It ensures every field name is a known
				// column, so only column names of the table go into the statement text, and the
				// metadata lookups below never return null.
				checkFieldNames(tableName, hDataType, prmHashMap.keySet());
				Vector vFieldId = new Vector(prmHashMap.keySet());
				// Generate Prepare Statement
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into " + schemaName + tableName);
				sql.append("( ");
				for (int i = 0; i < vFieldId.size(); i++) {
					sql.append((String) vFieldId.get(i) + " ");
					if (i != (vFieldId.size() - 1))
						sql.append(" , ");
				}
				sql.append(" ) values ( ");
				for (int i = 0; i < vFieldId.size(); i++) {
					sql.append(" ? ");
					if (i != (vFieldId.size() - 1))
						sql.append(" , ");
				}
				sql.append(" ) ");
				String dsql = sql.toString();

				// Each value is tried as a map. Scalars fail the cast and are skipped by the catch
				// below, so only map-valued fields drive the row loop.
				ArrayList aValues = new ArrayList(prmHashMap.values());
				logger.debug("aValues : " + aValues);

				for (int g = 0; g < aValues.size(); g++) {
					try {
						// Map
						HashMap hValues = (HashMap) aValues.get(g);

						// Entries are looked up by the strings "0" to size-1. A missing key binds
						// null, which numeric types turn into 0.
						for (int d = 0; d < hValues.size(); d++) {
							// Generate Prepare Statement
							if (ps != null) ps.close();
							// A new statement is prepared for each row, and the previous one is
							// closed first.
							ps = conn.prepareStatement(dsql);

							logger.debug("insert checkbox process : "
									+ sql.toString());

							// Add data for each Prepare Statement
							for (int i = 0; i < vFieldId.size(); i++) {
								String fieldID = (String) vFieldId.get(i);
								logger.debug("fieldID : " + fieldID);
								logger.debug("hDataType : " + hDataType);
								FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
								logger.debug("fieldDetailsM :"
										+ fieldDetailsM);

								Object obj = prmHashMap.get(fieldID);
								try {
									logger.debug("hValues==>"
											+ hValues);
									logger.debug("hValues.get(Integer.toString(d))==>"
													+ hValues.get(Integer.toString(d)));
									// This cast is the type test. A map-valued field binds entry d
									// of hValues, the map from the current outer pass. A scalar
									// field throws ClassCastException and binds its own value
									// instead. The ClassCastException can only come from this
									// cast, because generatePrepareStatment rewraps its own errors
									// as a plain Exception.
									HashMap hObj = (HashMap) obj;
									generatePrepareStatment(ps, fieldDetailsM.getDataType(),
											hValues.get(Integer.toString(d)), i + 1);
								} catch (ClassCastException cx) {
									generatePrepareStatment(ps, fieldDetailsM.getDataType(),
											prmHashMap.get(fieldID), i + 1);
								}
							}

							// Each row runs at once. A failure stops the remaining rows, and rows
							// already inserted stay on the caller's connection for the caller to
							// commit or roll back.
							ps.executeUpdate();
						}

					} catch (ClassCastException e) {
						continue;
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
				} catch (Exception e) {
				}
			}

	}

	public void updateDataForCheckBox(HashMap updateHashMap, String entityID,
			Connection conn) throws Exception {
		// Makes the table hold exactly the submitted checkbox values. First it inserts each
		// submitted value if no matching row exists. Then it deletes rows that match the scalar
		// fields but whose checkbox value was not submitted. For example, with stored PERM values
		// A, B and C and submitted {"0" -> "A", "1" -> "B"}, no rows are inserted and C is
		// deleted.
		PreparedStatement ps = null;
		HashMap genKeyHashMap = new HashMap();

		// Get Table Name
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);

		// Get Data Type
		HashMap hDataType = this.getFieldInfoInsertDelete(tableName, entityID);

		// Get Key for Update
		HashMap keyForUpdate = new HashMap();
		HashMap keyForDelete = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";

		logger.debug(
				"updateDataForCheckBox:updateHashMap==>" + updateHashMap);

		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			checkFieldNames(tableName, hDataType, prmHashMap.keySet());
			Vector vFieldId = new Vector(prmHashMap.keySet());

			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());

			// Every field except CREATE_BY and CREATE_DATE goes into the existence test,
			// map-valued ones included, because nothing here casts the value.
			for (int b = 0; b < aFieldIDs.size(); b++) {
				String fieldID = (String) aFieldIDs.get(b);
				try {
					if (!"CREATE_BY".equalsIgnoreCase(fieldID)
							&& !"CREATE_DATE"
									.equalsIgnoreCase(fieldID)) {
						keyForUpdate.put(fieldID, prmHashMap.get(fieldID));
						logger.debug(
								"keyForUpdate===>" + keyForUpdate);
					}
				} catch (ClassCastException e) {
					continue;
				}
			}

			String schemaName = this.schemaName;
			// Generate Prepare Statement

			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName + tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append((String) vFieldId.get(i) + " ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}

			// Builds "insert into T(f1, f2) SELECT ?, ? WHERE NOT EXISTS (SELECT 1 FROM T WHERE k1
			// = ? and k2 = ?)", so a row identical on every non-create field is not inserted
			// twice.
			sql.append(" ) SELECT  ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}

			sql.append("  WHERE NOT EXISTS ( ");

			sql.append(
					" SELECT 1 FROM  " + schemaName + tableName + " WHERE ");

			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				sql.append(fieldKey + " = ? ");
				if ((i + 1) < aKeys.size()) {
					sql.append(" and ");
				}
			}

			sql.append(" )  ");

			String dsql = sql.toString();

			ArrayList aValues = new ArrayList(prmHashMap.values());

			logger.debug("aValues : " + aValues);

			for (int g = 0; g < aValues.size(); g++) {
				try {
					// Map
					HashMap hValues = (HashMap) aValues.get(g);
					hValueNotDelete = hValues;

					for (int d = 0; d < hValues.size(); d++) {
						// Generate Prepare Statement
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);

						logger.debug(
								"insert checkbox process : " + sql.toString());

						// Add data for each Prepare Statement
						for (int i = 0; i < vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"
									+ fieldDetailsM);

							Object obj = prmHashMap.get(fieldID);
							try {
								HashMap hObj = (HashMap) obj;
								// Records the last map-valued field in key order. The delete step
								// uses it as the column for NOT IN.
								checkBoxFieldID = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										hValues.get(Integer.toString(d)), i + 1);
							} catch (ClassCastException cx) {

								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										prmHashMap.get(fieldID), i + 1);

							}

						}

						// Key parameters are numbered after the value parameters. For example,
						// fields ROLE_ID, PERM and CREATE_BY take positions 1 to 3, and keys
						// ROLE_ID and PERM take 4 and 5. A map-valued key binds the same entry d
						// as its value.
						int vFieldSize = vFieldId.size();
						// Generate Prepare for Key Update
						for (int i = 0; i < aKeys.size(); i++) {

							String fieldKey = (String) aKeys.get(i);
							logger.debug("fieldKey : " + fieldKey);

							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldKey);

							Object obj = prmHashMap.get(fieldKey);
							try {
								HashMap hObj = (HashMap) obj;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										hValues.get(Integer.toString(d)),
										++vFieldSize);
							} catch (ClassCastException cx) {

								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										prmHashMap.get(fieldKey), ++vFieldSize);

							}
						}

						try {
							ps.executeUpdate();
						} catch (SQLException se) {
							// An SQLException whose message contains "ORA-00001" is ignored, and
							// the loop goes on to the next row. Any other SQLException is
							// rethrown.
							if (se.getMessage().indexOf("ORA-00001") == -1) {
								logger.error("ERROR", se);
								throw new Exception(se.getMessage());
							}

						}

					}

				} catch (ClassCastException e) {
					continue;
				}

			}

			// The String cast drops map-valued fields and any non-String scalars from the delete
			// filter. Only String scalars other than the create fields restrict the delete.
			for (int b = 0; b < aFieldIDs.size(); b++) {
				String fieldID = (String) aFieldIDs.get(b);
				try {
					String value = (String) prmHashMap.get(fieldID);
					if (!"CREATE_BY".equalsIgnoreCase(fieldID)
							&& !"CREATE_DATE"
									.equalsIgnoreCase(fieldID)) {
						keyForDelete.put(fieldID, value);
						logger.debug(
								"keyForDelete===>" + keyForDelete);

					}
				} catch (ClassCastException e) {
					continue;
				}
			}
			// Update Checkbox Process
			StringBuffer deleteSql = new StringBuffer();
			// generate delete statement
			deleteSql.append(
					" delete FROM " + schemaName + tableName + " where ");

			aKeys = new ArrayList(keyForDelete.keySet());

			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey + " = ? ");
				if ((i + 1) < aKeys.size()) {
					deleteSql.append(" and ");
				}
			}

			// Adds one NOT IN placeholder per entry of hValueNotDelete, the last map seen in the
			// insert loop. If no field is map-valued, there is no NOT IN clause, nothing is
			// inserted, and every row matching the scalar fields is deleted.
			ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());
			if (aLoopValue.size() > 0)
				deleteSql.append(
						" and " + checkBoxFieldID + " not in ( ");

			for (int u = 0; u < aLoopValue.size(); u++) {
				deleteSql.append(" ? ");
				if ((u + 1) != aLoopValue.size())
					deleteSql.append(" , ");
			}

			if (aLoopValue.size() > 0) {
				deleteSql.append(" ) ");
			}

			logger.debug("deleteSql====>" + deleteSql);

			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());

			// Numbering continues from the key parameters. For example, two keys take positions 1
			// and 2, and three kept values take 3, 4 and 5.
			int seq = 0;
			// generate prepare statment for delete
			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>" + hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldKey);
				logger.debug("fieldDetailsM====>"
						+ fieldDetailsM);
				logger.debug("keyForDelete====>"
						+ keyForDelete);
				generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForDelete.get(fieldKey), i + 1);
				seq++;
			}

			logger.debug("aLoopValue====>"
					+ keyForDelete);
			// generate prepare statment for specific
			for (int u = 0; u < aLoopValue.size(); u++) {
				// The NOT IN values are typed by the metadata of checkBoxFieldID.
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(checkBoxFieldID);
				generatePrepareStatment(ps, fieldDetailsM.getDataType(),
						hValueNotDelete.get(Integer.toString(u)), seq + 1);
				seq++;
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

	public void updateDataForMultiSelectList(HashMap updateHashMap,
			String entityID, Connection conn) throws Exception {
		// Replaces the stored selection. It deletes every row matching the String scalar fields,
		// except CREATE_BY and CREATE_DATE, and then inserts one row per entry of each map-valued
		// field. For example, ROLE_ID "R1" with {"0" -> "A", "1" -> "C"} removes all R1 rows and
		// then inserts (R1, A) and (R1, C).
		PreparedStatement ps = null;
		HashMap genKeyHashMap = new HashMap();

		// Get Table Name
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);

		// Get Data Type
		HashMap hDataType = this.getFieldInfoInsertDelete(tableName, entityID);

		// Get Key for Update
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String checkBoxFieldID = "";

		logger.debug(
				"updateDataForMultiSelectList:updateHashMap==>"
						+ updateHashMap);

		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			checkFieldNames(tableName, hDataType, prmHashMap.keySet());

			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());

			for (int b = 0; b < aFieldIDs.size(); b++) {
				String fieldID = (String) aFieldIDs.get(b);
				try {
					// The String cast keeps map-valued and non-String scalar fields out of the
					// delete filter.
					String value = (String) prmHashMap.get(fieldID);
					if (!"CREATE_BY".equalsIgnoreCase(fieldID)
							&& !"CREATE_DATE"
									.equalsIgnoreCase(fieldID)) {
						keyForUpdate.put(fieldID, value);
						logger.debug(
								"keyForUpdate===>" + keyForUpdate);

					}
				} catch (ClassCastException e) {
					continue;
				}
			}

			// Delete
			StringBuffer deleteSql = new StringBuffer();

			// generate delete statement
			deleteSql.append(
					" delete " + schemaName + tableName + " where ");

			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());

			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey + " = ? ");
				if ((i + 1) < aKeys.size()) {
					deleteSql.append(" and ");
				}
			}

			logger.debug("deleteSql====>" + deleteSql);

			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());

			int seq = 0;
			// generate prepare statement for delete
			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>" + hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldKey);

				logger.debug("fieldDetailsM====>"
						+ fieldDetailsM);
				logger.debug("keyForUpdate====>"
						+ keyForUpdate);

				generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate.get(fieldKey), i + 1);
				seq++;
			}
			// The delete runs before any insert. If a later insert fails, the deleted rows are
			// gone only within the caller's transaction, so a rollback by the caller restores
			// them.
			ps.executeUpdate();

			// Insert
			Vector vFieldId = new Vector(prmHashMap.keySet());

			// Generate Prepare Statement
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName + tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append((String) vFieldId.get(i) + " ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}
			sql.append(" ) ");
			String dsql = sql.toString();

			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : " + aValues);

			for (int g = 0; g < aValues.size(); g++) {
				try {
					// Map
					HashMap hValues = (HashMap) aValues.get(g);
					logger.debug("hValues : " + hValues);

					hValueNotDelete = hValues;

					for (int d = 0; d < hValues.size(); d++) {
						// Generate Prepare Statement
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);

						logger.debug(
								"insert multiple select process : "
										+ sql.toString());

						// Add data for each Prepare Statement
						for (int i = 0; i < vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"
									+ fieldDetailsM);
							logger.debug("hValues :" + hValues);
							logger.debug("hValues.get(Integer.toString(d)) :"
											+ hValues.get(Integer.toString(d)));

							Object obj = prmHashMap.get(fieldID);
							try {
								HashMap hObj = (HashMap) obj;
								// A map-valued field binds entry d of the current outer map, and a
								// scalar field binds its own value, as in insertDataForCheckBox.
								checkBoxFieldID = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										hValues.get(Integer.toString(d)), i + 1);
							} catch (ClassCastException cx) {

								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										prmHashMap.get(fieldID), i + 1);

							}
						}
						try {
							ps.executeUpdate();
						} catch (SQLException se) {
							// Messages containing "ORA-00001" are skipped; every other
							// SQLException is rethrown.
							if (se.getMessage().indexOf("ORA-00001") == -1) {
								logger.error("ERROR", se);
								throw new Exception(se.getMessage());
							}

						}
					}

				} catch (ClassCastException e) {
					continue;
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
			} catch (Exception e) {
			}
		}

	}

	/*** MAP BOX **/
	public void updateDataForMapBox(HashMap updateHashMap, String entityID,
			Connection conn) throws Exception {
		// Runs the same delete-then-insert replacement as updateDataForMultiSelectList: String
		// scalar fields other than the create fields pick the rows to remove, and map-valued
		// fields expand into one inserted row per entry.
		PreparedStatement ps = null;
		HashMap genKeyHashMap = new HashMap();

		// Get Table Name
		Vector vTableName = new Vector(updateHashMap.keySet());
		String tableName = (String) vTableName.get(0);

		// Get Data Type
		HashMap hDataType = this.getFieldInfoInsertDelete(tableName, entityID);

		// Get Key for Update
		HashMap keyForUpdate = new HashMap();
		HashMap hValueNotDelete = new HashMap();
		String mapBoxFieldID = "";

		logger.debug(
				"updateDataForMapBox:updateHashMap==>" + updateHashMap);

		try {
			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			checkFieldNames(tableName, hDataType, prmHashMap.keySet());

			ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());

			for (int b = 0; b < aFieldIDs.size(); b++) {
				String fieldID = (String) aFieldIDs.get(b);
				try {
					String value = (String) prmHashMap.get(fieldID);
					if (!"CREATE_BY".equalsIgnoreCase(fieldID)
							&& !"CREATE_DATE"
									.equalsIgnoreCase(fieldID)) {
						// Map-valued and non-String values fail this cast and are left out of the
						// delete filter.
						keyForUpdate.put(fieldID, value);
						logger.debug(
								"keyForUpdate===>" + keyForUpdate);

					}
				} catch (ClassCastException e) {
					continue;
				}
			}

			// Delete
			StringBuffer deleteSql = new StringBuffer();

			// generate delete statement
			deleteSql.append(
					" delete " + schemaName + tableName + " where ");

			ArrayList aKeys = new ArrayList(keyForUpdate.keySet());

			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				deleteSql.append(fieldKey + " = ? ");
				if ((i + 1) < aKeys.size()) {
					deleteSql.append(" and ");
				}
			}

			logger.debug("deleteSql====>" + deleteSql);

			if (ps != null) ps.close();
			ps = conn.prepareStatement(deleteSql.toString());

			int seq = 0;
			// generate prepare statement for delete
			for (int i = 0; i < aKeys.size(); i++) {
				String fieldKey = (String) aKeys.get(i);
				logger.debug("hDataType====>" + hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldKey);

				logger.debug("fieldDetailsM====>"
						+ fieldDetailsM);
				logger.debug("keyForUpdate====>"
						+ keyForUpdate);

				generatePrepareStatment(ps, fieldDetailsM.getDataType(), keyForUpdate.get(fieldKey), i + 1);
				seq++;
			}
			// The delete takes effect before the inserts, on the caller's connection and within
			// its transaction.
			ps.executeUpdate();

			// Insert
			Vector vFieldId = new Vector(prmHashMap.keySet());

			// Generate Prepare Statement
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName + tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append((String) vFieldId.get(i) + " ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}
			sql.append(" ) ");
			String dsql = sql.toString();

			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : " + aValues);

			for (int g = 0; g < aValues.size(); g++) {
				try {
					// Map
					HashMap hValues = (HashMap) aValues.get(g);
					logger.debug("hValues : " + hValues);

					hValueNotDelete = hValues;

					for (int d = 0; d < hValues.size(); d++) {
						// Generate Prepare Statement
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);

						logger.debug("insert map box process : "
								+ sql.toString());

						// Add data for each Prepare Statement
						for (int i = 0; i < vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"
									+ fieldDetailsM);
							logger.debug("hValues :" + hValues);
							logger.debug("hValues.get(Integer.toString(d)) :"
											+ hValues.get(Integer.toString(d)));

							Object obj = prmHashMap.get(fieldID);
							try {
								HashMap hObj = (HashMap) obj;
								// A map-valued field binds entry d of the map from the current
								// outer pass. A scalar field fails the cast and binds its own
								// value in the catch below.
								mapBoxFieldID = fieldID;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										hValues.get(Integer.toString(d)), i + 1);
							} catch (ClassCastException cx) {

								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										prmHashMap.get(fieldID), i + 1);

							}
						}
						try {
							ps.executeUpdate();
						} catch (SQLException se) {
							// "ORA-00001" in the message means the row is skipped; anything else
							// is rethrown.
							if (se.getMessage().indexOf("ORA-00001") == -1) {
								logger.error("ERROR", se);
								throw new Exception(se.getMessage());
							}

						}
					}

				} catch (ClassCastException e) {
					continue;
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
			} catch (Exception e) {
			}
		}

	}

	public void insertDataForMultiSelectList(HashMap insertHashMap,
			String entityID, Connection conn) throws Exception {
		// Inserts rows exactly as insertDataForCheckBox does: one row per entry of each map-valued
		// field, with scalar fields repeated. It also logs the built SQL.
		PreparedStatement ps = null;
		HashMap genKeyHashMap = new HashMap();

		// Get Table Name
		Vector vTableName = new Vector(insertHashMap.keySet());
		String tableName = (String) vTableName.get(0);

		// Get Data Type
		HashMap hDataType = this.getFieldInfoInsertDelete(tableName, entityID);
		logger.debug("hDataType 1 : "
				+ hDataType);

		try {
			HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
			checkFieldNames(tableName, hDataType, prmHashMap.keySet());
			Vector vFieldId = new Vector(prmHashMap.keySet());
			// Generate Prepare Statement
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + schemaName + tableName);
			sql.append("( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append((String) vFieldId.get(i) + " ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if (i != (vFieldId.size() - 1))
					sql.append(" , ");
			}
			sql.append(" ) ");
			String dsql = sql.toString();
			logger.debug(">>> insertDataForMultiSelectList dsql : "
					+ dsql);
			ArrayList aValues = new ArrayList(prmHashMap.values());
			logger.debug("aValues : " + aValues);

			for (int g = 0; g < aValues.size(); g++) {
				try {
					// Map
					HashMap hValues = (HashMap) aValues.get(g);

					// One row is inserted per entry of the map value; map-valued fields bind
					// the d-th entry of the map.
					for (int d = 0; d < hValues.size(); d++) {
						// Generate Prepare Statement
						if (ps != null) ps.close();
						ps = conn.prepareStatement(dsql);

						logger.debug("insert multi select list box process : "
								+ sql.toString());

						// Add data for each Prepare Statement
						for (int i = 0; i < vFieldId.size(); i++) {
							String fieldID = (String) vFieldId.get(i);
							logger.debug("fieldID : " + fieldID);
							logger.debug("hDataType : " + hDataType);
							FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
							logger.debug("fieldDetailsM :"
									+ fieldDetailsM);

							Object obj = prmHashMap.get(fieldID);
							try {
								logger.debug("hValues==>"
										+ hValues);
								logger.debug("hValues.get(Integer.toString(d))==>"
												+ hValues.get(Integer.toString(d)));
								HashMap hObj = (HashMap) obj;
								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										hValues.get(Integer.toString(d)), i + 1);
							} catch (ClassCastException cx) {
								generatePrepareStatment(ps, fieldDetailsM.getDataType(),
										prmHashMap.get(fieldID), i + 1);
							}
						}

						// Each row runs on its own statement, and a failure stops the rows that
						// follow.
						ps.executeUpdate();
					}

				} catch (ClassCastException e) {
					continue;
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
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Throws if the table has no metadata, or if any field ID is not one of its upper-case column
	 * names. For example, "role_id" is rejected when the column is ROLE_ID. Every write method
	 * calls this before concatenating field names into SQL.
	 */
	private void checkFieldNames(String tableName, HashMap hDataType,
			Collection fieldIDs) throws Exception {
		if (hDataType == null || hDataType.isEmpty())
			throw new Exception("Unknown table : " + tableName);
		for (Object fieldID : fieldIDs) {
			if (!hDataType.containsKey(fieldID))
				throw new Exception("Unknown field : " + fieldID);
		}
	}

	public LockEntityResultM insertLockEntityKey(String tableName, String key, String userName, String sessionID) throws Exception {
		return null;
	}

	@Override
	public void deletetLockEntity(String tableName, String key, String userName) throws Exception {


	}
	
		@Override
	public void deletetAllLockEntityByUser(String userName) throws Exception {


	}

	@Override
	public void deletetAllLockEntityBySession(String sessionID) throws Exception {


	}
}
