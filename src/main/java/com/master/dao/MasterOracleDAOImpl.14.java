package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/*
 * Oracle-specific data access for the master datasource, covering parameter binding,
 * result reading, and table and module lookups.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	/**
	 * The schema name is read once when the instance is created and prefixes every table in the
	 * queries below.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq) throws MasterDAOException {
		try {
			logger.debug("[generatePrepareStatment] seq: " + seq + " dataType: " + dataType + " value: " + value);
			boolean isSearchLike = false;
			if (value != null) {
				if (value.getClass().getName().equals(String.class.getName())) {
					// A string that starts or ends with % after trimming is treated as a LIKE
					// pattern and bound as text whatever the dataType, so "%12" on an INTEGER
					// column is never parsed.
					if (((String) value).trim().startsWith("%") || ((String) value).trim().endsWith("%")) {
						isSearchLike = true;
					}
				}
			}
			if (isSearchLike) {
				ps.setString(seq, (String) value);
			} else if ("FLOAT".equalsIgnoreCase(dataType)) {
				// Numeric types expect the value as a String; null or "" binds 0, so an empty
				// input compares against zero rather than SQL NULL.
				if (!"".equals(value) && value != null) {
					ps.setFloat(seq, Float.parseFloat((String) value));
				} else {
					ps.setFloat(seq, Float.parseFloat("0"));
				}
			} else if ("CHAR".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					// DATE values must be java.sql.Date; the millisecond value is copied into a
					// Timestamp so the time of day is kept when binding.
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, Double.parseDouble("0"));
				}
			} else if ("INTEGER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setInt(seq, Integer.parseInt((String) value));
				} else {
					ps.setInt(seq, Integer.parseInt("0"));
				}
			} else if ("LONG".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setLong(seq, Long.parseLong((String) value));
				} else {
					ps.setLong(seq, Long.parseLong("0"));
				}
			} else if ("NUMBER".equalsIgnoreCase(dataType)) {
				if (!"".equals(value) && value != null) {
					ps.setDouble(seq, Double.parseDouble((String) value));
				} else {
					ps.setDouble(seq, Double.parseDouble("0"));
				}
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					// As with DATE, the value must be a java.sql.Date, or the cast fails and is
					// rethrown below.
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR2".equalsIgnoreCase(dataType)) {
				ps.setString(seq, (String) value);
			} else {
				ps.setString(seq, (String) value);
			}
		} catch (Exception ex) {
			logger.error("generatePrepareStatment :" + ex);
			// Any parse or cast failure reaches the caller as MasterDAOException carrying only the
			// original message.
			throw new MasterDAOException(ex.getMessage());
		}
	}

	@Override
	public Object generateResultSet(ResultSet rs, String dataType, String fieldID) throws MasterDAOException {
		new HashMap<String, String>();
		try {
			// Numeric columns come back as decimal strings; SQL NULL reads as 0 through the
			// primitive getters, giving "0" or "0.0" rather than null.
			if ("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				return Long.toString(rs.getLong(fieldID));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				return rs.getString(fieldID);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID));
				if (rs.getTimestamp(fieldID) != null) {
					logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID).getTime());
					logger.debug("----" + new Date(rs.getTimestamp(fieldID).getTime()));
					// Dates come back as java.sql.Date built from the timestamp's milliseconds; a
					// null timestamp gives null.
					return new Date(rs.getTimestamp(fieldID).getTime());
				} else {
					return null;
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if (rs.getTimestamp(fieldID) != null) {
					return new Date(rs.getTimestamp(fieldID).getTime());
				} else {
					return null;
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				return Double.toString(rs.getDouble(fieldID));
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				return Double.toString(rs.getDouble(fieldID));
			} else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				return Integer.toString(rs.getInt(fieldID));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				return rs.getString(fieldID);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				return Double.toString(rs.getDouble(fieldID));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				return Integer.toString(rs.getInt(fieldID));
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				logger.debug("TYPE TIMESTAMP");
				if (rs.getTimestamp(fieldID) != null) {
					return new Date(rs.getTimestamp(fieldID).getTime());
				} else {
					return null;
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				return rs.getString(fieldID);
			} else {
				return rs.getString(fieldID);
			}
		} catch (Exception ex) {
			logger.error("ERROR : fieldID : '" + fieldID + "'", ex);
			
			// Column metadata is logged before rethrowing so the failing fieldID can be compared
			// with the real column names.
			this.printColumnMetaData(rs);
			
			throw new MasterDAOException(ex.getMessage());
		}

	}

	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.info("Class --- ORACLE --- 25 getTableNameByModuleID=" + moduleID);
		try {

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			// A null or empty schema leaves table names unqualified; otherwise they become
			// "SCHEMA.M_MODULE" and so on.
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !"".equals(schemaLocalName) )
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";
			sql.append("SELECT t.TABLE_NAME FROM "+schemaLocalName+"M_MODULE m, ");
			sql.append(""+schemaLocalName+"M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");

			String dsql = sql.toString();
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			// When several rows match, the last TABLE_NAME read wins; with no row the result stays
			// "".
			while (rs.next()) {

				result = rs.getString("TABLE_NAME");
			}

		} catch (Exception t) {
		} finally {

			// Query errors are swallowed, so the caller just gets the default result; commit and
			// each close sit in their own try so one failure does not skip the rest.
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
	public ArrayList<String> getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList<String> result = new ArrayList<String>();
		logger.info("Class --- ORACLE --- 26 getTableNameByModuleID=" + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !"".equals(schemaLocalName) )
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT m.COMPOSITE_MODULES FROM "+schemaLocalName+"M_MODULE m WHERE m.MODULE_ID=?");

			String dsql = sql.toString();
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				// Null or empty column values add nothing, so a module without composites yields
				// an empty list.
				if (null != c && !"".equalsIgnoreCase(c)) {
					// COMPOSITE_MODULES holds a comma-separated list, so "A,B" adds "A" and "B";
					// parts are not trimmed, so "A, B" adds " B".
					if (c.contains(",")) {
						String[] cx = c.split(",");
						for (int i = 0; i < cx.length; i++) {
							result.add(cx[i]);
						}
					} else {
						result.add(c);
					}
				}
			}

		} catch (Exception t) {
		} finally {

			// Failures anywhere above leave the list as built so far; cleanup runs in the same
			// order as in getTableNameByModuleID.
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
	
	public ArrayList<String> getCompositeFields(ArrayList<String> mod) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList<String> result = new ArrayList<String>();
		logger.info("Class --- ORACLE --- 27 getCompositeFields=");
		try {
			String schemaLocalName = schemaLocal;
			if( schemaLocalName != null && !"".equals(schemaLocalName) )
				schemaLocalName = schemaLocalName+".";
			else 
				schemaLocalName = "";

			conn = this.getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM "+schemaLocalName+"M_COMPOSITE_FIELD m WHERE (");

			// One placeholder per module id joined with OR; two ids give "( m.MODULE_ID=? OR
			// m.MODULE_ID=? )", and the binding loop below must use the same order.
			for (int i = 0; i < mod.size(); i++) {
				if(i == 0) {
					sql.append(" m.MODULE_ID=?");
				} else {
					sql.append(" OR m.MODULE_ID=?");
				}
			} 

			sql.append(" )");

			String dsql = sql.toString();
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// bind each module id to its placeholder
			for (int i = 0; i < mod.size(); i++) {
				ps.setString(i + 1, mod.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null != c || !"".equalsIgnoreCase(c)) {
					result.add(c);
				}
			}

		} catch (Exception t) {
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

		return null;
	}

}
