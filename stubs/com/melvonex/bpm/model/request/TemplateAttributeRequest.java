/*
 * Stand-in for a request bean of the in-process BPM workflow library: the attributes of a process
 * template.
 */
package com.melvonex.bpm.model.request;

public class TemplateAttributeRequest {

	private String ptid;

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}
}
