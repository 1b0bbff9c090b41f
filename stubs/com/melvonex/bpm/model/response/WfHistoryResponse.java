/*
 * Stand-in for a response bean of the in-process BPM workflow library: the steps of a job, oldest
 * first, each a map of ATID, ACTION, ACTION_BY and ACTION_DATE.
 */
package com.melvonex.bpm.model.response;

import java.util.Vector;

public class WfHistoryResponse extends WorkflowResponse {

	private final Vector historyVt;

	public WfHistoryResponse(String resultCode, String resultDesc, Vector historyVt) {
		super(resultCode, resultDesc);
		this.historyVt = historyVt;
	}

	public Vector getHistoryVt() {
		return historyVt;
	}
}
