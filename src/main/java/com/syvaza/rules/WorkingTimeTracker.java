/*
 * Records a start time keyed by a location plus the object's toString; printEnd logs at debug
 * level how many milliseconds have passed since that start.
 */
package com.syvaza.rules;

import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class WorkingTimeTracker {
	private static final transient Logger logger = Logger
			.getLogger(WorkingTimeTracker.class);

	public WorkingTimeTracker() {
	}

	/**
	 * Entries are never removed; a second printStart with the same key overwrites the stored time.
	 */
	Hashtable h = new Hashtable();

	public void printStart(Object obj, String location) {
		h.put(location + "@" + obj.toString(), new Date());
	}

	public void printEnd(Object obj, String location) {
		// With no stored start for the key, the message ends in the text "null" instead of a
		// duration.
		logger.debug("end "
				+ location
				+ "@"
				+ obj.toString()
				+ " "
				+ new Date()
				+ (h.containsKey(location + "@" + obj.toString()) ? " using "
						+ (new Date().getTime() - (((Date) h.get(location
								+ "@" + obj.toString())).getTime()))
						+ " millisec." : null));
	}
}
