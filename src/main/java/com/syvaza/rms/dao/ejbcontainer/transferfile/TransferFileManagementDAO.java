/*
 * Declares the storage contract for transfer files: issuing a new file id, storing a file's bytes
 * under a job, later attaching job or scheduler ids, and reading output field definitions.
 */
package com.syvaza.rms.dao.ejbcontainer.transferfile;

import com.syvaza.rms.dao.exception.TransferFileManagementDAOException;

import java.util.Vector;

public interface TransferFileManagementDAO {

	public boolean insertTFFile(String jobFileId, String TF_FILE_ID, String fileName, String path, String createBy) throws TransferFileManagementDAOException;

	public Vector getParamOutput(String TFid) throws TransferFileManagementDAOException;
	
	public String getFileIDNExtValue() throws TransferFileManagementDAOException;
	
	public boolean updateJobIdToTFFile(String TFID, String jobID, String schedulerID) throws TransferFileManagementDAOException;
	
}
