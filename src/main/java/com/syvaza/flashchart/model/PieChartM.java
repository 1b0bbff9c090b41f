package com.syvaza.flashchart.model;

/**
 * Pie chart settings, adding the ORDER BY of its data query to the common chart fields.
 */
public class PieChartM extends ChartM {

	/**
	 * Null until set.
	 */
	private String orderBy;

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
