/*
 * Moves a finished output file into a directory on a file server, built from the server's host
 * name and output root, the service's optional output subfolder, the job's username and the
 * service's system ID. Failures are logged and rethrown.
 */
package com.belrano.services.adapter.transferfile;

import com.syvaza.rms.dao.ejbcontainer.FileManagerDao;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.utility.RMSUtil;

import org.apache.log4j.Logger;

public class AIXServerDaoImpl implements FileManagerDao {
	
	private final static transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	public AIXServerDaoImpl(){
		
	}

	@Override
	public void putResult(ServiceJobM jobInfoM, ServicesInfoM reportInfoM, FileServerM fileServerInfoM, String outputResultFile) throws Exception {

		try{
            // An empty output path adds no segment; any other value is appended after a slash.
            String extendPath = "";
            if(!"".equals(reportInfoM.getOutputPath())){
            	extendPath = "/" + reportInfoM.getOutputPath();
            }
            
            // No separator is added between host name and root, so host "srv", root "/out" and
            // output path "daily" give "//srv/out/daily", which RMSUtil.getIdenticalPath receives
            // with the username and system ID.
            String outputPath = RMSUtil.getIdenticalPath("//" + fileServerInfoM.getHostName() 
            								+ fileServerInfoM.getOutputRootPath() + extendPath, 
            								jobInfoM.getUsername(), reportInfoM.getSystemID());
            
            logger.info("Source File >>>>>>>>>>>>"+ outputResultFile);
            logger.info("outputPath >>>>>>>>>>>>"+ outputPath);
            RMSUtil.moveFilesToDirectory(outputResultFile , outputPath );       
        
            
		}catch(Exception e){
			logger.error("Error message : ", e);
			throw new Exception(e.getMessage());
		}
	}

}
