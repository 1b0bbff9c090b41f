/*
 * Pulls files over FTP into a local directory. Depending on the job's Y flags, it then records
 * each received file in the database, zips the received files into an archive directory and
 * deletes the local copies. Afterwards it writes the new file IDs into the job's output parameter
 * and stores a final status. excuteJob runs these stages in a fixed order over shared local
 * vectors: fileV holds transfer results, while fileIDV and storedV hold the files the database
 * accepted. Each stage catches its own errors so later stages still run. maintananceJob then
 * writes FINISHED or ERROR to the job record using the connection methods inherited from
 * WebConnection. The six-argument initialParameterValue must be called before excuteJob.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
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
import java.sql.CallableStatement;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Extends WebConnection so that maintananceJob can call getConnection and closeConnection on
 * itself.
 */
public class TransferFileInManager extends WebConnection implements ServicesChannelInterface{
    private ServiceJobM serviceJobM;
    private TransferFileInfoServiceM fileInfoServiceM;
    private ReportServerM reportServerM;
    private FileServerM fileServerM;
    private SystemM systemM;
    private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
    private String brokerId = null;
    /**
     * Set by excuteJob and read by maintananceJob. It is not reset at the start of excuteJob, so
     * an ERROR left by an earlier run on the same instance carries over.
     */
    private String successStatus = null;
    public static Locale locale = Locale.US;
    public static String FMT_VIEW = "dd/MM/yyyy";
    public static String FMT_TIMESTAMP = "dd/MM/yy hh:mm aaa";
    public static String FMT_DB_TIMESTAMP = "yyyyMMdd_HHmmss";
    public static SimpleDateFormat sdf = new SimpleDateFormat(FMT_VIEW, locale);
    
    public void initialParameterValue(Object reportJob, Object reportInfo, Object reportServer, Object fileServer, Object system, String brokerId) {
        if (null != reportJob) serviceJobM = (ServiceJobM) reportJob;
        if (null != reportInfo) fileInfoServiceM = (TransferFileInfoServiceM) reportInfo;
        if (null != reportServer) reportServerM = (ReportServerM) reportServer;
        if (null != fileServer) fileServerM = (FileServerM) fileServer;
        if (null != system) systemM = (SystemM) system;
        this.brokerId = brokerId;
    }

    public void initialParameterValue(Object obj, String brokerId) {
    }

    public void excuteJob(String brokerId) throws ProcessReportManagerException {
        logger.debug("TransferFileInManager.excuteJob");
        logger.debug("ProcessJob = "+serviceJobM.getServiceID());
        logger.debug("TF ID = "+fileInfoServiceM.getTFID());
        logger.debug("FromDirectory = "+fileInfoServiceM.getFromDirectory());
        Vector fileV = new Vector();
        Vector fileIDV = new Vector();
        Vector storedV = new Vector();
        boolean archiveFailed = false;
        TransferFileManagementDAO dao = WEBDAOFactory.getTransferFileManagementDAO();
        ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
        CallableStatement cs = null;
        FTPUtil ftpUtil = new FTPUtil();
        // Replaces a missing server with an empty ReportServerM so that the getters below run on
        // an object instead of null.
        if(reportServerM == null){
            reportServerM = new ReportServerM();
        }
        logger.debug("Host name = "+reportServerM.getHostName());
        try{
            boolean deleteSourceFile = false;
            // Only the exact string "Y" enables source deletion; the flag is passed on to
            // transferFile.
            if("Y".equals(fileInfoServiceM.getDeleteSourceFile())){
                deleteSourceFile = true;
            }
            logger.debug("FTP file");
            //Port Name, default 21
            
            String port = reportServerM.getPortName();
            // A null or empty port becomes 21 and "2121" becomes 2121. A non-numeric port throws
            // NumberFormatException, which the catch treats as an FTP failure and leaves fileV
            // empty.
            if(port == null){
                port = "";
            }
            if("".equals(port)){
                port = "21";
            }
            int portInt = Integer.parseInt(port); 
            logger.debug("FTP to "+reportServerM.getHostName()+":"+portInt);
            SunFTPUtil sunFTPUtil = new SunFTPUtil(reportServerM.getHostName(), reportServerM.getUsername(), reportServerM.getPassword()
                    , portInt);
            // The returned vector of FileTransferM results drives every later stage; a null result
            // is treated as empty by each of them.
            fileV = sunFTPUtil.transferFile(fileInfoServiceM.getFromFileName(), fileInfoServiceM.getFromDirectory(),fileInfoServiceM.getToDirectory(), "1", deleteSourceFile);
            logger.debug("FTP file success");
        }catch(Exception e){
            logger.debug("FTP file fail");
            // Records ERR006 with empty user, system and service fields. It then marks the run
            // ERROR and continues with the remaining stages.
            reportDao.insertErrorLog(
						"At TransferFileInManager (" + e.toString() + ")",
						"ERR006", "", "", "",
						serviceJobM);
            successStatus = "ERROR";
            e.printStackTrace();
        }
        //insert file to blob if requested
        if("Y".equals(fileInfoServiceM.getInsertBlob())){
            logger.debug("Insert file to blob");
            try{
                
                if(fileV == null){
                    fileV = new Vector();
                }
                for(int i=0;i<fileV.size();i++){
                    FileTransferM transferM = (FileTransferM)fileV.get(i);
                    // Only successful transfers get a file ID. An ID is added to fileIDV, and its
                    // transfer to storedV, only when insertTFFile returns true, so both vectors
                    // stay in the same order.
                    if(transferM.isSuccess()){
                        try{
                        
                            String fileID = dao.getFileIDNExtValue();
                            boolean isInsertFile = dao.insertTFFile(serviceJobM.getServiceID(), fileID, transferM.getFileName(), transferM.getDesctinationPath(), "SYSTEM");
                            if(isInsertFile){
                                fileIDV.add(fileID);
                                storedV.add(transferM);
                            }
                            logger.debug("insertFile "+transferM.getFileName()+" is "+isInsertFile);
                        }catch(TransferFileManagementDAOException e1){
                        // A DAO failure for one file is logged and marks the run ERROR, but the
                        // loop goes on with the next file.
                        reportDao.insertErrorLog(
								"At TransferFileInManager (" + e1.toString() + ")",
								"ERR006", "", "", "",
								serviceJobM);
                        successStatus = "ERROR";
                            e1.printStackTrace();
                        }
                    }
                }
                
                logger.debug("Insert file to blob success");
            }catch(Exception e){
                logger.debug("Insert file to blob fail");
                e.printStackTrace();
            }
        }
        //Archive file
        if("Y".equals(fileInfoServiceM.getArchiveFile())&&!"".equals(fileInfoServiceM.getArchiveDirectory())){
            // Archiving needs the flag Y and a non-empty archive directory string.
            logger.debug("ArchiveFile");
            try{
                Vector fileNameV = new Vector();
                String filePath ="";
                if(fileV == null){
                    fileV = new Vector();
                }
                for(int i=0;i<fileV.size();i++){
                    FileTransferM transferM = (FileTransferM)fileV.get(i);
                    if(transferM.isSuccess()){
                        fileNameV.add(transferM.getFileName());
                        // Ends with the destination path of the last successful file, and every
                        // collected name is zipped relative to that one directory.
                        filePath = transferM.getDesctinationPath();
                    }
                }
                String zipFile = "";
                zipFile = displayDateFormat(new Date(),FMT_DB_TIMESTAMP);
                if("".equals(zipFile)){
                    Random random = new Random();
                    int i = random.nextInt(100000);
                    zipFile = zipFile + "tmp" + i;
                }
                // The name comes from FMT_DB_TIMESTAMP plus ".zip" and is written under the
                // archive directory joined with "/".
                zipFile = zipFile +".zip";
                ZipFileUtil zipFileUtil = new ZipFileUtil();
                zipFileUtil.zipFile(fileNameV, filePath, fileInfoServiceM.getArchiveDirectory() + "/" + zipFile);
                logger.debug("ArchiveFile Success");
            }catch(Exception e){
                    logger.debug("ArchiveFile Fail");
                    // Stops the delete stage below, so local files are not removed when their
                    // archive was not written.
                    archiveFailed = true;
                    successStatus = "ERROR";
                    e.printStackTrace();
                }
        }
        //Delete file
        if("Y".equals(fileInfoServiceM.getDeleteFile()) && !archiveFailed){
            logger.debug("Delete File");
            try{
                if(fileV == null){
                    fileV = new Vector();
                }
                for(int i=0;i<fileV.size();i++){
                    // Each file has its own try, so one failed delete does not stop the others.
                    try{
                        FileTransferM transferM = (FileTransferM)fileV.get(i);
                        // When blob insert is requested, only files found in storedV are deleted.
                        // For example, with three successful transfers where the second insert
                        // fails, the second file stays on disk.
                        if(transferM.isSuccess() && (!"Y".equals(fileInfoServiceM.getInsertBlob()) || storedV.contains(transferM))){
                            File fileDel = new File(transferM.getDesctinationPath()+"/"+transferM.getFileName());
                            if(fileDel != null){
                                if(fileDel.exists()){
                                    fileDel.delete();
                                    logger.debug("Delete file "+transferM.getDesctinationPath()+"/"+transferM.getFileName());
                                }else{
                                    logger.debug("Not exists file "+transferM.getDesctinationPath()+"/"+transferM.getFileName());
                                }
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                
                logger.debug("Delete File Success");
            }catch(Exception e){
                logger.debug("Delete File Fail");
                e.printStackTrace();
            }
        }
        
        //Set file id to parameter
        boolean isParam = false;
        try{
            // Only the field name of the last row is kept: rows A then B leave paramOut as B.
            Vector paramV = dao.getParamOutput(serviceJobM.getServiceID());
            String paramOut = "";
            for(int i=0;i<paramV.size();i++){
                isParam = true;
                BatchOutputParamM batchOutputParam = (BatchOutputParamM)paramV.get(i);
                paramOut = batchOutputParam.getFieldName();
                logger.debug("Paramater out = "+batchOutputParam.getFieldName());
            }
            String paramList = "";
            // With no output rows the job's output parameter is left unchanged. With rows but no
            // stored IDs it becomes "". Field FILE_ID with IDs 101 and 102 gives
            // "FILE_ID:101,FILE_ID:102".
            if(isParam){
                for(int i=0;i<fileIDV.size();i++){
                    if(i == 0){
                        paramList = paramOut+":"+(String)fileIDV.get(i);
                    }else{
                        paramList = paramList + ","+paramOut+":"+(String)fileIDV.get(i);
                    }
                }
                logger.debug("ServiceOutputParameter = "+paramList);
                serviceJobM.setServiceOutputParameter(paramList);
            }
        }catch(TransferFileManagementDAOException e1){
            successStatus = "ERROR";
            e1.printStackTrace();
        }
        // The status becomes FINISHED unless some stage set ERROR. Failures caught by the outer
        // blob and delete catches do not set ERROR.
        if (!"ERROR".equals(successStatus)) {
            successStatus = "FINISHED";
        }
        // Writes the status just decided to the job record.
        maintananceJob();
    }

    public void maintananceJob()throws ProcessReportManagerException{
        Connection conn = null;
	ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
        try {
            conn = this.getConnection();
            // Only FINISHED and ERROR cause an update, and both stamp the finish date before
            // updateJobStatus.
            if(successStatus.equals("FINISHED")){
                serviceJobM.setStatusCode("FINISHED");
                serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
                reportDao.updateJobStatus(conn,serviceJobM);
                logger.debug(serviceJobM.getServiceJobID()+" Completed");
            }else if(successStatus.equals("ERROR")){
                logger.debug(serviceJobM.getServiceJobID()+" Error");
                serviceJobM.setStatusCode("ERROR");
                serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
                reportDao.updateJobStatus(conn,serviceJobM);
            }
        } catch (Exception e) {
            // A failed update is logged as ERR006 and is not rethrown.
            reportDao.insertErrorLog(
					"At TransferFileInManager ("
					+ e.toString()
					+ ")",
					"ERR006", "", "", "",
					serviceJobM);
            e.printStackTrace();
            logger.fatal("Error message Update Status Job: ", e);
        } finally {
            try {
                    this.closeConnection(conn);
            } catch (Exception e) {
                    logger.fatal("Error message : ", e);
                // A failure to close the connection is the only path by which this method throws
                // ProcessReportManagerException.
                throw new ProcessReportManagerException(e.getMessage());
            }
        }
    }
        /**
         * Returns "-" for a null date. A new formatter is built on each call, so no shared state is
         * touched.
         */
        public static String displayDateFormat(Date date,String patternOutput)throws Exception{
            if(date== null){
                return "-";
            }
            // Uses the shared US locale, so month and AM/PM text do not depend on the server's
            // default locale.
            SimpleDateFormat outFmt = new SimpleDateFormat(patternOutput, locale);
            return outFmt.format(date) ;
          }

}
