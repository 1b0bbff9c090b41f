/*
 * Stand-in for the response bean of the in-process BPM workflow library: result code ("00"
 * success, "90" database error, "99" other) and description. The other responses add their data.
 */
package com.melvonex.bpm.model.response;

public class WorkflowResponse {

	private final String resultCode;
	private final String resultDesc;

	public WorkflowResponse(String resultCode, String resultDesc) {
		this.resultCode = resultCode;
		this.resultDesc = resultDesc;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}
}
