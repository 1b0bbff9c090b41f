/*
 * Runs an outbound file transfer job: excuteJob opens an FTP session from the report server
 * settings, optionally adds a subfolder to the target directory, and transfers the source files.
 * Then, depending on the transfer settings' flags, it records each successful transfer as a stored
 * file, zips the transferred files into a timestamped archive and deletes the source files. The
 * stored file IDs are joined into the job's output parameter, and maintananceJob writes the
 * resulting status. The six-argument initialParameterValue must run first, since excuteJob reads
 * the transfer info and job it sets.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.scheduler.SchedulerManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.ejbcontainer.transferfile.TransferFileManagementDAO;
import com.syvaza.rms.dao.exception.ProcessReportManagerException;
import com.syvaza.rms.dao.exception.TransferFileManagementDAOException;
import com.syvaza.rms.model.BatchOutputParamM;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.FileTransferM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.model.TransferFileInfoServiceM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.FTPUtil;
import com.syvaza.rms.utility.RMSUtil;
import com.syvaza.rms.utility.SunFTPUtil;
import com.syvaza.rms.utility.ZipFileUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TransferFileOutManager extends WebConnection implements ServicesChannelInterface{

    private ServiceJobM serviceJobM;
    private TransferFileInfoServiceM fileInfoServiceM;
    private ReportServerM reportServerM;
    private FileServerM fileServerM;
    private SystemM systemM;
    private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");

    private String brokerId = null;
    /**
     * Holds null, "ERROR" or "FINISHED". A step that sets ERROR keeps it, and excuteJob sets
     * FINISHED at the end otherwise, so maintananceJob sees one of the two.
     */
    private String successStatus = null;
    
    public static Locale locale = java.util.Locale.US;
    public static String FMT_VIEW = "dd/MM/yyyy";
    public static String FMT_TIMESTAMP = "dd/MM/yy hh:mm aaa";
    public static String FMT_DB_TIMESTAMP = "yyyyMMdd_HHmmss";
    /**
     * One shared formatter; displayDateFormat does not use it.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat(FMT_VIEW, locale);
    
    /**
     * Stores the job, transfer info, report server, file server and system settings; null arguments are ignored.
     */
    public void initialParameterValue(Object reportJob, Object reportInfo, Object reportServer, Object fileServer, Object system, String brokerId) {
    	
    	// A non-null argument of the wrong type throws ClassCastException. A null argument keeps
    	// whatever an earlier call stored.
    	if ( null != reportJob ) {
    		serviceJobM = (ServiceJobM)reportJob;
    	}
    	if ( null != reportInfo ) {
    		fileInfoServiceM = (TransferFileInfoServiceM)reportInfo;
    	}
    	if ( null != reportServer ) {
    		reportServerM = (ReportServerM)reportServer;
    	}
    	if ( null != fileServer ) {
    		fileServerM = (FileServerM)fileServer;
    	}
    	if ( null != system ) {
    		systemM = (SystemM)system;
    	}
    	
    	// Unlike the other values, brokerId is stored even when null.
    	this.brokerId = brokerId;
        
    }
    
    public void initialParameterValue(Object obj, String brokerId) {
        
    }

    
    /**
     * Transfers the files by FTP, then optionally stores, archives and deletes them and updates the job status.
     * @throws ProcessReportManagerException
     */
    public void excuteJob(String brokerId) throws ProcessReportManagerException {
		 
		FTPUtil ftpUtil = new FTPUtil();
		
		// An empty server object lets the getters below be called when no server was supplied.
		if (reportServerM == null) reportServerM = new ReportServerM();
		logger.debug("Host name = " + reportServerM.getHostName());
		
		// fileV receives the FileTransferM results of the transfer. fileIDV collects, in order,
		// the IDs of the files stored in the blob step for the output parameter.
		Vector fileV = new Vector();
		Vector fileIDV = new Vector();
		
		TransferFileManagementDAO dao = WEBDAOFactory.getTransferFileManagementDAO();
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		
		try {
			
			SchedulerManagementDAO schedulerDao = WEBDAOFactory.getSchedulerManagementDAO();
		    java.sql.Date applicationDate = schedulerDao.getApplicationDate();
		     
			boolean deleteSourceFile = false; // source files are deleted after all transfers, not per file
			
			String port = reportServerM.getPortName();
			// A null or empty port falls back to 21, the standard FTP port. Non-numeric text makes
			// parseInt throw, which the catch below turns into an ERROR status.
			if (port == null) port = "";
			if ("".equals(port)) port = "21";
			
			int portInt = Integer.parseInt(port);
			 
			logger.debug("FTP to "+reportServerM.getHostName()+":"+portInt);
			SunFTPUtil sunFTPUtil = new SunFTPUtil(reportServerM.getHostName(), 
					reportServerM.getUsername(),
					reportServerM.getPassword(), portInt);
			sunFTPUtil.setAppDate(applicationDate);
			
			String toDirectoryPostfix = fileInfoServiceM.getToDirectoryPostfix();
			if (toDirectoryPostfix == null) toDirectoryPostfix = "";
			// SYSDATE becomes today as yyyyMMdd, APPDATE becomes the scheduler's application date
			// in the same form, USERNAME becomes the job's user, and any other text is used as
			// written. The folder is created under the target directory, and the target is then
			// extended to "dir/postfix" for the transfer.
			if (!"".equals(toDirectoryPostfix)) {
				if ("SYSDATE".equals(toDirectoryPostfix)) {
					toDirectoryPostfix = displayDateFormat(new java.util.Date(), "yyyyMMdd");
				} else if ("APPDATE".equals(toDirectoryPostfix)) {
					toDirectoryPostfix = convertDateStr(applicationDate, "yyyyMMdd");
				} else if ("USERNAME".equals(toDirectoryPostfix)) {
					toDirectoryPostfix = serviceJobM.getUsername();
				}
				
				sunFTPUtil.mkdir(fileInfoServiceM.getToDirectory(), toDirectoryPostfix);
				String _toDirectory = fileInfoServiceM.getToDirectory();
		        
				fileInfoServiceM.setToDirectory(_toDirectory+"/"+toDirectoryPostfix);
			}
			
			// Passing false leaves source files in place, so the archive step below can still read
			// them before the delete step runs.
			fileV = sunFTPUtil.transferFile(fileInfoServiceM.getFromFileName(), fileInfoServiceM.getFromDirectory(), 
					 	fileInfoServiceM.getToDirectory(), "2", deleteSourceFile);
		        
		} catch (Exception e) {
			// After any setup or transfer failure fileV stays empty, so the later steps run over
			// no files. They still execute, and the job ends as ERROR.
			reportDao.insertErrorLog("At TransferFileOutManager ("+e.toString()+")", "ERR006", "", "", "", serviceJobM);
			successStatus = "ERROR";
			
			e.printStackTrace();
		}
		
		if ("Y".equals(fileInfoServiceM.getInsertBlob())) {
			
			logger.debug("Insert file to blob");
			try {
				
				// A null result is replaced by an empty vector, so the loop simply does nothing.
				if (fileV == null) fileV = new Vector();
				for (int i=0; i<fileV.size(); i++) {
				
					FileTransferM transferM = (FileTransferM)fileV.get(i);
					if (transferM.isSuccess()) {
						try {
							// Each successful transfer gets a fresh ID, and only IDs whose insert
							// returned true are kept. A DAO failure on one file marks the job
							// ERROR, but the loop goes on with the next file.
							String fileID = dao.getFileIDNExtValue();
							boolean isInsertFile = dao.insertTFFile(serviceJobM.getServiceID(), fileID, 
									transferM.getFileName(), transferM.getDirectoryPath(), "SYSTEM");
							if (isInsertFile) fileIDV.add(fileID);
							logger.debug("insertFile "+transferM.getFileName()+" is "+isInsertFile);
						} catch (TransferFileManagementDAOException e) {
							reportDao.insertErrorLog("At TransferFileOutManager ("+e.toString()+")", "ERR006", "", "", "", serviceJobM);
							successStatus = "ERROR";
							e.printStackTrace();
						}
					}
				}
				
				logger.debug("Insert file to blob success");
				
			} catch (Exception e) {
				// Any other exception stops the remaining inserts and is logged, but it does not
				// change the job status.
				reportDao.insertErrorLog("At TransferFileOutManager ("+e.toString()+")", "ERR006", "", "", "", serviceJobM);
				logger.debug("Insert file to blob fail");
				e.printStackTrace();
			}
		}
		
		boolean archiveFailed = false;
		if ("Y".equals(fileInfoServiceM.getArchiveFile()) && !"".equals(fileInfoServiceM.getArchiveDirectory())) {
			try {
				
				Vector fileNameV = new Vector();
				String filePath = "";
				if (fileV == null) fileV = new Vector();
				for (int i=0; i<fileV.size(); i++) {
					FileTransferM transferM = (FileTransferM)fileV.get(i);
					if (transferM.isSuccess()) {
						fileNameV.add(transferM.getFileName());
						// filePath ends as the directory of the last successful file, and every
						// name in fileNameV is zipped relative to that one path.
						filePath = transferM.getDirectoryPath();
					}
				}	

				String zipFile = "";
				// The archive name comes from the current time as yyyyMMdd_HHmmss. With a non-null
				// date the formatter returns a non-empty string.
				zipFile = displayDateFormat(new java.util.Date(), FMT_DB_TIMESTAMP);
				if ("".equals(zipFile)) {
					Random random = new Random();
					int i = random.nextInt(100000);
					zipFile += "tmp"+i;
				}
				zipFile += ".zip";
				ZipFileUtil zipFileUtil = new ZipFileUtil();
				zipFileUtil.zipFile(fileNameV, filePath, fileInfoServiceM.getArchiveDirectory()+"/"+zipFile);
			} catch (Exception e) {
				// A failed archive only blocks the delete step below, so the source files remain;
				// the job status is unchanged.
				archiveFailed = true;
				e.printStackTrace();
			}	
		}
		
		// Files are removed through java.io.File on the local file system. The boolean from delete
		// is ignored, and a missing file is only logged.
		if ("Y".equals(fileInfoServiceM.getDeleteSourceFile()) && !archiveFailed) {
			logger.debug("Delete Source File");
			if (fileV == null) fileV = new Vector();
			for (int i=0; i<fileV.size(); i++) {
				FileTransferM transferM = (FileTransferM)fileV.get(i);
				try {
					if (transferM.isSuccess()) {
						File fDel = new File(transferM.getDirectoryPath()+"/"+transferM.getFileName());
					    if (fDel != null){
					    	if (fDel.exists()) {
					    		fDel.delete();
					    		logger.debug("Delete file "+transferM.getDirectoryPath()+"/"+transferM.getFileName());
					    	} else {
					    		logger.debug("Not exists file "+transferM.getDirectoryPath()+"/"+transferM.getFileName());
					    	}
					    }            		  
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				logger.debug("Delete File Success");
			}
		}
		
		boolean isParam = false;
		try {
			// If several output parameters exist, paramOut keeps only the last field name.
			Vector paramV = dao.getParamOutput(serviceJobM.getServiceID());
			String paramOut = "";
			for (int i=0; i<paramV.size(); i++) {
				isParam = true;
				BatchOutputParamM batchOutputParam = (BatchOutputParamM)paramV.get(i);
				paramOut = batchOutputParam.getFieldName();
				logger.debug("Paramater out = "+batchOutputParam.getFieldName());
			}

			String paramList = "";
			// For example, field FILE_ID with stored IDs 101 and 102 gives
			// "FILE_ID:101,FILE_ID:102". With no parameter rows the job's output parameter is left
			// untouched, and with rows but no IDs it is set to "".
			if (isParam) {
				for (int i=0; i<fileIDV.size(); i++) {
					if (i == 0) {
						paramList = paramOut+":"+(String)fileIDV.get(i);
					} else {
						paramList += ","+paramOut+":"+(String)fileIDV.get(i);
					}
				}
				
				logger.debug("ServiceOutputParameter = "+paramList);
				serviceJobM.setServiceOutputParameter(paramList);
			}
			
		} catch (TransferFileManagementDAOException e) {
			// A failure reading the parameters marks the job ERROR but writes no error log entry.
			successStatus = "ERROR";
			e.printStackTrace();
		}
		
		if (!"ERROR".equals(successStatus)) {
			successStatus = "FINISHED";
		}
		
        // Runs on every path, including after transfer errors, so the job always gets a final
        // status.
        maintananceJob();
		 
    }

    /**
     * Writes the final job status and closes the connection.
     * @throws ProcessReportManagerException
     */
    public void maintananceJob() throws ProcessReportManagerException {
    	Connection conn = null;
    	ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
        try {
            // A failure while updating the status is logged as ERR006 and swallowed. Only a
            // failure while closing the connection reaches the caller, as
            // ProcessReportManagerException.
            conn = getConnection();
  
			// Any other status value leaves the job record untouched.
			if (successStatus.equals("FINISHED") )	  {
				 serviceJobM.setStatusCode("FINISHED");
				 serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
				 reportDao.updateJobStatus(conn,serviceJobM);
				 logger.debug(serviceJobM.getServiceJobID()+" Completed") ;
			    
			} else if (successStatus.equals("ERROR") ) {
				 
				    logger.debug(serviceJobM.getServiceJobID()+" Error") ;
				  
					serviceJobM.setStatusCode("ERROR");
					serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
					reportDao.updateJobStatus(conn,serviceJobM);
					  
			 }
			
        } catch (Exception e) {
        	
        	reportDao.insertErrorLog("At TransferFileOutManager ("+e.toString()+")", "ERR006", "", "", "", serviceJobM);
        	
            e.printStackTrace();
            logger.fatal("Error message Update Status Job: ", e);
		} finally {
			try {
				closeConnection(conn);
			} catch (Exception e) {
				logger.fatal("Error message : ", e);
				throw new ProcessReportManagerException(e.getMessage());
			}
		}  
    }

    /**
     * Null gives "-". A new formatter is built on each call, so no shared state is touched.
     */
    public static String displayDateFormat(java.util.Date date, String patternOutput) throws Exception {
        if (date == null){
            return "-";
        }
        // Locale.US keeps month and day names and the AM/PM marker in English; for example,
        // pattern yyyyMMdd yields eight digits.
        SimpleDateFormat outFmt = new SimpleDateFormat(patternOutput, locale);
        return outFmt.format(date);
    }
    
    /**
     * Unlike displayDateFormat, null gives "" rather than "-", and an invalid pattern is caught
     * and also returns "".
     */
    public String convertDateStr(java.sql.Date date, String format) {
		String dateStr = "";
		if (date == null) return "";
		try {
			SimpleDateFormat outFmt = new SimpleDateFormat(format, Locale.US);
			dateStr = outFmt.format(new java.util.Date(date.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
}
