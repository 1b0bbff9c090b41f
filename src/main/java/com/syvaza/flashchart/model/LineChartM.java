/*
 * Line chart model that adds an axis setting to the common chart fields.
 */
package com.syvaza.flashchart.model;

public class LineChartM extends ChartM {
	private String axis;

	public String getAxis() {
		return axis;
	}

	public void setAxis(String axis) {
		this.axis = axis;
	}
}
