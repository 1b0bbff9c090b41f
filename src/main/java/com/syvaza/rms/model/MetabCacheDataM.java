package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * One METAB_ALL entry in a lookup cache: the VALUE kept under its CODE key.
 */
public class MetabCacheDataM implements Serializable {
	/**
	 * Only VALUE is held. CODE is the cache key, not a field.
	 */
	private String value;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
