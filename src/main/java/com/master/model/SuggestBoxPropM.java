package com.master.model;

import com.talvibex.variable.VariableProvider;

/**
 * Settings of one suggest box field (M_SUGGESTBOX_PROP): a text box whose suggestions come from a
 * table lookup.
 */
public class SuggestBoxPropM extends TextBoxPropM implements QuerySrcFieldProp {

	/**
	 * Holds the lookup settings for the suggestions. The text box settings, such as maxLength and
	 * defaultValue, come from TextBoxPropM.
	 */
	private String tableName;
	private String columnShow;
	private String columnValue;
	private String conditionValue;

	/**
	 * Replaces every registered variable name found in the SQL with its current value.
	 */
	public String resolveSQLVariable(String sql) {
		// Values are read at each call, so the same SQL can resolve differently if a variable
		// changes between calls.
		return VariableProvider.evaluateString(sql);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnShow() {
		return columnShow;
	}

	public void setColumnShow(String columnShow) {
		this.columnShow = columnShow;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}
}
