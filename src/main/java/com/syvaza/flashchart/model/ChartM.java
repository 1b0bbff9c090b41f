/*
 * Holds the settings shared by every chart model: the source table, the data and description
 * column names, a condition value, width and height, and create and update audit fields. It also
 * replaces variable names found in a SQL string with their current values from VariableProvider.
 * The area, bar, line and stacked chart models extend it.
 */
package com.syvaza.flashchart.model;

import com.talvibex.utils.StringUtils;
import com.talvibex.variable.VariableProvider;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartM implements Serializable {
	private String mfID;
	private String tableName;
	private String dataFieldName;
	private String descFieldName;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;
	private String conditionValue;
	private int width;
	private int height;
	/**
	 * Stays null until the first resolveSQLVariable call fills it. It is transient, so the list is
	 * rebuilt after deserialisation.
	 */
	private transient String[] variables = null;

	/**
	 * Replaces each key of VariableProvider.varResolverMap that occurs in sql with its value from
	 * VariableProvider.getVariable. The set of names is worked out on the first call only and then
	 * cached, so later calls replace only those names, even when they pass a different sql. For
	 * example, if the first sql contains just one of the map's keys, every later call replaces
	 * just that key. A null or empty sql on the first call caches an empty set, after which every
	 * sql is returned unchanged.
	 */
	public String resolveSQLVariable(String sql) {
		if(variables == null) {
			// This local list shadows the field; it is copied into the field through
			// this.variables below.
			List<String> variables = new ArrayList<String>();

			if(StringUtils.isEmpty(sql) == false) {
				Iterator<String> iterator = VariableProvider.varResolverMap.keySet().iterator();

				while(iterator.hasNext()) {
					String variable = iterator.next();

					// This is a plain substring test, so a name that appears inside a longer word
					// in sql also counts as a match.
					if(sql.indexOf(variable) != -1) {
						variables.add(variable);
					}
				}
			}

			this.variables = new String[variables.size()];
			this.variables = variables.toArray(this.variables);
		}

		String newSQL = sql;

		for(String variable : this.variables) {
			// String.replace swaps every literal occurrence and does not treat the name as a
			// regex; a null value from getVariable makes it throw NullPointerException.
			newSQL = newSQL.replace(variable, (String)VariableProvider.getVariable(variable));
		}

		return newSQL;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	
	public String getDataFieldName() {
		return dataFieldName;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getDescFieldName() {
		return descFieldName;
	}

	public void setDescFieldName(String descFieldName) {
		this.descFieldName = descFieldName;
	}

	public String getMfID() {
		return mfID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getConditionValue() {
		return conditionValue;
	}
}
