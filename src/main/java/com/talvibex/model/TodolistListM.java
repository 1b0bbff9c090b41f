package com.talvibex.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One task of the BPM work list ("data" array of GET /service/runtime/tasks). The page links a
 * task to /todolist/openEntity with its id, processKey, entityID and entityLinkParams; properties
 * the page does not use are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TodolistListM implements Serializable {

	/**
	 * JSON keys must match the bean property names (id, taskName, entityID, ...); a key with any
	 * other spelling is ignored because of ignoreUnknown.
	 */
	private String id;
	private String taskName;
	private String processName;
	private String processKey;
	private String entityID;
	private String entityLinkParams;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getEntityLinkParams() {
		return entityLinkParams;
	}

	public void setEntityLinkParams(String entityLinkParams) {
		this.entityLinkParams = entityLinkParams;
	}
}
