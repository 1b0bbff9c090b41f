/*
 * Stand-in for a response bean of the in-process BPM workflow library: the attributes
 * (WfProcessAttributeM) of a process template.
 */
package com.melvonex.bpm.model.response;

import java.util.Vector;

public class TemplateAttributeResponse extends WorkflowResponse {

	private final Vector attributeVector;

	public TemplateAttributeResponse(String resultCode, String resultDesc, Vector attributeVector) {
		super(resultCode, resultDesc);
		this.attributeVector = attributeVector;
	}

	public Vector getAttributeVector() {
		return attributeVector;
	}
}
