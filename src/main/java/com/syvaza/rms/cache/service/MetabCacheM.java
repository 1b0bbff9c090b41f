package com.syvaza.rms.cache.service;

import java.io.Serializable;

/**
 * One METABCACHE row: the loader class name, the database it reads and its EXT_SQL.
 */
public class MetabCacheM implements Serializable {
	private String className;
	/**
	 * A primitive int, so a row that never sets it reads 0.
	 */
	private int dbType;
	/**
	 * The EXT_SQL text, held exactly as read.
	 */
	private String sql;

	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public int getDbType() {
		return dbType;
	}
	public void setDbType(int dbType) {
		this.dbType = dbType;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
}
