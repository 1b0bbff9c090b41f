/*
 * Stand-in for a request bean of the in-process BPM workflow library: the process templates mapped
 * to an entity.
 */
package com.melvonex.bpm.model.request;

public class ProcessTemplateRequest {

	private String entityId;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
}
