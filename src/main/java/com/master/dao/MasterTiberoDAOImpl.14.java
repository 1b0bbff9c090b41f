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
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class MasterTiberoDAOImpl extends MasterDatasourceDAOImpl {

	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Sequence names are spliced into the SQL text because a bind variable cannot name a sequence,
	 * so only bare or double-quoted identifiers, optionally dot-qualified, are accepted. For
	 * example, SEQ_ORDER, APP.SEQ_ORDER and "my seq" pass, while SEQ;DROP fails.
	 */
	private static final Pattern SEQUENCE_NAME = Pattern
			.compile("(?:[A-Za-z][A-Za-z0-9_$#]*|\"[^\"]+\")(?:\\.(?:[A-Za-z][A-Za-z0-9_$#]*|\"[^\"]+\"))*");

	/**
	 * Returns the name unchanged when it matches SEQUENCE_NAME. Null or any other text throws
	 * IllegalArgumentException before a statement is built.
	 */
	private static String sequenceName(String param) {
		if (param == null || !SEQUENCE_NAME.matcher(param).matches()) {
			throw new IllegalArgumentException("Invalid sequence name: " + param);
		}
		return param;
	}

	@Override
	public int getnextValueMaster(String param, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- TIBERO --- 23 === getnextValue(String param) ===");
		try {

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(masterJNDIName);
			}

			// A configured schema becomes a "SCHEMA." prefix. A null or empty schema leaves names
			// unqualified, so the session's default schema applies.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			// The schema prefix comes from configuration and is not checked by sequenceName, so
			// only the param part is validated.
			sql.append(" select " + schemaLocalName + sequenceName(param) + ".nextval from dual ");
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				// getInt reads the value as an int, so sequence values wider than int range are
				// not representable through this method.
				result = rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Commit runs before the resources are closed. Each close sits in its own try so that
			// one failure does not skip the rest. Close errors are swallowed.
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
		return result;
	}

	@Override
	public int getnextValueMasterID(String param, int jndiID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- TIBERO --- 24 === getnextValue(String param) ===");
		try {

			if (jndiID != -1) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			sql.append(" select " + schemaLocalName + sequenceName(param) + ".nextval from dual ");
			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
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
		return result;
	}

	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq) throws MasterDAOException {
		try {

			logger.debug("[generatePrepareStatment] seq: " + seq + " dataType: " + dataType + " value: " + (value));
			boolean isSearchLike = false;
			// Compares class names, so only an exact java.lang.String counts as a search pattern.
			if (value != null && value.getClass().getName().equals(String.class.getName())) {
				if (((String) value).trim().startsWith("%") || ((String) value).trim().endsWith("%")) {
					isSearchLike = true;
				}
			}
			if (isSearchLike) {
				ps.setString(seq, (String) value);
			} else {
				if ("FLOAT".equalsIgnoreCase(dataType)) {
					// The "" comparison comes first, so a null value never reaches parseFloat.
					if ("".equals(value) || value == null) {
						ps.setFloat(seq, 0);
					} else {
						ps.setFloat(seq, Float.parseFloat((String) value));
					}
				} else if ("CHAR".equalsIgnoreCase(dataType)) {
					ps.setString(seq, (String) value);
				} else if ("DATE".equalsIgnoreCase(dataType)) {
					// DATE and TIMESTAMP values must be java.sql.Date, the type imported here, and
					// are widened to Timestamp to keep the time part.
					if (value == null)
						ps.setTimestamp(seq, null);
					else
						ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setDouble(seq, 0);
					} else {
						ps.setDouble(seq, Double.parseDouble((String) value));
					}
				} else if ("INTEGER".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setInt(seq, 0);
					} else {
						ps.setInt(seq, Integer.parseInt((String) value));
					}
				} else if ("LONG".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setLong(seq, 0);
					} else {
						ps.setLong(seq, Long.parseLong((String) value));
					}
				} else if ("NUMBER".equalsIgnoreCase(dataType)) {
					if ("".equals(value) || value == null) {
						ps.setDouble(seq, 0);
					} else {
						// values with a decimal point are bound as double, others as long
						if (value.toString().indexOf(".") > 0) {
							ps.setDouble(seq, Double.parseDouble((String) value));
							logger.debug("[generatePrepareStatment] value: " + Double.parseDouble((String) value));
						} else {
							ps.setLong(seq, Long.parseLong((String) value));
							logger.debug("[generatePrepareStatment] value: " + Long.parseLong((String) value));
						}

					}
				} else if (dataType.indexOf("TIMESTAMP") != -1) {
					if (value == null)
						ps.setTimestamp(seq, null);
					else
						ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				} else if ("VARCHAR2".equalsIgnoreCase(dataType)) {
					ps.setString(seq, (String) value);
				} else {// String
					ps.setString(seq, (String) value);
				}
			}
		} catch (Exception ex) {
			logger.error("generatePrepareStatment :" + ex);
			throw new MasterDAOException(ex.getMessage());
		}
	}

	@Override
	public Object generateResultSet(ResultSet rs, String dataType, String fieldID) throws MasterDAOException {
		HashMap resultMap = new HashMap();

		try {
			if ("BIGINT".equalsIgnoreCase(dataType) || "INT8".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				// getLong returns 0 for SQL NULL, so a null numeric column comes back as "0", or
				// "0.0" for the double types.
				return Long.toString(rs.getLong(fieldID));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				return (String) rs.getString(fieldID);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID));
				if (rs.getTimestamp(fieldID) != null) {
					logger.debug("TYPE DATE=" + rs.getTimestamp(fieldID).getTime());
					logger.debug("----" + new Date(rs.getTimestamp(fieldID).getTime()));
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
			} else {// String
				return rs.getString(fieldID);
			}
		} catch (Exception e) {
			logger.error("ERROR : fieldID : '" + fieldID + "'", e);
			printColumnMetaData(rs);
			throw new MasterDAOException(e.getMessage());
		}

	}
	
	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		
		logger.info("Class --- TIBERO --- 25 getTableNameByModuleID=" + moduleID);
		
		try {
			// Get connection
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";

			sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName + "M_MODULE m, ");
			sql.append(schemaLocalName + "M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");

			String dsql = String.valueOf(sql);

			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while(rs.next()){
				result = rs.getString("TABLE_NAME");
			}
		} catch (Exception e) {
			// on failure the result read so far is returned
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e2) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e2) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e2) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e2) {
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
		
		logger.info("Class --- TIBERO --- 26 getTableNameByModuleID=" + moduleID);
		
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";
			
			// Get connection
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");

			String dsql = String.valueOf(sql);

			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while(rs.next()){
				String c = rs.getString("COMPOSITE_MODULES") ;
				if( null != c && !"".equalsIgnoreCase(c) ) {
					if ( c.contains(",") ) {
						// split drops trailing empty strings, so "A,B," yields two entries. Inner
						// empty strings from ",," are kept.
						String[] cx = c.split(",");
						for( int i = 0 ; i < cx.length ; i++) {
							result.add(cx[i]);
						}
					}else {
						result.add(c);
					}
					 
				}
				
			}
		} catch (Exception e) {
			// on failure the modules read so far are returned
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e2) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e2) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e2) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e2) {
			}
		}
		return result;
	}
	
	public ArrayList<String> getCompositeFields(ArrayList<String> mod) {
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList<String> result = new ArrayList<String>();
		
		logger.info("Class --- TIBERO --- 27 getCompositeFields=");
		
		try {
			
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName))
				schemaLocalName = schemaLocalName + ".";
			else 
				schemaLocalName = "";
			
			// Get connection
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();

			// Builds one MODULE_ID=? per element of mod, joined by OR. For example, three modules
			// give "( m.MODULE_ID=? OR m.MODULE_ID=? OR m.MODULE_ID=? )". An empty mod leaves
			// "()", which does not parse.
			sql.append("SELECT * FROM " + schemaLocalName + "M_COMPOSITE_FIELD m WHERE (");

			for( int i = 0 ; i < mod.size() ; i++) {
				if( i == 0 ) {
					sql.append(" m.MODULE_ID=?");
				}else {
					sql.append(" OR m.MODULE_ID=?");
				}
				
			}
			
			sql.append(" )");
			
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			// Bind positions are 1-based and follow the order of mod.
			for( int i = 0 ; i < mod.size() ; i++) {
				ps.setString(i + 1, mod.get(i));
			}
			
			rs = ps.executeQuery();
			while(rs.next()){
				String c = rs.getString("COMPOSITE_MODULES") ;
				if( null != c && !"".equalsIgnoreCase(c) ) {
					result.add(c);
				}
				
			}
		} catch (Exception e) {
			// failures end in the null return below
		} finally {
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e2) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e2) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e2) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e2) {
			}
		}
		return null;
		
	}
	
}
