package com.master.dao;
import com.master.dao.exception.MasterDAOException;
import com.lorbelia.j2ee.system.LoadXML;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * SQL Server variant of the master DAO: sequence values come from the M_SQLSERVER_SEQ table and
 * module metadata from M_MODULE and M_TABLE.
 */
public class MasterSQL200DAOImpl extends MasterDatasourceDAOImpl {

	/**
	 * logger
	 */
	private static final transient Logger logger = Logger
			.getLogger(MasterSQL200DAOImpl.class);

	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

	@Override
	public int getnextValueMaster(String param, String jndiName)
			throws MasterDAOException {
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- SQLSERVER --- 23 === getnextValue(String param) ===");
		try {
			logger.info("JNDI -> " + entityJNDIName);
			// A null or empty jndiName falls back to the entity's default JNDI name.
			if (null != jndiName && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}

			// A non-empty schema name gets a trailing dot so it can prefix table names; a null or
			// empty name leaves the tables unqualified.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else
				schemaLocalName = "";
			conn.setAutoCommit(false);
			// The savepoint lets the catch block undo only the ID update; the finally block then
			// commits whatever remains, on success and on failure alike.
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT NAME,ID FROM " + schemaLocalName
					+ "M_SQLSERVER_SEQ  WHERE NAME = ? FOR UPDATE ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			// The statement must be updatable and FOR UPDATE so the row stays locked between
			// reading ID and writing ID + 1; two callers on the same NAME then get distinct
			// values.
			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, param);
			rs = ps.executeQuery();
			// Only the first matching row is used; if no row has this NAME, nothing is inserted
			// and 0 is returned, so callers cannot tell a missing sequence from a stored -1.
			if (rs.next()) {
				result = rs.getInt("id");
				// The stored ID is the last value handed out: a row holding 41 becomes 42 and 42
				// is returned. No overflow check is made at Integer.MAX_VALUE.
				result = result + 1;
				rs.updateInt("ID", result);
				rs.updateRow();

			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			try {
				logger.error("next value ROLLBACK", e);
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


	@Override
	public int getnextValueMasterID(String param, int jndiID)
			throws MasterDAOException {
		Connection conn = null;
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		logger.debug("Class --- SQLSERVER --- 24 === getnextValue(String param) ===");
		try {
			logger.info("JNDI -> " + entityJNDIName);
			// -1 selects the default entity JNDI name; any other value is passed on as a
			// connection ID.
			if (-1 != jndiID) {
				conn = getConnection(jndiID);
			} else {
				conn = getConnection(entityJNDIName);
			}
			
			conn.setAutoCommit(false);
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			StringBuffer sql = new StringBuffer();
			// This query is never schema-qualified, unlike the name-based variant.
			sql.append(" SELECT NAME,ID FROM M_SQLSERVER_SEQ  WHERE NAME = ? FOR UPDATE ");

			String dsql = String.valueOf(sql);
			logger.info("getnextValue sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, param);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt("id");
				result = result + 1;
				rs.updateInt("ID", result);
				rs.updateRow();

			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			try {
				logger.error("next value ROLLBACK", e);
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

	@Override
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		logger.info("Class --- SQLSERVER --- 25 getTableNameByModuleID="
				+ moduleID);
		try {
			// Module metadata is always read through connection ID 0.
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else
				schemaLocalName = "";

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT t.TABLE_NAME FROM " + schemaLocalName
					+ "M_MODULE m, ");
			sql.append("" + schemaLocalName
					+ "M_TABLE t WHERE m.MODULE_ID=? and m.TABLE_ID = t.TABLE_ID");
			String dsql = String.valueOf(sql);
			logger.info(" loadDatafromModuleField sql>>>>>>>>>>>>  " + dsql);
			ps = conn
					.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			// If several rows match, the last TABLE_NAME read wins; with no match, or on any
			// error, an empty string is returned.
			while (rs.next()) {

				result = rs.getString("TABLE_NAME");
			}

		} catch (Exception e) {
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


	@Override
	public ArrayList getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Errors are swallowed, so callers get an empty or partial list instead of an exception.
		ArrayList result = new ArrayList();
		logger.info("Class --- SQLSERVER --- 26 getTableNameByModuleID="
				+ moduleID);
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else
				schemaLocalName = "";

			sql.append("SELECT m.COMPOSITE_MODULES FROM " + schemaLocalName + "M_MODULE m WHERE m.MODULE_ID=?");
			String dsql = String.valueOf(sql);
			logger.info(" getCompositeModules sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String c = rs.getString("COMPOSITE_MODULES");
				if (null != c && !"".equalsIgnoreCase(c)) {

					// A comma-separated COMPOSITE_MODULES value is split into entries kept in
					// stored order, with no trimming; a null or empty value adds nothing.
					if (c.contains(",")) {
						String[] cx = c.split(",");
						for (int i = 0; i < cx.length; i++) {
							result.add(cx[i]);
						}

					} else
						result.add(c);
				}
			}

		} catch (Exception e) {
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
