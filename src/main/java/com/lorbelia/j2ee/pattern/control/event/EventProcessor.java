/*
 * Maps an event's name to a class name through the configuration that strutName selects. It then
 * loads and instantiates that class reflectively and runs perform. Each event gets a new Action
 * instance, so Actions keep no state between events.
 */
package com.lorbelia.j2ee.pattern.control.event;

import com.lorbelia.j2ee.pattern.control.action.Action;
import com.lorbelia.j2ee.system.LoadXML;

import org.apache.log4j.Logger;

/**
 * Hands an event to the Action class that the configuration's "event" table names for it.
 */
public class EventProcessor {
	private static final transient Logger logger = Logger.getLogger(EventProcessor.class);

	private String strutName;

	public EventProcessor(String strutName) {
		this.strutName = strutName;
	}

	public EventResponse processEvent(Event ev) throws Exception {
		String className = (String) LoadXML.getLoadXML(strutName).getEventClassName().get(ev.getEventName());
		logger.debug("EventProcessor: " + ev.getEventName() + " -> " + className);
		// The configured class needs a public no-argument constructor and must implement Action.
		// Otherwise this line throws.
		Action action = (Action) Class.forName(className).newInstance();
		return action.perform(ev);
	}
}
