/*
 * Declares one bulk job-status update that reports failure as ThreadDAOException.
 */
package com.syvaza.rms.dao.webcontainer.thread;

import com.syvaza.rms.dao.exception.ThreadDAOException;

public interface ThreadProcessDao {
	
	public void updateChangeAllJobRunningToError()throws ThreadDAOException;
}
