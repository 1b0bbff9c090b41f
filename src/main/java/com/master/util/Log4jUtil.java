/*
 * Forwards messages to this class's log4j logger at debug level only.
 */
package com.master.util;

import org.apache.log4j.Logger;

public class Log4jUtil {
	
	private static final transient Logger logger = Logger.getLogger(Log4jUtil.class);

	public static void log(String message){
		logger.debug(message);		
	}

}///:~
