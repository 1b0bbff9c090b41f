/*
 * Runs a configured database procedure for one service job and records the outcome on that job.
 * The caller first supplies the job, service info and report server through initialParameterValue.
 * excuteJob then loads the job's output-field definitions from the report DAO and builds a call
 * with one placeholder per input and per output. It binds the job's input string, executes the
 * call, and turns the returned values into the job's output parameter string. The outcome passes
 * through the successStatus field to maintananceJob, which writes FINISHED or ERROR with a finish
 * date through the DAO; failures are logged with code ERR006 and rethrown as
 * ProcessReportManagerException.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.exception.ProcessReportManagerException;
import com.syvaza.rms.model.BatchOutputParamM;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.RMSUtil;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Job state lives in fields, so initialParameterValue must run before excuteJob on the same
 * instance, and serviceJobM, reportInfoM and reportServerM must be non-null by then.
 */
public class ProcessDatabaseManager extends WebConnection implements ServicesChannelInterface{

	/**
	 * The job being run: it supplies the service id and the input parameter string, and receives
	 * the output parameter string and the final status.
	 */
	private ServiceJobM serviceJobM;
	/**
	 * Supplies the procedure name through getProcessExecute.
	 */
	private ServicesInfoM reportInfoM;
	/**
	 * Supplies the URL and credentials for the connection the procedure runs on.
	 */
	private ReportServerM reportServerM;
	private FileServerM fileServerM;
	private SystemM systemM;
	
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	
	private String brokerId = null;
	/**
	 * Outcome read by maintananceJob, either FINISHED or ERROR; excuteJob writes it through this.
	 * because it declares a local of the same name.
	 */
	private String successStatus = null;
	
	public ProcessDatabaseManager()
	{

	}
	/**
	 * Copies each non-null argument into its field after a cast, so a null leaves the earlier
	 * value in place and a wrong type throws ClassCastException; brokerId is stored even when
	 * null.
	 */
	public void initialParameterValue(Object reportJob, Object reportInfo,
			Object reportServer, Object fileServer, Object system,String brokerId) {
		if(null!=reportJob){
			this.serviceJobM = (ServiceJobM)reportJob;
		}
		if(null!=reportInfo){
			this.reportInfoM = (ServicesInfoM)reportInfo; 
		}
		if(null!=reportServer){
			this.reportServerM = (ReportServerM)reportServer;
		}
		if(null!=fileServer){
			this.fileServerM = (FileServerM)fileServer;
		}
		if(null!=system){
			this.systemM = (SystemM)system;
		}
		this.brokerId = brokerId;
	}
	public void initialParameterValue(Object obj,String brokerId){
		
	}
	/**
	 * Runs the job's procedure and stores its outputs on the job. The brokerId argument, not the
	 * field, is what gets assigned as the data source. It returns normally only after
	 * maintananceJob has been called with FINISHED.
	 */
	public void excuteJob(String brokerId)throws ProcessReportManagerException {
		Connection conn = null;
		CallableStatement cs = null;
		String commandStr = null;
		String commandPrepareParam = "";
		String commandOutParam = "";
		String paramValueOutput = "";
		// Number of |-separated tokens in the input string, which sizes both input arrays.
		int numParam = 0;
		String[] paramName = null;
		String[] valuePass = null;
		Vector paramOutputList = null;
		String successStatus = null;
		// Running 1-based JDBC parameter index, shared by input binding and output registration.
		int paramVariable = 0;
		// Index of the last bound input, kept so outputs can be read back from the right position.
		int tmpParamVariable = 0;
		HashMap valueParamHash = null;
		Vector valueParamList = null;
		String paramSetJob = null;
		String paramSetTempJob = null;
		// Number of output rows to assemble, taken from the comma-separated parts of the returned
		// values.
		int paramNumber = 0;
		
		//Value Parameter from field table
		BatchOutputParamM batchOutputParam = null;
		String paramType = null;
		
		ReportManagementDAO reportDao = 
				   WEBDAOFactory.getReportManagementDAO();
		try{
			logger.debug("ProcessDatabaseManager excuteJob");
		    //Get Param Output From Database
			paramOutputList = reportDao.getParamOutputBatch(serviceJobM.getServiceID());

			try{
				
				// Assigned on the class before the connection is opened; being static, the value
				// is visible to every other user of WebConnection.
				WebConnection.APP_OWNER_DATA_SOURCE = brokerId;
				// Opened on the report server; it is closed in the catch and finally blocks.
				conn = getConnection(reportServerM.getReportServerURL(),
						reportServerM.getUsername(),reportServerM.getPassword());

				// Grows into, for example, call proc(?,?,?,?) for the inputs x:1|y:2 plus two
				// output fields.
				commandStr = "call "+reportInfoM.getProcessExecute()+"("; //Procedure name

				String parameterValues = serviceJobM.getServiceParameter();
				logger.debug("Process excuteJob >>>>>>>>>>"+parameterValues);
				if(null!=parameterValues && !"".equals(parameterValues))
				{
				
					// The service parameter has the form "name:value|name:value". A token with no
					// colon binds as an empty string; a value keeps any further colons.
					StringTokenizer aParamValue = new StringTokenizer(parameterValues, "|");
					// Arrays are sized by token count; an entry stays null when its token is made
					// only of colons, and such an entry gets no placeholder.
					numParam = aParamValue.countTokens();
					paramName = new String[numParam];
					valuePass = new String[numParam];
					for(int aParam=0;aParam<numParam;aParam++)
					{
						String prepareGetValues = aParamValue.nextToken();
						StringTokenizer prepareGetToken = new StringTokenizer(prepareGetValues, ":");
						if(prepareGetToken.countTokens()>=2)
						{
							paramName[aParam] = prepareGetToken.nextToken();
							// The value is everything after the first colon, so a:b:c binds b:c to
							// the procedure.
							valuePass[aParam] = prepareGetValues.substring(prepareGetValues.indexOf(":")+1);
							if(null!=commandPrepareParam&&!"".equals(commandPrepareParam))
							{
								commandPrepareParam = commandPrepareParam + ",?";
							}else{
								commandPrepareParam = "?";
							}
						}else if(prepareGetToken.countTokens()==1){
							paramName[aParam] = prepareGetToken.nextToken();
							valuePass[aParam] = "";
							if(null!=commandPrepareParam&&!"".equals(commandPrepareParam))
							{
								commandPrepareParam = commandPrepareParam + ",?";
							}else{
								commandPrepareParam = "?";
							}
						}
					}
				}
				// One placeholder per output field definition, whatever its data type.
				if(paramOutputList!=null && paramOutputList.size()>0){
					for(int aParamOutput=0;aParamOutput<paramOutputList.size();aParamOutput++)
					{
						if(aParamOutput==0)
						{
							commandOutParam = commandOutParam + "?";
						}else{
							commandOutParam = commandOutParam + ",?";
						}
					}
				}
				// Inputs come before outputs, matching the bind order below; with neither, the
				// call becomes call proc().
				if(commandPrepareParam.equals("")){
					commandStr = commandStr + commandOutParam;
				}else{
					if(!"".equals(commandOutParam)){
						commandStr = commandStr + commandPrepareParam + "," + commandOutParam;
					}else{
						commandStr = commandStr + commandPrepareParam;
					}
				}
				commandStr = commandStr+")";
				
				
				// The DBMS type comes from the scheduler's static database properties under
				// EAF_DATABASE; if that map is missing, the lookup throws and control moves to the
				// error path.
				HashMap databaseInfo = EAFSchedulerReadProperties.EAFDatabaseServerProperty;
				HashMap databaseList = (HashMap)databaseInfo.get("EAF_DATABASE");
				String databaseType = (String)databaseList.get("EAF_DBMS_TYPE");

							

				// For MSSQL the call is wrapped in JDBC escape braces, giving { call proc(?) };
				// other types send the bare call text.
				if("MSSQL".equals(databaseType))
				{
					commandStr = "{ " + commandStr + " }";
				}

				logger.debug("@@@ Process Database "+commandStr);

				// The branch depends on whether any input placeholder was added; the else branch
				// registers outputs from index 1.
				if(null!=commandPrepareParam && !"".equals(commandPrepareParam)){

					
				
					cs = conn.prepareCall(commandStr);
					
					
					if(null!=valuePass){
						for(int aSetPrepare=0;aSetPrepare<valuePass.length;aSetPrepare++)
						{
							// Skipping null entries keeps bind indexes in step with the
							// placeholders, which were only added for tokens that had a name.
							if(null==valuePass[aSetPrepare]){
								continue;
							}
							paramVariable = paramVariable + 1;
							// Every input is bound as a string, whatever type the procedure
							// declares.
							cs.setString(paramVariable, valuePass[aSetPrepare]);
							logger.debug("param"+aSetPrepare+": "+valuePass[aSetPrepare]);
						}
					}
					// Saved so reading the outputs restarts at the first output index; with two
					// inputs, the outputs sit at 3 and 4.
					tmpParamVariable = paramVariable;
					if(paramOutputList!=null && paramOutputList.size()>0){
						for(int aParamOutput=0;aParamOutput<paramOutputList.size();aParamOutput++)
						{
							paramVariable = paramVariable + 1;
							batchOutputParam = (BatchOutputParamM)paramOutputList.get(aParamOutput);
							paramType = batchOutputParam.getFieldDataType();
							// Only String maps to VARCHAR, and INTEGER or Number to INTEGER,
							// case-insensitively; another type is not registered but still takes
							// its index, so later fields stay aligned.
							if("String".equalsIgnoreCase(paramType)){
								cs.registerOutParameter(paramVariable, Types.VARCHAR);
							}else if("INTEGER".equalsIgnoreCase(paramType)||"Number".equalsIgnoreCase(paramType)){
							    cs.registerOutParameter(paramVariable, Types.INTEGER);
							}
						}	
					}
					cs.execute();
					logger.debug(commandStr +" run execute");

					// Rewinds to the last input index so the read loop below visits the same
					// indexes as the registration loop.
					paramVariable = tmpParamVariable;
					logger.debug("Begin paramVariable >>>>>>>>>>>>>>>>>>"+paramVariable);
					logger.debug("Begin paramOutputList >>>>>>>>>>>>>>>>>>"+paramOutputList);
					if(paramOutputList!=null && paramOutputList.size()>0){
						for(int aParamOutput=0;aParamOutput<paramOutputList.size();aParamOutput++)
						{
							paramVariable = paramVariable + 1;
							batchOutputParam = (BatchOutputParamM)paramOutputList.get(aParamOutput);
							paramType = batchOutputParam.getFieldDataType();
							
							// Builds name:value pairs joined by |, for example IDS:1,2|NAME:a,b;
							// getInt yields 0 for SQL NULL.
							if(aParamOutput==0){
								if("String".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+batchOutputParam.getFieldName()+":"+cs.getString(paramVariable);
								}else if("INTEGER".equalsIgnoreCase(paramType)||"Number".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+batchOutputParam.getFieldName()+":"+cs.getInt(paramVariable);
								}
							}else{
								if("String".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+"|"+batchOutputParam.getFieldName()+":"+cs.getString(paramVariable);
								}else if("INTEGER".equalsIgnoreCase(paramType)||"Number".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+"|"+batchOutputParam.getFieldName()+":"+cs.getInt(paramVariable);
								}
							}
						}
					}
					logger.debug("ProcessDatabaseManager >>>>> "+paramValueOutput);
					String process,paramKey,paramValue;
					 //Set Value For Job
					if(null!=paramValueOutput && !"".equals(paramValueOutput))
					{
						valueParamHash = new HashMap();
						// Splits the pairs back apart so each field's value becomes a list of its
						// comma-separated parts.
						StringTokenizer processToken = new StringTokenizer(paramValueOutput, "|");
						if(processToken.countTokens()>0){
							
							int countProcess = processToken.countTokens();
							logger.debug("Process count >>>>"+countProcess);
							for(int aProcess=0;aProcess<countProcess;aProcess++){
								process = processToken.nextToken();
								StringTokenizer paramToken = new StringTokenizer(process, ":");
								paramKey = paramToken.nextToken();
								// The value is everything after the key and its colon, so colons
								// inside a value survive.
								paramValue = process.substring(paramKey.length()+1);
			
								logger.debug("paramKey   >>>>"+paramKey);
								logger.debug("paramValue >>>>"+paramValue);
								
								StringTokenizer valueToken = new StringTokenizer(paramValue, ",");
								valueParamList = new Vector();
								int countValue = valueToken.countTokens();

								// Reset for each field, so after the loop paramNumber is the part
								// count of the last field; with IDS:1,2,3|NAME:a,b,c it is 3.
								paramNumber = 0; 
								if(countValue>0){
									for(int aValue=0;aValue<countValue;aValue++){
										valueParamList.add(valueToken.nextToken());
										paramNumber++;
									}
								}else{
									paramNumber = 1;
									// This runs only when the value has no comma-separated tokens,
									// for example an empty value, which is kept as one empty entry.
									valueParamList.add(paramValue);
								}
								valueParamHash.put(paramKey, valueParamList);
							}
						}else{
							process = processToken.nextToken();
							StringTokenizer paramToken = new StringTokenizer(process, ":");
							paramKey = paramToken.nextToken();
							paramValue = paramToken.nextToken();
		
							
							
							StringTokenizer valueToken = new StringTokenizer(paramValue, ",");
							valueParamList = new Vector();
							int countValue = valueToken.countTokens();
							
							if(countValue>0){
								for(int aValue=0;aValue<countValue;aValue++){
									valueParamList.add(valueToken.nextToken());
									paramNumber++;
								}
							}else{
								paramNumber = 1;
								valueParamList.add(valueToken.nextToken());
							}
							valueParamHash.put(paramKey, valueParamList);
						}
					
					}
					logger.debug("Param paramOutputList >>>>>>>>"+paramOutputList);
					logger.debug("value valueParamHash >>>>>>>>"+valueParamHash);
					
					
					// Turns the per-field lists into rows: row i takes the i-th part of every
					// field in definition order, and rows are joined by commas, giving
					// IDS:1|NAME:a,IDS:2|NAME:b,IDS:3|NAME:c. Each field needs at least
					// paramNumber parts, since get(aNumParam) indexes its list.
					for(int aNumParam=0;aNumParam<paramNumber;aNumParam++){
						if(null!=paramOutputList&&paramOutputList.size()>0){
							paramSetTempJob = null;
							for(int aParamOut=0;aParamOut<paramOutputList.size();aParamOut++)
							{
								batchOutputParam = (BatchOutputParamM)paramOutputList.get(aParamOut);
								String keyParamOut = batchOutputParam.getFieldName();
								Vector valueParam = (Vector)valueParamHash.get(keyParamOut);
								if(null!=paramSetTempJob)
								{
									paramSetTempJob = paramSetTempJob + "|" + keyParamOut+":"+(String)valueParam.get(aNumParam);
								}else{
									paramSetTempJob = keyParamOut+":"+(String)valueParam.get(aNumParam);
								}
							}
							if(paramSetJob!=null){
								paramSetJob = paramSetJob + "," + paramSetTempJob;
							}else{
								paramSetJob = paramSetTempJob;
							}
						}
					}
					logger.debug("ParamValueOutput >>>>>"+paramSetJob);
					// With no outputs, paramNumber stays 0 and the output parameter is set to
					// null.
					serviceJobM.setServiceOutputParameter(paramSetJob);
					// this. is needed because the local successStatus shadows the field that
					// maintananceJob reads.
					this.successStatus = "FINISHED";
					// Runs inside the try, so a ProcessReportManagerException from it leads to the
					// catch below.
					maintananceJob();
					
				}else{
					// Output-only call: outputs occupy indexes from 1 because no inputs are bound.
					paramVariable = 0;
					
					cs = conn.prepareCall(commandStr);	
					
					if(paramOutputList!=null && paramOutputList.size()>0){
						for(int aParamOutput=0;aParamOutput<paramOutputList.size();aParamOutput++)
						{
							paramVariable = paramVariable + 1;
							batchOutputParam = (BatchOutputParamM)paramOutputList.get(aParamOutput);
							paramType = batchOutputParam.getFieldDataType();
							if("String".equalsIgnoreCase(paramType)){
								cs.registerOutParameter(paramVariable, Types.VARCHAR);
							}else if("INTEGER".equalsIgnoreCase(paramType)||"Number".equalsIgnoreCase(paramType)){
							    cs.registerOutParameter(paramVariable, Types.INTEGER);
							}
						}	
					}
					cs.execute();
					logger.debug(commandStr +" run execute");
					// Reset to 0 so reading starts again at the first output index.
					paramVariable = 0;
					if(paramOutputList!=null && paramOutputList.size()>0){
						for(int aParamOutput=0;aParamOutput<paramOutputList.size();aParamOutput++)
						{
							paramVariable = paramVariable + 1;
							batchOutputParam = (BatchOutputParamM)paramOutputList.get(aParamOutput);
							paramType = batchOutputParam.getFieldDataType();
							
							if(aParamOutput==0){
								if("String".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+batchOutputParam.getFieldName()+":"+cs.getString(paramVariable);
								}else if("INTEGER".equalsIgnoreCase(paramType)||"Number".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+batchOutputParam.getFieldName()+":"+cs.getInt(paramVariable);
								}
							}else{
								if("String".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+"|"+batchOutputParam.getFieldName()+":"+cs.getString(paramVariable);
								}else if("INTEGER".equalsIgnoreCase(paramType)||"Number".equalsIgnoreCase(paramType)){
									paramValueOutput = paramValueOutput+"|"+batchOutputParam.getFieldName()+":"+cs.getInt(paramVariable);
								}
							}
						}	
					}
					logger.debug("ProcessDatabaseManager >>>>> "+paramValueOutput);
					String process,paramKey,paramValue;
					 //Set Value For Job
					if(null!=paramValueOutput && !"".equals(paramValueOutput))
					{
						// Same splitting into per-field lists as in the input branch, with
						// paramNumber again taken from the last field.
						valueParamHash = new HashMap();
						StringTokenizer processToken = new StringTokenizer(paramValueOutput, "|");
						if(processToken.countTokens()>0){
							
							int countProcess = processToken.countTokens();
							for(int aProcess=0;aProcess<countProcess;aProcess++){
								process = processToken.nextToken();
								StringTokenizer paramToken = new StringTokenizer(process, ":");
								paramKey = paramToken.nextToken();
								paramValue = process.substring(paramKey.length()+1);
			
								
								
								StringTokenizer valueToken = new StringTokenizer(paramValue, ",");
								valueParamList = new Vector();
								int countValue = valueToken.countTokens();

								paramNumber = 0; 
								if(countValue>0){
									for(int aValue=0;aValue<countValue;aValue++){
										valueParamList.add(valueToken.nextToken());
										paramNumber++;
									}
								}else{
									paramNumber = 1;
									valueParamList.add(paramValue);
								}
								valueParamHash.put(paramKey, valueParamList);
							}
						}else{
							process = processToken.nextToken();
							StringTokenizer paramToken = new StringTokenizer(process, ":");
							paramKey = paramToken.nextToken();
							paramValue = paramToken.nextToken();
		
							
							
							StringTokenizer valueToken = new StringTokenizer(paramValue, ",");
							valueParamList = new Vector();
							int countValue = valueToken.countTokens();
							
							if(countValue>0){
								for(int aValue=0;aValue<countValue;aValue++){
									valueParamList.add(valueToken.nextToken());
									paramNumber++;
								}
							}else{
								paramNumber = 1;
								valueParamList.add(valueToken.nextToken());
							}
							valueParamHash.put(paramKey, valueParamList);
						}
					
					}
					// Same row assembly as in the input branch, one |-joined row per value
					// position, with rows separated by commas.
					for(int aNumParam=0;aNumParam<paramNumber;aNumParam++){
						if(null!=paramOutputList&&paramOutputList.size()>0){
							paramSetTempJob = null;
							for(int aParamOut=0;aParamOut<paramOutputList.size();aParamOut++)
							{
								batchOutputParam = (BatchOutputParamM)paramOutputList.get(aParamOut);
								String keyParamOut = batchOutputParam.getFieldName();
								Vector valueParam = (Vector)valueParamHash.get(keyParamOut);
								if(null!=paramSetTempJob)
								{
									paramSetTempJob = paramSetTempJob + "|" + keyParamOut+":"+(String)valueParam.get(aNumParam);
								}else{
									paramSetTempJob = keyParamOut+":"+(String)valueParam.get(aNumParam);
								}
							}
							if(paramSetJob!=null){
								paramSetJob = paramSetJob + "," + paramSetTempJob;
							}else{
								paramSetJob = paramSetTempJob;
							}
						}
					}
					serviceJobM.setServiceOutputParameter(paramSetJob);
					this.successStatus = "FINISHED";
					maintananceJob();
				}
			}catch (Exception e) {
					 // Records the failure against the job with code ERR006, marks the job ERROR
					 // through maintananceJob and closes the connection; a failure in this cleanup
					 // is only printed, and the original error is then rethrown wrapped.
					 try {
							e.printStackTrace();
							reportDao.insertErrorLog("At ProcessDatabaseManager ("+e.toString()+")", 
							   "ERR006", "", "", "", this.serviceJobM);
							
							this.successStatus  = "ERROR";
							this.maintananceJob();
							closeConnection(conn);
						 }catch(Exception ex){
							 ex.printStackTrace();
						 }
					  logger.fatal("Error message : " , e);
					  throw new ProcessReportManagerException(e.getMessage());
			}
			
		}catch (Exception e) {
						  // Handles failures outside the inner block, such as loading the output
						  // definitions, with the same error recording before rethrowing.
						  try{
							 
							  reportDao.insertErrorLog("At ProcessDatabaseManager ("+e.toString()+")", 
								   "ERR006", "", "", "", this.serviceJobM);
							  
							  e.printStackTrace();
							  this.successStatus  = "ERROR";
							  this.maintananceJob();

							  this.closeConnection(conn);
						  }catch(Exception ex){
							  ex.printStackTrace();
						  }
						  
					      logger.fatal("Error message : " , e);
					      throw new ProcessReportManagerException(e.getMessage());
		}finally{
			 // Closes the connection, then the statement; a close failure is rethrown as
			 // ProcessReportManagerException.
			 try{
					closeConnection(conn);
					if(cs!= null){
						cs.close();
					}	
			 }catch(Exception e){
						  logger.fatal("Error message : " , e);
						  throw new ProcessReportManagerException(e.getMessage());
			 }
		}
		
		
	}
	
	/**
	 * Writes the final status and the current date to the job through the DAO, on a connection
	 * from the no-argument getConnection. successStatus must be set first; a value other than
	 * FINISHED or ERROR updates nothing. Update failures are logged with ERR006 and not rethrown;
	 * only a failure to close the connection propagates.
	 */
	public void maintananceJob() throws ProcessReportManagerException 
	{
		Connection conn = null;
		ReportManagementDAO reportDao = 
				WEBDAOFactory.getReportManagementDAO();
		try{
			conn = getConnection();

			if(successStatus.equals("FINISHED")){
				serviceJobM.setStatusCode("FINISHED");
				// The finish date is set on the job object before the update, so the DAO call
				// receives it together with the status.
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());			
				reportDao.updateJobStatus(conn,serviceJobM);
				logger.debug("Run batch Completed.....");
			}else if(successStatus.equals("ERROR")){
				logger.debug("Run batch Error.....");
				serviceJobM.setStatusCode("ERROR");
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());			
				reportDao.updateJobStatus(conn,serviceJobM);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			reportDao.insertErrorLog("At ProcessDatabaseManager ("+e.toString()+")", 
					   "ERR006", "", "", "", this.serviceJobM);
			try{
				closeConnection(conn);
			}catch(Exception ex){
				logger.fatal("Error message : " , ex);
				throw new ProcessReportManagerException(ex.getMessage());
			}
			logger.fatal("Error message Update Status Job: " , e);
		}finally{
			try{
				closeConnection(conn);
			}catch(Exception e){
				logger.fatal("Error message : " , e);
				throw new ProcessReportManagerException(e.getMessage());
			}
		}
	}
}
