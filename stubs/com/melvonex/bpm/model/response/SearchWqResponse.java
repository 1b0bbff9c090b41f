/*
 * Stand-in for a response bean of the in-process BPM workflow library: one page of found jobs
 * (WfWorkQueueM).
 */
package com.melvonex.bpm.model.response;

import java.util.ArrayList;

public class SearchWqResponse extends WorkflowResponse {

	private final ArrayList wfWorkQueueList;

	public SearchWqResponse(String resultCode, String resultDesc, ArrayList wfWorkQueueList) {
		super(resultCode, resultDesc);
		this.wfWorkQueueList = wfWorkQueueList;
	}

	public ArrayList getWfWorkQueueList() {
		return wfWorkQueueList;
	}
}
