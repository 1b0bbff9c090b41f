package com.talvibex;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Gives static access to the Spring application context.
 */
public class ApplicationContextProvider implements ApplicationContextAware {

	/** Logging for debug */
	private static final transient Logger logger = Logger.getLogger(ApplicationContextProvider.class);

	/** Holding the spring context. */
	private static ApplicationContext context;

	/**
	 * Gets the application context, building it on first use if Spring has not set it.
	 *
	 * @return the application context
	 */
	public static ApplicationContext getApplicationContext() {
		// This check is unsynchronized. buildApplicationContext repeats it under the lock so that
		// only one context is built there.
		if (context == null) {
			buildApplicationContext();
		}
		logger.debug("### context: " + context);
		return context;
	}

	static synchronized void buildApplicationContext() {
		if (context == null) {

			// Used when Spring has not injected a context. It builds a standalone context from the
			// OnewebApplication configuration.
			context = new AnnotationConfigApplicationContext(OnewebApplication.class);
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		// Replaces any context built lazily above with the one Spring injects.
		ApplicationContextProvider.context = context;
	}

}
