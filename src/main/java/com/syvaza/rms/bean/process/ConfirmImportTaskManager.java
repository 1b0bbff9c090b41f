/*
 * Runs a confirm-import job by reading the job's service parameter string, a list of name:value
 * pairs split on "|", and taking jobID, clearingDate, fileName and noOfRecord from it. The only
 * result is a status, FINISHED or ERROR, which is written back through the report DAO on a
 * connection from getConnection. initialParameterValue must run before excuteJob, because
 * excuteJob reads the ServiceJobM that it stores. The other two interface methods do nothing here.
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

import java.sql.Connection;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ConfirmImportTaskManager extends WebConnection implements ServicesChannelInterface{
	
	/**
	 * All three classes shown here log to the same fixed category, not to one named after the
	 * class.
	 */
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	private ServiceJobM serviceJobM = null;
	private ServicesInfoM reportInfoM = null;
	private ReportServerM reportServerM = null;
	@SuppressWarnings("unused")
	private FileServerM fileServerM = null;
	@SuppressWarnings("unused")
	private SystemM systemM = null;

	@Override
	public void maintananceJob() throws ProcessReportManagerException {
	
	}

	/**
	 * brokerId is not read.
	 */
	@Override
	public void excuteJob(String brokerId) throws ProcessReportManagerException {
		
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
				
		String aParam =""; 
		int numParam = 0;
		// This line is outside the try, so if initialParameterValue never set serviceJobM, the
		// NullPointerException leaves the method and no status is written.
		String parameterValues = serviceJobM.getServiceParameter();
		String[] paramName = null;
		String[] valuePass = null;
		
		String jobID = "";
		String clearingDate = "";
		String successStatus = "";
		String fileName = "";
		String fileSize = "";
		String noOfRecord = "";
		StringTokenizer getToken;
		try{
			// A null or empty parameter string skips parsing and leads straight to an ERROR
			// status.
			if((null!=parameterValues&&!"".equals(parameterValues))){
				logger.debug("parameterValues : "+parameterValues);
				 // StringTokenizer merges runs of delimiters, so
				 // "jobID:12||fileName:Outward_01.txt" gives two tokens: jobID becomes "12" and
				 // fileName becomes "Outward_01.txt".
				 getToken = new StringTokenizer(parameterValues, "|");
				numParam = getToken.countTokens();
				paramName = new String[numParam];
				valuePass = new String[numParam];
				
				for (int i=0; i < numParam ;i++){					
					aParam = getToken.nextToken();
					StringTokenizer paramToken = new StringTokenizer(aParam, ":");					
					// A pair that does not split into exactly two parts is skipped. Both "jobID:"
					// (one part) and "a:b:c" (three parts) leave every field unchanged.
					if (paramToken.countTokens()==2){					
						paramName[i] = paramToken.nextToken();
						valuePass[i] = paramToken.nextToken();
						
						logger.debug("paramName : "+paramName+" valuePass : "+valuePass);
						if (null != paramName[i] && !"".equals(paramName[i])) {
							
							// Names are matched case-sensitively, and names not listed below are
							// ignored. A repeated name keeps the last value.
							if(paramName[i].equals("jobID")) {										
								jobID = valuePass[i];
							}
							else if (paramName[i].equals("clearingDate")) {
								clearingDate = valuePass[i];								
							}
							else if (paramName[i].equals("fileName")) {
								fileName = valuePass[i];								
							}
							else if (paramName[i].equals("noOfRecord")) {
								noOfRecord= valuePass[i];								
							}
							
				
						}
					}
				}
				
				// The checks run in order, so a name containing both "Outward" and "Inward" gives
				// "O". A name matching none of the three gives "".
				String clearingType = "";
				if (null != fileName && fileName.indexOf("Outward") != -1) {
					clearingType = "O";
				} else if ( null != fileName && fileName.indexOf("Inward") != -1) {
					clearingType = "I";
				} else if ( null != fileName && fileName.indexOf("TSC") != -1) {
					clearingType = "C";
				}
				
				logger.debug("noOfRecord : " + noOfRecord);
					
				
				// FINISHED only means the string was present and parsed without an exception. No
				// import step is run before this.
				successStatus = "FINISHED";
				
			}else{
				successStatus ="ERROR";
			}
		}catch(Exception e1){
			successStatus ="ERROR";
			logger.error("Error during executeJob ", e1);
		}		
		
		
		try{
			
			// If getConnection or the update fails, the error is logged as fatal and the job's
			// status stays as it was.
			Connection conn = getConnection();
			if(successStatus.equals("FINISHED")){		
				// Success
				serviceJobM.setStatusCode("FINISHED");
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
				
				reportDao.updateJobStatus(conn, serviceJobM);				
				logger.debug(">>>>>>>>>>> Import File Completed !!!!!!!!!");
				
			}else if(successStatus.equals("ERROR")){
				// Unsuccess
				logger.debug(">>>>>>>>>>> Import File Error !!!!!!!!!");
				serviceJobM.setStatusCode("ERROR");
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
				reportDao.updateJobStatus(conn, serviceJobM);
			}	
		}catch(Exception e){
			logger.fatal("Error message Update Status Job: ", e);				
		}	
			
		
	}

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
