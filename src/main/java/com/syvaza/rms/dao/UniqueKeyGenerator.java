/*
 * Hands out the next integer for a named counter by locking that row of M_SQLSERVER_SEQ, adding
 * one to its ID through an updatable result set and committing. The caller supplies the
 * connection, and getNextValue closes it on every path, so each call needs a fresh one. When no
 * row matches, 0 is returned and nothing changes.
 */
package com.syvaza.rms.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Savepoint;

import org.apache.log4j.Logger;

public class UniqueKeyGenerator {
	private static final transient Logger logger = Logger
			.getLogger(UniqueKeyGenerator.class);
	private static UniqueKeyGenerator me = null;

	private UniqueKeyGenerator() {
	}

	public static UniqueKeyGenerator getInstance() {
		if (me == null) {
			me = new UniqueKeyGenerator();
		}
		return me;
	}

	/**
	 * get next value from specific param
	 * 
	 * @param conn
	 * @param param
	 * @return int
	 * @throws Exception
	 */
	public synchronized int getNextValue(Connection conn, String param)
			throws Exception {
		Savepoint savepoint = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int result = 0;
		StringBuffer sql = null;
		logger.debug("=== getNextValue(Connection conn, String param) ===");
		try {
			conn.setAutoCommit(false);
			// The savepoint marks where the catch block rolls back to if the select or update
			// fails.
			savepoint = conn.setSavepoint("NEXT_VALUE_POINT");
			sql = new StringBuffer();
			sql
					.append(" SELECT NAME,ID FROM M_SQLSERVER_SEQ  WHERE NAME = ? FOR UPDATE ");
			String dsql = String.valueOf(sql);
			logger.info("getNextValue sql>>>>>>>>>>>>  " + dsql);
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
			conn.commit();
		} catch (Exception e) {
			logger.error("ERROR", e);
			try {
				logger.error("next value ROLLBACK", e);
				conn.rollback(savepoint);
			} catch (Exception e2) {
			}
			// The caller sees a plain Exception that carries only the original message.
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
		return result;
	}

}
