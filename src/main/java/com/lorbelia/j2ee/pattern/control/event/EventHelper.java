package com.lorbelia.j2ee.pattern.control.event;

import java.io.Serializable;

/**
 * Base of the events: holds the event type code.
 */
public class EventHelper implements Serializable {

	/**
	 * Event type code. It is 0 until set.
	 */
	private int eventType;

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
}
