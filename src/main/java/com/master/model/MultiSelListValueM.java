package com.master.model;

import java.util.HashMap;

/**
 * One value of a multi-select list; same data as a dynamic list value.
 */
public class MultiSelListValueM extends DynaListValueM {

	/**
	 * Has a lower-case h but calls the inherited setHAltValue, so both names set the same map.
	 */
	public void sethAltValue(HashMap hAltValue) {
		setHAltValue(hAltValue);
	}
}
