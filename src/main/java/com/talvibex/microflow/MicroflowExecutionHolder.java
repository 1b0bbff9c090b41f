/*
 * Request-scoped state shared between MicroflowExecution.prepareModel, execute and convertModel.
 * It holds the action config, the input bean, the user and the executions still waiting to run.
 */
package com.talvibex.microflow;

import com.talvibex.workflow.cfg.model.MicroflowActionConfig;

import java.util.ArrayList;
import java.util.List;

public class MicroflowExecutionHolder {

	String eventActionId;
	/**
	 * Null when the event action has no data-in config.
	 */
	Object EAFDataBean;
	MicroflowActionConfig cfgReader;
	/**
	 * Pending executions; execute removes each one after it runs, so each runs at most once per
	 * holder.
	 */
	List<MicroflowExecution> microflowExecutions = new ArrayList<MicroflowExecution>();
	/**
	 * Holds the session user name, or "Preview_User" when the session has none.
	 */
	String userID;


	public String getEventActionId() {
		return eventActionId;
	}
	public void setEventActionId(String eventActionId) {
		this.eventActionId = eventActionId;
	}
	public Object getEAFDataBean() {
		return EAFDataBean;
	}
	public void setEAFDataBean(Object eAFDataBean) {
		EAFDataBean = eAFDataBean;
	}
	public MicroflowActionConfig getCfgReader() {
		return cfgReader;
	}
	public void setCfgReader(MicroflowActionConfig cfgReader) {
		this.cfgReader = cfgReader;
	}
	public List<MicroflowExecution> getMicroflowExecutions() {
		return microflowExecutions;
	}
	public void setMicroflowExecutions(List<MicroflowExecution> microflowExecutions) {
		this.microflowExecutions = microflowExecutions;
	}
	public void addExecution(MicroflowExecution microflowExecution) {
		this.microflowExecutions.add(microflowExecution);
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
