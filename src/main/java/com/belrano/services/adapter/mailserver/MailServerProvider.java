/*
 * Builds a fresh JavaMail session from the host and optional credentials on each call, fills one
 * multipart MIME message from the content model, and sends it. The HTML body is the first part and
 * each attachment follows in list order. Nothing is kept between calls.
 */
package com.belrano.services.adapter.mailserver;

import com.syvaza.rms.model.MailServerContentModel;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Sends a MailServerContentModel as an e-mail through an SMTP host (default port 25). The content
 * goes as HTML, each name in mailAttched is attached as a file, and a user name turns on SMTP
 * authentication. With no sender set, the session default (mail.from or the local address) is used.
 */
public class MailServerProvider {

	private static final transient Logger logger = Logger.getLogger(MailServerProvider.class);

	/**
	 * Blocks until the server accepts the message. Failures from address parsing, attachments or
	 * transport pass out of the method unchanged, and nothing is retried.
	 */
	public void senderProviderToEmail(MailServerContentModel mail, String smtpHost, final String username, final String password) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpHost);
		Authenticator authenticator = null;
		// An empty or null user name leaves authentication off, and the password is then never
		// used. The name is not trimmed, so a blank of spaces still turns authentication on.
		if (username != null && !"".equals(username)) {
			props.put("mail.smtp.auth", "true");
			// JavaMail calls this callback when the server asks for credentials. It returns the
			// captured final parameters.
			authenticator = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			};
		}
		// Session.getInstance builds a new session each time, unlike the shared default session,
		// so one call's host and credentials never carry into another. A null authenticator is
		// accepted.
		Session session = Session.getInstance(props, authenticator);

		MimeMessage message = new MimeMessage(session);
		if (mail.getMailFrom() != null && !"".equals(mail.getMailFrom())) {
			message.setFrom(new InternetAddress(mail.getMailFrom()));
		} else {
			message.setFrom();
		}
		// Null or blank lists are skipped, so a message may go out with only CC or BCC recipients.
		setRecipients(message, Message.RecipientType.TO, mail.getMailTO());
		setRecipients(message, Message.RecipientType.CC, mail.getMailCC());
		setRecipients(message, Message.RecipientType.BCC, mail.getMailBCC());
		message.setSubject(mail.getMailSubject(), "UTF-8");

		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart body = new MimeBodyPart();
		// A null body becomes an empty HTML part. toString lets any content object, such as a
		// buffer, be sent.
		body.setContent(mail.getMailContent() == null ? "" : mail.getMailContent().toString(), "text/html; charset=UTF-8");
		multipart.addBodyPart(body);
		// This is a raw Vector, and each element must be a String path, or the cast below throws
		// ClassCastException.
		Vector attachments = mail.getMailAttched();
		if (attachments != null) {
			for (int i = 0; i < attachments.size(); i++) {
				MimeBodyPart attachment = new MimeBodyPart();
				attachment.attachFile(new File((String) attachments.get(i)));
				multipart.addBodyPart(attachment);
			}
		}
		message.setContent(multipart);

		logger.debug("Send mail to " + mail.getMailTO() + " via " + smtpHost);
		// Uses the session's host and authenticator to connect, send and close in one step.
		Transport.send(message);
	}

	private void setRecipients(MimeMessage message, Message.RecipientType type, String addresses) throws Exception {
		if (addresses != null && !"".equals(addresses.trim())) {
			message.setRecipients(type, InternetAddress.parse(addresses));
		}
	}
}
