package com.syvaza.rms.dao.webcontainer.transferfile;

import com.syvaza.rms.dao.exception.TransferFileManagementDAOException;

/**
 * Data access for transfer file rows in M_TF_FILE, used to store a file and link it to a job and
 * scheduler.
 */
public interface TransferFileManagementDAO {

	/**
	 * Update Job ID and scheduler ID in M_TF_FILE
	 * @param TFID
	 * @param jobID
	 * @param schedulerID
	 * @return true/false
	 * @throws TransferFileManagementDAOException
	 */
	public boolean updateJobIdToTFFile(String TFID,String jobID,String schedulerID) throws TransferFileManagementDAOException;
	
	
	/**
	 * Gets the next value of the file id sequence to generate a File id
	 * @return String FILE ID
	 * @throws TransferFileManagementDAOException
	 */
	public String getFileIDNExtValue() throws TransferFileManagementDAOException;
	

	/**
	 * insert Transfer File to M_TF_FILE
	 * @param jobID
	 * @param fileID
	 * @param fileName
	 * @param path
	 * @param userName
	 * @return true/false
	 * @throws TransferFileManagementDAOException
	 */
	public boolean insertTFFile(String jobID, String fileID,	String fileName, String path,  String userName) throws TransferFileManagementDAOException;
	
	
}
