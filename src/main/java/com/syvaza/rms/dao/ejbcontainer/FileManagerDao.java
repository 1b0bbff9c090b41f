/*
 * Declares one operation, putResult, which takes a service job, its service info, a file server
 * model and a source file name, and may throw any Exception.
 */
package com.syvaza.rms.dao.ejbcontainer;

import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;

public interface FileManagerDao {
	
	public void putResult(ServiceJobM svjm, ServicesInfoM smim, FileServerM fsmi, String sourcefilename) throws Exception;

}
