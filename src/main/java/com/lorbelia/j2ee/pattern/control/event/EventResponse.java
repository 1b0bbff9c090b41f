package com.lorbelia.j2ee.pattern.control.event;

/**
 * Answer of an Action: result 0 is success, -1 failure.
 */
public interface EventResponse {
	/**
	 * Callers compare against 0 and -1. No other values are defined here.
	 */
	public int getResult();

	public String getMessage();
}
