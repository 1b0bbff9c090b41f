/*
 * Stacked chart model that adds a key field name and an axis setting to the common chart fields.
 */
package com.syvaza.flashchart.model;

public class StackedChartM extends ChartM {
	private String keyFieldName;
	private String axis;

	public String getKeyFieldName() {
		return keyFieldName;
	}

	public void setKeyFieldName(String keyFieldName) {
		this.keyFieldName = keyFieldName;
	}

	public String getAxis() {
		return axis;
	}

	public void setAxis(String axis) {
		this.axis = axis;
	}
}
