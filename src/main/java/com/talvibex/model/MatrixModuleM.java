/*
 * Serializable data holder with one getter and one setter per field and no logic. Its audit dates
 * are java.sql.Date, whose toString prints only the yyyy-mm-dd date part even though it holds a
 * full timestamp.
 */
package com.talvibex.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * One row of M_MATRIX_MODULE joined with its M_TABLE name: which matrix a module shows and the
 * SQL that loads it.
 */
public class MatrixModuleM implements Serializable {

	/**
	 * Package access, so classes in com.talvibex.model can reach these fields directly.
	 */
	String moduleID;
	String matrixID;
	String moduleType;
	String tableID;
	String tableName;
	/**
	 * The SQL texts are stored verbatim; nothing in this class parses or checks them.
	 */
	String sqlShowList;
	String sqlDefault;
	String whereShowList;
	String createBy;
	/**
	 * This is the java.sql.Date imported above, not java.util.Date.
	 */
	Date createDate;
	String updateBy;
	Date updateDate;

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getMatrixID() {
		return matrixID;
	}

	public void setMatrixID(String matrixID) {
		this.matrixID = matrixID;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getTableID() {
		return tableID;
	}

	public void setTableID(String tableID) {
		this.tableID = tableID;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getSqlShowList() {
		return sqlShowList;
	}

	public void setSqlShowList(String sqlShowList) {
		this.sqlShowList = sqlShowList;
	}

	public String getSqlDefault() {
		return sqlDefault;
	}

	public void setSqlDefault(String sqlDefault) {
		this.sqlDefault = sqlDefault;
	}

	public String getWhereShowList() {
		return whereShowList;
	}

	public void setWhereShowList(String whereShowList) {
		this.whereShowList = whereShowList;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * A plain java.util.Date does not compile here, so callers must wrap it first, e.g. new
	 * java.sql.Date(d.getTime()).
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
