/*
 * Serializable pair of a flow name and a payload object, the same two values COMMON_EXECUTION
 * sends as flowName and object.
 */
package com.talvibex.microflow;

import java.io.Serializable;

public class MicroflowRequestM implements Serializable {

	private String flowName;

	private Object object;


	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
