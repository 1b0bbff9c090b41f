package com.syvaza.jdbc;

import com.syvaza.core.Record;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the writers that turn records into INSERTs on one table of a JDBC connection.
 * Subclasses build the statement and its values; the JDBC types of the columns come from the
 * connection's metadata.
 */
public abstract class JdbcWriter {

	private final Connection connection;
	private final String tableName;
	private Map<String, Integer> jdbcTypes;

	public JdbcWriter(Connection connection, String tableName) {
		this.connection = connection;
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/** java.sql.Types code of a column (any case), or null when the table has no such column. */
	public Integer getJdbcType(String field) {
		// Column types are read once, on the first call, and then kept for the lifetime of this
		// writer.
		if (jdbcTypes == null) {
			jdbcTypes = new HashMap<String, Integer>();
			// Any schema prefix is dropped, so "s.orders" looks up "orders". A name without a dot
			// stays whole, because lastIndexOf gives -1.
			String table = tableName.substring(tableName.lastIndexOf('.') + 1);
			try {
				DatabaseMetaData meta = connection.getMetaData();
				// Tries the name as given, then upper case, then lower case. It stops at the first
				// form that returns any columns.
				for (String name : new String[] { table, table.toUpperCase(), table.toLowerCase() }) {
					try (ResultSet rs = meta.getColumns(null, null, name, null)) {
						while (rs.next()) {
							// Keys are lower-cased so that field lookups ignore case.
							jdbcTypes.put(rs.getString("COLUMN_NAME").toLowerCase(), rs.getInt("DATA_TYPE"));
						}
					}
					if (!jdbcTypes.isEmpty()) {
						break;
					}
				}
			} catch (SQLException e) {
				// The map is already set, so after a failure, or for a table with no columns,
				// later calls return null and never retry.
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return jdbcTypes.get(field.toLowerCase());
	}

	public abstract String buildSql(Record record);

	public abstract LinkedHashMap<String, String[]> buildSqlMapValues(Record record, Connection conn);
}
