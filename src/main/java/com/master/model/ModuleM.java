/*
 * Holds one module's settings as independent values, each set and returned by its own accessor
 * with no checks or logic tying them together. The four sql fields hold SQL text as given, the
 * boolean flags default to false, and moduleActions is a raw ArrayList. Serializable lets
 * ObjectCloner.deepCopy copy a module, provided the moduleActions elements are Serializable.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

/**
 * Settings of one module (M_MODULE) with its actions.
 */
public class ModuleM implements Serializable {

	private String moduleID;
	private String moduleName;
	private String tableID;
	private String tableName;
	private String templateCode;
	private String themeCode;
	/**
	 * SQL text stored and returned unchanged; this class neither runs nor checks it, and each of
	 * the four sql fields is null until set.
	 */
	private String sqlShowList;
	private String sqlWorkQueue;
	private String sqlSelectRow;
	private String sqlDuplicateFuc;
	/**
	 * Null until setModuleActions is called, unlike TabM's Vector, which starts empty; iterating
	 * what getModuleActions returns without a null check throws NullPointerException.
	 */
	private ArrayList moduleActions;
	/**
	 * The seven boolean flags from here on all start false and are independent: setting one
	 * changes no other.
	 */
	private boolean viewModeFlag;
	private boolean pagingFlag;
	private boolean orderingFlag;
	private boolean multiTableFlag;
	private boolean insertOnTableFlag;
	private boolean importExcelFlag;
	private boolean aclFlag;
	/**
	 * dfAclMode and aclMode are separate strings; neither setter copies into, or falls back on,
	 * the other.
	 */
	private String dfAclMode;
	private String aclMode;
	private String showListLayout;
	/**
	 * Despite the is prefix this is a String, not a boolean, so its setter is setIsCollapseMD and
	 * any text is accepted.
	 */
	private String isCollapseMD;
	private String dfCollapseMD;
	/**
	 * 0 until setColumnCount is called; negative values are stored as given.
	 */
	private int columnCount;
	private String createBy;
	/**
	 * createDate and updateDate are java.sql.Date, which Field types as DATE when added to a
	 * Record.
	 */
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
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

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public void setThemeCode(String themeCode) {
		this.themeCode = themeCode;
	}

	public String getSqlShowList() {
		return sqlShowList;
	}

	public void setSqlShowList(String sqlShowList) {
		this.sqlShowList = sqlShowList;
	}

	public String getSqlWorkQueue() {
		return sqlWorkQueue;
	}

	public void setSqlWorkQueue(String sqlWorkQueue) {
		this.sqlWorkQueue = sqlWorkQueue;
	}

	public String getSqlSelectRow() {
		return sqlSelectRow;
	}

	public void setSqlSelectRow(String sqlSelectRow) {
		this.sqlSelectRow = sqlSelectRow;
	}

	public String getSqlDuplicateFuc() {
		return sqlDuplicateFuc;
	}

	public void setSqlDuplicateFuc(String sqlDuplicateFuc) {
		this.sqlDuplicateFuc = sqlDuplicateFuc;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this ModuleM and in
	 * every other holder of the same list.
	 */
	public ArrayList getModuleActions() {
		return moduleActions;
	}

	/**
	 * Keeps the given list by reference; no copy is taken and null is accepted.
	 */
	public void setModuleActions(ArrayList moduleActions) {
		this.moduleActions = moduleActions;
	}

	public boolean isViewModeFlag() {
		return viewModeFlag;
	}

	public void setViewModeFlag(boolean viewModeFlag) {
		this.viewModeFlag = viewModeFlag;
	}

	public boolean isPagingFlag() {
		return pagingFlag;
	}

	public void setPagingFlag(boolean pagingFlag) {
		this.pagingFlag = pagingFlag;
	}

	public boolean isOrderingFlag() {
		return orderingFlag;
	}

	public void setOrderingFlag(boolean orderingFlag) {
		this.orderingFlag = orderingFlag;
	}

	public boolean isMultiTableFlag() {
		return multiTableFlag;
	}

	public void setMultiTableFlag(boolean multiTableFlag) {
		this.multiTableFlag = multiTableFlag;
	}

	public boolean isInsertOnTableFlag() {
		return insertOnTableFlag;
	}

	public void setInsertOnTableFlag(boolean insertOnTableFlag) {
		this.insertOnTableFlag = insertOnTableFlag;
	}

	public boolean isImportExcelFlag() {
		return importExcelFlag;
	}

	public void setImportExcelFlag(boolean importExcelFlag) {
		this.importExcelFlag = importExcelFlag;
	}

	public boolean isAclFlag() {
		return aclFlag;
	}

	public void setAclFlag(boolean aclFlag) {
		this.aclFlag = aclFlag;
	}

	public String getDfAclMode() {
		return dfAclMode;
	}

	public void setDfAclMode(String dfAclMode) {
		this.dfAclMode = dfAclMode;
	}

	public String getAclMode() {
		return aclMode;
	}

	public void setAclMode(String aclMode) {
		this.aclMode = aclMode;
	}

	public void setShowListLayout(String showListLayout) {
		this.showListLayout = showListLayout;
	}

	public void setIsCollapseMD(String isCollapseMD) {
		this.isCollapseMD = isCollapseMD;
	}

	public void setDfCollapseMD(String dfCollapseMD) {
		this.dfCollapseMD = dfCollapseMD;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
