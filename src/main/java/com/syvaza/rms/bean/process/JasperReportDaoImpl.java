/*
 * Runs one report job: excuteJob opens a connection to the report server described by the stored
 * ReportServerM, turns the job's parameter string into a report parameter map, fills the service's
 * compiled .jasper template and writes the result as a PDF under the service's output path. The
 * outcome goes into the successStatus field, and maintananceJob then writes that status and a
 * finish date to the job record over the default connection. initialParameterValue must run first,
 * since excuteJob reads serviceJobM, reportInfoM and reportServerM without null checks.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.exception.ProcessReportManagerException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.RMSUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JasperRunManager;

import org.apache.log4j.Logger;

public class JasperReportDaoImpl extends WebConnection implements ServicesChannelInterface{

	private ServiceJobM serviceJobM;
	private ServicesInfoM reportInfoM;
	private ReportServerM reportServerM;
	private FileServerM fileServerM;
	private SystemM systemM;
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	private String brokerId = null;
	/**
	 * Set to FINISHED or ERROR by excuteJob and read by maintananceJob; while it is still null,
	 * maintananceJob's equals call throws and its catch block handles it, so no status is written.
	 */
	private String successStatus = null;

	@Override
	public void initialParameterValue(Object reportJob, Object reportInfo,
			Object reportServer, Object fileServer, Object system,
			String brokerId) {
		
		if(null != reportJob)
			this.serviceJobM = (ServiceJobM) reportJob;
		if(null != reportInfo)
			this.reportInfoM = (ServicesInfoM) reportInfo;
		if(null != reportServer)
			this.reportServerM = (ReportServerM) reportServer;
		if(null != fileServer)
			this.fileServerM = (FileServerM) fileServer;
		if(null != system)
			this.systemM = (SystemM) system;
		this.brokerId = brokerId;

	}

	@Override
	public void initialParameterValue(Object obj, String brokerId) {
	
	}

	public void excuteJob(String brokerId) throws ProcessReportManagerException {
		Connection conn = null;
		String successStatus = null;
		int numParam = 0;
		HashMap paramList = null;
		String reportFileName = null;
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		
		try {
				logger.debug("<<<<<<<<<<<<< JasperReportDaoImpl >>>>>>>>>>>>>");
				paramList = new HashMap();
				// The report server's own URL and credentials are used here; a null connection
				// skips the report and records ERROR.
				conn = getConnection(reportServerM.getReportServerURL(), reportServerM.getUsername(), reportServerM.getPassword());
				if(conn != null)
				{	
					try {
							String parameterValues = serviceJobM.getServiceParameter();
							
							// parameters come as "name:value" pairs separated by '|'
							if(null != parameterValues && !"".equals(parameterValues))
							{
								// Example: FILENAME:jan|BRANCH:01|FLAG yields FILENAME=jan,
								// BRANCH=01 and FLAG mapped to an empty string; A:B:C has three
								// tokens and is dropped, and empty tokens are skipped, so A:|B
								// maps both A and B to empty strings.
								StringTokenizer aParamValue = new StringTokenizer(parameterValues,"|");
								numParam = aParamValue.countTokens();
								for (int aParam = 0; aParam < numParam; aParam++) 
								{
									String prepareGetValues = aParamValue.nextToken();
									StringTokenizer prepareGetToken = new StringTokenizer(prepareGetValues,":");
									if(prepareGetToken.countTokens()==2)
									{
										String paramName = prepareGetToken.nextToken();
										String paramValue = prepareGetToken.nextToken();
										// FILENAME stays in the map like any other parameter but
										// also chooses the output file name below.
										if(paramName.equals("FILENAME"))
										{	
											reportFileName = paramValue;
											paramList.put(paramName, paramValue);
										}
										else
											paramList.put(paramName, paramValue);
									}
									else
									if(prepareGetToken.countTokens()==1)
									{
										paramList.put(prepareGetToken.nextToken(), "");
									}	
								}
							}
							
							if(null != reportFileName && !"".equals(reportFileName))
							{
								// Slashes are stripped so the value cannot add directory levels:
								// a/b becomes ab.
								reportFileName = reportFileName.replaceAll("/", "");
								logger.debug(reportInfoM.getReportServerOutputPath() + reportInfoM.getServicesName() + "_" + reportFileName + ".pdf");
								// The job keeps the name without extension: service SALES with
								// FILENAME jan gives SALES_jan and the file SALES_jan.pdf. The
								// output path is joined with no separator, so it must end in one.
								serviceJobM.setOutputFileName(reportInfoM.getServicesName() + "_" + reportFileName);
								File fileName = new File(reportInfoM.getReportServerOutputPath() + reportInfoM.getServicesName() + "_" + reportFileName + ".pdf");
								// createNewFile just returns false when the file already exists;
								// JasperRunManager then writes the PDF content to that path.
								fileName.createNewFile();
								
								logger.debug("File path " + fileName.getPath());
								// The template path is servicesPath plus servicesName plus
								// .jasper, and the open report-server connection supplies the
								// report's data.
								JasperRunManager.runReportToPdfFile(reportInfoM.getServicesPath() + reportInfoM.getServicesName() + ".jasper", fileName.getPath(), paramList, conn);
							}
							else
							{
								logger.debug(reportInfoM.getReportServerOutputPath() + reportInfoM.getServicesName() + ".pdf");
								serviceJobM.setOutputFileName(reportInfoM.getServicesName());
								File fileName = new File(reportInfoM.getReportServerOutputPath() + reportInfoM.getServicesName() + ".pdf");
								fileName.createNewFile();
							
								logger.debug("File path " + fileName.getPath());
								JasperRunManager.runReportToPdfFile(reportInfoM.getServicesPath() + reportInfoM.getServicesName() + ".jasper", fileName.getPath(), paramList, conn);
							}
							this.successStatus = "FINISHED";
							logger.debug("Output filename " + serviceJobM.getOutputFileName());
	                 } 
					catch (Exception e) {
							// A failure while filling the report is logged through the DAO with
							// code ERR006 and marked ERROR, but not rethrown, so excuteJob still
							// returns normally after maintananceJob.
							reportDao.insertErrorLog("At JasperReport (" + e.toString() + ")", "ERR006", "", "", "",   serviceJobM);
							e.printStackTrace();
							this.successStatus = "ERROR";
							logger.fatal("Error message Update Status Job: ", e);
	                     } 
					maintananceJob();
				}
				else
				{
					this.successStatus = "ERROR";
					maintananceJob();
				}
			} 
		catch (Exception e) 
			{
				// Reached by failures outside the report step, such as getConnection or
				// maintananceJob throwing: the job is marked ERROR, its status written, any open
				// connection rolled back, and the error rethrown as ProcessReportManagerException.
				try
				{
					reportDao.insertErrorLog("At JasperReport (" + e.toString() + ")", "ERR006", "", "", "",   serviceJobM);
					e.printStackTrace();
					this.successStatus = "ERROR";
					serviceJobM.setOutputFileName(reportInfoM.getServicesName() + "_" + reportFileName);
					maintananceJob();
					if(conn != null)
						conn.rollback();
				}catch (SQLException e1)
				{
					e1.printStackTrace();
				}
				logger.fatal("Error message : ", e);
				throw new ProcessReportManagerException(e.getMessage());
			} finally {
						try {
							// Runs on every path; a failure to close replaces any exception
							// already being thrown.
							closeConnection(conn);
						} catch (Exception e) {
							logger.fatal("Error message : ", e);
							throw new ProcessReportManagerException(e.getMessage());
							}

					}
		
	}

	/**
	 * Writes the status to the job record over getConnection's default connection, separate from
	 * the report server; a value other than FINISHED or ERROR writes nothing. Update failures are
	 * logged through the DAO and swallowed, so only a close failure reaches the caller.
	 */
	@Override
	public void maintananceJob() throws ProcessReportManagerException {
		Connection conn = null;
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
	
	 try{
		 	conn = getConnection();
	 		if(successStatus.equals("FINISHED")) 
	 		{
				serviceJobM.setStatusCode("FINISHED");
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
             	reportDao.updateJobStatus(conn, serviceJobM);
             	logger.debug("Generate report Completed.....");
	 		}
	 		else
	 		{
	 			if(successStatus.equals("ERROR"))
	 			{	
	 				logger.debug("Generate report Fail.....");
	 				serviceJobM.setStatusCode("ERROR");
	 				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
	 				reportDao.updateJobStatus(conn, serviceJobM);
	 			}
	 		}
		 }catch (Exception e) {
		 		reportDao.insertErrorLog("At JasperReport (" + e.toString() + ")", "ERR006", "", "", "",   serviceJobM);
		 		e.printStackTrace();
				logger.fatal("Error message Update Status Job: ", e);
				
				
		 }finally {
			 			try {
			 				closeConnection(conn);
			 			}
		 				catch (Exception e) 
			 			{
			 				logger.fatal("Error message : ", e);
			 				throw new ProcessReportManagerException(e.getMessage());
			 			}
	 			  }

	}

}
