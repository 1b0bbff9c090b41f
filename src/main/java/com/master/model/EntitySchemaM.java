/*
 * A bean tying an entity to a system code and to the data source JNDI name and schema name
 * recorded for it. The entityID and systemName can be set but not read here.
 */
package com.master.model;

import java.io.Serializable;

/**
 * The system of an entity with its data source JNDI name and schema.
 */
public class EntitySchemaM implements Serializable {

	private String entityID;
	private String systemCode;
	private String systemName;
	private String jndiName;
	private String scheMaName;

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getScheMaName() {
		return scheMaName;
	}

	public void setScheMaName(String scheMaName) {
		this.scheMaName = scheMaName;
	}
}
