/*
 * Plain holder with no logic. Setters fill in the task, user, data bean and button config, and
 * addExecution appends to a list that starts empty, so getWorkflowExecutions returns executions in
 * the order they were added.
 */
package com.talvibex.workflow;

import com.talvibex.workflow.cfg.model.ProcessButtonConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Per request state linking prepareModel to execute.
 */
public class WorkflowExecutionHolder {

	String taskID;
	Object EAFDataBean;
	ProcessButtonConfig cfgReader;
	/**
	 * The list is created eagerly, so it is never null. The getter hands out this same list, so
	 * callers can change it.
	 */
	List<WorkflowExecution> workflowExecutions = new ArrayList<WorkflowExecution>();
	String userID;


	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	public Object getEAFDataBean() {
		return EAFDataBean;
	}
	public void setEAFDataBean(Object eAFDataBean) {
		EAFDataBean = eAFDataBean;
	}
	public ProcessButtonConfig getCfgReader() {
		return cfgReader;
	}
	public void setCfgReader(ProcessButtonConfig cfgReader) {
		this.cfgReader = cfgReader;
	}
	public List<WorkflowExecution> getWorkflowExecutions() {
		return workflowExecutions;
	}
	public void addExecution(WorkflowExecution workflowExecution) {
		this.workflowExecutions.add(workflowExecution);
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
