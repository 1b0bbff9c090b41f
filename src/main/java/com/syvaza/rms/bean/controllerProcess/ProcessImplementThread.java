/*
 * Runnable whose execute records the running thread's id, increments the shared counter
 * ProcessThread.x and, while the counter after the increment is below 5, busy-loops without
 * returning; otherwise run finishes by interrupting its own thread.
 */
package com.syvaza.rms.bean.controllerProcess;

import org.apache.log4j.Logger;

public class ProcessImplementThread implements Runnable {

	public Thread thread = null;
	/**
	 * Stays 0 until execute runs on the started thread.
	 */
	private long threadId = 0;
	private static final transient Logger logger = Logger.getLogger(ProcessImplementThread.class);

	public ProcessImplementThread() {

	}

	public long getThreadId() {
		return this.threadId;
	}

	public void execute() {

		threadId = Thread.currentThread().getId();
		String name = Thread.currentThread().getName();
		logger.debug("ProcessImplementThread Thread :" + name + ": "	+ Thread.currentThread().getId());

    	boolean  loopP = false;

		ProcessThread.x++;

		logger.debug("Value X : "+ProcessThread.x);
		

		// the first few threads spin forever
		if (ProcessThread.x < 5) {
			while (true) {
			}
		}

	}

	@Override
	public void run() {
		try {

			execute();
			stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void start() {
		logger.debug("<<<<<<<<<<<<< Start Thread PastProcess >>>>>>>>>>>");

		if (thread == null) {
			try {
				thread = new Thread(this);
				thread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		logger.debug("<<<<<<<<<<<<< Finish Thread PastProcess >>>>>>>>>>>");
	}

	public void stop() {
		// thread is set only by start, so calling run directly leaves it null and this throws a
		// NullPointerException that run catches and prints.
		thread.interrupt();
	}

}
