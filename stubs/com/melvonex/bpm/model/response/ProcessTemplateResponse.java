/*
 * Stand-in for a response bean of the in-process BPM workflow library: the mapping groups of an
 * entity, each a Vector of WfProcessMappingM.
 */
package com.melvonex.bpm.model.response;

import java.util.Vector;

public class ProcessTemplateResponse extends WorkflowResponse {

	private final Vector processTemplate;

	public ProcessTemplateResponse(String resultCode, String resultDesc, Vector processTemplate) {
		super(resultCode, resultDesc);
		this.processTemplate = processTemplate;
	}

	public Vector getProcessTemplate() {
		return processTemplate;
	}
}
