/*
 * Channel for export-file jobs. It keeps the job, report info and server models passed to the
 * six-argument initialParameterValue, but excuteJob, maintananceJob and the two-argument
 * initialParameterValue have empty bodies. Running a job through this channel changes no job
 * status.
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

public class ExportFileManager extends WebConnection implements ServicesChannelInterface{
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	private ServiceJobM serviceJobM = null;
	private ServicesInfoM reportInfoM = null;
	private ReportServerM reportServerM = null;
	@SuppressWarnings("unused")
	private FileServerM fileServerM = null;
	@SuppressWarnings("unused")
	private SystemM systemM = null;
	/**
	 * Returns at once. No status is set or persisted, so the job row keeps whatever status it had.
	 */
	@Override
	public void excuteJob(String brokerId) throws ProcessReportManagerException {
		
	}

	@Override
	public void maintananceJob() throws ProcessReportManagerException {

	}

	/**
	 * A null argument leaves the stored field unchanged. A non-null argument of the wrong type
	 * throws ClassCastException. brokerId is ignored.
	 */
	@Override
	public void initialParameterValue(Object reportJob, Object reportInfo,
			Object reportServer, Object fileServer, Object system,
			String brokerId) {
		
		if(null != reportJob){
			this.serviceJobM = ((ServiceJobM)reportJob);
		}
		if(null != reportInfo){
			this.reportInfoM = ((ServicesInfoM)reportInfo);
		}
		if(null != reportServer){
			this.reportServerM = ((ReportServerM)reportServer);
		}
		if(null != fileServer){
			this.fileServerM = ((FileServerM)fileServer);
		}
		if(null != system){
			this.systemM = ((SystemM)system);
		}	
	}

	@Override
	public void initialParameterValue(Object obj, String brokerId) {
		
	}


	
	
}
