/*
 * Serializable bean with five package-private String fields, each set to null at declaration, for
 * a system, content, content parameters, priority code and module.
 */
package com.syvaza.rms.model;

import java.io.Serializable;

public class MailServerJobModel implements Serializable{
	String systemId=null;
	String contentId=null;
	String contentParam=null;
	/**
	 * This field has only a setter, but because it has package access, other classes in
	 * com.syvaza.rms.model can still read it directly.
	 */
	String priorityCode=null;
	String moduleId=null;
	
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getContentParam() {
		return contentParam;
	}
	public void setContentParam(String contentParam) {
		this.contentParam = contentParam;
	}
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public void setPriorityCode(String priorityCode) {
		this.priorityCode = priorityCode;
	}
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	
}
