/*
 * Carries one outgoing message as plain properties (recipients, sender, subject, body and
 * attachments), each read and written through a matching getter and setter with no checks or
 * defaults.
 */
package com.syvaza.rms.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * A message to send, built from an M_CONTENT template. The address fields hold comma-separated
 * lists and mailAttched the file names to attach.
 */
public class MailServerContentModel implements Serializable {
	private String mailTO;
	private String mailCC;
	private String mailBCC;
	private String mailFrom;
	private String mailSubject;
	/**
	 * The body is a mutable StringBuffer, and the getter returns that same buffer, so text
	 * appended to the returned value changes this message's content.
	 */
	private StringBuffer mailContent;
	/**
	 * A raw Vector whose getter returns the stored instance itself, not a copy.
	 */
	private Vector mailAttched;

	public String getMailTO() {
		return mailTO;
	}
	public void setMailTO(String mailTO) {
		this.mailTO = mailTO;
	}
	public String getMailCC() {
		return mailCC;
	}
	public void setMailCC(String mailCC) {
		this.mailCC = mailCC;
	}
	public String getMailBCC() {
		return mailBCC;
	}
	public void setMailBCC(String mailBCC) {
		this.mailBCC = mailBCC;
	}
	public String getMailFrom() {
		return mailFrom;
	}
	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}
	public String getMailSubject() {
		return mailSubject;
	}
	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}
	public StringBuffer getMailContent() {
		return mailContent;
	}
	public void setMailContent(StringBuffer mailContent) {
		this.mailContent = mailContent;
	}
	public Vector getMailAttched() {
		return mailAttched;
	}
	public void setMailAttched(Vector mailAttched) {
		this.mailAttched = mailAttched;
	}
}
