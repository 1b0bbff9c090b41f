package com.master.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One value of a dynamic list: stored value, shown text and alternate descriptions.
 */
public class DynaListValueM implements Serializable {

	private String value;
	private String showValue;
	/**
	 * Null until set. The getter returns the same map, not a copy.
	 */
	private HashMap hAltValue;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}

	public HashMap getHAltValue() {
		return hAltValue;
	}

	public void setHAltValue(HashMap hAltValue) {
		this.hAltValue = hAltValue;
	}
}
