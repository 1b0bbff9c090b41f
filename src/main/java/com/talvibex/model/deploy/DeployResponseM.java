package com.talvibex.model.deploy;

import java.io.Serializable;

/**
 * Result of a deploy action: code AR0001 (OK) or AR0002 (error), a short message and the detail.
 */
public class DeployResponseM implements Serializable {
	/**
	 * The code AR0001 or AR0002 is set by the caller. Nothing here checks it.
	 */
	String responseCode;
	String responseMessage;
	/**
	 * The detail is free text; it is separate from the short message.
	 */
	String responseDetail;

	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public String getResponseDetail() {
		return responseDetail;
	}
	public void setResponseDetail(String responseDetail) {
		this.responseDetail = responseDetail;
	}
}
