/*
 * Stand-in for the SMS gateway client of this name, whose gateway and protocol are not in the
 * tree. It sends nothing: sendSMS records, in the log, the message that would go to the gateway
 * given to senderProviderToSMS.
 */
package com.belrano.services.adapter.smsServer;

import com.syvaza.rms.model.MailServerContentModel;

import org.apache.log4j.Logger;

public class SMSServerProvider {

	private static final transient Logger logger = Logger.getLogger(SMSServerProvider.class);

	private MailServerContentModel message;
	private String host;
	private String port;
	private String username;

	public void senderProviderToSMS(MailServerContentModel message, String host, String port, String username, String password) {
		this.message = message;
		this.host = host;
		this.port = port;
		this.username = username;
	}

	public void sendSMS() {
		if (message == null) {
			throw new IllegalStateException("No message given to senderProviderToSMS");
		}
		logger.warn("SMS not sent (stand-in) gateway=" + host + ":" + port + " user=" + username
				+ " to=" + message.getMailTO() + " subject=" + message.getMailSubject()
				+ " text=" + message.getMailContent());
	}
}
