/*
 * Declares the single method an Action implements. EventProcessor creates the class configured for
 * an event and calls this method.
 */
package com.lorbelia.j2ee.pattern.control.action;

import com.lorbelia.j2ee.pattern.control.event.Event;
import com.lorbelia.j2ee.pattern.control.event.EventResponse;

/**
 * Model-side handler of an event.
 */
public interface Action {
	public EventResponse perform(Event ev);
}
