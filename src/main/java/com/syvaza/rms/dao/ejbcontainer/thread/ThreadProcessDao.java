/*
 * Declares the report job thread operations: recording a thread id on a job, finding jobs that
 * have run past a timeout, marking jobs as failed, and stopping a live thread by its id.
 */
package com.syvaza.rms.dao.ejbcontainer.thread;

import com.syvaza.rms.dao.exception.ThreadDAOException;

import java.util.Vector;

public interface ThreadProcessDao {
    public void updateJobThreadNumber(int jobProcessId, int applicationId) throws ThreadDAOException;
    public Vector scanJobRunningProcess(String serviceName, int timeOut) throws ThreadDAOException;
    void updateJobThread(Vector threadList) throws ThreadDAOException;
    Vector scannerKillThreadProccessing(String threadKillId) throws ThreadDAOException;
}
