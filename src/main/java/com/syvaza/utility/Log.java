/*
 * Logs str at debug only when level is "I" and l is "I", or for any l when level is "E"; the empty
 * default logs nothing.
 */
package com.syvaza.utility;

import org.apache.log4j.Logger;

public class Log {
	static String level = "";

	private static final transient Logger logger = Logger.getLogger(Log.class);

	public static void println(String l, String str) {
		if (level.equalsIgnoreCase("I")) {
			if (l.equalsIgnoreCase("I")) {
				logger.debug(str);
			}
		} else if (level.equalsIgnoreCase("E")) {
			logger.debug(str);
		}
	}
}
