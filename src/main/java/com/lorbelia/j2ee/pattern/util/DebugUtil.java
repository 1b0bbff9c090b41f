/*
 * Sends messages to log4j at debug level, but only while the public static debuggingOn switch, on
 * by default, is true.
 */
package com.lorbelia.j2ee.pattern.util;

import org.apache.log4j.Logger;

public class DebugUtil {
  private static final transient Logger logger = Logger.getLogger(DebugUtil.class);

  public static boolean debuggingOn = true;

  public static void println(String msg) {
  	if (debuggingOn) {
  		logger.debug(msg);
  	}
  }
  
  public static void println(Object obj) {
  	if (debuggingOn) {
  		logger.debug(obj+"");
  	}
  }
}
