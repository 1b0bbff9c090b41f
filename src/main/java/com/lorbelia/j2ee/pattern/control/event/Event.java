package com.lorbelia.j2ee.pattern.control.event;

/**
 * A request for the model; its name selects the Action configured in the "event" table.
 */
public interface Event {
	/**
	 * Matched exactly as a key in the configuration's "event" table.
	 */
	public String getEventName();
}
