package com.talvibex.model.deploy;

import java.io.Serializable;
import java.util.List;

/**
 * JSON body of the deploy import/export calls: the process, the version of its deploy file and,
 * for a group export, the entities to export.
 */
public class DeployRequestM implements Serializable {
	String processId;
	String version;
	/**
	 * Only needed for a group export; it stays null when the body has no such key.
	 */
	List<String> entityId;

	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public List<String> getEntityId() {
		return entityId;
	}
	public void setEntityId(List<String> entityId) {
		this.entityId = entityId;
	}
}
