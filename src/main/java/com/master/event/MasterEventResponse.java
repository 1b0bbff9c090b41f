package com.master.event;

import com.lorbelia.j2ee.pattern.control.event.EventResponse;

import java.io.Serializable;

/**
 * Answer of MasterAction: the event type, the result (0 success, -1 failure) and the error text.
 */
public class MasterEventResponse implements EventResponse, Serializable {

	private int eventType;
	private int result;
	private String message;

	/**
	 * eventType is kept but has no getter here. Callers read only result and message.
	 */
	public MasterEventResponse(int eventType, int result, String message) {
		this.eventType = eventType;
		this.result = result;
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
