/*
 * Sends one message job: excuteJob loads the mail template for the job's content id, parses the
 * job's parameter string into key/value pairs, and uses them to set recipients and attachments and
 * to fill #key placeholders in the content and subject. The filled template then goes to the SMS
 * or the email provider using the stored ReportServerM's host and credentials, the outcome is kept
 * in successStatus, and maintananceJob writes it to the job record. initialParameterValue must be
 * called first so serviceJobM, mailInfoM and reportServerM are set.
 */
package com.syvaza.rms.bean.process;

import com.syvaza.rms.dao.ejbcontainer.WEBDAOFactory;
import com.syvaza.rms.dao.ejbcontainer.report.ReportManagementDAO;
import com.syvaza.rms.dao.ejbcontainer.service.WebConnection;
import com.syvaza.rms.dao.exception.ProcessReportManagerException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.MailServerContentModel;
import com.syvaza.rms.model.ReportServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.model.SystemM;
import com.syvaza.rms.services.ServicesChannelInterface;
import com.syvaza.rms.utility.RMSUtil;
import com.belrano.services.adapter.mailserver.MailServerProvider;
import com.belrano.services.adapter.smsServer.SMSServerProvider;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

public class MailServerManager extends WebConnection implements ServicesChannelInterface {
	private ServiceJobM serviceJobM;
	private ServicesInfoM mailInfoM;
	private ReportServerM reportServerM;
	private FileServerM fileServerM;
	private SystemM systemM;
	private static final transient Logger logger = Logger.getLogger("com.tiscogroup.lis");
	private String brokerId = null;
	/**
	 * Set to FINISHED or ERROR by excuteJob and read by maintananceJob.
	 */
	private String successStatus = null;
	private String CC = null;
	private String TO = null;
	private String BCC = null;
	private String Subject = null;

	/**
	 * Non-null job, mail info, system and report-server arguments are cast and stored; the
	 * fileServer argument is never stored, and brokerId is overwritten even when null.
	 */
	public void initialParameterValue(Object serviceJobM, Object mailInfo, Object reportServer, Object fileServer,
		Object system, String brokerId) {
		if(null != serviceJobM) {
			this.serviceJobM = (ServiceJobM)serviceJobM;
		}
		if(null != mailInfo) {
			this.mailInfoM = (ServicesInfoM)mailInfo;
		}
		if(null != system) {
			this.systemM = (SystemM)system;
		}
		if(null != reportServer) {
			this.reportServerM = (ReportServerM)reportServer;
		}
		this.brokerId = brokerId;
	}

	@Override
	public void initialParameterValue(Object obj, String brokerId) {
	}

	public MailServerManager() {
	}

	public void excuteJob(String brokerId) throws ProcessReportManagerException {
		Connection conn = null;
		String successStatus = null;
		int numParam = 0;
		HashMap paramList = null;
		String mailSubject = null;
		String mailContent = null;
		StringTokenizer strToken;
		ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
		try {
			logger.info("<<<<<<<<<<<<< MailServerManager >>>>>>>>>>>>>");
			paramList = new HashMap();
			logger.info("Broker >>>>>>>>>>>>" + brokerId);

			// Content and subject are copied out of the template so placeholders can be replaced
			// on local strings before being written back.
			MailServerContentModel mailServer = reportDao.getStructureEmail(serviceJobM.getContentId());
			mailContent = mailServer.getMailContent().toString();
			mailSubject = mailServer.getMailSubject();

			if(null != mailServer) {
				try {
					String parameterValues = serviceJobM.getServiceParameter();
					logger.info("Step 1");
					if(null != parameterValues && !"".equals(parameterValues)) {
						logger.info("Step 2");
						// Both delimiter strings act as character sets: pairs split on any < or >,
						// and each pair on any |. Example: TO||ann<>NAME||Bob<>ATTH||r1.pdf,r2.pdf
						// gives TO=ann, NAME=Bob, ATTH=r1.pdf,r2.pdf; a value holding <, > or | is
						// cut apart.
						StringTokenizer aParamValue = new StringTokenizer(parameterValues, "<>");
						logger.info("Step 3");
						numParam = aParamValue.countTokens();
						logger.info("Step 4");
						for(int aParam = 0; aParam < numParam; aParam++) {
							logger.info("Step 5");
							String prepareGetValues = aParamValue.nextToken();
							logger.info("Step 6");
							StringTokenizer prepareGetToken = new StringTokenizer(prepareGetValues, "||");
							logger.info("Step 7");
							// Two tokens give a key and value, one token a key with an empty
							// value, and three or more are dropped; a repeated key keeps the last
							// value.
							if(prepareGetToken.countTokens() == 2) {
								paramList.put(prepareGetToken.nextToken(), prepareGetToken.nextToken());
								logger.info(paramList);
							}
							else {
								if(prepareGetToken.countTokens() == 1) {
									paramList.put(prepareGetToken.nextToken(), "");
									logger.info(paramList);
								}
							}
						}
					}

					if(paramList != null) {
						Iterator iterator = paramList.keySet().iterator();
						while(iterator.hasNext()) {
							String aParamKey = (String)iterator.next();
							String paramValue = (String)paramList.get(aParamKey);
							if(null != aParamKey && !"".equals(aParamKey)) {
								if(aParamKey.equals("TO"))
									mailServer.setMailTO(paramValue);
								else if(aParamKey.equals("CC"))
									mailServer.setMailCC(paramValue);
								else if(aParamKey.equals("BCC"))
									mailServer.setMailBCC(paramValue);
								else if(aParamKey.equals("FROM"))
									mailServer.setMailFrom(this.mailInfoM.getMailFrom());
								else if(aParamKey.equals("ATTH")) {
									// ATTH is a comma list turned into a Vector, so r1.pdf,r2.pdf
									// gives two attachments; an empty value gives an empty list.
									strToken = new StringTokenizer(paramValue, ",");
									int countLoop = strToken.countTokens();
									Vector listATTH = new Vector();
									for(int aAtth = 0; aAtth < countLoop; aAtth++)
										listATTH.add(strToken.nextToken());
									mailServer.setMailAttched(listATTH);
								}
								else {
									// any other key is a "#key" placeholder in the content and subject
									aParamKey = "#" + aParamKey;
									// replaceAll treats the key as a regex. The value is quoted, so
									// '$' or '\' in a value is inserted literally.
									mailContent = mailContent.replaceAll(aParamKey, Matcher.quoteReplacement(paramValue));
									mailSubject = mailSubject.replaceAll(aParamKey, Matcher.quoteReplacement(paramValue));
								}
							}
						}

						logger.info("MailContent >>>>" + mailContent);
						logger.info("MailSubject >>>>" + mailSubject);
						// Written back only after all keys are applied, so every placeholder
						// replacement is in the content and subject that are sent.
						mailServer.setMailContent(new StringBuffer(mailContent));
						mailServer.setMailSubject(mailSubject);
					}

					// The job's message type picks the channel. "SMS" goes through the SMS
					// provider with the report server's host and port. Any other type is sent as
					// email.
					if(serviceJobM.getMessageType().equals("SMS")) {
						SMSServerProvider sms = new SMSServerProvider();
						sms.senderProviderToSMS(mailServer, reportServerM.getHostName(), reportServerM.getPortName(),
							reportServerM.getUsername(), reportServerM.getPassword());
						// sendSMS is called after senderProviderToSMS has taken the message and
						// server settings; FINISHED is reached only if both return without
						// throwing.
						sms.sendSMS();
						this.successStatus = "FINISHED";
					}
					else {
						MailServerProvider msp = new MailServerProvider();
						logger.info("HostName >>>>>>>>>>>>>>>" + reportServerM.getHostName());
						// The email provider gets host, username and password but no port.
						msp.senderProviderToEmail(mailServer, reportServerM.getHostName(), reportServerM.getUsername(),
							reportServerM.getPassword());
						this.successStatus = "FINISHED";
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					this.successStatus = "ERROR";
					logger.fatal("Error message Update Status Job: ", e);
				}
			}
			// Runs on the success and the caught-failure paths alike to record the status.
			maintananceJob();
		}
		catch(Exception e) {
			try {
				e.printStackTrace();
				this.successStatus = "ERROR";
				maintananceJob();
			}
			catch(Exception e1) {
				e1.printStackTrace();
			}
			logger.fatal("Error message : ", e);
			throw new ProcessReportManagerException(e.getMessage());
		}
		finally {
			try {
				closeConnection(conn);
			}
			catch(Exception e) {
				logger.fatal("Error message : ", e);
				throw new ProcessReportManagerException(e.getMessage());
			}
		}
	}

	/**
	 * Updates the job's status code and finish date over the default connection; an update failure
	 * is only logged, so the status may stay unwritten, while a failure to close the connection is
	 * rethrown.
	 */
	public void maintananceJob() throws ProcessReportManagerException {
		Connection conn = null;

		try {
			ReportManagementDAO reportDao = WEBDAOFactory.getReportManagementDAO();
			conn = getConnection();
			if(successStatus.equals("FINISHED")) {
				serviceJobM.setStatusCode("FINISHED");
				serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
				reportDao.updateJobStatus(conn, serviceJobM);
				logger.debug("Send Mail Server Success");
			}
			else {
				if(successStatus.equals("ERROR")) {
					logger.debug("Send Mail Server Fail");
					serviceJobM.setStatusCode("ERROR");
					serviceJobM.setFinishDate(RMSUtil.getCurrentDateSQL());
					reportDao.updateJobStatus(conn, serviceJobM);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			logger.fatal("Error message Update Status Job: ", e);
		}
		finally {
			try {
				closeConnection(conn);
			}
			catch(Exception e) {
				logger.fatal("Error message : ", e);
				throw new ProcessReportManagerException(e.getMessage());
			}
		}
	}
}
