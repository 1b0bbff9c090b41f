/*
 * Stand-in for a response bean of the in-process BPM workflow library: actions (DynaListValueM:
 * value ACTION, show value LINK_DESC).
 */
package com.melvonex.bpm.model.response;

import java.util.Vector;

public class WfActivityLinkResponse extends WorkflowResponse {

	private final Vector activityLinkVt;

	public WfActivityLinkResponse(String resultCode, String resultDesc, Vector activityLinkVt) {
		super(resultCode, resultDesc);
		this.activityLinkVt = activityLinkVt;
	}

	public Vector getActivityLinkVt() {
		return activityLinkVt;
	}
}
