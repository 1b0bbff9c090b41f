/*
 * Keeps the job, service, report-server, file-server and system models given for one service job,
 * behind the channel interface's run and maintenance entry points, which here perform no work.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.exception.ProcessReportManagerException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.services.ServicesChannelInterface;

import org.apache.log4j.Logger;

public class ImportTaskManager extends WebConnection implements ServicesChannelInterface{
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	private ServiceJobM serviceJobM;
	private ServicesInfoM reportInfoM;
	private ReportServerM reportServerM;
	private FileServerM fileServerM;
	private SystemM systemM;
	
	
	public void excuteJob(String brokerId) throws ProcessReportManagerException {

	}

	/**
	 * A non-null argument replaces the matching field after a cast, so passing null keeps whatever
	 * was stored before; a wrong type throws ClassCastException, and brokerId is discarded.
	 */
	public void initialParameterValue(Object reportJob, Object reportInfo,
			Object reportServer, Object fileServer, Object system,
			String brokerId) {
		if(null != reportJob)
			this.serviceJobM = (ServiceJobM)reportJob;
		if(null != reportInfo)
			this.reportInfoM = (ServicesInfoM)reportInfo;
		if(null != reportServer)
			this.reportServerM = (ReportServerM)reportServer;
		if(null != fileServer)
			this.fileServerM = (FileServerM)fileServer;
		if(null != system)
			this.systemM = (SystemM)system;
		
	}

	public void initialParameterValue(Object obj, String brokerId) {

	}

	public void maintananceJob() throws ProcessReportManagerException {

	}

}
