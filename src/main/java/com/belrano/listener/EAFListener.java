/*
 * Listens for HTTP session events: creation does nothing, and destruction writes one info line and
 * one debug line to the class logger, logging only the message of any exception raised between
 * them.
 */
package com.belrano.listener;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class EAFListener implements HttpSessionListener {

	private static final transient Logger logger = Logger.getLogger(EAFListener.class);
	
	public EAFListener() {
	}

	@Override
	public void sessionCreated(HttpSessionEvent arg0) {
		
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent arg0) {
		logger.info("***** Session has been destroyed *****");
		
		try {
			logger.debug("Reload Menu");
			String appCode = "";
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		
	}

}
