package com.syvaza.rms.listener;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;

public class ReportManagerListener{
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	/**
	 * Shared across the application through a public static field with no synchronization, so
	 * whatever code assigns it decides which Quartz scheduler every reader sees.
	 */
	public static Scheduler scheduler;
}
