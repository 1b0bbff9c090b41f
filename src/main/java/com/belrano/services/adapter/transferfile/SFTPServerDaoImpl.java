/*
 * Delivers report output to a file server over SFTP by handing the job, service, server details
 * and output file argument to a new ServiceSFTPConnector on each call, then logging the numeric
 * result with the service ID and username.
 */
package com.belrano.services.adapter.transferfile;

import com.syvaza.rms.dao.ejbcontainer.FileManagerDao;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.utility.ServiceSFTPConnector;

import org.apache.log4j.Logger;

public class SFTPServerDaoImpl implements FileManagerDao {
	
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");

	
	public SFTPServerDaoImpl(){
		
	}

	@Override
	public void putResult(ServiceJobM serviceJobM, ServicesInfoM reportInfoM,
			FileServerM fileServerM, String reportOutputFiles) throws Exception {
		try{
            ServiceSFTPConnector sftpConn = new ServiceSFTPConnector();
            // The returned code is only logged; the method returns normally for any value, so only
            // an exception signals failure to the caller.
            int sftpResult = sftpConn.connectSFTP(serviceJobM, reportInfoM, fileServerM, reportOutputFiles);
            
            logger.info("RPID = " + serviceJobM.getServiceID() + ", UserId = " + serviceJobM.getUsername() + ", SFTP Result = " + sftpResult);
		}catch(Exception e){
			logger.error("Error message : ", e);
			throw new Exception(e.getMessage());
		}
	}

}
