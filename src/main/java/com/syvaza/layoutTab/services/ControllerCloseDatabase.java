package com.syvaza.layoutTab.services;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Base class of the layoutTab loaders: closes what a query opened.
 */
public class ControllerCloseDatabase {

	public void closeConnection(Connection conn, PreparedStatement ps, ResultSet rs) throws Exception {
		// Null arguments are skipped. The finally closes the connection even when closing rs or ps
		// throws, and that exception then propagates.
		try {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		} finally {
			if (conn != null)
				conn.close();
		}
	}
}
