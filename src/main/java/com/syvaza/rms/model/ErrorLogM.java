/*
 * Mutable serializable holder for one logged error. Its fields cover the error's id, text, state
 * code and time, the user and system, the report job and report, the failing line and column, and
 * two character large objects. Nothing is computed or checked, so every field stays null, or 0 for
 * the line number, until it is set.
 */
package com.syvaza.rms.model;

import java.io.Serializable;
import java.sql.Clob;
import java.util.Date;

public class ErrorLogM implements Serializable{
	private String errorId;
	private String errorDesc;
	private String errorStateCode;
	private Date errorDate;
	private String username;
	private String systemId;
	private String reportJobId;
	private String reportID;
	/**
	 * A primitive int, so an unset line number reads back as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int lineNo;
	/**
	 * A java.sql.Clob is valid only within the transaction that created it, so read its text
	 * before that transaction ends. Serializing this object also needs the assigned Clob
	 * implementation to be serializable.
	 */
	private Clob data;
	/**
	 * The same Clob rules as data apply; setMsgError stores the reference it is given and does not
	 * read or copy the text.
	 */
	private Clob msgError;
	private String columnName;
	private String columnData;
	private String columnError;
	
	public String getColumnData() {
		return columnData;
	}

	public void setColumnData(String columnData) {
		this.columnData = columnData;
	}

	public String getColumnError() {
		return columnError;
	}

	public void setColumnError(String columnError) {
		this.columnError = columnError;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Clob getData() {
		return data;
	}

	public void setData(Clob data) {
		this.data = data;
	}

	public Clob getMsgError() {
		return msgError;
	}

	public void setMsgError(Clob clob) {
		this.msgError = clob;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	public Date getErrorDate() {
		return errorDate;
	}

	public void setErrorDate(Date errorDate) {
		this.errorDate = errorDate;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	public String getErrorStateCode() {
		return errorStateCode;
	}

	public void setErrorStateCode(String errorStateCode) {
		this.errorStateCode = errorStateCode;
	}

	public String getReportID() {
		return reportID;
	}

	public void setReportID(String reportID) {
		this.reportID = reportID;
	}

	public String getReportJobId() {
		return reportJobId;
	}

	public void setReportJobId(String reportJobId) {
		this.reportJobId = reportJobId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
}
