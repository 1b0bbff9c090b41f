/*
 * Builds a Crystal report for a scheduled service job and records the outcome on that job.
 * initialParameterValue first stores the job, report info and server models. excuteJob parses the
 * job's parameter string, logs on to the report server, looks up the report by name and opens it,
 * and fills its parameters through paramFields. It then exports the report to PDF or Excel and
 * writes the file under the report output path. The instance field successStatus carries FINISHED
 * or ERROR from excuteJob into maintananceJob, which writes it to the job row on its own
 * connection. Failures are also recorded through ControlProcessError and the DAO error log.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.dao.ControlProcessError;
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
import com.crystaldecisions.celib.parser.ParseException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.application.PrintOutputController;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class CrystalReportBO12DaoImpl extends WebConnection implements ServicesChannelInterface{
	
	private ServiceJobM serviceJobM = null;
	private ServicesInfoM reportInfoM = null;
	private ReportServerM reportServerM = null;
	private FileServerM fileServerM = null;
	private SystemM systemM = null;
	
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	private String brokerId = null;
	/**
	 * This field is shared between excuteJob and maintananceJob. It keeps its value across calls
	 * on the same instance.
	 */
	private String successStatus = null;
	
	@Override
	public void excuteJob(String brokerId) throws ProcessReportManagerException {

		IEnterpriseSession enterpriseSession = null;
		IInfoStore iStore = null;
		Connection conn = null;
		// This local shadows the field. The method reads and writes this.successStatus throughout.
		String successStatus = null;
		String aParam =""; 
		int numParam = 0;
		HashMap paramList = null;
		String reportFileName = null;
		ByteArrayInputStream byteIS = null;
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		ControlProcessError controlPro = new ControlProcessError();
		try{
			logger.debug("<<<<<<<<<<<<< CrystalReportBO12DaoImpl >>>>>>>>>>>>>");
			logger.info("reportServerM = "+reportServerM);
			logger.info("this.reportServerM = "+this.reportServerM);
			// A null reportServerM fails here and goes to the outermost catch, which records the
			// error and rethrows.
			logger.info("this.reportServerM.getUsername() = "+this.reportServerM.getUsername());
			logger.info("this.reportServerM.getHostName() = "+this.reportServerM.getHostName());
			logger.info("this.reportServerM.getReportServerURL() = "+this.reportServerM.getReportServerURL());
			logger.info("this.reportServerM.getReportServerTypeCode() = "+this.reportServerM.getReportServerTypeCode());
			try{
				String parameterValues = serviceJobM.getServiceParameter();
				logger.info("parameterValues = "+parameterValues);
				// The value "EXECUTED" marks the job as already done. The checks below then skip
				// parsing and generation, and maintananceJob stores FINISHED.
				if("EXECUTED".equalsIgnoreCase(parameterValues)){
					this.successStatus = "FINISHED";
				}				
				// This also skips the work when the field still holds FINISHED from an earlier
				// call on the same instance.
				if((null!=parameterValues&&!"".equals(parameterValues))&&!"FINISHED".equalsIgnoreCase(this.successStatus)){
					paramList = new HashMap();
					StringTokenizer getToken = new StringTokenizer(parameterValues, "|");
					numParam = getToken.countTokens();
					for (int i=0; i < numParam ;i++){					
						aParam = getToken.nextToken();
						logger.info("prepareGetValues = "+aParam);							
						StringTokenizer getToken2 = new StringTokenizer(aParam, ":");					
						if (getToken2.countTokens()==2){							
							String paramName = getToken2.nextToken();
							String paramValue = getToken2.nextToken();
							// For "FILENAME:daily|BRANCH:01|ALL", reportFileName becomes "daily"
							// and paramList becomes {BRANCH="'01'", ALL=""}. Values are wrapped in
							// single quotes before they reach paramFields.
							if(paramName.equals("FILENAME")){
								reportFileName = paramValue;
							}else{
								paramList.put(paramName, "'" + paramValue + "'");
							}					
						}else if (getToken2.countTokens()==1){
							// A bare name with no colon is kept with an empty value. Tokens with
							// three or more parts are dropped.
							paramList.put(getToken2.nextToken(), "");
						}
					}
				}				
				String path = reportInfoM.getReportServerOutputPath();
				logger.debug("CrystalReportServerManager ParamList : "+paramList);
				if(!"FINISHED".equalsIgnoreCase(this.successStatus)){
					try{
						//Crystal Report
						ISessionMgr iSession = CrystalEnterprise.getSessionMgr();
						logger.debug("CrystalReportServerManager iSession : "+iSession);
						
						// The last logon argument is the server's type code, which the session
						// manager uses as the authentication type.
						enterpriseSession = iSession.logon(reportServerM.getUsername(), reportServerM.getPassword(),
								reportServerM.getHostName(),reportServerM.getReportServerTypeCode());
						logger.debug("CrystalReportServerManager enterpriseSession : "+enterpriseSession);
						
						iStore = (IInfoStore) enterpriseSession.getService("", "InfoStore");
						logger.debug("CrystalReportServerManager iStore : "+iStore);
						
						logger.debug("Before enterpriseSession");			
																		
						// With ||, the block is entered when only one of the two is non-null.
						if (enterpriseSession != null || iStore != null) {	
							logger.debug("EnterpriseSession is not null");
				
							logger.debug("EnterpriseSession reportName : " + reportInfoM.getServicesName());							
							// SI_INSTANCE = '0' limits the search to the report object itself,
							// excluding scheduled instances. The service name is concatenated into
							// the query as it stands.
							String query = "SELECT * FROM CI_INFOOBJECTS WHERE SI_INSTANCE = '0' AND SI_NAME = '"  
								+ reportInfoM.getServicesName() + "'";					
				
							logger.debug("CrystalReportServerManager query : "+query);
							IInfoObjects InfoObjects = iStore.query(query);					
							logger.debug("CrystalReportServerManager IInfoObjects : "+InfoObjects);							
							// If no report matches, get(0) throws, and the catch below treats that
							// as a generation failure.
							IInfoObject report = (IInfoObject) InfoObjects.get(0);
							logger.debug("CrystalReportServerManager IInfoObject : "+report);
							logger.debug("CrystalReportServerManager IInfoObject report.getID() : "+report.getID());
											
							IReportAppFactory FactoryRAS = (IReportAppFactory) enterpriseSession
								.getService("RASReportFactory");
							logger.debug("CrystalReportServerManager IReportAppFactory : "+FactoryRAS);
							
							// Open the Report
							ReportClientDocument reportClientDocument = FactoryRAS.openDocument(report.getID(), 0,
									Locale.ENGLISH);
							logger.debug("CrystalReportServerManager ReportClientDocument : "+reportClientDocument);					
							paramFields(reportClientDocument,paramList);
							PrintOutputController printOutputController = reportClientDocument.getPrintOutputController();
							logger.debug("CrystalReportServerManager PrintOutputController : "+printOutputController);
							
							// Only the exact code "XLS" gives Excel output. Any other code,
							// including null, exports PDF.
							if("XLS".equals(reportInfoM.getDefaultFileTypeCode())){
								byteIS = (ByteArrayInputStream)printOutputController.export((ReportExportFormat.MSExcel));
							}else{
								byteIS = (ByteArrayInputStream)printOutputController.export((ReportExportFormat.PDF));
							}								

							logger.debug("CrystalReportServerManager ByteArrayInputStream : "+byteIS);							
							reportClientDocument.close();
				
						}
									
					}catch(Exception e){					
						e.printStackTrace();	
						logger.error("Cannot ",e);
						this.successStatus = "ERROR";
						// conn is still null at this point, so a null connection is passed to
						// insertTableHeader.
						controlPro.insertTableHeader(serviceJobM.getImportJobId(), 0, "CUSMQ", null, conn, "MQ Return Code "+e.getMessage());
						// This exception does not leave the method. It is caught by the catch at
						// the level above, which logs it and inserts the header row a second time.
						throw new ProcessReportManagerException(e.getMessage());
					}				
					
					try{
										
						
						String type = ".pdf";
						
						if("XLS".equals(reportInfoM.getDefaultFileTypeCode())){
							type = ".xls";
						}
						logger.info("reportFileName = "+reportFileName);
						// With path "/out/" and FILENAME "a/b", slashes are stripped, so the file
						// is "/out/ab.pdf". The output file name stores that full path.
						if(null!=reportFileName&&!"".equals(reportFileName)){
							reportFileName = reportFileName.replaceAll("/", "");
							logger.debug("Crystal Generate File PDF : "+path+reportInfoM.getServicesCode() +"_"+ reportFileName+ type);
							serviceJobM.setOutputFileName(path + reportFileName+type);
							
							File fileName = new File(path + reportFileName+type);								
							fileName.createNewFile();											
							logger.debug("Crystal Generate File PDF byteIS : "+byteIS);
							writeByteArrayInputStreamToPDFFile(fileName,byteIS);
							logger.debug("Crystal Generate File New fileName : "+fileName);
						}else{
							logger.debug("Crystal Generate File PDF : "+path+reportInfoM.getServicesName() +"_"+ serviceJobM.getServiceJobID()+ type);
							// Without FILENAME, the stored output name is servicesName_jobID plus
							// the extension, with no path, while the file is still created under
							// the output path.
							serviceJobM.setOutputFileName(reportInfoM.getServicesName() +"_"+ serviceJobM.getServiceJobID()+ type);
							
							File fileName = new File(path + reportInfoM.getServicesName() +"_"+ serviceJobM.getServiceJobID()+ type);								
							fileName.createNewFile();	
							logger.debug("Crystal Generate File PDF byteIS : "+byteIS);
							writeByteArrayInputStreamToPDFFile(fileName,byteIS);
						}
		
						// FINISHED is set only after the file has been written; a write error
						// reaches the catch below.
						this.successStatus = "FINISHED";
						logger.debug("Output filename "+ serviceJobM.getOutputFileName());								
					}catch(Exception e2){
						e2.printStackTrace();
						this.successStatus = "ERROR";
						controlPro.insertTableHeader(serviceJobM.getImportJobId(), 0, "CUSMQ", null, conn, "MQ Return Code "+e2.getMessage());
					}
				}
			}catch(Exception e1){
				// Parameter-parsing errors and the exception rethrown from the generation step
				// both end here. The status becomes ERROR and processing continues to
				// maintananceJob.
				reportDao.insertErrorLog("At JasperReport ("+ e1.toString() +")", "ERR006", "", "", "", serviceJobM);
				e1.printStackTrace();
				this.successStatus = "ERROR";
				controlPro.insertTableHeader(serviceJobM.getImportJobId(), 0, "CUSMQ", null, conn, "MQ Return Code "+e1.getMessage());
				logger.fatal("Error message Update Status Job: ", e1);				
			}
			// Persists whatever this.successStatus now holds. This runs on both the success path
			// and the handled-error path.
			this.maintananceJob();
			logger.debug("Finish Generate Crystal Report to PDF");
		}catch(Exception e){
			// Reached only for errors outside the inner try, such as a null server model or a
			// failure inside the inner catch blocks. It records the error, persists ERROR and
			// rethrows to the caller.
			try{
				e.printStackTrace();					
				reportDao.insertErrorLog("At JasperReport ("+ e.toString() +")", "ERR006", "", "", "", serviceJobM);
				controlPro.insertTableHeader(serviceJobM.getImportJobId(), 0, "CUSMQ", null, conn, "MQ Return Code "+e.getMessage());
				e.printStackTrace();
				this.successStatus = "ERROR";
				serviceJobM.setOutputFileName(reportInfoM.getServicesName() + "_"+reportFileName);
				this.maintananceJob();
				// conn is never assigned in this method, so it is rolled back only when set.
				if(conn != null)
					conn.rollback();
			}catch(SQLException e2){
				e2.printStackTrace();
			}
			logger.fatal("Error message : ", e);
			throw new ProcessReportManagerException(e.getMessage());				
		}finally{
			try{
				// The report server session is logged off even when generation failed.
				if(enterpriseSession != null){
					enterpriseSession.logoff();
				}
				closeConnection(conn);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new ProcessReportManagerException(e.getMessage());
			}
		}		
		
	}
	
	/**
	 * Logs the open report on to its database with the user and password from the scheduler's
	 * EAF_DATABASE properties, then sets each map entry as the current value of the parameter with
	 * that name on the main report. The main report is named by the empty string. A
	 * ReportSDKException is logged and swallowed, so excuteJob still exports the report, possibly
	 * with parameters unset.
	 */
	public void paramFields(ReportClientDocument clientDocument,HashMap paramReport) throws ParseException {	
		String paramName = null;
		String paramvalue = null;
		String userDB = null;
		String passwdDB = null;
		logger.debug("<<<<<  WebConnection  >>>>>");
		HashMap databaseInfo = EAFSchedulerReadProperties.EAFDatabaseServerProperty;
		// If the properties have no EAF_DATABASE entry, this map is null and the next line throws,
		// which excuteJob treats as a generation failure.
		HashMap databaseList = (HashMap) databaseInfo.get("EAF_DATABASE");
		userDB = (String) databaseList.get("EAF_User");
		logger.debug("<<<<< USER WebConnection  >>>>>" + userDB);
		passwdDB = (String) databaseList.get("EAF_Password");
		logger.debug("Map Parameter File paramReport " + paramReport);
		try {
			clientDocument.getDatabaseController().logon(userDB, passwdDB);
			logger.debug("Map Size = " + (paramReport == null ? 0 : paramReport.size()));
			
			if (null != paramReport && paramReport.size() > 0) {
				Iterator iterator = paramReport.keySet().iterator();
				logger.debug("iterator = " + iterator);
				while (iterator.hasNext()) {
					paramName = (String) iterator.next();
					logger.debug("paramName = " + paramName);
					paramvalue = (String) paramReport.get(paramName);
					logger.debug("Map Parameter File paramName " + paramName);
					logger.debug("Map Parameter File paramvalue " + paramvalue);
					if (null == paramvalue) {
						paramvalue = "";
					}
					logger.debug("Map Parameter To clientDocument File paramName " + paramName);
					logger.debug("Map Parameter To clientDocument File paramvalue " + paramvalue);
					// Values arrive already quoted, for example "'01'". An empty value from a bare
					// name is passed as "".
					clientDocument.getDataDefController().getParameterFieldController().setCurrentValue("", paramName, paramvalue);
				}
			}
		} catch (ReportSDKException e) {
			logger.error("Error generating paramFields: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Arguments must be of the model types they are cast to, or a ClassCastException is thrown. A
	 * null argument leaves the previously stored model in place, but brokerId is always
	 * overwritten.
	 */
	@Override
	public void initialParameterValue(Object reportJob, Object reportInfo, Object reportServer,
			Object fileServer, Object system, String brokerId) {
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
		this.brokerId = brokerId;		
	}

	@Override
	public void initialParameterValue(Object obj, String brokerId) {
		
	}
	
	/**
	 * Copies the stream byte by byte. The method name says PDF but it writes any format. On an
	 * error the stream is not closed and the error is rethrown unchecked.
	 */
	public void writeByteArrayInputStreamToPDFFile(File newFile, ByteArrayInputStream byteIS) {		
		
		FileOutputStream fos; 
		try {
			
			fos = new FileOutputStream(newFile);		
	
			int data; 
			
			// read() returns one byte at a time and -1 at the end of the stream. A null stream
			// fails on the first call.
			while ((data = byteIS.read())!=-1) {
				
			    fos.write(data);
			    
			}
	
			fos.flush();
	
			fos.close();		
	    	
		} catch (Exception e) {
			
			e.printStackTrace();
			throw new RuntimeException(e);
			
		}
		
	}	

	/**
	 * Opens and closes its own connection and writes the job status that this.successStatus holds.
	 * A null status throws at the comparison and goes to the error log. Any value other than
	 * FINISHED or ERROR writes nothing.
	 */
	@Override
	public void maintananceJob() throws ProcessReportManagerException {
		
		Connection conn = null;
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		
		try{
			
			conn = getConnection();
			if(successStatus.equals("FINISHED")){		
				// Success
				serviceJobM.setStatusCode("FINISHED");
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
				
				reportDao.updateJobStatus(conn, serviceJobM);
				
				logger.debug("Generate report Completed.....");
				
			}else if(successStatus.equals("ERROR")){
				// Unsuccess
				logger.debug("Generate report Fail.....");
				serviceJobM.setStatusCode("ERROR");
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
				reportDao.updateJobStatus(conn, serviceJobM);
				
			}	
		}catch(Exception e){
			reportDao.insertErrorLog("At JasperReport ("+ e.toString() +")", "ERR006", "", "", "", serviceJobM);
			e.printStackTrace();				
			logger.fatal("Error message Update Status Job: ", e);				
		}finally{
			try{
				closeConnection(conn);
			}catch(Exception e){
				logger.fatal("Error message : ", e);
				throw new ProcessReportManagerException(e.getMessage());
			}
		}	
		
	}
	

}
